/* Stand-in of the Baidu DuMix AR engine's model-release task of a detector. */
package com.baidu.ar.armdl.task;

public abstract class MdlDestroyTask {
    protected final int mdlType;

    public MdlDestroyTask(int mdlType) {
        this.mdlType = mdlType;
    }

    public abstract int executeDestroy();

    public abstract String getTag();
}
