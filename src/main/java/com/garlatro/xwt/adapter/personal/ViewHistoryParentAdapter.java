/*
 * Lists browsing history in groups: each row shows a date header above a three-column grid of the
 * goods in that group. A tap on any good opens its detail page.
 */
package com.garlatro.xwt.adapter.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.detail.ShoesDetailActivity;
import com.garlatro.xwt.modelbean.ViewHistoryBean;

import java.util.List;

public class ViewHistoryParentAdapter extends BaseQuickAdapter<ViewHistoryBean.ResultBean, BaseViewHolder> {

    private Context mContext;

    public ViewHistoryParentAdapter(Context mContext, @Nullable List<ViewHistoryBean.ResultBean> list) {
        super(R.layout.recycle_view_history_parent_item_layout, list);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder,ViewHistoryBean.ResultBean item) {
        TextView tv_time = holder.getView(R.id.tv_time);
        RecyclerView recycle_childrenViewHistory = holder.getView(R.id.recycle_childrenViewHistory);
        // A new layout manager and child adapter are made on every bind, so the grid always
        // reflects item's current goods list.
        GridLayoutManager glm = new GridLayoutManager(mContext,3);
        recycle_childrenViewHistory.setLayoutManager(glm);
        ViewHistoryChildAdapter adapter = new ViewHistoryChildAdapter(mContext, item.getGoodsList());
        recycle_childrenViewHistory.setAdapter(adapter);
        // Keeps the first ten characters of getTime(); the value must be at least ten characters
        // long or substring throws. For example, a 19-character value keeps characters 0 to 9.
        tv_time.setText(item.getTime().substring(0,10));

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, ShoesDetailActivity.class);
                intent.putExtra("type",1);
                // position indexes the same list the child adapter was built on, so it picks the
                // tapped good; the detail page also receives type 1.
                intent.putExtra("id",item.getGoodsList().get(position).getId());
                mContext.startActivity(intent);
            }
        });
    }
}
