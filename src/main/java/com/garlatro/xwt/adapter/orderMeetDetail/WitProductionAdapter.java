/*
 * Binds each recommended material to a cell with its name and the first of its comma-separated
 * images.
 */
package com.garlatro.xwt.adapter.orderMeetDetail;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.RecommendMatterialBean;
import com.garlatro.xwt.utils.GlideUtil;

import java.util.List;

/**
 * Recommended materials: the first picture and the name. Taps on the cell go to the item-child
 * click listener.
 */
public class WitProductionAdapter extends BaseQuickAdapter<RecommendMatterialBean.ResultBean, BaseViewHolder> {

    public WitProductionAdapter(Context context, @Nullable List<RecommendMatterialBean.ResultBean> data) {
        super(R.layout.wit_production_recycle_item_layout, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendMatterialBean.ResultBean item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        TextView tv_matterialName = helper.getView(R.id.tv_matterialName);
        tv_matterialName.setText(item.getName());
        // "x.jpg,y.jpg" loads x.jpg, and an address with no comma is loaded as it is.
        GlideUtil.loadUrlImg(mContext, item.getImages().split(",")[0], iv_img);
        // Registers ll_root as a clickable child, so cell taps reach the item-child click listener
        // with that view id.
        helper.addOnClickListener(R.id.ll_root);
    }
}
