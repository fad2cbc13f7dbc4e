/*
 * Lists the user's recent chat conversations under a system-message header and links to the
 * contact list. On each resume it asks SystemMessagePresenter for the latest system message and
 * the unread count, whose results come back through showList and showNum. It also sends two
 * websocket requests: "findUseridRecordCustom" for up to 30 recent conversations, and "init" for
 * the pending friend-application count. Replies arrive on the main thread in onEvent, which
 * replaces list wholesale or updates the num badge. Submitting the search field repeats the
 * conversation request with the typed term.
 */
package com.garlatro.xwt.activity.im;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.garlatro.xwt.App;
import com.garlatro.xwt.R;
import com.garlatro.xwt.adapter.im.IMHistoryChatAdapter;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.client.JWebSocketClientService;
import com.garlatro.xwt.model.SystemModel;
import com.garlatro.xwt.modelbean.EventMessageBean;
import com.garlatro.xwt.modelbean.SystemMessageBean;
import com.garlatro.xwt.modelbean.im.IMBean;
import com.garlatro.xwt.modelbean.im.IMHistoryContactsBean;
import com.garlatro.xwt.modelbean.im.ImInitBean;
import com.garlatro.xwt.modelbean.im.SendConetBean;
import com.garlatro.xwt.modelbean.im.SendMessageBean;
import com.garlatro.xwt.presenter.SystemMessagePresenter;
import com.garlatro.xwt.utils.SpfUtils;
import com.garlatro.xwt.view.SystemMessageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryMessageActivity extends BaseActivity<SystemModel, SystemMessageView, SystemMessagePresenter> implements SystemMessageView {

    private LinearLayout ll_root;
    private IMHistoryChatAdapter adapter;
    private TextView tv_systemMessageTime;
    private TextView tv_unReadSystemMessageNum;
    private TextView tv_systemMessageContent;
    private ArrayList<IMHistoryContactsBean.DataBean.ItemsBean> list;
    /**
     * IM user id read from preferences on resume and reused by getData for searches.
     */
    private int urseid;
    private JWebSocketClientService service;
    private EditText et_search;
    /**
     * Header showing the latest system message. It is inflated in init but attached to the adapter
     * only when showList has items.
     */
    private View view;
    private TextView num;
    @Override
    protected int getLayoutID() {
        return R.layout.activity_history_message;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The answers arrive through showList and showNum, which write into the header views, so
        // init must already have inflated the header.
        presenter.getList(0);
        presenter.getUnReadNum();
        urseid = SpfUtils.getSpfUtils(App.getInstance()).getImUserId();
        service = JWebSocketClientService.getInstance();

        SendMessageBean messageBean = new SendMessageBean();
        messageBean.setCmd(6);
        messageBean.setMsgtype(0);
        messageBean.setUrl("findUseridRecordCustom");
        messageBean.setReceiver(urseid);

        SendConetBean sendConetBean = new SendConetBean();
        sendConetBean.setUserid(urseid);
        // Start 0 and limit 30 ask for the first page of up to 30 conversations; onEvent shows
        // only replies whose start is 0.
        sendConetBean.setStart(0);
        sendConetBean.setLimit(30);

        messageBean.setContent(new Gson().toJson(sendConetBean));

        if (service != null && service.isConnect()) {
            service.sendMsg(new Gson().toJson(messageBean));
        }
        findViewById(R.id.frame_right).setOnClickListener(this);
        et_search = findViewById(R.id.et_search);
        // Set again on every resume, replacing the previous listener. Returning true consumes
        // every editor action, so any enter or search key sends a query, even when the term is
        // empty.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String s = et_search.getText().toString().trim();
                getData(s);
                hintKeyBoard();
                return true;
            }
        });

        // A second request on the same connection, fetching the pending friend-application count
        // for the num badge.
        SendMessageBean bean = new SendMessageBean();
        bean.setMsgtype(0);
        bean.setCmd(6);
        bean.setUrl("init");
        SendConetBean sendConetBean1 = new SendConetBean();
        sendConetBean1.setUserid(SpfUtils.getSpfUtils(App.getInstance()).getImUserId());
        bean.setContent(new Gson().toJson(sendConetBean1));

        if (service!=null&&service.isConnect()){
            service.sendMsg(new Gson().toJson(bean));
        }

    }

    /**
     * Hides the soft keyboard after a search is submitted; it does nothing when no view holds
     * focus.
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Repeats the conversation request with a search term. urseid and service come from the last
     * onResume, so this must not run before it.
     */
    private void getData(String s) {
        Log.e("jw", "执行啦几次");

        SendMessageBean messageBean = new SendMessageBean();
        messageBean.setCmd(6);
        messageBean.setMsgtype(0);
        messageBean.setUrl("findUseridRecordCustom");
        messageBean.setReceiver(urseid);

        SendConetBean sendConetBean = new SendConetBean();
        sendConetBean.setUserid(urseid);
        sendConetBean.setStart(0);
        sendConetBean.setLimit(30);
        sendConetBean.setSearch(s);

        messageBean.setContent(new Gson().toJson(sendConetBean));

        if (service != null && service.isConnect()) {
            service.sendMsg(new Gson().toJson(messageBean));
        }
    }

    @Override
    protected void init() {
        setBg2(R.color.white);
        initTitleBar();
        tv_title.setText(getResources().getString(R.string.myMessage));
        EventBus.getDefault().register(this);
        RecyclerView recyclerView = findViewById(R.id.recycle_historyChat);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        num = findViewById(R.id.num);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        list = new ArrayList<>();
        adapter = new IMHistoryChatAdapter(this, list);
        recyclerView.setAdapter(adapter);
        initHeadView();
        // A child click opens the chat with the conversation's other party (getTo) and passes
        // whether that person is still a friend.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(HistoryMessageActivity.this, ChatActivity.class);
                intent.putExtra("id",list.get(position).getTo().getId());
                intent.putExtra("userName",list.get(position).getTo().getUsername() );
                intent.putExtra("avater",list.get(position).getTo().getAvatar() );
                intent.putExtra("isFriend",list.get(position).isExistsfriends());
                startActivity(intent);
            }
        });
    }

    private void initHeadView() {
        view = LayoutInflater.from(this).inflate(R.layout.viewhistory_head_layout, null, false);
        ll_root = view.findViewById(R.id.rll_System_root);
        tv_systemMessageTime = view.findViewById(R.id.tv_systemMessageTime);
        tv_unReadSystemMessageNum = view.findViewById(R.id.tv_unReadSystemMessageNum);
        tv_systemMessageContent = view.findViewById(R.id.tv_systemMessageContent);
        // Header clicks go to onClick, which opens the system message screen.
        ll_root.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessageBean eventMessageBean) {
        // The conversation reply is parsed as a SendMessageBean envelope whose content holds the
        // JSON for IMHistoryContactsBean.
        if (eventMessageBean.type.equals("findUseridRecordCustom")) {
            String msg = eventMessageBean.msg;
            Gson gson = new Gson();
            SendMessageBean sendMessageBean = gson.fromJson(msg, SendMessageBean.class);
            IMHistoryContactsBean imHistoryContactsBean = gson.fromJson(sendMessageBean.getContent(), IMHistoryContactsBean.class);
            if (imHistoryContactsBean.getCode() == 200) {
                // Any reply with code 200 clears the list first. A reply with null data, empty
                // items or a start other than 0 therefore leaves the list empty.
                list.clear();
                if (imHistoryContactsBean.getData() != null) {
                    if (imHistoryContactsBean.getData().getStart() == 0) {
                        if (imHistoryContactsBean.getData().getItems() != null && imHistoryContactsBean.getData().getItems().size() != 0) {
                            list.addAll(imHistoryContactsBean.getData().getItems());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
        if (eventMessageBean.type.equals("init")){
            // Null data or a malformed reply throws inside this block and is only logged, leaving
            // the badge unchanged.
            try {
                IMBean imBean = new Gson().fromJson(eventMessageBean.msg, IMBean.class);
                ImInitBean bean = new Gson().fromJson(imBean.getContent(), ImInitBean.class);
                if (bean.getCode()==200){
                    // Zero hides the badge with GONE, which also frees its space; any other count
                    // is shown as text.
                    if (bean.getData().getApplyNum()==0){
                        num.setVisibility(View.GONE);
                    }else {
                        num.setText(""+bean.getData().getApplyNum());
                        num.setVisibility(View.VISIBLE);
                    }
                }
            }catch (Exception e){
                Log.e("jw",""+e.getMessage());
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rll_System_root:
                startActivity(new Intent(this, SystemMessageActivity.class));
                break;
            case R.id.frame_right:
                startActivity(new Intent(this,ConactListActivity.class));
                break;
        }
    }


    @Override
    protected void initData() {

    }


    @Override
    public SystemModel createModel() {
        return new SystemModel();
    }

    @Override
    public SystemMessagePresenter createPresenter() {
        // Also stores the presenter in the field that onResume calls.
        presenter = new SystemMessagePresenter();
        return presenter;
    }

    @Override
    public void showList(SystemMessageBean.ResultBean commonBean) {

        // With no system messages nothing changes and the header is not attached.
        if (commonBean.getItems() == null || commonBean.getItems().size() == 0) {

        } else {
            // The header view is reused on every resume; only attach it once
            if (view.getParent() == null) {
                adapter.addHeaderView(view);
            }
            // Only the first item is shown, and its content is rendered as HTML.
            tv_systemMessageContent.setText(Html.fromHtml(commonBean.getItems().get(0).getContent()));
            // Keeps the push time up to its first space, so a value of the form "<day> <time>"
            // shows only the day part. A value without a space would make substring throw, because
            // indexOf returns -1.
            tv_systemMessageTime.setText(commonBean.getItems().get(0).getPushTime().substring(0, commonBean.getItems().get(0).getPushTime().indexOf(" ")));
        }
    }

    @Override
    public void showerro() {

    }

    @Override
    public void showToast(String msgApp) {

    }

    @Override
    public void showNum(int num) {
        // A count of zero makes the badge INVISIBLE, so it keeps its layout space. A later nonzero
        // count sets the text and shows it again.
        if (num != 0) {
            tv_unReadSystemMessageNum.setText(num + "");
            tv_unReadSystemMessageNum.setVisibility(View.VISIBLE);
        } else {
            tv_unReadSystemMessageNum.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public SystemMessageView createView() {
        return this;
    }
}
