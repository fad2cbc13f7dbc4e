/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * A view shown above the content while it is pulled down and while refreshing.
 */
public interface RefreshHeader {

    View getView();

    void setPrimaryColors(int... colors);

    /**
     * The pull distance as a share of the trigger distance: 1 or more means releasing refreshes.
     */
    void onMoving(float percent);

    /** The refresh has started. */
    void onStartAnimator();

    /** The refresh has ended; the header is about to slide away. */
    void onFinish(boolean success);
}
