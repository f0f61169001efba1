/* Stand-in of the Baidu DuMix AR engine's start options (plain holder). */
package com.baidu.ar;

/**
 * Holds four start flags, each false until its setter stores a value.
 */
public class DefaultParams {
    private boolean useFaceFilter;
    private boolean useBeautyFilter;
    private boolean useMakeupFilter;
    private boolean useTextureIO;

    public boolean getUseFaceFilter() {
        return useFaceFilter;
    }

    public void setUseFaceFilter(boolean use) {
        useFaceFilter = use;
    }

    public boolean getUseBeautyFilter() {
        return useBeautyFilter;
    }

    public void setUseBeautyFilter(boolean use) {
        useBeautyFilter = use;
    }

    public boolean getUseMakeupFilter() {
        return useMakeupFilter;
    }

    public void setUseMakeupFilter(boolean use) {
        useMakeupFilter = use;
    }

    public boolean getUseTextureIO() {
        return useTextureIO;
    }

    public void setUseTextureIO(boolean use) {
        useTextureIO = use;
    }
}
