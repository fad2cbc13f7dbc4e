/*
 * Binds each order item to one row layout: convert fills the supplier head and name, the order
 * number, the order time and the total, then rebuilds the goods list inside the row.
 * BaseQuickAdapter calls convert for each shown position and reuses rows, so each bind has to
 * rebuild all of this row's content.
 */
package com.garlatro.xwt.adapter.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.OrderBean;
import com.garlatro.xwt.utils.GlideUtil;
import com.garlatro.xwt.widgt.CircleImageView;

import java.util.List;

/**
 * One order per row: the supplier (name and contact go to the item-child click listener), the
 * order number and time, one line per goods and the total.
 */
public class MyOrderParentAdapter extends BaseQuickAdapter<OrderBean.ResultBean.ItemsBean, BaseViewHolder> {

    public MyOrderParentAdapter(Context mContext, @Nullable List<OrderBean.ResultBean.ItemsBean> list) {
        super(R.layout.my_order_parent_item_layout, list);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderBean.ResultBean.ItemsBean item) {
        CircleImageView cir_supplierHead = holder.getView(R.id.cir_supplierHead);
        TextView tv_supplierName = holder.getView(R.id.tv_supplierName);
        TextView tv_orderNo = holder.getView(R.id.tv_orderNo);
        TextView tv_orderTime = holder.getView(R.id.tv_orderTime);
        TextView tv_totalPrice = holder.getView(R.id.tv_totalPrice);
        LinearLayout ll_goods = holder.getView(R.id.ll_goods);
        GlideUtil.loadUrlImg(mContext, item.getSupplier().getLogo(), cir_supplierHead);
        tv_supplierName.setText(item.getSupplier().getName());
        tv_orderNo.setText(mContext.getResources().getString(R.string.orderNo) + item.getOrderNo());
        tv_orderTime.setText(item.getCreateTime());
        // The total text is the orderTotal label, then the rmb sign, then totalPrice in its
        // default String form.
        tv_totalPrice.setText(mContext.getResources().getString(R.string.orderTotal) + mContext.getResources().getString(R.string.rmb) + item.getTotalPrice());
        // A reused row still holds the previous order's goods rows, and without removeAllViews
        // they would pile up on every bind.
        ll_goods.removeAllViews();
        for (OrderBean.ResultBean.ItemsBean.GoodsBean goods : item.getGoods()) {
            // The row is inflated against the container with attachToRoot false, so the root's
            // layout params apply and the row is attached only once, by addView below.
            View row = LayoutInflater.from(mContext).inflate(R.layout.my_order_goods_item_layout, ll_goods, false);
            // Only the first comma-separated entry of images is shown; a value without a comma is
            // used whole.
            GlideUtil.loadUrlImg(mContext, goods.getImages().split(",")[0], row.findViewById(R.id.iv_product_img));
            ((TextView) row.findViewById(R.id.tv_productName)).setText(goods.getName());
            ((TextView) row.findViewById(R.id.tv_productPrice)).setText(mContext.getResources().getString(R.string.rmb) + goods.getMinPrice() + " x " + goods.getMoq());
            ll_goods.addView(row);
        }
        // Registers both views, so a tap on either reaches the listener the caller sets with
        // setOnItemChildClickListener, together with this row's position.
        holder.addOnClickListener(R.id.iv_conactSupplier, R.id.tv_supplierName);
    }
}
