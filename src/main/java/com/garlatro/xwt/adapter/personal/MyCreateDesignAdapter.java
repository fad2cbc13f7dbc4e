package com.garlatro.xwt.adapter.personal;

import android.content.Context;

import com.garlatro.xwt.R;

import java.util.ArrayList;

/**
 * Horizontal strip of design pictures on the profile tab.
 */
public class MyCreateDesignAdapter extends MyOrderMeetAdapter {

    public MyCreateDesignAdapter(Context mContext, ArrayList<String> list) {
        super(mContext, list, R.layout.my_create_design_item_layout);
    }
}
