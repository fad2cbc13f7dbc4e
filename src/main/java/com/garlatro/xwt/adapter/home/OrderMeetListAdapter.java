/*
 * Binds each order-fair item to a row with its picture loaded through GlideUtil, its name and a
 * "begin - end" time line. The status label comes from the type fixed at construction, not from
 * the item. Every row of one adapter therefore carries the same label.
 */
package com.garlatro.xwt.adapter.home;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.OrderMeetListBean;
import com.garlatro.xwt.utils.GlideUtil;

import java.util.List;

/**
 * Order fairs of one status (type 0 waiting, 1 under way, any other finished): picture, name,
 * dates and the status label. Row taps go to the item-child click listener.
 */
public class OrderMeetListAdapter extends BaseQuickAdapter<OrderMeetListBean.ResultBean.ItemsBean, BaseViewHolder> {
    /**
     * Fixed for the adapter's lifetime, so the list for each status needs its own adapter
     * instance.
     */
    private int type;

    public OrderMeetListAdapter(Context context, int type, @Nullable List<OrderMeetListBean.ResultBean.ItemsBean> data) {
        super(R.layout.order_meet_list_item_layout, data);
        // Sets the library's mContext so convert can load images and read strings.
        mContext = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderMeetListBean.ResultBean.ItemsBean item) {
        ImageView iv_orderMeetPic = helper.getView(R.id.iv_orderMeetPic);
        TextView tv_orderMeetName = helper.getView(R.id.tv_orderMeetName);
        TextView tv_orderMeetTime = helper.getView(R.id.tv_orderMeetTime);
        TextView tv_orderMeetStatus = helper.getView(R.id.tv_orderMeetStatus);
        GlideUtil.loadUrlImg(mContext, item.getShowPic(), iv_orderMeetPic);
        tv_orderMeetName.setText(item.getName());
        tv_orderMeetTime.setText(item.getBeginTime() + " - " + item.getEndTime());
        if (type == 0) {
            tv_orderMeetStatus.setText(mContext.getResources().getString(R.string.orderMeet_waiting));
        } else if (type == 1) {
            tv_orderMeetStatus.setText(mContext.getResources().getString(R.string.orderMeet_underway));
        } else {
            tv_orderMeetStatus.setText(mContext.getResources().getString(R.string.orderMeet_finish));
        }
        // Registers ll_root as a clickable child, so row taps reach the item-child click listener
        // with that view id and the row position.
        helper.addOnClickListener(R.id.ll_root);
    }
}
