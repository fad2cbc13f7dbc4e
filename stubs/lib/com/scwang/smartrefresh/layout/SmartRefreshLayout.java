/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one content view. A vertical drag moves the content: pulled down past the header's height
 * while the content is scrolled to its top, it calls onRefresh; pulled up past the footer's height
 * while the content is scrolled to its bottom, it calls onLoadMore (only when load more is enabled
 * and not marked as having no more data). The header or footer then stays in view until
 * finishRefresh or finishLoadMore. Header and footer come from the static creators.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    /** Content movement per pixel of finger movement. */
    private static final float DRAG_RATE = 0.5f;
    /** Trigger distance when the header or footer has no height (yet). */
    private static final int MIN_TRIGGER_DP = 60;
    /** A refresh with no listener closes by itself after this long. */
    private static final int NO_LISTENER_FINISH_MS = 1000;

    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private final int touchSlop;
    private final int minTrigger;
    private RefreshHeader header;
    private RefreshFooter footer;
    private int[] primaryColors;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean loadMoreSetByCaller;
    private boolean noMoreData;
    private int state = IDLE;
    private int offset;
    private float downX;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minTrigger = (int) (MIN_TRIGGER_DP * getResources().getDisplayMetrics().density);
        if (headerCreator != null) {
            header = headerCreator.createRefreshHeader(context, this);
            addView(header.getView());
        }
        if (footerCreator != null) {
            footer = footerCreator.createRefreshFooter(context, this);
            addView(footer.getView());
        }
        applyColors();
        applyOffset();
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /**
     * Also switches load more on, unless setEnableLoadMore was called before.
     */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!loadMoreSetByCaller) {
            enableLoadMore = true;
        }
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        loadMoreSetByCaller = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(@ColorRes int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        primaryColors = colors;
        applyColors();
        return this;
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    /**
     * Ends a running refresh after delayed ms (at once when 0). Ending a refresh also clears the
     * no-more-data mark, since the list starts over.
     */
    public SmartRefreshLayout finishRefresh(int delayed, final boolean success) {
        Runnable end = new Runnable() {
            @Override
            public void run() {
                if (state != REFRESHING) {
                    return;
                }
                if (header != null) {
                    header.onFinish(success);
                }
                backToIdle();
                setNoMoreData(false);
            }
        };
        runAfter(end, delayed);
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    public SmartRefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    /**
     * Ends a running load after delayed ms (at once when 0) and sets the no-more-data mark to
     * noMoreData. With no load running, only a true noMoreData has an effect.
     */
    public SmartRefreshLayout finishLoadMore(int delayed, boolean success, final boolean noMoreData) {
        Runnable end = new Runnable() {
            @Override
            public void run() {
                if (state == LOADING) {
                    backToIdle();
                    setNoMoreData(noMoreData);
                } else if (noMoreData) {
                    setNoMoreData(true);
                }
            }
        };
        runAfter(end, delayed);
        return this;
    }

    /** Sets the no-more-data mark; false lets load more run again, as for a new list. */
    public SmartRefreshLayout setNoMoreData(boolean value) {
        noMoreData = value;
        if (footer != null) {
            footer.setNoMoreData(value);
        }
        return this;
    }

    private void runAfter(Runnable task, int delayed) {
        if (delayed > 0) {
            postDelayed(task, delayed);
        } else {
            task.run();
        }
    }

    private void applyColors() {
        if (primaryColors == null) {
            return;
        }
        if (header != null) {
            header.setPrimaryColors(primaryColors);
        }
        if (footer != null) {
            footer.setPrimaryColors(primaryColors);
        }
    }

    private View headerView() {
        return header == null ? null : header.getView();
    }

    private View footerView() {
        return footer == null ? null : footer.getView();
    }

    private View contentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView() && child != footerView()) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int height = 0;
        View content = contentView();
        if (content != null && content.getVisibility() != GONE) {
            LayoutParams lp = content.getLayoutParams();
            content.measure(getChildMeasureSpec(widthMeasureSpec, padW, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, padH, lp.height));
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width + padW, widthMeasureSpec), resolveSize(height + padH, heightMeasureSpec));
        int edgeWidth = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - padW), MeasureSpec.EXACTLY);
        measureEdge(headerView(), edgeWidth);
        measureEdge(footerView(), edgeWidth);
    }

    /** Header and footer are added without layout params, so they take the height they want. */
    private void measureEdge(View view, int widthSpec) {
        if (view != null) {
            view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        View content = contentView();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        // The header waits just above the top edge and the footer just below the bottom edge;
        // moving the content moves them into view.
        View headerView = headerView();
        if (headerView != null) {
            headerView.layout(left, top - headerView.getMeasuredHeight(), left + headerView.getMeasuredWidth(), top);
        }
        View footerView = footerView();
        if (footerView != null) {
            footerView.layout(left, bottom, left + footerView.getMeasuredWidth(), bottom + footerView.getMeasuredHeight());
        }
        applyOffset();
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // The content asks this when it starts scrolling itself. Pulls start only where the content
        // cannot scroll, so keep watching and only pass the request on to the parents.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return startPull(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == PULL_DOWN || state == PULL_UP) {
                    follow(ev.getY() - downY);
                } else {
                    startPull(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    /**
     * Starts a pull once the finger has moved mostly vertically past the touch slop, toward an
     * edge the content has reached.
     */
    private boolean startPull(MotionEvent ev) {
        if (state != IDLE) {
            return false;
        }
        float dy = ev.getY() - downY;
        float dx = ev.getX() - downX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        View content = contentView();
        if (dy > 0 && enableRefresh && (content == null || !content.canScrollVertically(-1))) {
            state = PULL_DOWN;
        } else if (dy < 0 && enableLoadMore && !noMoreData && (content == null || !content.canScrollVertically(1))) {
            state = PULL_UP;
        } else {
            return false;
        }
        follow(dy);
        return true;
    }

    private void follow(float dy) {
        if (state == PULL_DOWN) {
            setOffset((int) Math.max(0, dy * DRAG_RATE));
            if (header != null) {
                header.onMoving(offset / (float) trigger(headerView()));
            }
        } else {
            setOffset((int) Math.min(0, dy * DRAG_RATE));
            if (footer != null) {
                footer.onMoving(-offset / (float) trigger(footerView()));
            }
        }
    }

    private void release() {
        if (state == PULL_DOWN) {
            if (offset >= trigger(headerView())) {
                startRefresh();
            } else {
                backToIdle();
            }
        } else if (state == PULL_UP) {
            if (-offset >= trigger(footerView())) {
                startLoadMore();
            } else {
                backToIdle();
            }
        }
    }

    private void startRefresh() {
        state = REFRESHING;
        setOffset(trigger(headerView()));
        if (header != null) {
            header.onStartAnimator();
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh(NO_LISTENER_FINISH_MS);
        }
    }

    private void startLoadMore() {
        state = LOADING;
        setOffset(-trigger(footerView()));
        if (footer != null) {
            footer.onStartAnimator();
        }
        // Load more is on only once a listener is set.
        loadMoreListener.onLoadMore(this);
    }

    private int trigger(View edge) {
        return edge != null && edge.getMeasuredHeight() > 0 ? edge.getMeasuredHeight() : minTrigger;
    }

    private void backToIdle() {
        state = IDLE;
        setOffset(0);
    }

    private void setOffset(int value) {
        offset = value;
        applyOffset();
    }

    private void applyOffset() {
        View content = contentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
        View headerView = headerView();
        if (headerView != null) {
            headerView.setTranslationY(offset);
            headerView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        View footerView = footerView();
        if (footerView != null) {
            footerView.setTranslationY(offset);
            footerView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }
}
