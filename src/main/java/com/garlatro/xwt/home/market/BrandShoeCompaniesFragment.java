/*
 * Shows a paged, pull-to-refresh list of brand shoe companies for one type and an optional keyword
 * filter, fetched through BrandSupplierPresenter. init reads type and keywords from the fragment
 * arguments and wires the refresh layout, the adapter and two click listeners. initdata requests
 * the first page, and the presenter answers through getShoesSupplierList on success, showToast for
 * the no-data state or showerro on error. A tag on the refresh layout ("1" for refresh, "2" for
 * load more) tells getShoesSupplierList which gesture to finish. setKeywords always clears the
 * list and requests the first page for the given filter.
 */
package com.garlatro.xwt.home.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cheng.simplemvplibrary.Model;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.detail.ShoesDetailActivity;
import com.garlatro.xwt.activity.detail.ShopMallDetailActivity;
import com.garlatro.xwt.adapter.home.BrandStoreAdapter;
import com.garlatro.xwt.base.BaseFragment;
import com.garlatro.xwt.model.BrandSupplierModel;
import com.garlatro.xwt.modelbean.ShoesSupplierListBean;
import com.garlatro.xwt.presenter.fragement.BrandSupplierPresenter;
import com.garlatro.xwt.view.BrandSupplierView;
import com.garlatro.xwt.view.OnItemOnclickListener;

import java.util.ArrayList;

public class BrandShoeCompaniesFragment extends BaseFragment<BrandSupplierModel, BrandSupplierView, BrandSupplierPresenter> implements BrandSupplierView, View.OnClickListener {


    private RecyclerView recycle_brandStrore;
    private SmartRefreshLayout smf;
    private BrandStoreAdapter storeAdapter;
    private ArrayList<ShoesSupplierListBean.ResultBean.ItemsBean> brandStoreList;
    private BrandSupplierPresenter presenter;
    private int size;
    /**
     * Read from the arguments in init, defaulting to -9 when absent; sent with every request and
     * every detail screen launch.
     */
    private int type;
    /**
     * Offset sent on refresh and load more, derived from page at ten rows per page.
     */
    private int start = 0;
    private int page = 1;
    private String keywords=null;
    /**
     * Filter of the most recent request, written by initdata and setKeywords.
     */
    private String lastkeywords="";



    @Override
    protected void initdata() {
        // When offline, only the no-network image is shown and nothing is requested.
        // Otherwise the first page (start 0) is requested.
        if (isNetworkUnavailable()) {
            iv_noNetwork.setVisibility(View.VISIBLE);
            iv_httperro.setVisibility(View.GONE);
            iv_nodata.setVisibility(View.GONE);
            rll_img.setVisibility(View.VISIBLE);

            smf.setVisibility(View.GONE);
        } else {
            showProgressDialog(null);
            presenter.getList(type, 0,keywords);
            // Remembers the filter just requested, as setKeywords also does.
            lastkeywords = keywords;


        }



    }

    @Override
    protected int getlayoutId() {
        return R.layout.fragment_brand_shoe_companies;
    }

    @Override
    protected void init() {
        initTitleBar();
        rll_child.setVisibility(View.GONE);
        Bundle arguments = getArguments();
        // getArguments() is dereferenced without a check, so the fragment must be created with
        // arguments.
        type = arguments.getInt("type",-9);
        keywords = arguments.getString("keywords");
        smf = mRootView.findViewById(R.id.smf);
        recycle_brandStrore = mRootView.findViewById(R.id.recycle_brandStrore);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        brandStoreList = new ArrayList<>();
        storeAdapter = new BrandStoreAdapter(mActivity, brandStoreList);
        recycle_brandStrore.setLayoutManager(layoutManager);
        recycle_brandStrore.setAdapter(storeAdapter);
        smf.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Tag "1" makes getShoesSupplierList call finishRefresh when the response arrives.
                smf.setTag("1");
                start = 0;
                page = 1;
                // The old rows are dropped first, as results are appended with addData.
                brandStoreList.clear();
                storeAdapter.notifyDataSetChanged();
                presenter.getList(type, start,keywords);
            }
        });
        smf.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                smf.setTag("2");
                // After the first page, page is 1, so start is 10 and page becomes 2; the
                // following load asks for 20. page advances when the request is sent, whatever its
                // outcome.
                start = page * 10;

                presenter.getList(type, start,keywords);
                page++;

            }
        });

        storeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_root:
                        Intent intent = new Intent(mActivity, ShopMallDetailActivity.class);
                        // Rows are read through the adapter by position. A tap on the row root
                        // opens the shop detail for that company.
                        intent.putExtra("id", storeAdapter.getItem(position).getId());
                        intent.putExtra("type", type);
                        startActivity(intent);
                        break;
                }
            }
        });

        storeAdapter.setOnItemOnclickListener(new OnItemOnclickListener() {
            @Override
            public void onClick(int groupPosition, int childPosition) {

                Intent intent = new Intent(mActivity, ShoesDetailActivity.class);
                // groupPosition picks the company row and childPosition the goods item inside that
                // row's goods list; the goods id opens the shoe detail.
                intent.putExtra("id", storeAdapter.getItem(groupPosition).getGoods().get(childPosition).getId());
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });


    }

    @Override
    public Model createModel() {
        return new BrandSupplierModel();
    }

    @Override
    public BrandSupplierPresenter createPresenter() {
        // Kept in a field so the listeners and setKeywords can call getList directly.
        presenter = new BrandSupplierPresenter();
        return presenter;
    }

    @Override
    public void showToast(String s) {
        // Skipped while smf is unassigned before init. The message s is not shown; the no-data
        // image is the only one left visible.
        if(smf!=null) {
            // Both are finished as failed because either gesture may be pending.
            smf.finishRefresh(false);
            smf.finishLoadMore(false);
            dismissProgressDialog();
            rll_img.setVisibility(View.VISIBLE);
            iv_nodata.setVisibility(View.VISIBLE);
            iv_httperro.setVisibility(View.GONE);
            iv_noNetwork.setVisibility(View.GONE);

            smf.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void showerro() {
        // Same guard as showToast; the HTTP error image replaces the list and the other two images
        // are hidden.
        if(smf!=null) {
            smf.finishRefresh(false);
            smf.finishLoadMore(false);
            dismissProgressDialog();
            rll_img.setVisibility(View.VISIBLE);
            iv_httperro.setVisibility(View.VISIBLE);
            iv_nodata.setVisibility(View.GONE);
            iv_noNetwork.setVisibility(View.GONE);
            smf.setVisibility(View.GONE);
        }
    }

    @Override
    public void getShoesSupplierList(ArrayList<ShoesSupplierListBean.ResultBean.ItemsBean> itemsBeans) {
        dismissProgressDialog();

        // A successful response clears every status image and brings the list back.
        iv_httperro.setVisibility(View.GONE);
        iv_nodata.setVisibility(View.GONE);
        iv_noNetwork.setVisibility(View.GONE);


        rll_img.setVisibility(View.GONE);

        smf.setVisibility(View.VISIBLE);

        // Rows are appended; a refresh cleared them beforehand, so its page replaces the old rows.
        storeAdapter.addData(itemsBeans);
            // A null tag means the initial load or a setKeywords reload, with no gesture to
            // finish.
            if (smf.getTag() != null) {
                if (smf.getTag().equals("1")) {

                    smf.finishRefresh();

                } else if (smf.getTag().equals("2")) {
                    // An empty page on load more marks the end, which blocks further load more
                    // until setKeywords calls setNoMoreData(false).
                    if (itemsBeans.size()==0)
                        smf.finishLoadMoreWithNoMoreData();
                    else
                        smf.finishLoadMore();
                }

            }
        }

    /**
     * Unlike the initial load, no progress dialog is shown. The type argument goes only to this
     * request; refresh and load more keep using the type field.
     */
    public void setKeywords(int type,String keywords) {
        // brandStoreList is null until init has run; in that case only the request is sent.
        if(brandStoreList!=null) {
            brandStoreList.clear();
            storeAdapter.notifyDataSetChanged();
            // A new list: no gesture is pending and load more may run again.
            smf.setTag(null);
            smf.setNoMoreData(false);
        }
            // the first page (start 0) is requested below, so the next load starts at page 1
            page = 1;
            this.keywords = keywords;
        // start is not reset here; the next load more recomputes it from page, giving 10.
        presenter.getList(type,0,keywords);

        lastkeywords=keywords;

    }

    @Override
    public com.cheng.simplemvplibrary.View createView() {
        return this;
    }

}
