package com.garlatro.xwt.widgt;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * The vertical scroller of the home and product pages; callers scroll it and follow its scroll.
 */
public class CustomScrollview extends NestedScrollView {

    public CustomScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
