/*
 * Shows the signed-in user's friends in a list grouped and sorted by the pinyin of each username,
 * with a side letter bar for jumping between groups. Every resume sends an "init" request over the
 * shared websocket service. The reply arrives as an EventBus event whose "init" branch refills
 * conactList, gives each entry a letter in filleData and sorts it. A long press asks for
 * confirmation, sends a "delFriendAndRecord" request and remembers the row in pos. That row is
 * removed only when the matching reply comes back with code 200. Both requests are skipped when
 * the service is missing or not connected.
 */
package com.garlatro.xwt.activity.im;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.garlatro.xwt.App;
import com.garlatro.xwt.R;
import com.garlatro.xwt.adapter.im.SortAdapter;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.client.JWebSocketClientService;
import com.garlatro.xwt.dialog.DeleteDialog;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.EventMessageBean;
import com.garlatro.xwt.modelbean.im.IMBean;
import com.garlatro.xwt.modelbean.im.ImInitBean;
import com.garlatro.xwt.modelbean.im.SendConetBean;
import com.garlatro.xwt.modelbean.im.SendMessageBean;
import com.garlatro.xwt.utils.PinyinComparator;
import com.garlatro.xwt.utils.PinyinUtils;
import com.garlatro.xwt.utils.SpfUtils;
import com.garlatro.xwt.widgt.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConactListActivity extends BaseActivity {

    /**
     * Badge showing how many friend applications are pending; it is hidden when the count is zero.
     */
    private TextView tv_applyNum;
    private Gson gson;
    /**
     * Backing list handed to sortAdapter by reference, so it is always changed in place and the
     * adapter notified, never replaced.
     */
    private ArrayList<ImInitBean.DataBean.ListBeanX.ListBean> conactList;
    private SortAdapter sortAdapter;
    private JWebSocketClientService service;
    private LinearLayoutManager coanctManager;
    private SideBar slibar;
    private PinyinComparator pinyinComparator;
    /**
     * Row index set by deleteFriend and read back when the deletion reply arrives; only the most
     * recent request's row is kept.
     */
    private int pos;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_conact_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the contacts and the applicant count each time the screen comes back,
        // including the first time it is shown.
        initData();
    }

    @Override
    protected void initData() {
         service = JWebSocketClientService.getInstance();

        SendMessageBean bean = new SendMessageBean();
        bean.setMsgtype(0);
        bean.setCmd(6);
        bean.setUrl("init");
        SendConetBean sendConetBean = new SendConetBean();
        sendConetBean.setUserid(SpfUtils.getSpfUtils(App.getInstance()).getImUserId());
        // Relies on gson having been assigned in init. The content is a JSON string nested inside
        // the outer JSON message.
        bean.setContent(gson.toJson(sendConetBean));

        // When the socket is not connected nothing is sent, and the list keeps its previous
        // contents until a later resume.
        if (service != null && service.isConnect()) {
            service.sendMsg(gson.toJson(bean));
        }
    }

    @Override
    protected void init() {
        initTitleBar();
        setBg2(R.color.white);
        RecyclerView recyclerView = findViewById(R.id.recycle_conactList);
        TextView dialogView = findViewById(R.id.dialog);
        slibar = findViewById(R.id.slibar);
        pinyinComparator = new PinyinComparator();
        tv_title.setText(getResources().getString(R.string.myFriends));
        gson = new Gson();
        coanctManager = new LinearLayoutManager(this);
        coanctManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(coanctManager);
        // Registering lets onEvent receive the EventMessageBean events posted on the default bus.
        EventBus.getDefault().register(this);
        conactList = new ArrayList<>();
        sortAdapter = new SortAdapter(this, conactList);
        recyclerView.setAdapter(sortAdapter);
        tv_applyNum = findViewById(R.id.tv_applyNum);
        findViewById(R.id.rll_addFriends).setOnClickListener(this);

        slibar.setTextView(dialogView);
        slibar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {

                // Only the first character of the touched label is used. getPositionForSection
                // returns -1 when no contact carries that letter, and the list then stays where it
                // is.
                int position = sortAdapter.getPositionForSection(s.charAt(0));

                if (position != -1) {
                    // Offset 0 places the first contact with that letter at the top of the view.
                    coanctManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        sortAdapter.setOnItemClickListener(new SortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(ConactListActivity.this, ChatActivity.class);

                // Type 1 and isFriend true open the chat as one with an existing friend. The id
                // and avatar come from the tapped row of the sorted list.
                intent.putExtra("type", 1);
                intent.putExtra("userName", conactList.get(position).getUsername());
                intent.putExtra("isFriend", true);
                intent.putExtra("id",conactList.get(position).getId());
                intent.putExtra("avater",conactList.get(position).getAvatar());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                DeleteDialog deleteDialog = new DeleteDialog(ConactListActivity.this);
                deleteDialog.show();
                deleteDialog.getTv_deleteDialog().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is not removed here. deleteFriend only sends the request, and
                        // onEvent removes the row after the server confirms.
                        deleteFriend(position);
                        deleteDialog.dismiss();
                    }
                });

            }
        });

    }

    private void deleteFriend(int position) {
        pos = position;
        SendMessageBean messageBean = new SendMessageBean();
        messageBean.setMsgtype(0);
        messageBean.setCmd(6);
        // The signed-in user's IM id fills receiver, from and userid alike; only friendid names
        // the contact being removed.
        messageBean.setReceiver(SpfUtils.getSpfUtils(App.getInstance()).getImUserId());
        messageBean.setUrl("delFriendAndRecord");

        SendConetBean bean = new SendConetBean();
        bean.setFrom(SpfUtils.getSpfUtils(App.getInstance()).getImUserId());
        bean.setUserid(SpfUtils.getSpfUtils(App.getInstance()).getImUserId());
        bean.setFriendid(conactList.get(position).getId());

        messageBean.setContent(gson.toJson(bean));

        if (service != null && service.isConnect()) {
            service.sendMsg(gson.toJson(messageBean));
        }
    }

    /**
     * Uses EventBus's default posting thread mode, so it runs on whichever thread posted the
     * event. The type string matches the url names used in the requests and selects the branch.
     */
    @Subscribe
    public void onEvent(EventMessageBean eventMessageBean) {
        switch (eventMessageBean.type) {
            case "init":
                // The reply is an IMBean envelope whose content is itself a JSON string, so it is
                // parsed twice.
                IMBean imBean = gson.fromJson(eventMessageBean.msg, IMBean.class);
                ImInitBean bean = gson.fromJson(imBean.getContent(), ImInitBean.class);
                if (bean.getCode() == 200) {

                    if (bean.getData() != null) {
                        if (bean.getData().getApplyNum() == 0) {
                            tv_applyNum.setVisibility(View.GONE);
                        } else {
                            tv_applyNum.setText("" + bean.getData().getApplyNum());
                            tv_applyNum.setVisibility(View.VISIBLE);
                        }

                        if (bean.getData().getList() != null && bean.getData().getList().size() != 0) {
                            // Only the first group in data.list is read; any further groups are
                            // ignored.
                            if (bean.getData().getList().get(0).getList() != null && bean.getData().getList().get(0).getList().size() != 0) {
                                slibar.setVisibility(View.VISIBLE);
                                conactList.clear();
                                conactList.addAll(bean.getData().getList().get(0).getList());

                                // filleData returns a new list holding the same objects, so
                                // clearing conactList next does not empty temp.
                                ArrayList<ImInitBean.DataBean.ListBeanX.ListBean> temp = (ArrayList<ImInitBean.DataBean.ListBeanX.ListBean>) filleData(conactList);
                                conactList.clear();
                                sortAdapter.notifyDataSetChanged();
                                conactList.addAll(temp);

                                // Sorting after filleData means every entry has its letters set
                                // before pinyinComparator compares them.
                                Collections.sort(conactList, pinyinComparator);
                                sortAdapter.notifyDataSetChanged();
                            } else {
                                conactList.clear();
                                sortAdapter.notifyDataSetChanged();
                                slibar.setVisibility(View.GONE);
                            }
                        } else {
                            // With no groups at all the list is emptied, but the side bar keeps
                            // its current visibility.
                            if (conactList.size() != 0) {
                                conactList.clear();
                                sortAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                }
                break;
            case "delFriendAndRecord":
                imBean = gson.fromJson(eventMessageBean.msg, IMBean.class);
                BaseBean baseBean = gson.fromJson(imBean.getContent(), BaseBean.class);
                if (baseBean.getCode() == 200) {
                    // Removes the row saved by deleteFriend. A reply with any code other than 200
                    // leaves the list unchanged and shows the server's message.
                    conactList.remove(pos);
                    sortAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(baseBean.getMsg());
                }
                break;
        }

    }


    /**
     * Sets each entry's section letter from the first character of its username's pinyin,
     * upper-cased. For example, pinyin starting with "l" gives "L", and pinyin starting with a
     * digit or symbol gives "#". Entries are changed in place and returned in their original order
     * in a new list. An empty pinyin string would make substring throw.
     */
    private List<ImInitBean.DataBean.ListBeanX.ListBean> filleData(ArrayList<ImInitBean.DataBean.ListBeanX.ListBean> list) {
        List<ImInitBean.DataBean.ListBeanX.ListBean> mSortList = new ArrayList<>();
        String pingyin;
        for (int i = 0; i < list.size(); i++) {
            ImInitBean.DataBean.ListBeanX.ListBean sortModel = list.get(i);
            pingyin = PinyinUtils.getPingYin(sortModel.getUsername());
            String sortString = pingyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setLetters(sortString.toUpperCase());
            } else {
                sortModel.setLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }
    /**
     * This screen talks to the socket service directly and creates none of the MVP parts,
     * returning null for each.
     */
    @Override
    public Model createModel() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public com.cheng.simplemvplibrary.View createView() {
        return null;
    }

    /**
     * Only the add-friends row is wired to this handler, and it opens
     * AddFriendVerficationActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rll_addFriends:
                startActivity(new Intent(this, AddFriendVerficationActivity.class));
                break;
        }
    }
}
