package com.garlatro.xwt.widgt;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView for the horizontal strips of the profile tab.
 */
public class HorizontalRecycleview extends RecyclerView {

    public HorizontalRecycleview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
