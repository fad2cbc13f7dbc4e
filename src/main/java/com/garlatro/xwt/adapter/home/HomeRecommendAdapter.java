/*
 * Binds recommended goods from the home data to tiles showing an image and a name, and forwards
 * taps on the tile root through the base adapter's item-child click listener.
 */
package com.garlatro.xwt.adapter.home;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.HomeDataBean;
import com.garlatro.xwt.utils.GlideUtil;

import java.util.List;

public class HomeRecommendAdapter extends BaseQuickAdapter<HomeDataBean.ResultBean.GoodsListBean, BaseViewHolder> {

    public HomeRecommendAdapter(Context context, @Nullable List<HomeDataBean.ResultBean.GoodsListBean> data) {
        super(R.layout.wit_production_recycle_item_layout, data);
        // No field is declared in this class; this assigns the context field inherited from
        // BaseQuickAdapter, which the bind step then hands to GlideUtil.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeDataBean.ResultBean.GoodsListBean item) {
        ImageView matterialImg = helper.getView(R.id.iv_img);
        TextView matterialName = helper.getView(R.id.tv_matterialName);
        matterialName.setText(item.getName());
        // The first comma-separated URL is shown; for example, "a.jpg,b.jpg" loads "a.jpg". images
        // must be non-null here.
        if(item.getImages().contains(",")){
            GlideUtil.loadUrlImg(mContext,item.getImages().split(",")[0],matterialImg);
        }else{
            GlideUtil.loadUrlImg(mContext,item.getImages(),matterialImg);
        }
        helper.addOnClickListener(R.id.ll_root);
    }
}
