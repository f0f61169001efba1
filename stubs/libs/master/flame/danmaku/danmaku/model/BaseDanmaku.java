// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served by any registry:
// one line of danmaku, its type, play time, size and what its stuffer draws (tag).
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;

    public final int type;
    /** Play time in ms on the view's clock. */
    public long time;
    public Object tag;
    public int padding;
    public int priority;
    public boolean isLive;
    public float paintWidth = -1;
    public float paintHeight = -1;

    public BaseDanmaku(int type) {
        this.type = type;
    }
}
