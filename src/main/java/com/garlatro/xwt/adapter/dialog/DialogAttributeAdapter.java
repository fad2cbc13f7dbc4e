/*
 * Binds each AttributeListBean to a two-text row of the attribute dialog list: the attribute's own
 * name as the title and, when present, the name of its lines object beside it.
 */
package com.garlatro.xwt.adapter.dialog;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.AttributeListBean;

import java.util.List;

public class DialogAttributeAdapter extends BaseQuickAdapter<AttributeListBean, BaseViewHolder> {
    public DialogAttributeAdapter(@Nullable List<AttributeListBean> data) {
        super(R.layout.dialog_attribute_recycle_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttributeListBean item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvName = helper.getView(R.id.tv_name);
        tvTitle.setText(item.getName());
        // Rows are recycled, so the empty-text branch clears a value left behind by an earlier
        // item whose lines object was set.
        if (item.getLines() != null) {
            tvName.setText(item.getLines().getName());
        } else {
            tvName.setText("");
        }
    }
}
