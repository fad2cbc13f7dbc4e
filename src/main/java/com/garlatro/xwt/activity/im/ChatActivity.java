/*
 * Runs one chat screen over a websocket service. Requests are built as a SendMessageBean envelope
 * whose content is a SendConetBean serialized to JSON, and are sent with service.sendMsg. Replies
 * come back as EventMessageBean posts on EventBus, and onEvent dispatches them by their type
 * string. The "type" extra picks the start path: type 1 already has the partner id and loads
 * history at once. Types 2 and 3 first send an id lookup, and its reply fills chatId, avatar and
 * title, then loads history. The fields chatId, start, avatar and the static firstLoad carry state
 * between requests and their replies.
 */
package com.garlatro.xwt.activity.im;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garlatro.chatui.view.ChatInput;
import com.garlatro.chatui.view.ChatView;
import com.garlatro.xwt.App;
import com.garlatro.xwt.R;
import com.garlatro.xwt.adapter.im.ChatAdapter;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.client.JWebSocketClientService;
import com.garlatro.xwt.dialog.CleanCatcheDialog;
import com.garlatro.xwt.model.UpFileModel;
import com.garlatro.xwt.modelbean.ChatListBean;
import com.garlatro.xwt.modelbean.EventMessageBean;
import com.garlatro.xwt.modelbean.LoginBean;
import com.garlatro.xwt.modelbean.im.ImInitBean;
import com.garlatro.xwt.modelbean.im.ItemsBean;
import com.garlatro.xwt.modelbean.im.SendConetBean;
import com.garlatro.xwt.modelbean.im.SendMessageBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.utils.GlideEngine;
import com.garlatro.xwt.utils.SpfUtils;
import com.garlatro.xwt.view.ImgListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * Receives send callbacks from ChatInput through ChatView (sendText, sendPhoto, sendImage) and
 * image-loaded callbacks from ChatAdapter through ImgListener.
 */
public class ChatActivity extends BaseActivity implements ChatView, ImgListener {
    /**
     * Total record count taken from the most recent history reply.
     */
    private int totalCount = 0;
    private RecyclerView recycle_chatList;
    private SmartRefreshLayout smf;
    private ArrayList<ItemsBean> chatList;
    private ChatAdapter adapter;
    private ChatInput chatInput;
    private Gson gson;
    private SendMessageBean sendMessageBean;
    private boolean isFriend;
    private LinearLayout ll_root;
    private InputMethodManager imm;
    private JWebSocketClientService service;
    //记录当前页面用户的类型聊天0系统1单聊2群聊3陌生人
    private int type;
    /**
     * Offset of the oldest history page loaded so far, replaced by each pageNowRecord reply;
     * pull-to-refresh works out the earlier page from it.
     */
    private int start;
    //userId 启动应用后初始化的id
    private int userId;
    //用于跳转历史聊天界面时 记录当前用户聊天对象
    private int chatId;
    /**
     * Partner avatar, either from the "avater" extra (type 1) or from the lookup reply; it is
     * stamped onto incoming messages because the server items are not trusted to carry it.
     */
    private String avatar;
    private CleanCatcheDialog cleanCatcheDialog;
    //移动服务器返回的图片地址
    private String url;
    /**
     * Static, so it is shared by every ChatActivity instance. getPageList sets it true and
     * pull-to-refresh sets it false; it decides whether a history reply or an image load scrolls
     * to the bottom.
     */
    public static boolean firstLoad;

    @Override
    protected void init() {
        /**
         * 常量初始化*/
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        gson = new Gson();
        initTitleBar();

        /**
         * 设置状态栏*/
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        /**
         * 聊天控件初始化*/
        smf=findViewById(R.id.smf);
        recycle_chatList = findViewById(R.id.recycle_chatList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycle_chatList.setLayoutManager(manager);
        // Registered before any request goes out, so that replies relayed by the service reach
        // onEvent; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        ll_root = findViewById(R.id.ll_root);
        /**
         * 数据填充*/
        Intent intent = getIntent();
        // A missing extra falls back to 1, the single-chat path.
        type = intent.getIntExtra("type", 1);
        userId = SpfUtils.getSpfUtils(App.getInstance()).getImUserId();
        service = JWebSocketClientService.getInstance();
        if (type == 1) {
            /**单聊*/
            String userName = intent.getStringExtra("userName");
            isFriend = intent.getBooleanExtra("isFriend", false);
            tv_title.setText(userName);
            chatId = intent.getIntExtra("id", 0);
            avatar = intent.getStringExtra("avater");
            tv_title.setText(userName);
            // A single chat already knows chatId, so history is requested right away, without the
            // lookup that types 2 and 3 need.
            getPageList();
            /*将chatId 发送给service 做消息判断用*/
            EventMessageBean eventMessageBean = new EventMessageBean();
            eventMessageBean.type = "id";
            eventMessageBean.chatId = chatId;
            EventBus.getDefault().post(eventMessageBean);

        } else if (type == 2) {
            /**群聊*/
            int g_Id = intent.getIntExtra("id", 0);
            Log.e("jw", g_Id + "*/*");
            // Group path: a GETSSOID lookup addressed to our own userId, with the group id as
            // topic. Its reply arrives as "getSSOIdUserAndRecord", which dismisses the progress
            // dialog shown below.
            SendMessageBean sendMessageBean = new SendMessageBean();
            sendMessageBean.setCmd(6);
            sendMessageBean.setMsgtype(0);
            sendMessageBean.setUrl(Config.GETSSOID);
            sendMessageBean.setReceiver(userId);
            showProgressDialog("正在获取商家信息");
            SendConetBean sendConetBean = new SendConetBean();
            sendConetBean.setType(1);
            sendConetBean.setUserid(userId);
            //one to one
            sendConetBean.setTopic(g_Id);

            sendMessageBean.setContent(gson.toJson(sendConetBean));
            // The request only goes out when the service exists and is connected. Otherwise
            // nothing is sent, and the progress dialog is only dismissed by the lookup reply.
            if (service != null && service.isConnect()) {
                service.sendMsg(gson.toJson(sendMessageBean));
            }

        } else if (type == 3) {
            int userid = intent.getIntExtra("id", 0);
            Log.e("jw", userid + "*/*");
            // Stranger path: the same lookup as the group path but without setType. The add-friend
            // dialog opens at once, with its remark field visible and its OK button routed to
            // onClick.
            SendMessageBean sendMessageBean = new SendMessageBean();
            sendMessageBean.setCmd(6);
            sendMessageBean.setMsgtype(0);
            sendMessageBean.setUrl(Config.GETSSOID);
            sendMessageBean.setReceiver(userId);

            SendConetBean sendConetBean = new SendConetBean();
            sendConetBean.setUserid(userId);
            sendConetBean.setTopic(userid);
            sendMessageBean.setContent(gson.toJson(sendConetBean));
            if (service.isConnect()) {
                service.sendMsg(gson.toJson(sendMessageBean));
            }
            cleanCatcheDialog = new CleanCatcheDialog(this);
            cleanCatcheDialog.show();
            cleanCatcheDialog.setTipText(getResources().getString(R.string.addFriendTip));
            cleanCatcheDialog.setCalcelText(getResources().getString(R.string.cancel));
            cleanCatcheDialog.getEt_remark().setVisibility(View.VISIBLE);
            cleanCatcheDialog.show_tv_ok.setText(getResources().getString(R.string.ok));
            cleanCatcheDialog.show_tv_ok.setOnClickListener(this);
        }
        // The list is created after the branches above and shared with the adapter; readMessage
        // edits its items in place.
        chatList = new ArrayList<>();
        smf.setEnableLoadMore(false);
        smf.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                SendMessageBean sendMessageBean = new SendMessageBean();
                //取消第一次刷新
                firstLoad = false;
                sendMessageBean.setCmd(6);
                sendMessageBean.setMsgtype(0);
                sendMessageBean.setUrl("pageNowRecord");
                sendMessageBean.setReceiver(userId);

                SendConetBean sendConetBean = new SendConetBean();
                sendConetBean.setFrom(userId);
                sendConetBean.setTo(chatId);
                // A start of 0 means the oldest records are already shown, so the spinner just
                // closes after 1000 ms and no request is sent.
                if (start == 0) {
                    smf.finishRefresh(1000);
                } else {
                    // Pages go backward ten at a time without overlap. For example, start 25 gives
                    // previousStart 15, so it requests start 15, limit 10. Start 7 gives
                    // previousStart -3, so it requests start 0, limit 7. Start 10 gives 0, which
                    // is not above 0, so it requests start 0, limit 10.
                    int previousStart = start - 10;
                    if (previousStart > 0) {
                        sendConetBean.setStart(previousStart);
                        sendConetBean.setLimit(10);
                    } else {
                        sendConetBean.setStart(0);
                        sendConetBean.setLimit(start);
                    }
                    sendMessageBean.setContent(gson.toJson(sendConetBean));
                    // The reply arrives as "pageNowRecord"; with firstLoad now false, onEvent
                    // prepends the items without scrolling.
                    service.sendMsg(gson.toJson(sendMessageBean));
                }

            }
        });
        adapter = new ChatAdapter(this, chatList);
        recycle_chatList.setAdapter(adapter);
        // isFriend is only read from the extras on the type 1 path, so types 2 and 3 show the
        // add-friend icon here until the lookup reply updates it.
        if (!isFriend) {
            menu.setVisibility(View.VISIBLE);
            menu.setImageResource(R.mipmap.add_friend_icon);
        } else {
            menu.setVisibility(View.GONE);
        }
        menu.setOnClickListener(this);
        chatInput = findViewById(R.id.chatInput);
        chatInput.setChatView(this);
        //图片加载完成后监听
        adapter.setListener(this);
    }

    /**
     * 获取聊天历史
     * */
    private void getPageList() {
        // First history page: limit 10 with no start set. firstLoad is raised before sending, so
        // the reply scrolls to the newest message.
        SendMessageBean sendMessageBean = new SendMessageBean();
        sendMessageBean.setCmd(6);
        sendMessageBean.setMsgtype(0);
        sendMessageBean.setUrl("pageNowRecord");
        sendMessageBean.setReceiver(userId);

        SendConetBean sendConetBean = new SendConetBean();
        sendConetBean.setFrom(userId);
        sendConetBean.setTo(chatId);
        sendConetBean.setLimit(10);
        sendMessageBean.setContent(gson.toJson(sendConetBean));
        firstLoad = true;
        if (service != null && service.isConnect()) {
            service.sendMsg(gson.toJson(sendMessageBean));
        }
    }


    //点击屏幕其他区域隐藏虚拟键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity while a view has focus hides the keyboard and
        // consumes the event with the hide result, instead of passing it to super.
        if (getCurrentFocus() != null) {
            return ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);

        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // menu opens a fresh add-friend dialog, and tv_confirm sends the request.
        // cleanCatcheDialog must already exist when tv_confirm arrives, created either by a menu
        // click or by the type 3 path.
        switch (v.getId()) {
            case R.id.menu:
                //添加好友
                cleanCatcheDialog = new CleanCatcheDialog(this);
                cleanCatcheDialog.show();
                cleanCatcheDialog.setTipText(getResources().getString(R.string.addFriendTip));
                cleanCatcheDialog.setCalcelText(getResources().getString(R.string.cancel));
                cleanCatcheDialog.show_tv_ok.setText(getResources().getString(R.string.ok));
                cleanCatcheDialog.getEt_remark().setVisibility(View.VISIBLE);
                cleanCatcheDialog.show_tv_ok.setOnClickListener(this);
                break;
            case R.id.tv_confirm:
                //确定 添加好友
                if (cleanCatcheDialog.isShowing()) {
                    cleanCatcheDialog.dismiss();
                }
                // addfriend runs after dismiss and still reads the dialog's remark field, because
                // dismissing does not clear an EditText.
                addfriend();
                break;
        }
    }

    private void addfriend() {
        // The remark is trimmed and sent as the postscript. Both from and touserid carry our own
        // id, while to and groupiden carry chatId.
        String postScript = cleanCatcheDialog.getEt_remark().getText().toString().trim();
        SendMessageBean sendMessageBean = new SendMessageBean();
        sendMessageBean.setMsgtype(0);
        sendMessageBean.setCmd(6);
        sendMessageBean.setReceiver(userId);
        sendMessageBean.setUrl(Config.GETFRIENDS);

        SendConetBean sendConetBean = new SendConetBean();
        sendConetBean.setFrom(userId);
        sendConetBean.setGroupiden(chatId);
        sendConetBean.setTouserid(userId);
        sendConetBean.setTo(chatId);
        sendConetBean.setPostscript(postScript);
        sendMessageBean.setContent(gson.toJson(sendConetBean));
        if (service != null && service.isConnect()) {
            service.sendMsg(gson.toJson(sendMessageBean));
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first means this activity does not receive its own closing event. The "id"
        // event is then posted without a chatId for whichever subscriber tracks the open chat.
        EventBus.getDefault().unregister(this);
        EventMessageBean eventMessageBean = new EventMessageBean();
        eventMessageBean.type = "id";
        EventBus.getDefault().post(eventMessageBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessageBean eventMessageBean) {
        // Runs on the main thread, so the adapter and views can be touched directly. Types not
        // listed here are ignored.
        switch (eventMessageBean.type) {
            case "pageNowRecord":
                String msg = eventMessageBean.msg;
                // The refresh spinner is finished before parsing, so it stops even when the reply
                // code is not 200 or has no items.
                smf.finishRefresh(true);
                SendMessageBean sendMessageBean1 = gson.fromJson(msg, SendMessageBean.class);
                ChatListBean chatListBean = gson.fromJson(sendMessageBean1.getContent(), ChatListBean.class);
                if (chatListBean.getCode() == 200) {
                    if (chatListBean.getData() != null) {
                        totalCount = chatListBean.getData().getTotalCount();
                        // The new offset replaces the old one, and the next pull-to-refresh pages
                        // backward from here.
                        start = chatListBean.getData().getStart();
                        if (chatListBean.getData().getItems() != null && chatListBean.getData().getItems().size() != 0) {
                            // Items are walked from last to first and each is inserted at position
                            // 0, so the page keeps its order above what is shown. For example,
                            // with [x] shown and items [a,b,c]: c,x, then b,c,x, then a,b,c,x.
                            for (int i = chatListBean.getData().getItems().size() - 1; i >= 0; i--) {
                                //对方发过来的 填充对方头像
                                if (!chatListBean.getData().getItems().get(i).isIssend()) {
                                    // Items with isIssend false came from the partner, so they get
                                    // the partner avatar.
                                    chatListBean.getData().getItems().get(i).setAvatar(avatar);
                                }
                                if (!chatListBean.getData().isBool()) {
                                    adapter.addData(0, chatListBean.getData().getItems().get(i));
                                } else {
                                    adapter.addData(0, chatListBean.getData().getItems().get(i));
                                }
                            }
                            //第一次请求数据时定位到最底部 下拉加载不进行定位
                            if (firstLoad) {
                                // Only the initial getPageList reply jumps to the bottom; refresh
                                // pages stay at the current scroll position.
                                recycle_chatList.scrollToPosition(adapter.getItemCount() - 1);
                            }
                        }
                    }
                }
                break;
            case "onReceive":
                Log.e("jwreceive", eventMessageBean.msg);
                // An incoming message is appended with the partner avatar and with its date taken
                // from created, then the view scrolls to it.
                SendMessageBean sendMessageBean = gson.fromJson(eventMessageBean.msg, SendMessageBean.class);
                ItemsBean itemsBean = gson.fromJson(sendMessageBean.getContent(), ItemsBean.class);
                itemsBean.setAvatar(avatar);
                itemsBean.setDate(itemsBean.getCreated());
                adapter.addData(itemsBean);
                recycle_chatList.smoothScrollToPosition(adapter.getItemCount() - 1);


                // A SELECTRECORD request goes back for each received message, with sender chatId
                // and receiver our own id.
                SendMessageBean receiverMessageBean = new SendMessageBean();
                receiverMessageBean.setUrl(Config.SELECTRECORD);
                receiverMessageBean.setMsgtype(0);
                receiverMessageBean.setCmd(6);
                //添加发送者和接受者
                receiverMessageBean.setSender(chatId);
                receiverMessageBean.setReceiver(userId);

                SendConetBean sendConetBean = new SendConetBean();
                // from and to are the incoming message's receiver and sender, swapped.
                sendConetBean.setFrom(sendMessageBean.getReceiver());
                sendConetBean.setTo(sendMessageBean.getSender());
                receiverMessageBean.setContent(gson.toJson(sendConetBean));
                if (service != null && service.isConnect()) {
                    service.sendMsg(gson.toJson(receiverMessageBean));
                }

                break;
            case "sendSuccess":
                // Our own sent messages only appear through this echo; sendText and sendPicMessage
                // add nothing to the list themselves.
                SendMessageBean sendMessageBean2 = gson.fromJson(eventMessageBean.msg, SendMessageBean.class);
                ItemsBean itemsBean3 = gson.fromJson(sendMessageBean2.getContent(), ItemsBean.class);
                itemsBean3.setDate(itemsBean3.getCreated());
                adapter.addData(itemsBean3);
                recycle_chatList.smoothScrollToPosition(adapter.getItemCount() - 1);
                break;
            case "getSSOIdUserAndRecord":
                dismissProgressDialog();
                SendMessageBean sendMessageBean3 = gson.fromJson(eventMessageBean.msg, SendMessageBean.class);
                ImInitBean imInitBean = null;
                // A content that does not parse as ImInitBean shows a toast, leaves imInitBean
                // null, and the next line returns.
                try {
                    imInitBean = gson.fromJson(sendMessageBean3.getContent(), ImInitBean.class);
                } catch (Exception e) {
                    ToastUtils.show("商家不存在 请联系客服！");
                }
                if (imInitBean == null) return;
                if (imInitBean.getCode() == 200) {
                    if (imInitBean.getData() != null) {
                        avatar = imInitBean.getData().getAvatar();
                        tv_title.setText(imInitBean.getData().getUsername());
                        // chatId must be set before getPageList below, since the history request
                        // and later sends use it as the partner.
                        chatId = imInitBean.getData().getId();
                        if (!imInitBean.getData().isFreind()) {
                            menu.setVisibility(View.VISIBLE);
                            menu.setImageResource(R.mipmap.add_friend_icon);
                        } else {
                            menu.setVisibility(View.GONE);
                        }

                        EventMessageBean eventMessageBean1 = new EventMessageBean();
                        eventMessageBean1.type = "id";
                        eventMessageBean1.chatId = chatId;
                        EventBus.getDefault().post(eventMessageBean1);
                    }
                    // History is requested on any 200 reply, even when data is null and chatId
                    // keeps its earlier value.
                    getPageList();
                }
                break;
            case "readMessage":
                //修改消息的有无数字提示
                for (int i = 0; i < chatList.size(); i++) {
                    if (chatList.get(i).isIssend() && !chatList.get(i).isState()) {
                        chatList.get(i).setState(true);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void sendText(String msg) {
        // cmd 4 with content type 0 marks a text message from userId to chatId. It is not sent
        // when the service is missing or disconnected.
        SendMessageBean sendMessageBean = new SendMessageBean();
        sendMessageBean.setCmd(4);
        sendMessageBean.setMsgtype(0);
        sendMessageBean.setSender(userId);
        sendMessageBean.setReceiver(chatId);
        SendConetBean sendConetBean = new SendConetBean();
        sendConetBean.setContent(msg);
        //文本
        sendConetBean.setType(0);
        Log.e("jw", chatId + "/--");
        sendMessageBean.setContent(gson.toJson(sendConetBean));
        if (service != null && service.isConnect()) {
            service.sendMsg(gson.toJson(sendMessageBean));
        }
    }

    @Override
    public void sendPhoto() {

        Log.e("syq", "执行啦发送图片消息");
    }

    @Override
    public void sendImage() {
        // Opens the gallery for exactly one compressed image; the choice comes back to
        // onActivityResult with CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .compress(true)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .selectionMode(PictureConfig.SINGLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Only a RESULT_OK result is handled, and exactly one image was allowed, so
                    // index 0 is the chosen image.
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    String path = "";
                    //这里图片会自动压缩 然后其次选择原图 类型就无了 直接去取路径
                    LocalMedia media = result.get(0);
                    if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                        } else {
                            path = media.getAndroidQToPath();
                        }
                    } else {
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                        } else {
                            path = media.getPath();
                        }
                    }
                    File file = new File(path);
                    // The chosen file is uploaded as the request body with the media type
                    // image/jpg.
                    UploadFile(RequestBody.create(MediaType.parse("image/jpg"), file));
                    break;
            }
        }
    }
    /**
     * 上传图片
     * */
    private void UploadFile(RequestBody photo) {
        showProgressDialog("正在上传图片");
        UpFileModel upFileModel = new UpFileModel();
        // The progress dialog closes on error or on a result. Only a result code equal to
        // Config.resultCode stores the returned url and sends the picture message.
        Subscriber<LoginBean> subscriber = new Subscriber<LoginBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
            }

            @Override
            public void onNext(LoginBean loginBean) {
               dismissProgressDialog();
                if (loginBean.getCode() == Config.resultCode) {
                    url = loginBean.getResult().getUrl();
                    // url has to be assigned before this call, because sendPicMessage reads the
                    // field rather than taking a parameter.
                    sendPicMessage();
                }
            }
        };
        upFileModel.upFile(photo, subscriber);
    }
    //发送图片消息
    private void sendPicMessage() {
        SendMessageBean sendMessageBean = new SendMessageBean();
        sendMessageBean.setCmd(4);
        sendMessageBean.setMsgtype(0);
        sendMessageBean.setSender(userId);
        sendMessageBean.setReceiver(chatId);
        SendConetBean sendConetBean = new SendConetBean();
        sendConetBean.setContent(url);
        //图片type
        sendConetBean.setType(1);
        sendMessageBean.setContent(gson.toJson(sendConetBean));
        if (service != null && service.isConnect()) {
            service.sendMsg(gson.toJson(sendMessageBean));
        }
    }

    @Override
    public void Listener() {
        // Scrolls only while the first page is loading, so that image loads during paging do not
        // move the view.
        if (firstLoad) {
            recycle_chatList.smoothScrollToPosition(adapter.getItemCount());
        }
    }

    @Override
    public Model createModel() {
        return null;
    }

    @Override
    public com.cheng.simplemvplibrary.View createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
