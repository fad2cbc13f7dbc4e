/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.ColorRes;

/**
 * What listeners and the default header and footer creators see of a SmartRefreshLayout.
 */
public interface RefreshLayout {

    /**
     * Colours for the header and footer: the first is their background, the second their
     * foreground (text, spinner, drop).
     */
    RefreshLayout setPrimaryColorsId(@ColorRes int... colorIds);
}
