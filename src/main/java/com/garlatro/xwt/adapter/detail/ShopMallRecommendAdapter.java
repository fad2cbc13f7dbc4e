/*
 * Lists mall goods as cards with a rounded picture, name and minimum price, and reports taps on
 * rll_root through the adapter's child-click listener. Like ShoesDetailAdapter, it shows only the
 * first URL of a comma-separated images value.
 */
package com.garlatro.xwt.adapter.detail;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.GoodsBean;
import com.garlatro.xwt.utils.GlideUtil;

import java.util.List;

public class ShopMallRecommendAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {
    private Context mContext;

    public ShopMallRecommendAdapter(Context context, @Nullable List<GoodsBean> data) {
        super(R.layout.shopmall_recommend_recycle_layout, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        RoundedImageView imageView = helper.getView(R.id.iv_pic);
        TextView tv_name = helper.getView(R.id.tv_shoesTitle);
        TextView tv_price = helper.getView(R.id.tv_price);
        // "x.png,y.png" shows x.png, while a single URL is loaded unchanged.
        if (item.getImages().contains(",")) {
            GlideUtil.loadUrlImg(mContext, item.getImages().split(",")[0], imageView);
        } else {
            GlideUtil.loadUrlImg(mContext, item.getImages(), imageView);
        }
        tv_name.setText(item.getName());
        // Shows the minimum price rather than a single price, turned into text by appending "".
        tv_price.setText(item.getMinPrice() + "");
        // Registers rll_root so the owner's item child click listener receives the tap along with
        // the row position.
        helper.addOnClickListener(R.id.rll_root);
    }
}
