// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served by any registry.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
    /**
     * Keeps insertion order and duplicates, unlike the library's Danmakus, a set kept sorted by
     * time by default.
     */
    private final List<BaseDanmaku> mItems = new ArrayList<>();

    @Override
    public void addItem(BaseDanmaku item) {
        mItems.add(item);
    }

    @Override
    public List<BaseDanmaku> items() {
        return mItems;
    }
}
