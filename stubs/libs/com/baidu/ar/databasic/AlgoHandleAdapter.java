/* Stand-in of the Baidu DuMix AR engine's native algorithm handles (none exist here). */
package com.baidu.ar.databasic;

public class AlgoHandleAdapter {
    public static void destroyHandle(long handle) {
    }
}
