package com.garlatro.xwt.adapter.personal;

import android.content.Context;

import com.garlatro.xwt.R;

import java.util.ArrayList;

/**
 * Horizontal strip of fashion pictures on the profile tab.
 */
public class MyFashionAdapter extends MyOrderMeetAdapter {

    public MyFashionAdapter(Context mContext, ArrayList<String> list) {
        super(mContext, list, R.layout.my_fashion_item_layout);
    }
}
