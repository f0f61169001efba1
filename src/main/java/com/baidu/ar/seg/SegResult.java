package com.baidu.ar.seg;

import com.baidu.ar.detector.DetectResult;

/**
 * Segmentation detect result.
 */

public class SegResult extends DetectResult {

    /**
     * Seg model.
     */
    private SegModel mModel;

    /**
     * SegResult constructed using parameters.
     *
     * @param nodeName  detector name
     * @param model     algo model data
     * @param timeStamp frame timestamp
     * @param handle    algo handle
     */
    public SegResult(String nodeName, SegModel model, long timeStamp, long handle) {
        mModel = model;

        setResultHandle(handle);
        setDetectorName(nodeName);
        setTimestamp(timeStamp);
    }

    /**
     * Leaves the model null until setModel is called. onMdlResult reads the model without a null
     * check.
     */
    public SegResult() {

    }

    /**
     * You can get the result after call.
     *
     * @return seg model object
     */
    public SegModel getBgSegModel() {
        // Returns whichever model was set last, for any segmentation type, not only background.
        return mModel;
    }

    /**
     * setting the result of seg model
     *
     * @param model contains fields for deriving detect result
     */
    public void setModel(SegModel model) {
        mModel = model;
    }
}
