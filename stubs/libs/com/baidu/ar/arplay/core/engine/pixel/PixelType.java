/* Stand-in of the Baidu DuMix AR engine's pixel formats. */
package com.baidu.ar.arplay.core.engine.pixel;

public enum PixelType {
    BGR, NV21
}
