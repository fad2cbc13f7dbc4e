/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Makes the header of every SmartRefreshLayout that has none of its own.
 */
public interface DefaultRefreshHeaderCreator {

    @NonNull
    RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
