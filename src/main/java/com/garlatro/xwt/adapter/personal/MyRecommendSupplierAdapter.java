package com.garlatro.xwt.adapter.personal;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.HomeRecommendSupplierBean;
import com.garlatro.xwt.utils.GlideUtil;

import java.util.List;

/**
 * Goods of the recommended supplier on the profile tab: first picture and name. A tap on the cell
 * goes to the item-child click listener.
 */
public class MyRecommendSupplierAdapter extends BaseQuickAdapter<HomeRecommendSupplierBean.ResultBean.ItemsBean.GoodsBean, BaseViewHolder> {

    public MyRecommendSupplierAdapter(Context mContext, @Nullable List<HomeRecommendSupplierBean.ResultBean.ItemsBean.GoodsBean> list) {
        super(R.layout.my_recommend_supplier_item_layout, list);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeRecommendSupplierBean.ResultBean.ItemsBean.GoodsBean item) {
        ImageView iv_img = holder.getView(R.id.iv_img);
        TextView tv_name = holder.getView(R.id.tv_name);
        GlideUtil.loadUrlImg(mContext, item.getImages().split(",")[0], iv_img);
        tv_name.setText(item.getName());
        holder.addOnClickListener(R.id.ll_root);
    }
}
