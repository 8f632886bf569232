// Replaces SmartRefreshLayout 1.1: wraps one content view; a pull down at its top refreshes, a pull up at its end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final String TAG = "SmartRefreshLayout";
    private static final int TRIGGER_DP = 60;// finger travel that triggers
    private boolean enableRefresh = true, enableLoadMore = true;
    private boolean isRefreshing, isLoading;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private final int touchSlop;
    private float downX, downY;
    private int direction;// 1 pull down, -1 pull up, 0 none

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /**
     * Ignores success; unlike the library no header shows a result, it only clears the flag that
     * blocks new pulls.
     */
    public void finishRefresh(boolean success) {
        isRefreshing = false;
    }

    public void finishLoadMore() {
        isLoading = false;
    }

    /**
     * Also ignores success and only clears the loading flag.
     */
    public void finishLoadMore(boolean success) {
        isLoading = false;
    }

    private static boolean canScroll(View v, int dir) {
        if (v.canScrollVertically(dir)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (g.getChildAt(i).getVisibility() == VISIBLE && canScroll(g.getChildAt(i), dir)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean pull(MotionEvent ev) {
        View content = getChildAt(0);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            direction = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && direction == 0 && content != null
                && !isRefreshing && !isLoading) {
            float dy = ev.getY() - downY;
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                if (dy > 0 && enableRefresh && onRefreshListener != null && !canScroll(content, -1)) {
                    direction = 1;
                } else if (dy < 0 && enableLoadMore && onLoadMoreListener != null && !canScroll(content, 1)) {
                    direction = -1;
                }
            }
        }
        return direction != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean pulling = pull(ev);
        View content = getChildAt(0);
        float dy = (ev.getY() - downY) * direction;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (pulling) {
                    // No header or footer is drawn; the content itself follows half the finger
                    // travel, unlike the library's indicators.
                    content.setTranslationY(Math.max(0, dy) * direction / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Triggers at a fixed 60 dp of travel, e.g. 120 px at density 2, not at a header
                // height.
                if (pulling && dy >= TRIGGER_DP * getResources().getDisplayMetrics().density) {
                    if (direction > 0) {
                        isRefreshing = true;
                        onRefreshListener.onRefresh(this);
                    } else {
                        isLoading = true;
                        onLoadMoreListener.onLoadMore(this);
                    }
                }
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.animate().translationY(0);
                }
                direction = 0;
                break;
        }
        return true;
    }
}
