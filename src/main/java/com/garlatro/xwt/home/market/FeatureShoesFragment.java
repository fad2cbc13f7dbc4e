/*
 * Shows a searchable, paged list of shoe items for one type taken from the fragment arguments,
 * fetched through TabListPresenter and drawn by FeatureShoeRecycleAdapter. init wires the views,
 * the SmartRefreshLayout listeners and the row clicks. initdata then sends the first request, so
 * it needs smf and presenter to be set already. Each request goes to presenter.getList(type,
 * start, keywords), and the answer comes back through showList, showToast or showerro, which swap
 * between the list and the no-data and error images. The tag on smf records which gesture is
 * pending ("1" refresh, "2" load more) so the callbacks know what to finish, and setKeywords
 * restarts the list for a new search.
 */
package com.garlatro.xwt.home.market;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cheng.simplemvplibrary.Model;
import com.flyco.tablayout.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.ShoesTypeActivity;
import com.garlatro.xwt.activity.detail.ShoesDetailActivity;
import com.garlatro.xwt.activity.detail.ShopMallDetailActivity;
import com.garlatro.xwt.adapter.home.FeatureShoeRecycleAdapter;
import com.garlatro.xwt.base.BaseFragment;
import com.garlatro.xwt.model.TabListFragmentMondel;
import com.garlatro.xwt.modelbean.ShoesListBean;
import com.garlatro.xwt.modelbean.ShoesTypeBean;
import com.garlatro.xwt.presenter.fragement.TabListPresenter;
import com.garlatro.xwt.view.TabListView;
import com.garlatro.xwt.widgt.ClearEditText;

import java.util.ArrayList;

public class FeatureShoesFragment extends BaseFragment<TabListFragmentMondel, TabListView, TabListPresenter> implements TabListView, View.OnClickListener {

    private RecyclerView recycle;
    private FeatureShoeRecycleAdapter adapter;
    private ArrayList<ShoesListBean.ResultBean.ItemsBean> data;
    private ArrayList<ShoesTypeBean.ResultBean> typeList;
    private TabListPresenter presenter;
    private SlidingTabLayout tablayout;
    private ClearEditText editText;
    private SmartRefreshLayout smf;
    private RelativeLayout rll_tab;
    private RelativeLayout rll_marketSearch;
    private boolean isExpand = false;
    private TextView tvsearch;

    private String lastkeywords = "";

    /**
     * Offset passed as start to getList: 0 for the first page, page * 10 for each load more.
     */
    private int globalStart;
    /**
     * Item count seen by the previous showList; a load more that leaves this count unchanged marks
     * the list as having no more data.
     */
    private int size;
    /**
     * Next page number for load more; it starts at 1 because the first page (offset 0) comes from
     * initdata, refresh or setKeywords.
     */
    private int page = 1;
    /**
     * Set from the "type" argument in init, or -9 when the argument is absent, and passed with
     * every request and to both detail screens.
     */
    private int type;
    private int index;

    private ArrayList<Fragment> fragments;
    private int curPosition;

    /**
     * Search text sent with every request; init turns a missing argument into an empty string, so
     * it is null only if setKeywords is given null.
     */
    private String keywords = "";

    public FeatureShoesFragment() {

    }


    @Override
    protected void initdata() {
        // When offline, no request is sent; the list is hidden and the no-network
        // image is shown.
        if (isNetworkUnavailable()) {
            iv_noNetwork.setVisibility(View.VISIBLE);
            rll_img.setVisibility(View.VISIBLE);
            smf.setVisibility(View.GONE);

        } else {
            showProgressDialog(null);
            presenter.getList(type, 0, keywords);
            lastkeywords = keywords;
        }

    }

    @Override
    protected void init() {

        initTitleBar();

        rll_child.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        type = bundle.getInt("type", -9);
        keywords = bundle.getString("keywords");
        if (keywords == null) {
            keywords = "";
        }
        editText = mRootView.findViewById(R.id.et_marketSearch);
        rll_marketSearch = mRootView.findViewById(R.id.rll_marketSearch);
        ImageView classify_icon = mRootView.findViewById(R.id.classify_icon);
        tvsearch = mRootView.findViewById(R.id.tv_search);

        tvsearch.setOnClickListener(this);
        classify_icon.setOnClickListener(this);


        // Hides the search text button while the field holds any text and shows it again once the
        // field is empty; both checks run on every change.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    tvsearch.setVisibility(View.GONE);
                }
                if (s.length() == 0) {
                    tvsearch.setVisibility(View.VISIBLE);
                }
            }
        });


        recycle = mRootView.findViewById(R.id.recycle);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle.setLayoutManager(manager);
        data = new ArrayList<>();
        adapter = new FeatureShoeRecycleAdapter(mActivity, data);
        recycle.setAdapter(adapter);

        smf = mRootView.findViewById(R.id.smf);
        // Pull to refresh tags the gesture "1", rewinds to page 1 and asks again for offset 0 with
        // the current keywords.
        smf.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                smf.setTag("1");
                globalStart = 0;
                page = 1;
                presenter.getList(type, globalStart, keywords);
            }
        });
        // Load more tags the gesture "2" and asks for offset page * 10 before advancing page: with
        // page 1 the first load more asks for 10 and leaves page at 2, and the next one asks for
        // 20.
        smf.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                smf.setTag("2");
                globalStart = page * 10;
                presenter.getList(type, globalStart, keywords);
                page++;
            }
        });

        // Clicks inside a row: the root opens the shoe detail for that item's id, and the store
        // button opens the store detail for the item's enterprise id, doing nothing when the item
        // has no enterprise. Both pass this fragment's type.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.rll_root:
                        Intent intent = new Intent(mActivity, ShoesDetailActivity.class);
                        intent.putExtra("id", data.get(position).getId());
                        intent.putExtra("type", type);
                        startActivity(intent);
                        break;
                    case R.id.shoesGotoStore:
                        if (data.get(position).getEnterprise() != null) {
                            Intent intent1 = new Intent(mActivity, ShopMallDetailActivity.class);
                            intent1.putExtra("id", data.get(position).getEnterprise().getId());
                            intent1.putExtra("type", type);
                            startActivity(intent1);
                        }
                        break;

                }
            }
        });


        // The adapter's own load more stays off, so paging comes only from the SmartRefreshLayout
        // listener above.
        adapter.setEnableLoadMore(false);

    }


    @Override
    public Model createModel() {
        return new TabListFragmentMondel();
    }

    @Override
    public TabListPresenter createPresenter() {
        // Kept in a field because init, initdata and setKeywords call getList on it directly.
        presenter = new TabListPresenter();
        return presenter;
    }

    /**
     * The message is ignored. It shows the no-data image and hides the list, except after a
     * load-more that found no further page, where the list already shown stays.
     */
    @Override
    public void showToast(String str) {
        if ("2".equals(smf.getTag()) && !data.isEmpty()) return;
        dismissProgressDialog();
        iv_nodata.setVisibility(View.VISIBLE);
        rll_img.setVisibility(View.VISIBLE);
        iv_httperro.setVisibility(View.GONE);
        iv_noNetwork.setVisibility(View.GONE);
        smf.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the type screen and passes this fragment's type along.
            case R.id.classify_icon:
                Intent intent = new Intent(mActivity, ShoesTypeActivity.class);
                intent.putExtra("type", type);
                mActivity.startActivity(intent);
                break;
            case R.id.iv_back:
                rll_marketSearch.setVisibility(View.GONE);
                rll_tab.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.right_out);
                rll_marketSearch.setAnimation(animation);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Log.e("syq111", "隐藏了界面");
        }
    }

    @Override
    public void showList(ArrayList<ShoesListBean.ResultBean.ItemsBean> resultList) {
        // A result of any size, even an empty one, shows the list and hides every status image.
        iv_httperro.setVisibility(View.GONE);
        iv_nodata.setVisibility(View.GONE);
        iv_noNetwork.setVisibility(View.GONE);
        rll_img.setVisibility(View.GONE);
        smf.setVisibility(View.VISIBLE);
        dismissProgressDialog();
        // The presenter hands over its whole list so far (every page since start 0), so the copy
        // here is replaced, not appended.
        data.clear();
        data.addAll(resultList);
        adapter.notifyDataSetChanged();
        // Only a pending gesture is finished here. After initdata or setKeywords the tag is null,
        // so only the stored count is updated.
        if (smf.getTag() != null) {
            if (smf.getTag().equals("1")) {
                smf.finishRefresh();
            } else if (smf.getTag().equals("2")) {
                // Example: with 20 items shown, a load more that brings the list back at 20 ends
                // paging with no more data, while a list of 30 just ends the load and size becomes
                // 30.
                if (size == data.size()) {
                    smf.finishLoadMoreWithNoMoreData();
                } else {
                    smf.finishLoadMore();
                }
            }
        }
        // Stored for every result, refreshes included, so the next load more compares against the
        // count on screen now.
        size = data.size();
    }

    @Override
    public void showerro() {
        // smf is null until init has run, so an earlier error changes nothing. Both finish calls
        // end whichever gesture was pending as failed, and the error image replaces the list.
        if (smf != null) {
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

    /**
     * The passed type is used for this request only; later refresh and load-more still use the
     * field type. The first page (offset 0) is requested here, so the next load-more asks for
     * offset 1 * 10 = 10.
     */
    public void setKeywords(int type, String keywords) {
        // data is null before init; in that case nothing on screen is reset and only the request
        // is sent.
        if (data != null) {
            data.clear();
            adapter.notifyDataSetChanged();
            // A new list: no gesture is pending and load more may run again.
            smf.setTag(null);
            smf.setNoMoreData(false);
        }
        page = 1;
        this.keywords = keywords;
        presenter.getList(type, 0, keywords);
        lastkeywords = keywords;
    }

    @Override
    public com.cheng.simplemvplibrary.View createView() {
        return this;
    }

    @Override
    protected int getlayoutId() {
        return R.layout.fragment_feature_shoes;
    }
}
