/*
 * Shows the user's orders in a list with pull-to-refresh and load-more paging. start is the offset
 * sent to the presenter and page counts the pages loaded, in steps of 10; refresh resets both and
 * load-more advances them. The reply comes back in showList, which uses start to tell a refresh
 * from a load-more before it replaces or appends rows. Child taps on a row open a chat with the
 * supplier or the supplier's shop page.
 */
package com.garlatro.xwt.activity.personal;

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
import com.garlatro.xwt.App;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.detail.ShopMallDetailActivity;
import com.garlatro.xwt.activity.im.ChatActivity;
import com.garlatro.xwt.adapter.personal.MyOrderParentAdapter;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.model.MyOrderModel;
import com.garlatro.xwt.modelbean.OrderBean;
import com.garlatro.xwt.presenter.MyOrderPresenter;
import com.garlatro.xwt.utils.SpfUtils;
import com.garlatro.xwt.view.MyOrderView;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity<MyOrderModel, MyOrderView, MyOrderPresenter> implements MyOrderView {
/**
 * Offset of the request in flight; showList reads it, so it must not change between a request and
 * its reply.
 */
private int start=0;
/**
 * Pages loaded so far; with pages of 10, the next offset is page*10.
 */
private int page=1;
    private SmartRefreshLayout smf;
    private MyOrderParentAdapter parentAdapter;
    /**
     * The adapter shares this list, so changing it and then calling notifyDataSetChanged updates
     * the rows.
     */
    private ArrayList<OrderBean.ResultBean.ItemsBean> pareOrderList;
    @Override
    protected void initData() {
        // The first load uses offset 0, which showList treats as a refresh.
        presenter.getList(start);
    }

    @Override
    protected void init() {
        setBg2(R.color.white);
        initTitleBar();
        tv_title.setText(getResources().getString(R.string.my_order));
        RecyclerView recycleOrder=findViewById(R.id.recycle_order);
        smf=findViewById(R.id.smf);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleOrder.setLayoutManager(manager);
        pareOrderList=new ArrayList<>();
        parentAdapter=new MyOrderParentAdapter(this,pareOrderList);
        recycleOrder.setAdapter(parentAdapter);
        smf.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                 start=0;
                page=1;
                presenter.getList(start);
            }
        });
        smf.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
          // For example, after the first page start becomes 10 and page 2; the next load-more
          // gives 20 and 3.
          start=page*10;
              page++;
                presenter.getList(start);
            }
        });
        parentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.iv_conactSupplier:
                           //联系卖家
                         if(SpfUtils.getSpfUtils(App.getInstance()).getLoginStatuas()){
                             Intent intent = new Intent(MyOrderActivity.this, ChatActivity.class);
                             intent.putExtra("id",pareOrderList.get(position).getSupplier().getMemberId());
                             intent.putExtra("type",2);
                             startActivity(intent);
                         }
                        break;
                    case R.id.tv_supplierName: //店铺详情
                        Intent intent = new Intent(MyOrderActivity.this, ShopMallDetailActivity.class);
                        intent.putExtra("type",1);
                        // The shop page gets the supplier's own id, not its member id, with type
                        // 1.
                        intent.putExtra("id",pareOrderList.get(position).getSupplier().getId());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public MyOrderModel createModel() {
        return new MyOrderModel();
    }
 @Override
    public void showerro() {

    }

    @Override
    public void showToast(String str) {

    }

    @Override
    public MyOrderPresenter createPresenter() {
        presenter=new MyOrderPresenter();
        return presenter;
    }

    @Override
    public MyOrderView createView() {
        return this;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_order;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showList(OrderBean.ResultBean bean) {
        // An empty reply at offset 0 ends the refresh as failed; at any later offset it ends
        // loading and marks that there is no more data.
        if(bean.getItems()==null||bean.getItems().size()==0){
            if(start==0){
                smf.finishRefresh(false);
            }else
              smf.finishLoadMoreWithNoMoreData();
            return;
        }

         // Offset 0 replaces the rows; any other offset appends to them.
         if(start==0){
             pareOrderList.clear();
             smf.finishRefresh(true);

         }
        // Called on every non-empty reply, refresh included.
        smf.finishLoadMore(true);
        pareOrderList.addAll(bean.getItems());
        parentAdapter.notifyDataSetChanged();
    }
}
