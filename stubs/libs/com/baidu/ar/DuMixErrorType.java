/* Stand-in of the Baidu DuMix AR engine's error kinds (only passed through by the app). */
package com.baidu.ar;

public enum DuMixErrorType {
    Unknown
}
