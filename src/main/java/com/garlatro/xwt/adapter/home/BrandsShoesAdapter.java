/*
 * Binds one goods item of a brand store to a small image-and-name cell, used as the nested
 * horizontal list inside BrandStoreAdapter.
 */
package com.garlatro.xwt.adapter.home;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.ShoesSupplierListBean;
import com.garlatro.xwt.utils.GlideUtil;

import java.util.List;

public class BrandsShoesAdapter extends BaseQuickAdapter<ShoesSupplierListBean.ResultBean.ItemsBean.GoodsBean, BaseViewHolder> {
    private Context mContext;
    public BrandsShoesAdapter(Context context,@Nullable List<ShoesSupplierListBean.ResultBean.ItemsBean.GoodsBean> data) {
        super(R.layout.brand_store_goods_recycle_itemr, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoesSupplierListBean.ResultBean.ItemsBean.GoodsBean item) {
        RoundedImageView shoesImg = helper.getView(R.id.recycle_goods_img);
        TextView tvName = helper.getView(R.id.tv_goods_name);
        // images holds one or more URLs joined by commas and only the first is shown; for example,
        // "a.jpg,b.jpg" loads "a.jpg". A null or empty value is still passed to GlideUtil
        // unchanged.
        if(item.getImages()!=null&&!item.getImages().equals("")){
            if(item.getImages().contains(",")){
                GlideUtil.loadUrlImg(mContext,item.getImages().split(",")[0],shoesImg);
            }else{
                GlideUtil.loadUrlImg(mContext,item.getImages(),shoesImg);
            }
        }else{
            GlideUtil.loadUrlImg(mContext,item.getImages(),shoesImg);
        }
        tvName.setText(item.getName());
        // BrandStoreAdapter listens for this ll_shoesRoot click to report the goods index.
        helper.addOnClickListener(R.id.ll_shoesRoot);
    }
}
