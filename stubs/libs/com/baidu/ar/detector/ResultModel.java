/* Stand-in of the Baidu DuMix AR engine's detector set-up or release outcome (plain holder). */
package com.baidu.ar.detector;

public class ResultModel {
    private final String detectorName;
    private final boolean success;
    private final int algoType;

    public ResultModel(String detectorName, boolean success, int algoType) {
        this.detectorName = detectorName;
        this.success = success;
        this.algoType = algoType;
    }
}
