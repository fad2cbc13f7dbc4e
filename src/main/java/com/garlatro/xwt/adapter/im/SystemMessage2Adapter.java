/*
 * Binds each ExpandFoldTextBean's content into the system-message row layout, then registers a
 * pre-draw listener on the content view that runs on the next draw pass.
 */
package com.garlatro.xwt.adapter.im;

import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlatro.xwt.R;

import java.util.List;

public class SystemMessage2Adapter extends BaseQuickAdapter<ExpandFoldTextBean, BaseViewHolder> {
    public SystemMessage2Adapter(@Nullable List<ExpandFoldTextBean> data) {
        super(R.layout.recycle_system_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpandFoldTextBean item) {
        TextView expandFoldTextV = helper.getView(R.id.expandOrFold);
        TextView contentTv = helper.getView(R.id.tv_systemContent);
        contentTv.setText(item.getContent());
        // Returning true lets drawing go ahead; the listener removes itself and does nothing else.
        contentTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself first makes the listener run only once per registration. convert
                // runs on every bind, so each bind adds a fresh one.
                contentTv.getViewTreeObserver().removeOnPreDrawListener(this);

                return true;
            }
        });
    }
}
