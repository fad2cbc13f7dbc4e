/*
 * Shows a list of province entries with one city name per row, and forwards taps on that name to
 * the owner's item-child click listener.
 */
package com.garlatro.xwt.adapter.dialog;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.ProvinceListBean;

import java.util.List;

public class ProvinceAdapter extends BaseQuickAdapter<ProvinceListBean.ResultBean, BaseViewHolder> {
    public ProvinceAdapter(@Nullable List<ProvinceListBean.ResultBean> data) {
        super(R.layout.province_select_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProvinceListBean.ResultBean item) {
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getCityName());
        // Because only tv_name is registered, taps on the text reach onItemChildClick along with
        // the row position, and other parts of the row do not.
        helper.addOnClickListener(R.id.tv_name);
    }
}
