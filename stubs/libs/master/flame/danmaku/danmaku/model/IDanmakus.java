// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served by any registry:
// a set of danmakus.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {
    void addItem(BaseDanmaku item);

    List<BaseDanmaku> items();
}
