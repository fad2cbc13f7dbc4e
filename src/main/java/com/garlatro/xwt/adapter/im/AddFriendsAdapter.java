/*
 * Binds friend-request rows into the apply-item layout. Each row shows the requester's avatar,
 * name and postscript, then either the accept/refuse buttons or a status label, chosen by the
 * request status and by who sent it. Accept and refuse taps go to the base adapter's child-click
 * listener, where the host tells them apart by view id.
 */
package com.garlatro.xwt.adapter.im;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlatro.xwt.App;
import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.im.ApplyFriendsStatusBean;
import com.garlatro.xwt.utils.GlideUtil;
import com.garlatro.xwt.utils.SpfUtils;
import com.garlatro.xwt.widgt.CircleImageView;

import java.util.List;

public class AddFriendsAdapter extends BaseQuickAdapter<ApplyFriendsStatusBean.DataBean, BaseViewHolder> {

    /**
     * Shared by every row: the default head image serves as both the placeholder and the error
     * image, and dontAnimate turns off Glide's transition.
     */
    private final RequestOptions headRequestOptions;


    public AddFriendsAdapter(@Nullable List<ApplyFriendsStatusBean.DataBean> data) {
        super(R.layout.add_friends_apply_item, data);
        headRequestOptions = new RequestOptions()
                .error(R.drawable.default_head)
                .placeholder(R.drawable.default_head)
                .dontAnimate();

    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyFriendsStatusBean.DataBean item) {
        CircleImageView headImg = helper.getView(R.id.cir_apply_head);
        TextView fromName = helper.getView(R.id.tv_apply_name);
        TextView remark = helper.getView(R.id.tv_remark);
        TextView addStatus = helper.getView(R.id.tv_addStatus);
        TextView refuses = helper.getView(R.id.tv_refuse);
        TextView accept = helper.getView(R.id.tv_accept);

        // Any avatar string containing "https" anywhere is loaded by Glide as it stands; every
        // other value goes through GlideUtil.loadUrlImg with the same options.
        if (item.getAvatar().contains("https")) {
            Glide.with(mContext)
                    .load(item.getAvatar())
                    .apply(headRequestOptions)
                    .into(headImg);
        } else {

            GlideUtil.loadUrlImg(mContext, item.getAvatar(), headRequestOptions, headImg);
        }
        fromName.setText(item.getFromusername());
        remark.setText(item.getPostscript());
        // Status 0 shows either the buttons or the waiting label, 1 shows the added label, and any
        // other value shows the refused label.
        if (item.getStatus() == 0) {
            // A pending request sent by the logged-in IM user (fromid equal to the stored IM user
            // id) shows only the waiting-verification label. Otherwise both buttons show and the
            // label is hidden.
            if (item.getFromid() == (SpfUtils.getSpfUtils(App.getInstance()).getImUserId())) {
                refuses.setVisibility(View.GONE);
                accept.setVisibility(View.GONE);
                addStatus.setVisibility(View.VISIBLE);
                addStatus.setText(mContext.getResources().getString(R.string.watingVerification));
            } else {
                refuses.setVisibility(View.VISIBLE);
                accept.setVisibility(View.VISIBLE);
                addStatus.setVisibility(View.GONE);
            }

        } else if (item.getStatus() == 1) {

            refuses.setVisibility(View.GONE);
            accept.setVisibility(View.GONE);
            addStatus.setVisibility(View.VISIBLE);
            addStatus.setText(mContext.getResources().getString(R.string.AddedFriend));
        } else {

            refuses.setVisibility(View.GONE);
            accept.setVisibility(View.GONE);
            addStatus.setVisibility(View.VISIBLE);
            addStatus.setText(mContext.getResources().getString(R.string.hasRefused));
        }

        // Registering both ids routes their taps to the adapter's child-click listener instead of
        // the row click.
        helper.addOnClickListener(R.id.tv_refuse, R.id.tv_accept);
    }

}
