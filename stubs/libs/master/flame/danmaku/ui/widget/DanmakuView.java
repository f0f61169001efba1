// Stand-in for DanmakuFlameMaster (master.flame.danmaku), not served by any registry: a view that
// scrolls each danmaku added to it from right to left once its play time comes, on the first
// free line, drawn by the context's stuffer.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Times and draws everything on the UI thread from onDraw, driven by postInvalidateOnAnimation,
 * where the library's view runs a separate DrawHandler thread.
 */
public class DanmakuView extends View {
    /** Time a danmaku takes to cross the view at speed factor 1, in ms. */
    private static final long DURATION = 3800;

    private DrawHandler.Callback mCallback;
    private DanmakuContext mContext;
    private final List<BaseDanmaku> mPending = new ArrayList<>();
    /** Danmakus on screen, with their line. */
    private final Map<BaseDanmaku, Integer> mShown = new HashMap<>();
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private final AndroidDisplayer.DisplayerConfig mDisplayerConfig = new AndroidDisplayer.DisplayerConfig();
    private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private long mStartUptime;
    private long mPausedAt;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        mContext = context;
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14 * context.scaleTextSize,
                getResources().getDisplayMetrics()));
        // Parses at once on the calling thread, whereas the library's view parses on its draw
        // thread before it reports prepared.
        mPending.addAll(parser.getDanmakus().items());
        post(() -> {
            mPrepared = true;
            if (mCallback != null) mCallback.prepared();
        });
    }

    /** Drawing goes through the stuffer each frame, cached or not. */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void start() {
        mStarted = true;
        mPaused = false;
        mStartUptime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void pause() {
        if (!mStarted || mPaused) return;
        mPaused = true;
        mPausedAt = SystemClock.uptimeMillis();
    }

    public void resume() {
        if (!mPaused) return;
        mPaused = false;
        mStartUptime += SystemClock.uptimeMillis() - mPausedAt;
        invalidate();
    }

    public void release() {
        mStarted = false;
        mPrepared = false;
        mPending.clear();
        for (BaseDanmaku danmaku : mShown.keySet()) {
            if (mContext.cacheStufferProxy != null) mContext.cacheStufferProxy.releaseResource(danmaku);
        }
        mShown.clear();
        if (mContext != null && mContext.cacheStuffer != null) mContext.cacheStuffer.clearCaches();
    }

    /** Play time in ms since start, standing still while paused. */
    public long getCurrentTime() {
        if (!mStarted) return 0;
        return (mPaused ? mPausedAt : SystemClock.uptimeMillis()) - mStartUptime;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        // Merging here drops a danmaku whose tag equals that of one on screen, whereas the
        // library's merging compares the danmakus' text.
        if (mContext != null && mContext.duplicateMergingEnabled && danmaku.tag != null) {
            for (BaseDanmaku other : mShown.keySet()) if (danmaku.tag.equals(other.tag)) return;
        }
        mPending.add(danmaku);
        invalidate();
    }

    private float left(BaseDanmaku danmaku, long now) {
        float duration = DURATION * mContext.scrollSpeedFactor;
        return getWidth() - (now - danmaku.time) / duration * (getWidth() + danmaku.paintWidth);
    }

    /** The first line whose last danmaku has fully entered the view, or -1. */
    private int freeLine(BaseDanmaku danmaku, long now) {
        int lines = (int) Math.max(1, getHeight() / Math.max(1f, danmaku.paintHeight));
        Integer max = mContext.maximumLines.get(danmaku.type);
        if (max != null && max > 0) lines = Math.min(lines, max);
        boolean prevent = Boolean.TRUE.equals(mContext.preventOverlapping.get(danmaku.type));
        for (int line = 0; line < lines; line++) {
            boolean free = true;
            for (Map.Entry<BaseDanmaku, Integer> shown : mShown.entrySet()) {
                BaseDanmaku other = shown.getKey();
                if (shown.getValue() == line && left(other, now) + other.paintWidth > getWidth()) free = false;
            }
            if (free) return line;
        }
        return prevent ? -1 : (int) (danmaku.time % lines);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mStarted || mContext == null || mContext.cacheStuffer == null) return;
        long now = getCurrentTime();
        mTimer.currMillisecond = now;
        if (mCallback != null) mCallback.updateTimer(mTimer);
        for (Iterator<BaseDanmaku> it = mPending.iterator(); it.hasNext(); ) {
            BaseDanmaku danmaku = it.next();
            if (danmaku.time > now) continue;
            if (mContext.maximumVisibleSizeInScreen > 0 && mShown.size() >= mContext.maximumVisibleSizeInScreen) break;
            if (danmaku.paintWidth < 0) mContext.cacheStuffer.measure(danmaku, mPaint, false);
            int line = freeLine(danmaku, now);
            if (line < 0) {
                danmaku.time = now;
                continue;
            }
            it.remove();
            danmaku.time = now;
            mShown.put(danmaku, line);
            if (mContext.cacheStufferProxy != null) mContext.cacheStufferProxy.prepareDrawing(danmaku, false);
            if (mCallback != null) mCallback.danmakuShown(danmaku);
        }
        for (Iterator<Map.Entry<BaseDanmaku, Integer>> it = mShown.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<BaseDanmaku, Integer> shown = it.next();
            BaseDanmaku danmaku = shown.getKey();
            float left = left(danmaku, now);
            if (left + danmaku.paintWidth < 0) {
                it.remove();
                if (mContext.cacheStufferProxy != null) mContext.cacheStufferProxy.releaseResource(danmaku);
                continue;
            }
            mContext.cacheStuffer.drawDanmaku(danmaku, canvas, left, shown.getValue() * danmaku.paintHeight,
                    false, mDisplayerConfig);
        }
        if (mCallback != null) mCallback.drawingFinished();
        if (!mPaused && (!mShown.isEmpty() || !mPending.isEmpty())) postInvalidateOnAnimation();
    }
}
