/*
 * Binds one browsed good in a history grid cell, showing its first image and its name; taps on the
 * cell root are forwarded to the listener that the parent adapter sets.
 */
package com.garlatro.xwt.adapter.personal;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.ViewHistoryBean;
import com.garlatro.xwt.utils.GlideUtil;

import java.util.List;

public class ViewHistoryChildAdapter extends BaseQuickAdapter<ViewHistoryBean.ResultBean.GoodsListBean, BaseViewHolder> {

    private Context mContext;

    public ViewHistoryChildAdapter(Context mContext, @Nullable List<ViewHistoryBean.ResultBean.GoodsListBean> list) {
        super(R.layout.recycle_view_history_child_item_layout, list);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, ViewHistoryBean.ResultBean.GoodsListBean bean) {
        ImageView iv_product_img = holder.getView(R.id.iv_product_img);
        TextView tv_productName = holder.getView(R.id.tv_productName);

        // Null or empty is checked first, so contains and split are never called on null; such
        // values go to GlideUtil unchanged.
        if(bean.getImages()==null||bean.getImages().equals("")){
            GlideUtil.loadUrlImg(mContext,bean.getImages(),iv_product_img);
        }else{
            if(bean.getImages().contains(",")){
                // When several comma-separated URLs are present, only the first one is shown.
                GlideUtil.loadUrlImg(mContext,bean.getImages().split(",")[0],iv_product_img);
            }else{
                GlideUtil.loadUrlImg(mContext,bean.getImages(),iv_product_img);
            }
        }
        tv_productName.setText(bean.getName());
      // Registering ll_root is what makes the parent's item-child listener fire for this cell.
      holder.addOnClickListener(R.id.ll_root);
    }
}
