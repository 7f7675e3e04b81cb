/*
 * Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout), which no registry serves,
 * written from this project's callers (the list activities). A FrameLayout around one list: a drag
 * down while the list cannot scroll up, released past 60dp, calls onRefresh; a drag up while it
 * cannot scroll down calls onLoadmore when a load-more listener is set. No new call while one runs,
 * until finishRefresh / finishLoadmore. The list follows the finger a little; no other animation.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnRefreshLoadmoreListener loadmoreListener;
    private boolean refreshing;
    private boolean loading;
    private final int threshold;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshListener = listener;
        loadmoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        // Only clears the flag; the real finishRefresh also animates the header closed, after a
        // short delay.
        refreshing = false;
    }

    @Override
    public void finishLoadmore() {
        loading = false;
    }

    /**
     * dy > 0: 向下拉（列表已在顶部才可以）；dy < 0: 向上拉（列表已在底部、有加载更多监听才可以）
     */
    private boolean canPull(float dy) {
        View content = getChildAt(0);
        if (content == null || refreshing || loading || Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (dy > 0) {
            return refreshListener != null && !content.canScrollVertically(-1);
        }
        return loadmoreListener != null && !content.canScrollVertically(1);
    }

    /**
     * 拉动由这里接管：一旦判定为下拉刷新或上拉加载，子View收到CANCEL，之后的事件不再交给它
     * （不受子View requestDisallowInterceptTouchEvent 的影响）
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        }
        float dy = ev.getY() - downY;
        if (!dragging && action == MotionEvent.ACTION_MOVE && canPull(dy)) {
            dragging = true;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        if (!dragging) {
            super.dispatchTouchEvent(ev);
            return true;
        }
        View content = getChildAt(0);
        if (action == MotionEvent.ACTION_MOVE) {
            // Only the list moves, by half the finger's travel; unlike the real layout, no header
            // or footer view is drawn, and nothing animates after release.
            content.setTranslationY(dy / 2);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            content.setTranslationY(0);
            if (action == MotionEvent.ACTION_UP && dy >= threshold && canPull(dy)) {
                refreshing = true;
                // onRefresh is called at once on release; the real layout first animates its
                // header into the refreshing state.
                refreshListener.onRefresh(this);
            } else if (action == MotionEvent.ACTION_UP && dy <= -threshold && canPull(dy)) {
                loading = true;
                loadmoreListener.onLoadmore(this);
            }
        }
        return true;
    }
}
