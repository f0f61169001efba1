/* Stand-in of the Baidu DuMix AR engine's frame reader callback. */
package com.baidu.ar.arplay.core.engine.pixel;

public interface PixelReadListener {
    boolean onPixelRead(FramePixels framePixels);
}
