/*
 * Renders a list of type rows with a fixed highlight: the row at adapter position 2 gets the
 * accent colours, and every other row gets a white background with grey text.
 */
package com.garlatro.xwt.adapter.home;

import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlatro.xwt.R;

import java.util.List;

public class BrandsShoesTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public BrandsShoesTypeAdapter(@Nullable List<String> data) {
        super(R.layout.brand_shoes_recycle_type_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvTitle = helper.getView(R.id.tv_typeTitle);
        Log.e("syq",helper.getAdapterPosition()+"====");
        // Both branches set the background and the text colour, so a recycled row never keeps the
        // highlight from an earlier position.
        if (helper.getAdapterPosition() == 2) {
            tvTitle.setBackgroundColor(Color.parseColor("#fdecf0"));
            tvTitle.setTextColor(Color.parseColor("#E84269"));
        } else {
            tvTitle.setBackgroundColor(Color.parseColor("#ffffff"));
            tvTitle.setTextColor(Color.parseColor("#666666"));
        }
    }
}
