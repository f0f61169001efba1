// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served by any registry.
package master.flame.danmaku.danmaku.model.android;

public class AndroidDisplayer {
    /** Drawing settings handed to a stuffer; the view uses the defaults. */
    public static class DisplayerConfig {
    }
}
