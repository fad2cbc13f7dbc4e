/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * A view shown below the content while it is pulled up and while loading more.
 */
public interface RefreshFooter {

    View getView();

    void setPrimaryColors(int... colors);

    /**
     * The pull distance as a share of the trigger distance: 1 or more means releasing loads more.
     */
    void onMoving(float percent);

    /** Loading has started. */
    void onStartAnimator();

    /** Whether the list has reached its end; pulling up then loads nothing. */
    void setNoMoreData(boolean noMoreData);
}
