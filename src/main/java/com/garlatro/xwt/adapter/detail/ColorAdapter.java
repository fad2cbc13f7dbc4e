/*
 * Binds each product spec entry to a color-swatch row that shows only the spec's image, loaded
 * through GlideUtil. The context given to the constructor is kept for those image loads, and no
 * click handling is registered.
 */
package com.garlatro.xwt.adapter.detail;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.ShoesDetailBean;
import com.garlatro.xwt.utils.GlideUtil;

import java.util.List;

public class ColorAdapter extends BaseQuickAdapter<ShoesDetailBean.ResultBean.SpecListBeanX, BaseViewHolder> {
    private Context mContext;

    public ColorAdapter(Context context, @Nullable List<ShoesDetailBean.ResultBean.SpecListBeanX> data) {
        super(R.layout.shoes_detail_color_recycle_item, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoesDetailBean.ResultBean.SpecListBeanX item) {
        // iv_color comes from shoes_detail_color_recycle_item, which every row inflates.
        ImageView imageView = helper.getView(R.id.iv_color);
        GlideUtil.loadUrlImg(mContext, item.getImage(), imageView);
    }
}
