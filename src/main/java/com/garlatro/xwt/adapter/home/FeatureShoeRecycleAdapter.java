/*
 * Binds shoe list items to cards showing an image, a name, the lowest price and the name of the
 * supplying enterprise. Taps on the root card and on the shoesGotoStore view are forwarded through
 * the base adapter's item-child click listener, which tells them apart by view id.
 */
package com.garlatro.xwt.adapter.home;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.ShoesListBean;
import com.garlatro.xwt.utils.GlideUtil;

import java.util.List;

public class FeatureShoeRecycleAdapter extends BaseQuickAdapter<ShoesListBean.ResultBean.ItemsBean, BaseViewHolder> {
    Context mContext;

    public FeatureShoeRecycleAdapter(Context context, @Nullable List<ShoesListBean.ResultBean.ItemsBean> data) {
        super(R.layout.featuretablist_recycleitem_layout, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoesListBean.ResultBean.ItemsBean item) {
        RoundedImageView shoesImg = helper.getView(R.id.shoesImg);
        TextView shoesName = helper.getView(R.id.shoesName);
        TextView shoesGotoStore = helper.getView(R.id.shoesStroeName);
        TextView tvPrice = helper.getView(R.id.tv_price);
        // Only the first of several comma-joined image URLs is shown; a null or empty value still
        // reaches GlideUtil.
        if (item.getImages() != null && !item.getImages().equals("")) {
            if (item.getImages().contains(",")) {
                GlideUtil.loadUrlImg(mContext, item.getImages().split(",")[0], shoesImg);
            } else {
                GlideUtil.loadUrlImg(mContext, item.getImages(), shoesImg);
            }
        } else {
            GlideUtil.loadUrlImg(mContext, item.getImages(), shoesImg);
        }
        // The price is prefixed with the yuan sign and two spaces; for example, a minimum price of
        // 99 shows as "￥  99".
        tvPrice.setText("￥  " + item.getMinPrice());
        shoesName.setText(item.getName());
        helper.addOnClickListener(R.id.rll_root).addOnClickListener(R.id.shoesGotoStore);

        // A missing enterprise clears the text, so a recycled card does not show another shoe's
        // supplier.
        if (item.getEnterprise() != null) {
            shoesGotoStore.setText(item.getEnterprise().getName());
        } else {
            shoesGotoStore.setText("");
        }
    }
}
