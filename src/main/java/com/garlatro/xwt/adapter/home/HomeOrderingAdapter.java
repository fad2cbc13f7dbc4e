/*
 * Holds strings for the home ordering row layout and binds nothing per item, so every row displays
 * the layout exactly as inflated.
 */
package com.garlatro.xwt.adapter.home;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlatro.xwt.R;

import java.util.List;

public class HomeOrderingAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public HomeOrderingAdapter(@Nullable List<String> data) {
        super(R.layout.home_recycle_ordering_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
