/*
 * Uses the same swatch row as ColorAdapter, reusing shoes_detail_color_recycle_item, but for
 * material detail spec entries. Each row shows the spec image through GlideUtil with the
 * constructor's context, and nothing else is set or made clickable.
 */
package com.garlatro.xwt.adapter.detail;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.MatterialDetailBean;
import com.garlatro.xwt.utils.GlideUtil;

import java.util.List;

public class MatterialColorAdapter extends BaseQuickAdapter<MatterialDetailBean.ResultBean.SpecListBean, BaseViewHolder> {
    private Context mContext;

    public MatterialColorAdapter(Context context, @Nullable List<MatterialDetailBean.ResultBean.SpecListBean> data) {
        super(R.layout.shoes_detail_color_recycle_item, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MatterialDetailBean.ResultBean.SpecListBean item) {
        ImageView imageView = helper.getView(R.id.iv_color);
        // The image URL is taken straight from the spec, with no comma splitting as in the
        // recommend adapters.
        GlideUtil.loadUrlImg(mContext, item.getImage(), imageView);
    }
}
