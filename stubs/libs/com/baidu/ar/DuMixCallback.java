/* Stand-in of the Baidu DuMix AR engine's event callback. */
package com.baidu.ar;

public interface DuMixCallback {
    void onSetup(boolean success, DuMixInput input, DuMixOutput output);

    void onCaseCreate(boolean success, String casePath, String caseId);

    void onCaseDestroy();

    void onRelease();

    void onError(DuMixErrorType type, String message, String caseId);
}
