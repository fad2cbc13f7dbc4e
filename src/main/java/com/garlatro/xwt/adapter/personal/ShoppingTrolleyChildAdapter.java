/*
 * Binds one cart good per row inside a supplier's nested list: image, name, price and a select
 * icon driven by the bean's select flag. It handles no clicks itself; it registers view ids so
 * BaseQuickAdapter forwards taps and long presses to listeners that the owning parent adapter
 * sets. The divider under each row is hidden on the last row.
 */
package com.garlatro.xwt.adapter.personal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.ShoppingTrolleyListBean;
import com.garlatro.xwt.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ShoppingTrolleyChildAdapter extends BaseQuickAdapter<ShoppingTrolleyListBean.ResultBean.ItemsBean.GoodsBean,BaseViewHolder> {

    private Context mContext;
    /**
     * Used only to get the row count for the divider check; the constructor replaces it with the
     * same list handed to the superclass.
     */
    ArrayList<ShoppingTrolleyListBean.ResultBean.ItemsBean.GoodsBean> list = new ArrayList<>();
    public ShoppingTrolleyChildAdapter(Context mContext, @Nullable List<ShoppingTrolleyListBean.ResultBean.ItemsBean.GoodsBean> list) {
        super(R.layout.recycle_shoppchild_item_layout, list);
        this.mContext = mContext;
       // The cast requires an ArrayList; the parent adapter always builds one before constructing
       // this adapter.
       this.list = (ArrayList<ShoppingTrolleyListBean.ResultBean.ItemsBean.GoodsBean>) list;
    }

    @Override
    protected void convert(BaseViewHolder holder, ShoppingTrolleyListBean.ResultBean.ItemsBean.GoodsBean goodsBean) {
        ImageView iv_childSelect = holder.getView(R.id.iv_childSelect);
        RoundedImageView iv_product_img = holder.getView(R.id.iv_product_img);
        TextView tv_productName = holder.getView(R.id.tv_productName);
        TextView tv_size = holder.getView(R.id.tv_size);
        TextView tv_color = holder.getView(R.id.tv_color);
        TextView tv_productPrice = holder.getView(R.id.tv_productPrice);
        TextView tv_num = holder.getView(R.id.tv_num);
        holder.addOnClickListener(R.id.iv_add,R.id.iv_reduce);
        View line = holder.getView(R.id.view1);


        // Images arrive as one string that may hold several comma-separated URLs; only the first
        // one is loaded, e.g. "a,b" loads "a".
        if(goodsBean.getImages().contains(",")){
            GlideUtil.loadUrlImg(mContext,goodsBean.getImages().split(",")[0],iv_product_img);
        }else{
            GlideUtil.loadUrlImg(mContext,goodsBean.getImages(),iv_product_img);
        }
        tv_productName.setText(goodsBean.getName());
        tv_productPrice.setText(mContext.getResources().getString(R.string.rmb)+goodsBean.getMinPrice());
        if(goodsBean.isSelect()){
            iv_childSelect.setImageResource(R.mipmap.select);
        }else{
            iv_childSelect.setImageResource(R.mipmap.unselect);
        }
        holder.addOnClickListener(R.id.iv_childSelect,R.id.rll_shoesInfo);
        holder.addOnLongClickListener(R.id.rll_shoesInfo);

        // With three goods, only the row at position 2 hides its divider; INVISIBLE rather than
        // GONE keeps the line's space, so every row has the same height.
        if(holder.getPosition()==list.size()-1){
            line.setVisibility(View.INVISIBLE);
        }else{
            line.setVisibility(View.VISIBLE);
        }

    }
}
