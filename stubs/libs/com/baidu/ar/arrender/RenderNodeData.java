/* Stand-in of the Baidu DuMix AR engine's render-node data: a detector's mask for a render ability. */
package com.baidu.ar.arrender;

public class RenderNodeData {
    private String abilityName;
    private int width;
    private int height;
    private byte[] maskData;

    public void setAbilityName(String name) {
        abilityName = name;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMaskData(byte[] data) {
        maskData = data;
    }
}
