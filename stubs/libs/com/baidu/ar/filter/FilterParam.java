/* Stand-in of the Baidu DuMix AR engine's filter parameters: the ones the beauty code names. */
package com.baidu.ar.filter;

public interface FilterParam {
    enum FaceFilter implements FilterParam { eye, thinFace, chinHeight, faceWidth }

    enum SkinFilter implements FilterParam { whiten, smooth }

    enum MakeupFilter implements FilterParam { allMakeups, lips, cheeks, eyebrow, eyeliner, eyeshadow, highlight, eyeball }

    enum LutFilter implements FilterParam { lutFile, lutIntensity }
}
