/*
 * Binds each colour of a product to a cell with its picture loaded through GlideUtil, its name and
 * its sizes joined into one line.
 */
package com.garlatro.xwt.adapter.orderMeetDetail;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.OrderMeetDetailBean;
import com.garlatro.xwt.modelbean.ShoesDetailBean;
import com.garlatro.xwt.utils.GlideUtil;

import java.util.List;

/**
 * One cell per colour of an order-fair product: its picture, its name and its sizes.
 */
public class ColorTypeAdapter extends BaseQuickAdapter<OrderMeetDetailBean.ResultBean.SpecListBeanX, BaseViewHolder> {

    public ColorTypeAdapter(Context context, @Nullable List<OrderMeetDetailBean.ResultBean.SpecListBeanX> data) {
        super(R.layout.color_type_recycle_item_layout, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderMeetDetailBean.ResultBean.SpecListBeanX item) {
        ImageView iv_color = helper.getView(R.id.iv_color);
        TextView tv_colorName = helper.getView(R.id.tv_colorName);
        TextView tv_size = helper.getView(R.id.tv_size);
        GlideUtil.loadUrlImg(mContext, item.getImage(), iv_color);
        tv_colorName.setText(item.getName());
        // The sizes of the colour on one line, e.g. "39 40 41".
        StringBuilder sizes = new StringBuilder();
        // A null size list leaves the line empty. A space goes only between sizes, so a single
        // size 40 gives "40" with no trailing space.
        if (item.getSpecList() != null) {
            for (ShoesDetailBean.ResultBean.SpecListBeanX.SpecListBean size : item.getSpecList()) {
                if (sizes.length() > 0) {
                    sizes.append(" ");
                }
                sizes.append(size.getSize());
            }
        }
        tv_size.setText(sizes.toString());
    }
}
