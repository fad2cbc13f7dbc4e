/*
 * Binds each second-level category name to a chip in a quick adapter from the library.
 */
package com.garlatro.xwt.adapter.home;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.ShoesTypeBean;

import java.util.List;

/**
 * Second-level categories of the picker, one chip each. Chip taps go to the item-child click
 * listener.
 */
public class ShoesTypeBotoomAdapte extends BaseQuickAdapter<ShoesTypeBean.ResultBean.SubsBean, BaseViewHolder> {

    public ShoesTypeBotoomAdapte(Context context, @Nullable List<ShoesTypeBean.ResultBean.SubsBean> data) {
        super(R.layout.shoes_type_botoom_item_layout, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoesTypeBean.ResultBean.SubsBean item) {
        TextView tvName = helper.getView(R.id.tv_typeName);
        tvName.setText(item.getName());
        // Registers the name view as a clickable child, so the item-child click listener receives
        // each tap with the chip's position.
        helper.addOnClickListener(R.id.tv_typeName);
    }
}
