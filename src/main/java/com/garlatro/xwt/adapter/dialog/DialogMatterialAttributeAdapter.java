/*
 * Adapter for a list of plain strings that reuses the attribute dialog row layout; its bind step
 * looks up the title and name views but writes no text to them.
 */
package com.garlatro.xwt.adapter.dialog;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlatro.xwt.R;

import java.util.List;

public class DialogMatterialAttributeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public DialogMatterialAttributeAdapter(@Nullable List<String> data) {
        super(R.layout.dialog_attribute_recycle_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvName = helper.getView(R.id.tv_name);
    }
}
