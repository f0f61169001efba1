/* Stand-in of the Baidu DuMix AR engine's model configuration (plain holder). */
package com.baidu.ar.mdl;

public class MdlConfig {
    public String[] modelPaths;
    public boolean isFromAsset;
}
