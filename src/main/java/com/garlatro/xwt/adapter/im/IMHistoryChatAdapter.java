/*
 * Binds the recent-conversations list. Each row shows the other party's (getTo) avatar and
 * username, the created time, the last message content, and an unread-count badge. Avatars follow
 * the same rule as the other adapters: "https" strings go straight to Glide, and anything else
 * goes through GlideUtil. Taps on the row root go to the base adapter's child-click listener.
 */
package com.garlatro.xwt.adapter.im;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.im.IMHistoryContactsBean;
import com.garlatro.xwt.utils.GlideUtil;

import java.util.List;

public class IMHistoryChatAdapter extends BaseQuickAdapter<IMHistoryContactsBean.DataBean.ItemsBean, BaseViewHolder> {

    private Context mContext;
    private final RequestOptions headRequestOptions;

    public IMHistoryChatAdapter(Context context, @Nullable List<IMHistoryContactsBean.DataBean.ItemsBean> data) {
        super(R.layout.history_chat_item, data);
        mContext = context;
        headRequestOptions = new RequestOptions()
                .error(R.drawable.default_head)
                .placeholder(R.drawable.default_head)
                .dontAnimate();

    }

    @Override
    protected void convert(BaseViewHolder helper, IMHistoryContactsBean.DataBean.ItemsBean item) {
        ImageView headImg = helper.getView(R.id.cir_head);
        TextView friendNameTv = helper.getView(R.id.tv_friendName);
        TextView time = helper.getView(R.id.tv_time);
        TextView message = helper.getView(R.id.tv_message);


        TextView unReadMsgNum = helper.getView(R.id.tv_unReadMessageNum);

        if (item.getTo().getAvatar().contains("https")) {
            Glide.with(mContext)
                    .load(item.getTo().getAvatar())
                    .apply(headRequestOptions)
                    .into(headImg);
        } else {
            GlideUtil.loadUrlImg(mContext, item.getTo().getAvatar(), headRequestOptions, headImg);

        }
        time.setText(item.getCreated());
        friendNameTv.setText(item.getTo().getUsername());
        // INVISIBLE rather than GONE keeps the badge's space, so rows with and without unread
        // messages line up the same.
        if (item.getNoreadcount() == 0) {
            unReadMsgNum.setVisibility(View.INVISIBLE);
        } else {
            unReadMsgNum.setVisibility(View.VISIBLE);

        }
        // Appending "" turns the int into its decimal text; setText(int) would instead look it up
        // as a string resource id.
        unReadMsgNum.setText(item.getNoreadcount()+"");
        message.setText(item.getContent());

        // The whole row root is a child-click target; the host reads the position from the
        // child-click callback.
        helper.addOnClickListener(R.id.ll_chatRoot);
    }
}
