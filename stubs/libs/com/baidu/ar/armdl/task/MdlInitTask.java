/* Stand-in of the Baidu DuMix AR engine's model-loading task of a detector. */
package com.baidu.ar.armdl.task;

import com.baidu.ar.mdl.MdlConfig;

public abstract class MdlInitTask {
    protected final int mdlType;

    public MdlInitTask(int mdlType) {
        this.mdlType = mdlType;
    }

    public abstract int executeInit(MdlConfig config);

    public abstract String getTag();
}
