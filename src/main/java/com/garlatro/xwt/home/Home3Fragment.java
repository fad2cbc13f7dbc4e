/*
 * Shows a pull-to-refresh, three-column grid of order-fair goods and lets the user open a goods
 * detail screen or toggle a goods item's favorite state. Data flows one way: initdata and each
 * pull-to-refresh call presenter.showData, and the presenter answers through showData(bean), which
 * refills the list in place and redraws the grid. A favorite tap sends an add request (a plain id)
 * or a cancel request (a one-id JSON array) through the presenter. The success callbacks then flip
 * the flag on matching items in that same list. The presenter field is filled by createPresenter,
 * and init, initdata and every tap depend on it.
 */
package com.garlatro.xwt.home;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.orderMeetDetail.OrderMeetProductDetailActivity;
import com.garlatro.xwt.adapter.home.HomeOrderMeetRecommendAdapter;
import com.garlatro.xwt.base.BaseFragment;
import com.garlatro.xwt.model.HomeFragmentModel;
import com.garlatro.xwt.modelbean.HomeBannerBean;
import com.garlatro.xwt.modelbean.HomeDataBean;
import com.garlatro.xwt.modelbean.HomeNewsBean;
import com.garlatro.xwt.modelbean.HomeOrderMeetRecommendBean;
import com.garlatro.xwt.modelbean.HomeRecommendBean;
import com.garlatro.xwt.modelbean.HomeRecommendSupplierBean;
import com.garlatro.xwt.presenter.HomeFragmentPresenter;
import com.garlatro.xwt.view.HomeFragmentView;

import java.util.ArrayList;

public class Home3Fragment extends BaseFragment<HomeFragmentModel, HomeFragmentView, HomeFragmentPresenter>
        implements View.OnClickListener, HomeFragmentView {

    /**
     * Kept as a field so showData can end the refresh animation that pull-to-refresh started.
     */
    private SmartRefreshLayout smf;
    private HomeFragmentPresenter presenter;
    /**
     * Created once in init and handed to the adapter by reference; it is only ever cleared and
     * refilled, never reassigned, so the adapter always sees the current items.
     */
    private ArrayList<HomeDataBean.ResultBean.OrderFairsGoodsListBean> orderMeetRecommendList;

    private HomeOrderMeetRecommendAdapter homeOrderMeetRecommendAdapter;
    /**
     * Row index of the last favorite tap. The success callbacks find their item by the goods id
     * the presenter hands back, so a reply marks the item it was sent for.
     */
    private int curPostion;

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initdata() {
        presenter.showData();
    }

    @Override
    protected void init() {
        smf = mRootView.findViewById(R.id.smf);
        smf.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh sends the same request as the first load; the spinner keeps running
                // until showData calls finishRefresh.
                presenter.showData();
            }
        });

        RecyclerView recycle_homeRecommend = mRootView.findViewById(R.id.recycle_homeRecommend);
        // Three columns, so for example seven goods lay out as rows of 3, 3 and 1.
        recycle_homeRecommend.setLayoutManager(new GridLayoutManager(mActivity, 3));
        orderMeetRecommendList = new ArrayList<>();
        homeOrderMeetRecommendAdapter = new HomeOrderMeetRecommendAdapter(mActivity, orderMeetRecommendList);
        recycle_homeRecommend.setAdapter(homeOrderMeetRecommendAdapter);
        homeOrderMeetRecommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent;

                switch (view.getId()) {
                    // Both the image and the name open the detail screen, passing the goods id
                    // under the key "id".
                    case R.id.orderMeetDetail_iv_productImg:
                    case R.id.orderMeetDetail_tv_productName:

                        intent = new Intent(mActivity, OrderMeetProductDetailActivity.class);
                        intent.putExtra("id", orderMeetRecommendList.get(position).getId());
                        startActivity(intent);
                        break;
                    case R.id.rll_shoppingTrolley://加入购物车按钮

                        curPostion = position;
                        // The item's current flag picks the request: an item already marked
                        // favorite is cancelled, any other is added.
                        if (orderMeetRecommendList.get(position).isFavoriteStatus()) {
                            cancelCollect(orderMeetRecommendList.get(curPostion).getId());

                        } else {
                            addCollect(orderMeetRecommendList.get(curPostion).getId());
                        }

                        break;
                }
            }

        });


    }

    private void addCollect(int id) {
        presenter.addCollect(id);
    }

    /**
     * The cancel request takes a JSON array, so one id is wrapped; id 42 is sent as "[42]".
     */
    private void cancelCollect(int id) {
        int[] ids = new int[1];
        ids[0] = id;
        presenter.cancleCollect(new Gson().toJson(ids));
    }

    @Override
    protected int getlayoutId() {
        return R.layout.fragment_home3;
    }


    /**
     * Not used by this screen, like the other empty view callbacks below; only showData and the
     * two favorite callbacks change what it shows.
     */
    @Override
    public void showNewsList(HomeNewsBean.ResultBean bean) {

    }

    @Override
    public void getSSOId(int ssoId) {

    }

    @Override
    public Model createModel() {
        return new HomeFragmentModel();
    }

    @Override
    public com.cheng.simplemvplibrary.View createView() {
        return this;
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public BasePresenter createPresenter() {
        // Keeps the instance it returns, so initdata, the refresh listener and the tap handlers
        // can call it directly.
        presenter = new HomeFragmentPresenter();
        return presenter;
    }

    @Override
    public void showBanner(HomeBannerBean bean) {


    }

    @Override
    public void addCollectSuceess(int id) {
        // Every item with the matching id is marked, so a goods item that appears twice is updated
        // in both rows.
        for (HomeDataBean.ResultBean.OrderFairsGoodsListBean item : orderMeetRecommendList) {
            if (item.getId() == id) {
                item.setFavoriteStatus(true);
            }
        }
        homeOrderMeetRecommendAdapter.notifyDataSetChanged();

    }

    @Override
    public void cancleCollectSuccess(String ids) {
        for (HomeDataBean.ResultBean.OrderFairsGoodsListBean item : orderMeetRecommendList) {
            // Rebuilds, for each item, the same JSON that cancelCollect sent and compares the
            // strings: item 42 gives "[42]" and matches a reply of "[42]", but a reply listing
            // several ids matches no item.
            if (ids.equals(new Gson().toJson(new int[]{item.getId()}))) {
                item.setFavoriteStatus(false);
            }
        }
        homeOrderMeetRecommendAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNonetWork() {

    }

    @Override
    public void showData(HomeDataBean bean) {
        // Ends the refresh before the empty check, so the spinner stops even when no goods come
        // back.
        smf.finishRefresh(true);

        // A null or empty goods list returns early and leaves the previous items on screen, rather
        // than clearing the grid.
        if (bean.getResult().getOrderFairsGoodsList() == null || bean.getResult().getOrderFairsGoodsList()
                .size() == 0)
            return;
        orderMeetRecommendList.clear();
        orderMeetRecommendList.addAll(bean.getResult().getOrderFairsGoodsList());
        homeOrderMeetRecommendAdapter.notifyDataSetChanged();


    }

    @Override
    public void showRecommendList(HomeRecommendBean bean) {

    }

    @Override
    public void showOrderRecommendList(HomeOrderMeetRecommendBean bean) {

    }

    @Override
    public void showSupplierList(HomeRecommendSupplierBean bean) {

    }
}
