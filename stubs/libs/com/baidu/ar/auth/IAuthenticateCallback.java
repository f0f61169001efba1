/* Stand-in of the Baidu DuMix AR engine's licence-check callback. */
package com.baidu.ar.auth;

import java.util.List;

public interface IAuthenticateCallback {
    void onResult(boolean success, List<Integer> availFeatureCodes);

    void onAvailFeaturesChanged(List<Integer> availFeatureCodes);

    void onFeatureRejected(int featureCode);
}
