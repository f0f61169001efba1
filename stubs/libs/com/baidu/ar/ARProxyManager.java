/* Stand-in of the Baidu DuMix AR engine's ability proxies: only the face ability is called. */
package com.baidu.ar;

public class ARProxyManager {
    private final FaceAR faceAR = new FaceAR();

    public FaceAR getFaceAR() {
        return faceAR;
    }

    /** The face ability: keeps the model path it is given (no models are loaded). */
    public static class FaceAR {
        private String faceModelPath;

        public void setFaceModelPath(String path) {
            faceModelPath = path;
        }
    }
}
