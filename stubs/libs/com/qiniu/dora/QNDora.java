/* Stand-in of the Qiniu Dora face-verification SDK's global switch. */
package com.qiniu.dora;

public class QNDora {
    public static boolean DEBUG = false;
}
