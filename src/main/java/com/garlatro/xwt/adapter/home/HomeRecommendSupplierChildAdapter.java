/*
 * Binds one supplier goods item to an image-and-name grid cell, used inside
 * HomeRecommendSupplierAdapter's three-column grid.
 */
package com.garlatro.xwt.adapter.home;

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

public class HomeRecommendSupplierChildAdapter extends BaseQuickAdapter<HomeRecommendSupplierBean.ResultBean.ItemsBean.GoodsBean, BaseViewHolder> {
    private  Context mContext;
    public HomeRecommendSupplierChildAdapter(Context context,  @Nullable List<HomeRecommendSupplierBean.ResultBean.ItemsBean.GoodsBean> data) {
        super(R.layout.home_recommend_supplier_child_layout, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRecommendSupplierBean.ResultBean.ItemsBean.GoodsBean item) {
        ImageView ivImg = helper.getView(R.id.iv_img);
          TextView tvName = helper.getView(R.id.tv_name);
          tvName.setText(item.getName());
          // Only the first comma-separated URL is shown; images must be non-null, because contains
          // is called on it directly.
          if(item.getImages().contains(",")){
              GlideUtil.loadUrlImg(mContext,item.getImages().split(",")[0],ivImg);
          }else{
              GlideUtil.loadUrlImg(mContext,item.getImages(),ivImg);
          }
          // The ll_root click reaches the listener that HomeRecommendSupplierAdapter sets on this
          // adapter, which opens the detail screen for the goods at this position.
          helper.addOnClickListener(R.id.ll_root);
          helper.getPosition();
    }
}
