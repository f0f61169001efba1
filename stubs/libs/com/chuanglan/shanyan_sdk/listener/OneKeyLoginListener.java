/* Stand-in of the Shanyan one-key login SDK's login callback (code 1000 carries the token JSON). */
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
