/*
 * Builds the two cart-button backgrounds once in the constructor, and convert picks one per row by
 * the item's favorite status. Each row also shows the first of the item's comma-separated
 * pictures, the name and an in-stock mark.
 */
package com.garlatro.xwt.adapter.orderMeetDetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.noober.background.drawable.DrawableCreator;
import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.OrderMeetRecommendBean;
import com.garlatro.xwt.utils.GlideUtil;

import java.util.List;

/**
 * Other products of the same order fair, each with a cart button that shows whether it is in the
 * cart. Taps on the row and on the button go to the item-child click listener.
 */
public class OrderMeetRecommendAdapter extends BaseQuickAdapter<OrderMeetRecommendBean, BaseViewHolder> {
    /**
     * Rounded background with a horizontal gradient between the two accent colours, used while the
     * product is not yet in the cart.
     */
    private final Drawable addCart;
    /**
     * Plain grey rounded background for a product already in the cart.
     */
    private final Drawable defaultDrawable;

    public OrderMeetRecommendAdapter(Context context, @Nullable List<OrderMeetRecommendBean> data) {
        super(R.layout.order_meet_recommend_layout, data);
        mContext = context;
        addCart = new DrawableCreator.Builder()
                .setCornersRadius(mContext.getResources().getDimension(R.dimen.xy12))
                .setGradientColor(mContext.getResources().getColor(R.color.color_f7555f), mContext.getResources().getColor(R.color.color_ffa81b))
                .setGradientAngle(0)
                .build();
        defaultDrawable = new DrawableCreator.Builder()
                .setCornersRadius(mContext.getResources().getDimension(R.dimen.xy12))
                .setSolidColor(mContext.getResources().getColor(R.color.color_dd))
                .build();
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderMeetRecommendBean item) {
        ImageView iv_productImg = helper.getView(R.id.iv_productImg);
        TextView tv_productName = helper.getView(R.id.tv_productName);
        TextView tv_shoptrolleyText = helper.getView(R.id.tv_shoptrolleyText);
        TextView tv_instock = helper.getView(R.id.tv_instock);
        ImageView iv_add = helper.getView(R.id.iv_add);
        RelativeLayout rll_shoppingTrolley = helper.getView(R.id.rll_shoppingTrolley);
        // The cart button and the row root are both clickable children; the item-child listener
        // tells them apart by view id.
        helper.addOnClickListener(R.id.rll_shoppingTrolley)
                .addOnClickListener(R.id.rll_recommendRoot);
        tv_productName.setText(item.getGoodsName());
        // Takes the first address of a comma-separated list: "a.jpg,b.jpg" gives "a.jpg", and a
        // value with no comma is used whole.
        GlideUtil.loadUrlImg(mContext, item.getGoodsImage().split(",")[0], iv_productImg);
        // Each branch sets the text, the plus icon and the background, so recycled rows show only
        // the current item's state.
        if (item.isFavoriteStatus()) {
            tv_shoptrolleyText.setText(mContext.getResources().getString(R.string.addedToCart));
            iv_add.setVisibility(View.GONE);
            rll_shoppingTrolley.setBackground(defaultDrawable);
        } else {
            tv_shoptrolleyText.setText(mContext.getResources().getString(R.string.shoppingTrolley));
            iv_add.setVisibility(View.VISIBLE);
            rll_shoppingTrolley.setBackground(addCart);
        }
        // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift
        // between items.
        tv_instock.setVisibility(item.getInStock() ? View.VISIBLE : View.INVISIBLE);
    }
}
