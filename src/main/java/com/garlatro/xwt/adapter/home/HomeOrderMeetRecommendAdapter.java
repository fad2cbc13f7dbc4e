/*
 * Shows order-fair goods on the home screen as cards with an image, a name, an add-to-cart button
 * and an in-stock label. The two button backgrounds are built once in the constructor and shared
 * by all rows. Each bind picks one of them from the item's favorite status and switches the button
 * text and plus icon to match. Taps on the button, image and name go to the base adapter's
 * item-child click listener.
 */
package com.garlatro.xwt.adapter.home;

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
import com.garlatro.xwt.modelbean.HomeDataBean;
import com.garlatro.xwt.utils.GlideUtil;

import java.util.List;

public class HomeOrderMeetRecommendAdapter extends BaseQuickAdapter<HomeDataBean.ResultBean.OrderFairsGoodsListBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Rounded gradient background used for the button while favoriteStatus is false; it is shared
     * across rows instead of being rebuilt on each bind.
     */
    private final Drawable loginEnableDrawable;
    /**
     * Flat, single-colour rounded background used when favoriteStatus is true.
     */
    private final Drawable defaultDrawable;

    public HomeOrderMeetRecommendAdapter(Context context, @Nullable List<HomeDataBean.ResultBean.OrderFairsGoodsListBean> data) {
        super(R.layout.order_meet_recommend2_layout, data);
        mContext = context;
        // Resources are read through the context passed in, so the constructor needs a context
        // that can resolve these dimensions and colours; a gradient angle of 0 gives a horizontal
        // gradient.
        loginEnableDrawable = new DrawableCreator.Builder()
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
    protected void convert(BaseViewHolder helper, HomeDataBean.ResultBean.OrderFairsGoodsListBean item) {
        ImageView orderMeetDetail_iv_productImg = helper.getView(R.id.orderMeetDetail_iv_productImg);
        TextView orderMeetDetail_tv_productName = helper.getView(R.id.orderMeetDetail_tv_productName);
        TextView tvText = helper.getView(R.id.tv_shoptrolleyText);
        TextView tvInstock = helper.getView(R.id.tv_instock);
        ImageView ivAdd = helper.getView(R.id.iv_add);
        RelativeLayout rllShop = helper.getView(R.id.rll_shoppingTrolley);
        helper.addOnClickListener(R.id.rll_shoppingTrolley)
                .addOnClickListener(R.id.orderMeetDetail_iv_productImg)
                .addOnClickListener(R.id.orderMeetDetail_tv_productName);
        orderMeetDetail_tv_productName.setText(item.getGoodsName());
        // Only the first URL of a comma-joined goodsImage value is loaded; for example,
        // "a.jpg,b.jpg" shows "a.jpg". goodsImage must be non-null here.
        if (item.getGoodsImage().contains(",")) {
            GlideUtil.loadUrlImg(mContext, item.getGoodsImage().split(",")[0], orderMeetDetail_iv_productImg);
        } else {
            GlideUtil.loadUrlImg(mContext, item.getGoodsImage(), orderMeetDetail_iv_productImg);
        }


        // Each branch sets the text, the icon visibility, the text size and the background, so a
        // recycled card never keeps the state of the previous item.
        if (item.isFavoriteStatus()) {
            tvText.setText(mContext.getResources().getString(R.string.addedToCart));
            ivAdd.setVisibility(View.GONE);
            orderMeetDetail_tv_productName.setTextSize(10);
            rllShop.setBackground(defaultDrawable);
        } else {
            tvText.setText(mContext.getResources().getString(R.string.shoppingTrolley));
            orderMeetDetail_tv_productName.setTextSize(10);
            rllShop.setBackground(loginEnableDrawable);
            ivAdd.setVisibility(View.VISIBLE);
        }

        if (item.getInStock()) {
            tvInstock.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the label's space, so the card layout stays the same
            // between in-stock and out-of-stock items.
            tvInstock.setVisibility(View.INVISIBLE);
        }
    }
}
