/*
 * Draws each first-level category and colours it by the item's own select flag. Changing the
 * selection means updating those flags and refreshing the adapter.
 */
package com.garlatro.xwt.adapter.home;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.ShoesTypeBean;

import java.util.List;

/**
 * First-level categories of the picker; the selected row is drawn in the accent colour on white.
 * Row taps go to the item-child click listener.
 */
public class ShoesTypeTopAdapter extends BaseQuickAdapter<ShoesTypeBean.ResultBean, BaseViewHolder> {

    /**
     * No context is taken here; convert reads its colours through the mContext the base adapter
     * holds.
     */
    public ShoesTypeTopAdapter(@Nullable List<ShoesTypeBean.ResultBean> data) {
        super(R.layout.shoes_type_top_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoesTypeBean.ResultBean item) {
        TextView tvName = helper.getView(R.id.tv_typeName);
        tvName.setText(item.getName());
        // Both branches set text colour and background, so a recycled row never keeps the colours
        // of the item it showed before.
        if (item.isSelect()) {
            tvName.setTextColor(mContext.getResources().getColor(R.color.color_f7555f));
            tvName.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            tvName.setTextColor(mContext.getResources().getColor(R.color.color_33));
            tvName.setBackgroundColor(mContext.getResources().getColor(R.color.color_ee));
        }
        helper.addOnClickListener(R.id.tv_typeName);
    }
}
