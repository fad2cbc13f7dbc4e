/*
 * Lists the user's browsing history through a parent adapter and offers a way to clear it.
 * initdata asks the presenter for the list, and showList appends the result to the list the
 * adapter holds. cleanHistory asks for confirmation, then calls the presenter's cleanHistory and
 * empties the shown rows.
 */
package com.garlatro.xwt.activity.personal.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.garlatro.xwt.R;
import com.garlatro.xwt.adapter.personal.ViewHistoryParentAdapter;
import com.garlatro.xwt.base.BaseFragment;
import com.garlatro.xwt.dialog.CleanCatcheDialog;
import com.garlatro.xwt.model.ViewHistoryModel;
import com.garlatro.xwt.modelbean.ViewHistoryBean;
import com.garlatro.xwt.presenter.ViewHistoryPresenter;
import com.garlatro.xwt.view.ViewHistoryView;

import java.util.ArrayList;

public class ViewHistoryFragment extends BaseFragment<ViewHistoryModel, ViewHistoryView, ViewHistoryPresenter> implements ViewHistoryView {
    /**
     * Shared with the adapter, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ViewHistoryBean.ResultBean> list;
    private ViewHistoryParentAdapter viewHistoryParentAdapter;
    /**
     * Set in createPresenter; initdata and cleanHistory depend on it being set.
     */
    public ViewHistoryPresenter presenter;

    @Override
    protected void initdata() {
        presenter.getList();
    }

    @Override
    protected void init() {
        SmartRefreshLayout smf = mRootView.findViewById(R.id.smf);
        RecyclerView recycle_viewHistory = mRootView.findViewById(R.id.recycle_viewHistory);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_viewHistory.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        viewHistoryParentAdapter = new ViewHistoryParentAdapter(mActivity, list);
        recycle_viewHistory.setAdapter(viewHistoryParentAdapter);

    }

    @Override
    protected int getlayoutId() {
        return R.layout.fragment_view_history;
    }

    @Override
    public ViewHistoryModel createModel() {
        return new ViewHistoryModel();
    }

    @Override
    public ViewHistoryView createView() {
        return this;
    }

    @Override
    public ViewHistoryPresenter createPresenter() {
        presenter = new ViewHistoryPresenter();
        return presenter;
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showList(ViewHistoryBean viewHistoryBean) {
        // Appends to whatever is already shown; rows are removed only in cleanHistory.
        list.addAll(viewHistoryBean.getResult());
        viewHistoryParentAdapter.notifyDataSetChanged();
    }

    public void cleanHistory() {
        CleanCatcheDialog cleanHistoryDialog = new CleanCatcheDialog(mActivity);
        cleanHistoryDialog.setTipText(getResources().getString(R.string.cleanHistoryRecord));
        cleanHistoryDialog.setCalcelText(getResources().getString(R.string.thinkAgain));
        cleanHistoryDialog.show();
        cleanHistoryDialog.show_tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown rows are cleared right after the presenter call, without waiting for
                // any result from it.
                cleanHistoryDialog.dismiss();
                presenter.cleanHistory();
                list.clear();
                viewHistoryParentAdapter.notifyDataSetChanged();
            }
        });
    }
}
