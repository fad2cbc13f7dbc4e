/*
 * Shows a paged list of system messages in a RecyclerView inside a SmartRefreshLayout. The
 * presenter fetches each page by offset and calls back showList, showToast or showerro. The
 * adapter is bound to systemMsgList, which showList fills in place. Pull-to-refresh reloads from
 * offset 0 and load-more requests the next offset. The fields start and page are shared by the
 * listeners and showList: start holds the offset of the latest request and decides whether a
 * result replaces the rows or is appended to them. Tapping a row asks the presenter to mark that
 * message read by its id.
 */
package com.garlatro.xwt.activity.im;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garlatro.xwt.R;
import com.garlatro.xwt.adapter.im.ExpandFoldTextBean;
import com.garlatro.xwt.adapter.im.SystemMessageAdapter;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.model.SystemModel;
import com.garlatro.xwt.modelbean.SystemMessageBean;
import com.garlatro.xwt.presenter.SystemMessagePresenter;
import com.garlatro.xwt.view.SystemMessageView;
import com.garlatro.xwt.view.onitemClickListner;

import java.util.ArrayList;

public class SystemMessageActivity extends BaseActivity<SystemModel, SystemMessageView, SystemMessagePresenter> implements SystemMessageView {

    private RecyclerView recycle_system;
    /**
     * Counts the pages requested since the last refresh; load-more multiplies it by 10 to get the
     * next offset.
     */
    private int page = 1;
    /**
     * Offset of the latest request; showList reads it to tell a first page (0) from an appended
     * one.
     */
    private int start = 0;
    private SmartRefreshLayout smf;
    private SystemMessageAdapter systemMessageAdapter;
    private ArrayList<ExpandFoldTextBean> systemMsgList2;
    private ArrayList<SystemMessageBean.ResultBean.ItemsBean> systemMsgList;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData() {
        // The progress dialog opened here is dismissed by whichever of showList, showToast or
        // showerro answers.
        showProgressDialog("");
        presenter.getList(start);
    }

    @Override
    protected void init() {
        initTitleBar();
        setBg2(R.color.white);
        tv_title.setText(getResources().getString(R.string.systemMessage));
        rll_titleRoot.setBackgroundColor(getResources().getColor(R.color.white));
        recycle_system = findViewById(R.id.recycle_system);
        smf = findViewById(R.id.smf);
        systemMsgList = new ArrayList<>();
        systemMsgList2 = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycle_system.setLayoutManager(linearLayoutManager);
        // The adapter holds this same list instance, so showList edits it and calls
        // notifyDataSetChanged instead of passing a new list.
        systemMessageAdapter = new SystemMessageAdapter(systemMsgList, this);
        recycle_system.setAdapter(systemMessageAdapter);

        smf.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Page size is 10: with page 1 the offset is 10 and page becomes 2, so the next
                // load asks for 20. Page is raised after the call because the offset uses the old
                // value.
                start = page * 10;
                presenter.getList(start);
                page++;
            }
        });

        smf.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting both makes showList clear the old rows, and makes the next load-more
                // start again at offset 10.
                start = 0;
                presenter.getList(start);
                page = 1;
            }
        });

        systemMessageAdapter.setClickListner(new onitemClickListner() {
            @Override
            public void onclick(int position) {
                // The position indexes systemMsgList, the list the adapter displays.
                presenter.updateReadStatuas(systemMsgList.get(position).getId());
            }
        });
    }

    @Override
    public SystemModel createModel() {
        return new SystemModel();
    }

    @Override
    public SystemMessagePresenter createPresenter() {
        return presenter = new SystemMessagePresenter();
    }

    @Override
    public void showList(SystemMessageBean.ResultBean systemmsgs) {
        dismissProgressDialog();
        smf.setVisibility(View.VISIBLE);
        iv_nodata.setVisibility(View.GONE);
        iv_httperro.setVisibility(View.GONE);
        // A null or empty item list counts as no rows.
        if (systemmsgs.getItems() != null && systemmsgs.getItems().size() != 0) {
            // Offset 0 means an initial load or a refresh, so the old rows are dropped before the
            // new page is added.
            if (start == 0) {
                systemMsgList.clear();
                smf.finishRefresh(true);
            }
            systemMsgList.addAll(systemmsgs.getItems());
            // Called for first and later pages alike, so whichever indicator is running is ended.
            smf.finishLoadMore(true);
            systemMessageAdapter.notifyDataSetChanged();
        } else {
            // An empty page after the first one marks the end of the list. An empty first page
            // clears the rows and shows the no-data image.
            if (start != 0) {
                smf.finishLoadMoreWithNoMoreData();
            } else {
                systemMsgList.clear();
                systemMessageAdapter.notifyDataSetChanged();
                iv_nodata.setVisibility(View.VISIBLE);
            }
            // Ends any refresh still running, marked as failed.
            smf.finishRefresh(false);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_system_message;
    }

    @Override
    public void showNum(int num) {

    }

    @Override
    public void showToast(String msg) {
        dismissProgressDialog();
        // Skips the layout work when the refresh layout has not been bound.
        if (smf != null) {
            // Hides the list and shows the no-data image; showerro shows the network error image
            // instead.
            smf.setVisibility(View.GONE);
            iv_nodata.setVisibility(View.VISIBLE);
            smf.finishRefresh(false);
            smf.finishLoadMore(false);
        }
    }

    @Override
    public void showerro() {
        dismissProgressDialog();
        if (smf != null) {
            smf.setVisibility(View.GONE);
            iv_httperro.setVisibility(View.VISIBLE);
            smf.finishRefresh(false);
            smf.finishLoadMore(false);
        }
    }

    @Override
    public SystemMessageView createView() {
        return this;
    }

}
