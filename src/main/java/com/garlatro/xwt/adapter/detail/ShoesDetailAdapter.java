/*
 * Renders recommended products as rows with a name, price and picture, and reports taps on the row
 * root to the adapter's child-click listener. The images field can hold several URLs joined by
 * commas; only the first is shown.
 */
package com.garlatro.xwt.adapter.detail;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.RecommendBean;
import com.garlatro.xwt.utils.GlideUtil;

import java.util.List;

public class ShoesDetailAdapter extends BaseQuickAdapter<RecommendBean, BaseViewHolder> {
    private Context mContext;

    public ShoesDetailAdapter(Context context, @Nullable List<RecommendBean> data) {
        super(R.layout.shoes_detail_recycle_item_layout, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendBean item) {
        ImageView imageView = helper.getView(R.id.iv_shoes_img);
        TextView tv_name = helper.getView(R.id.tv_storeRecommendName);
        TextView tv_price = helper.getView(R.id.tv_price);
        tv_name.setText(item.getName());
        // Appending "" turns the price into a string so setText shows it as text.
        tv_price.setText(item.getPrice() + "");
        // For "a.jpg,b.jpg" the split yields "a.jpg"; a value without a comma is used whole.
        if (item.getImages().contains(",")) {
            GlideUtil.loadUrlImg(mContext, item.getImages().split(",")[0], imageView);
        } else {
            GlideUtil.loadUrlImg(mContext, item.getImages(), imageView);
        }
        // Taps on ll_root go to whatever item child click listener the owner set on this adapter,
        // along with the row position.
        helper.addOnClickListener(R.id.ll_root);
    }
}
