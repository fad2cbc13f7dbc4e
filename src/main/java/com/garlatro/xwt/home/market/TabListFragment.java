/*
 * Shows a paged list of shoe items for a type given to the constructor. It uses the same
 * presenter, model and adapter as FeatureShoesFragment, but has no search and no status images.
 * initdata sends nothing, so in this class the first getList call comes from a pull to refresh or
 * load more gesture. The tag on smf marks which gesture is pending ("1" refresh, "2" load more),
 * and showList uses it to finish that gesture. keywords is never assigned here, so every request
 * passes null as keywords.
 */
package com.garlatro.xwt.home.market;

import android.content.Context;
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
import com.garlatro.xwt.activity.detail.ShoesDetailActivity;
import com.garlatro.xwt.adapter.home.FeatureShoeRecycleAdapter;
import com.garlatro.xwt.base.BaseFragment;
import com.garlatro.xwt.model.TabListFragmentMondel;
import com.garlatro.xwt.modelbean.ShoesListBean;
import com.garlatro.xwt.presenter.fragement.TabListPresenter;
import com.garlatro.xwt.view.TabListView;

import java.util.ArrayList;

public class TabListFragment extends BaseFragment<TabListFragmentMondel, TabListView, TabListPresenter> implements TabListView {

    private RecyclerView recycle;
    private FeatureShoeRecycleAdapter adapter;
    private ArrayList<ShoesListBean.ResultBean.ItemsBean> data;
    private TabListPresenter presenter;
    private SmartRefreshLayout smf;

    /**
     * Offset for getList: 0 on refresh, page * 10 on load more.
     */
    private int globalStart = 0;
    /**
     * Item count after the previous showList, used to detect a load more that added nothing.
     */
    private int size;
    private int page = 1;
    private int type;
    private int index;

    private int categroyId;
    private String keywords;

    // 当前是否可见
    protected boolean isVisible;

    public TabListFragment() {

    }

    /**
     * Stores the type sent with requests and to the detail screen; the no-argument constructor
     * leaves it at 0.
     */
    public TabListFragment(int type, int index) {
        this.type = type;
        this.index = index;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    protected void init() {

        recycle = mRootView.findViewById(R.id.recycle);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle.setLayoutManager(manager);
        data = new ArrayList<>();
        adapter = new FeatureShoeRecycleAdapter(mActivity, data);
        recycle.setAdapter(adapter);

        smf = mRootView.findViewById(R.id.smf);
        // Refresh tags the gesture "1", rewinds page to 1 and asks for offset 0.
        smf.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                smf.setTag("1");
                globalStart = 0;
                page = 1;
                presenter.getList(type, globalStart, keywords);
            }
        });
        // Tags the gesture "2" so that showList finishes it as a load more rather than a refresh.
        smf.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                smf.setTag("2");
                // The model asks for pages of 10: page 1 asks for 10, page 2 for 20.
                globalStart = page * 10;
                presenter.getList(type, globalStart, keywords);
                page++;
            }
        });

        // Only the row root reacts to clicks: it opens the detail screen with the item's id and
        // this fragment's type.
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
                }
            }
        });
    }

    @Override
    public TabListFragmentMondel createModel() {
        return new TabListFragmentMondel();
    }

    @Override
    public TabListPresenter createPresenter() {
        // Kept so the gesture listeners can call getList on it.
        presenter = new TabListPresenter();
        return presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void showList(ArrayList<ShoesListBean.ResultBean.ItemsBean> resultList) {
        // The list is replaced, not appended, and unlike FeatureShoesFragment nothing here
        // dismisses a progress dialog or changes visibility.
        data.clear();
        data.addAll(resultList);
        adapter.notifyDataSetChanged();
        if (smf.getTag() != null) {
            if (smf.getTag().equals("1")) {
                smf.finishRefresh();
            } else if (smf.getTag().equals("2")) {
                // If the count is the same as before the load more (10 and then 10 again), paging
                // ends with no more data; 10 and then 20 just finishes the load.
                if (size == data.size()) {
                    smf.finishLoadMoreWithNoMoreData();
                } else {
                    smf.finishLoadMore();
                }
            }
        }
        // Saved for every result, refreshes included, so the next comparison uses the current
        // count.
        size = data.size();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public com.cheng.simplemvplibrary.View createView() {
        return this;
    }

    @Override
    protected int getlayoutId() {
        return R.layout.fragment_tab_list;
    }

    @Override
    protected void initdata() {

    }

    @Override
    public void showToast(String str) {

    }
}
