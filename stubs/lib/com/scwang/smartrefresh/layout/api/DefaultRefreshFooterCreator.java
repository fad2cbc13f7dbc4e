/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Makes the footer of every SmartRefreshLayout that has none of its own.
 */
public interface DefaultRefreshFooterCreator {

    @NonNull
    RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout);
}
