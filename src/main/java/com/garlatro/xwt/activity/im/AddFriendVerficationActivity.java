/*
 * Lists pending friend applications received over the IM web socket and lets the user accept or
 * refuse each one. init sends a "getApplyFriendList" command (cmd 6) carrying the user's IM id.
 * The reply arrives later as an EventBus EventMessageBean whose type equals that url, and onEvent
 * parses it in two steps, first an IMBean and then its content as ApplyFriendsStatusBean, before
 * appending the entries. Accepting or refusing sends an "updApplyUser" command and updates the row
 * locally. Nothing is sent unless the socket service exists and is connected.
 */
package com.garlatro.xwt.activity.im;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.google.gson.Gson;
import com.garlatro.xwt.App;
import com.garlatro.xwt.R;
import com.garlatro.xwt.adapter.im.AddFriendsAdapter;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.client.JWebSocketClientService;
import com.garlatro.xwt.modelbean.EventMessageBean;
import com.garlatro.xwt.modelbean.im.ApplyFriendsStatusBean;
import com.garlatro.xwt.modelbean.im.IMBean;
import com.garlatro.xwt.modelbean.im.SendConetBean;
import com.garlatro.xwt.modelbean.im.SendMessageBean;
import com.garlatro.xwt.utils.SpfUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 添加好友
 */
public class AddFriendVerficationActivity extends BaseActivity {

    private RecyclerView recycle_applyList;
    private ArrayList<ApplyFriendsStatusBean.DataBean> dataBeans;
    private AddFriendsAdapter addFriendsAdapter;
    /**
     * Singleton socket service; when it is null or disconnected, every request here is skipped.
     */
    private JWebSocketClientService service;
    /**
     * Used both to serialize outgoing commands and to parse incoming replies.
     */
    private Gson gson;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_add_friend_verfication;
    }

    @Override
    protected void init() {
        gson = new Gson();
        setBg2(R.color.white);
        initTitleBar();
        // Registering with EventBus here is what lets onEvent receive the socket replies.
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        tv_title.setText(getResources().getString(R.string.myFriends));
        service = JWebSocketClientService.getInstance();
        SendMessageBean sendMessageBean = new SendMessageBean();
        sendMessageBean.setMsgtype(0);
        sendMessageBean.setCmd(6);
        sendMessageBean.setUrl("getApplyFriendList");
        SendConetBean sendConetBean = new SendConetBean();
        sendConetBean.setUserid(SpfUtils.getSpfUtils(App.getInstance()).getImUserId());
        // The content field holds a JSON string, so the outgoing message is JSON nested inside
        // JSON.
        sendMessageBean.setContent(gson.toJson(sendConetBean));
        // With no connection the list request is never sent and no retry follows, so the list
        // stays empty.
        if (service != null && service.isConnect()) {
            service.sendMsg(gson.toJson(sendMessageBean));
        }

        dataBeans = new ArrayList<>();
        recycle_applyList = findViewById(R.id.recycle_applyList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_applyList.setLayoutManager(linearLayoutManager);
        addFriendsAdapter = new AddFriendsAdapter(dataBeans);
        recycle_applyList.setAdapter(addFriendsAdapter);
        addFriendsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_accept: //同意
                        addFriend(position, 1);

                        break;
                    case R.id.tv_refuse: //拒绝
                        addFriend(position, 2);
                        break;
                }
            }
        });
    }

    /**
     * status 1 accepts and 2 refuses, as the click cases pass them; the receiver is the user's own
     * IM id and applyuserid is the tapped entry's id. The row's status and display change only
     * after the message is sent, so with no connection a tap changes nothing.
     */
    private void addFriend(int index, int status) {
        SendMessageBean sendMessageBean = new SendMessageBean();
        sendMessageBean.setCmd(6);
        sendMessageBean.setMsgtype(0);
        sendMessageBean.setUrl("updApplyUser");
        sendMessageBean.setReceiver(SpfUtils.getSpfUtils(App.getInstance()).getImUserId());
        SendConetBean sendConetBean = new SendConetBean();
        sendConetBean.setApplyuserid(dataBeans.get(index).getId());
        sendConetBean.setState(status);
        sendConetBean.setReply("");
        sendMessageBean.setContent(gson.toJson(sendConetBean));
        if (service != null && service.isConnect()) {
            service.sendMsg(gson.toJson(sendMessageBean));
            dataBeans.get(index).setStatus(status);
            addFriendsAdapter.notifyItemChanged(index);
        }

    }

    @Subscribe
    public void onEvent(EventMessageBean bean) {
        // bean.type must not be null, since a switch on a null String throws NullPointerException;
        // types other than "getApplyFriendList" are ignored.
        String type = bean.type;
        switch (type) {
            case "getApplyFriendList":
                IMBean imBean = gson.fromJson(bean.msg, IMBean.class);
                ApplyFriendsStatusBean applyFriendsStatusBean = gson.fromJson(imBean.getContent(), ApplyFriendsStatusBean.class);
                // Entries are added only when the code is 200 and the data list is non-empty; they
                // are appended rather than replaced, so a repeated reply adds the same
                // applications again.
                if (applyFriendsStatusBean.getCode() == 200) {
                    if (applyFriendsStatusBean.getData() != null && applyFriendsStatusBean.getData().size() != 0) {
                        dataBeans.addAll(applyFriendsStatusBean.getData());
                        addFriendsAdapter.notifyDataSetChanged();

                    }

                }

                break;


        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Model createModel() {
        // No MVP model, presenter or view is used; the activity talks to the socket service
        // directly.
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public com.cheng.simplemvplibrary.View createView() {
        return null;
    }
}
