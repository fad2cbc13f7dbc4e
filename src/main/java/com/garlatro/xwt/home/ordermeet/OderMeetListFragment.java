/*
 * Shows one order-meeting list, fetched ten rows at a time, with the status fixed by the "type"
 * argument: 0 gives WAITING, 1 gives UNDERWAY, and any other value gives FINISH. init builds the
 * adapter over the same ArrayList this fragment fills, and it wires pull-to-refresh and load-more
 * to presenter.getList with an offset held in start. The presenter answers through showList or
 * showToast. showList reads start to tell a first page from a later one, so start must still hold
 * the offset of the request being answered. Tapping an item's child view opens WebActivity with
 * that item's id.
 */
package com.garlatro.xwt.home.ordermeet;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.web.WebActivity;
import com.garlatro.xwt.adapter.home.OrderMeetListAdapter;
import com.garlatro.xwt.base.BaseFragment;
import com.garlatro.xwt.model.OrderMeetListModel;
import com.garlatro.xwt.modelbean.OrderMeetListBean;
import com.garlatro.xwt.presenter.fragement.OderMeetListPresenter;
import com.garlatro.xwt.view.OrderMeetListView;

import java.util.ArrayList;

/**
 * 订货会列表 （待参加、进行中、已结束）
 */
public class OderMeetListFragment extends BaseFragment<OrderMeetListModel, OrderMeetListView, OderMeetListPresenter> implements OrderMeetListView {


    /**
     * Assigned in createPresenter and used for every getList call.
     */
    private OderMeetListPresenter presenter;
    private int type;
    private String activityStatus;
    /**
     * The adapter holds this same instance, so each change here is shown only after
     * notifyDataSetChanged.
     */
    private ArrayList<OrderMeetListBean.ResultBean.ItemsBean> list;
    private SmartRefreshLayout smf;
    /**
     * Offset of the last request. Refresh resets it to 0, and load more sets it to page * 10.
     */
    private int start = 0;
    /**
     * Counts the pages requested so far. Refresh resets it to 1, and load more raises it after
     * each request.
     */
    private int page = 1;
    private OrderMeetListAdapter adapter;

    @Override
    protected int getlayoutId() {
        return R.layout.fragment_oder_meet_list;
    }

    @Override
    protected void initdata() {
        // Maps type to the status string sent to the server, for example type 2 gives FINISH.
        if (type == 0) {
            activityStatus = "WAITING";

        } else if (type == 1) {
            activityStatus = "UNDERWAY";
        } else {
            activityStatus = "FINISH";
        }
        // Relies on type having been set in init; before that it is 0, which gives WAITING.
        presenter.getList(activityStatus, start);
    }

    @Override
    protected void init() {
        initTitleBar();
        // getArguments() must not be null here. A missing "type" key falls back to 0.
        type = getArguments().getInt("type", 0);
        rll_child.setVisibility(View.GONE);
        RecyclerView recycle_orderMeetList = mRootView.findViewById(R.id.recycle_orderMeetList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_orderMeetList.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        // The adapter receives type and the shared list, so rows added to list appear after a
        // notify.
        adapter = new OrderMeetListAdapter(mActivity, type, list);
        recycle_orderMeetList.setAdapter(adapter);
        smf = mRootView.findViewById(R.id.smf);
        smf.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                start = 0;
                presenter.getList(activityStatus, start);
                // The list is emptied, rows included, before the reply arrives. showList clears it
                // again on a non-empty first-page reply.
                list.clear();
                adapter.notifyDataSetChanged();
            }
        });
        smf.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With page 1, the first load more sends start 10 and page becomes 2; the next
                // sends start 20.
                start = page * 10;
                presenter.getList(activityStatus, start);
                page++;

            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity,WebActivity.class);
                // position indexes the shared list, so it matches the row the adapter drew.
                intent.putExtra("id", list.get(position).getId());
                startActivity(intent);
            }
        });



    }

    @Override
    public OrderMeetListModel createModel() {
        return new OrderMeetListModel();
    }

    @Override
    public OderMeetListPresenter createPresenter() {
        presenter = new OderMeetListPresenter();
        return presenter;
    }

    @Override
    public void showToast(String msg) {
        // The msg text is not shown. The no-data image replaces the list, and both pending refresh
        // and load-more animations end as failed.
        iv_nodata.setVisibility(View.VISIBLE);
        smf.setVisibility(View.GONE);
        smf.finishLoadMore(false);
        smf.finishRefresh(false);
    }

    @Override
    public void showList(OrderMeetListBean.ResultBean resultBean) {
        iv_nodata.setVisibility(View.GONE);
        smf.setVisibility(View.VISIBLE);
        // A null or empty items list on the first page (start 0) means there is nothing to show.
        // On a later page it means the end of the data.
        if (resultBean.getItems() == null || resultBean.getItems().size() == 0) {

            if (start == 0) {//第一页请求数据为空的情况
                iv_nodata.setVisibility(View.VISIBLE);
                smf.setVisibility(View.GONE);
                smf.finishRefresh(false);
            } else {
                smf.finishLoadMoreWithNoMoreData();
            }
            return;
        }
        // A first page replaces the current rows; later pages are appended below them.
        if (start == 0) {
            list.clear();
            smf.finishRefresh(true);

        }

        list.addAll(resultBean.getItems());
        adapter.notifyDataSetChanged();
        // Also ends any load-more state after a refresh, since both paths reach this line.
        smf.finishLoadMore(true);

    }

    @Override
    public OrderMeetListView createView() {
        return this;
    }

}
