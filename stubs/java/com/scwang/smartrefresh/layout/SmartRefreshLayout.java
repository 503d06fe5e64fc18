// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout), which no registry
// serves: a layout around its one list child. A pull down while the child cannot scroll further
// up calls onRefresh; a pull up while it cannot scroll further down calls onLoadmore (only while
// load-more is enabled). The child follows the finger and springs back on release.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** How far (in dp) a pull must go to count. */
    private static final int TRIGGER_DP = 48;
    /** The child moves by this share of the finger's way. */
    private static final float DRAG_RATE = 0.5f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float triggerDistance;

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loading;

    private float downY;
    /** +1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pulling;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    @Override
    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /** Starts a refresh as if the user had pulled down: onRefresh is called from the main loop. */
    @Override
    public void autoRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    /** Ends the refreshing state after the given delay in milliseconds. */
    @Override
    public void finishRefresh(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
            }
        }, delayed);
    }

    /** Ends the loading state after the given delay in milliseconds. */
    @Override
    public void finishLoadmore(int delayed) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
            }
        }, delayed);
    }

    private void refresh() {
        refreshing = true;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void loadmore() {
        loading = true;
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !refreshing && !content.canScrollVertically(-1)) {
                    pulling = 1;
                } else if (dy < -touchSlop && enableLoadmore && !loading && !content.canScrollVertically(1)) {
                    pulling = -1;
                }
                break;
            default:
                break;
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch (e.g. the list is empty): start watching it here.
                downY = ev.getY();
                pulling = 0;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (pulling == 0) {
                    if (dy > touchSlop && !refreshing && !content.canScrollVertically(-1)) {
                        pulling = 1;
                    } else if (dy < -touchSlop && enableLoadmore && !loading && !content.canScrollVertically(1)) {
                        pulling = -1;
                    }
                }
                if (pulling == 1) {
                    content.setTranslationY(Math.max(0, dy) * DRAG_RATE);
                } else if (pulling == -1) {
                    content.setTranslationY(Math.min(0, dy) * DRAG_RATE);
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                float dy = ev.getY() - downY;
                int pulled = pulling;
                pulling = 0;
                content.animate().translationY(0).start();
                if (pulled == 1 && dy >= triggerDistance) {
                    refresh();
                } else if (pulled == -1 && -dy >= triggerDistance) {
                    loadmore();
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                pulling = 0;
                content.animate().translationY(0).start();
                return true;
            default:
                return true;
        }
    }
}
