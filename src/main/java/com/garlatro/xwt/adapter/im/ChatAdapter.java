/*
 * Renders a chat thread with two row layouts: view type 0 uses the send layout and 1 the receive
 * layout. Within a row, message type 0 is text and type 1 is an image loaded from
 * Config.BASE_URL_IMG plus the content. Sent rows take the avatar from SpfUtils and show a
 * read/unread label; received rows use the item's own avatar. A row shows its timestamp only if it
 * is first or more than 10 minutes after the previous item in data. Each successful image load
 * notifies the ImgListener, and the image at the last index clears ChatActivity.firstLoad.
 */
package com.garlatro.xwt.adapter.im;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlatro.xwt.App;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.im.ChatActivity;
import com.garlatro.xwt.modelbean.im.ItemsBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.utils.GlideUtil;
import com.garlatro.xwt.utils.SpfUtils;
import com.garlatro.xwt.view.ImgListener;
import com.garlatro.xwt.widgt.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ChatAdapter extends BaseMultiItemQuickAdapter<ItemsBean, BaseViewHolder> {


    /**
     * Context from the constructor, used for Glide requests and for resource colors.
     */
    private Context mContext;
    /**
     * Placeholder and error options for message images; headRequestOptions does the same for
     * avatars.
     */
    private RequestOptions requestOptions;
    private final RequestOptions headRequestOptions;
    private ImgListener listener;
    /**
     * Holds the list given to the constructor. convert reads data.get(position - 1) for the time
     * gap and loadImg compares against data.size(), so it has to match the rows shown, in order.
     */
    ArrayList<ItemsBean> data;

    /**
     * Optional: loadImg calls it, and touches ChatActivity.firstLoad, only when it is non-null.
     */
    public void setListener(ImgListener listener) {
        this.listener = listener;
    }


    public ChatAdapter(Context context, ArrayList<ItemsBean> data) {
        super(data);
        // The multi-item base picks the layout from each item's type: 0 inflates the send layout,
        // 1 the receive layout.
        addItemType(0, R.layout.chat_item_send);
        addItemType(1, R.layout.chat_item_receive);
        mContext = context;
        requestOptions = new RequestOptions()
                .error(R.drawable.placeholder)
                .placeholder(R.drawable.placeholder)
                .dontAnimate();
        headRequestOptions = new RequestOptions()
                .error(R.drawable.default_head)
                .placeholder(R.drawable.default_head)
                .dontAnimate();
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemsBean item) {
        int position = helper.getPosition();
        if (helper.getItemViewType() == 0) {

            TextView sendTime = helper.getView(R.id.tv_sendtime);
            CircleImageView sendHead = helper.getView(R.id.cir_sendHead);
            TextView sendMessage = helper.getView(R.id.tv_sendMessage);
            ImageView sendImg = helper.getView(R.id.iv_sendMessageShow);
            TextView sendTextMessageRead = helper.getView(R.id.tv_sendMessageTextReadState);
            TextView sendImgMessageRead = helper.getView(R.id.tv_sendMessageImgReadState);

            if (item.getType() == 0) {
                // Each branch sets the visibility of all four views, because a recycled row may
                // last have shown the other kind of message.
                sendImg.setVisibility(View.GONE);
                sendMessage.setVisibility(View.VISIBLE);
                sendImgMessageRead.setVisibility(View.GONE);
                sendTextMessageRead.setVisibility(View.VISIBLE);
                sendMessage.setText(item.getContent());
                if (item.isState()) {
                    sendTextMessageRead.setText("已读");
                    sendTextMessageRead.setTextColor(mContext.getResources().getColor(R.color.color_99));
                } else {
                    sendTextMessageRead.setText("未读");
                    sendTextMessageRead.setTextColor(mContext.getResources().getColor(R.color.color_4c96d0));
                }


            } else if (item.getType() == 1) {

                sendImgMessageRead.setVisibility(View.VISIBLE);
                sendTextMessageRead.setVisibility(View.GONE);
                sendImg.setVisibility(View.VISIBLE);
                sendMessage.setVisibility(View.GONE);
                // The adapter position is passed so loadImg can tell when the image at the last
                // index of data has loaded.
                loadImg(item.getContent(), sendImg, helper.getAdapterPosition());
                if (item.isState()) {
                    sendImgMessageRead.setText("已读");
                    sendImgMessageRead.setTextColor(mContext.getResources().getColor(R.color.color_99));
                } else {
                    sendImgMessageRead.setText("未读");
                    sendImgMessageRead.setTextColor(mContext.getResources().getColor(R.color.color_4c96d0));
                }

            }

            // Sent rows always show the logged-in user's stored avatar, not the item's avatar,
            // using the same "https" test as received rows.
            if (SpfUtils.getSpfUtils(App.getInstance()).getAvatar().contains("https")) {
                Glide.with(mContext)
                        .load(SpfUtils.getSpfUtils(App.getInstance()).getAvatar())
                        .apply(headRequestOptions)
                        .into(sendHead);
            } else {
                GlideUtil.loadUrlImg(mContext, SpfUtils.getSpfUtils(App.getInstance()).getAvatar(), headRequestOptions, sendHead);

            }

            // The first row always shows its time. Later rows show it only when the gap from the
            // row above (the list runs oldest first) is over 10 minutes.
            if (position == 0) {
                sendTime.setVisibility(View.VISIBLE);
                sendTime.setText(item.getDate());
            } else {
                // Example on one day: previous 09:00 and this row 09:11 give 11 > 10, so the time
                // shows; 09:10 gives exactly 10 and it is hidden. The text is set even when
                // hidden.
                if (getTimeExpend(data.get(position - 1).getDate(), item.getDate()) > 10) {
                    sendTime.setVisibility(View.VISIBLE);
                    sendTime.setText(item.getDate());
                } else {
                    sendTime.setVisibility(View.GONE);
                    sendTime.setText(item.getDate());
                }
            }

        } else {
            TextView receviceTime = helper.getView(R.id.tv_receviceTime);
            CircleImageView receiveHead = helper.getView(R.id.cir_receiveHead);
            TextView receiveContent = helper.getView(R.id.tv_receiveContent);
            ImageView receviceImg = helper.getView(R.id.iv_receiveMessageShow);

            if (item.getType() == 0) {
                receiveContent.setText(item.getContent());
                receiveContent.setVisibility(View.VISIBLE);
                receviceImg.setVisibility(View.GONE);
            } else if (item.getType() == 1) {
                receiveContent.setVisibility(View.GONE);
                receviceImg.setVisibility(View.VISIBLE);
                loadImg(item.getContent(), receviceImg, helper.getAdapterPosition());
            }
            if (item.getAvatar().contains("https")) {
                Glide.with(mContext)
                        .load(item.getAvatar())
                        .apply(headRequestOptions)
                        .into(receiveHead);
            } else {

                GlideUtil.loadUrlImg(mContext, item.getAvatar(), headRequestOptions, receiveHead);
            }


            // Received rows follow the same time rule as sent rows, also comparing with the item
            // just before in data, whichever side sent it.
            if (position == 0) {
                receviceTime.setVisibility(View.VISIBLE);
                receviceTime.setText(item.getDate());
            } else {
                if (getTimeExpend(data.get(position - 1).getDate(), item.getDate()) > 10) {
                    receviceTime.setVisibility(View.VISIBLE);
                    receviceTime.setText(item.getDate());
                } else {
                    receviceTime.setVisibility(View.GONE);
                    receviceTime.setText(item.getDate());
                }
            }

        }


    }


    /**
     * Loads the server path Config.BASE_URL_IMG + content with the placeholder options. Both
     * callbacks return false, so Glide still sets the loaded or error drawable on the view itself.
     */
    private void loadImg(String content, ImageView imageView, int position) {
        Glide
                .with(mContext)
                .load(Config.BASE_URL_IMG + content)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.e("syq", "加载图片失败了");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Fires after every successful image load. firstLoad is cleared only when
                        // the loaded image belongs to the last index of data, and only when a
                        // listener is set.
                        if (listener != null) {
                            listener.Listener();
                            if (position == (data.size() - 1)) {
                                ChatActivity.firstLoad = false;
                            }

                        }
                        return false;
                    }
                })
                .apply(requestOptions)
                .into(imageView);
    }


    /**
     * 获取时间差（分钟）
     */
    private long getTimeExpend(String startTime, String endTime) {
        // An unparseable string counts as 0 ms, so a failed parse on one side yields a very large
        // or negative gap.
        long longStart = getTimeMillis(startTime);
        long longEnd = getTimeMillis(endTime);
        long longExpend = longEnd - longStart;  //获取时间差
        // Integer division truncates toward zero: 09:00 to 09:11 is 660000 ms / 60000 = 11
        // minutes. It is negative when endTime is earlier.
        return longExpend / (60 * 1000);   //根据时间差来计算分钟数
    }

    /**
     * 获取毫秒数，解析失败时返回 0
     */
    private long getTimeMillis(String time) {


        // A new formatter per call, using the default locale and time zone. parse(String) reads
        // from the start of the text, so trailing text such as seconds is ignored.
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        long millionSeconds = 0;
        try {
            millionSeconds = df.parse(time).getTime();//将时间格式转换成long类型
        } catch (ParseException e) {
        }
        return millionSeconds;
    }


}
