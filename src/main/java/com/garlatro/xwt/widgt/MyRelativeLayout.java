package com.garlatro.xwt.widgt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that remembers its position in a list, read back by its click handler.
 */
public class MyRelativeLayout extends RelativeLayout {
    private int index;

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
