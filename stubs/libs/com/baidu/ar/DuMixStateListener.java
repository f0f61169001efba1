/* Stand-in of the Baidu DuMix AR engine's state listener: the camera input texture is attached. */
package com.baidu.ar;

import android.graphics.SurfaceTexture;

public interface DuMixStateListener {
    void onInputSurfaceTextureAttach(SurfaceTexture surfaceTexture);
}
