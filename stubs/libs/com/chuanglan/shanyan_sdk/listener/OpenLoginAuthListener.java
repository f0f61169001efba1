/* Stand-in of the Shanyan one-key login SDK's authorization-page callback. */
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
