/*
 * Shows the user's shopping cart as supplier groups, each holding goods, and lets the user select,
 * delete or order them. Results from the presenter's getList arrive in showList, which fills
 * parentList for the parent adapter to render; onResume and cancleCollectSuccess both reload from
 * offset 0. Selection is kept in the beans' select flags plus selectNum and allSelect, which the
 * group checkbox, the select-all icon and onClick keep in step. Delete and submit gather the ids
 * of the selected goods, serialize them with Gson and hand them to the presenter.
 */
package com.garlatro.xwt.activity.personal.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garlatro.xwt.HomeActivity;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.detail.ShopMallDetailActivity;
import com.garlatro.xwt.activity.personal.MyOrderActivity;
import com.garlatro.xwt.adapter.personal.ShoppingTrolleyParentAdapter;
import com.garlatro.xwt.base.BaseFragment;
import com.garlatro.xwt.dialog.CleanCatcheDialog;
import com.garlatro.xwt.dialog.DeleteDialog;
import com.garlatro.xwt.model.ShoppingTrolleyModel;
import com.garlatro.xwt.modelbean.ShoppingTrolleyListBean;
import com.garlatro.xwt.presenter.ShoppingTrolleyPresenter;
import com.garlatro.xwt.view.OnItemOnclickListener;
import com.garlatro.xwt.view.ShoppingTrolleyView;

import java.util.ArrayList;

public class ShoppingTrolleyFragment extends BaseFragment<ShoppingTrolleyModel, ShoppingTrolleyView, ShoppingTrolleyPresenter> implements ShoppingTrolleyView, View.OnClickListener {
    private LinearLayout ll_noData;
    private TextView tv_goOrderMeet;
    private RelativeLayout rll_bottom;
    private TextView tv_delete;
    private ImageView iv_allSelect;
    private ShoppingTrolleyParentAdapter parentAdapter;
    private RecyclerView recycle_shoppingTrolley;
    /**
     * Offset sent to getList; 0 means the first page, which showList treats as a replace rather
     * than an append.
     */
    private int start = 0;
    /**
     * Counts selected supplier groups, not goods; it is compared with parentList.size() to decide
     * the select-all state.
     */
    private int selectNum = 0;
    private boolean allSelect = false;
    /**
     * Next page index for load more; onLoadMore multiplies it by 10 to get the offset.
     */
    private int page = 1;
    private SmartRefreshLayout smf;
    private ShoppingTrolleyPresenter presenter;
    ArrayList<ShoppingTrolleyListBean.ResultBean.ItemsBean> parentList;

    private CleanCatcheDialog dialog;
    /**
     * Goods ids gathered by the delete case of onClick and sent later by the confirm case, so they
     * must outlive a single click.
     */
    private int[] ids;

    @Override
    public void onResume() {
        super.onResume();
        parentList.clear();
        parentAdapter.notifyDataSetChanged();
        selectNum = 0;
        allSelect = false;
        iv_allSelect.setImageResource(R.mipmap.unselect);
        presenter.getList(0);
    }

    @Override
    protected void initdata() {

    }


    @Override
    protected void init() {
        ll_noData = mRootView.findViewById(R.id.ll_noData);
        tv_goOrderMeet = mRootView.findViewById(R.id.tv_goOrderMeet);
        tv_goOrderMeet.setOnClickListener(this);
        rll_bottom = mRootView.findViewById(R.id.rll_bottom);
        RecyclerView recommend_recycle = mRootView.findViewById(R.id.recycle_recommend);
        recycle_shoppingTrolley = mRootView.findViewById(R.id.recycle_shoppingTrolley);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        parentList = new ArrayList<>();
        parentAdapter = new ShoppingTrolleyParentAdapter(mActivity, parentList);
        recycle_shoppingTrolley.setLayoutManager(linearLayoutManager);
        recycle_shoppingTrolley.setAdapter(parentAdapter);
        tv_delete = mRootView.findViewById(R.id.tv_delete);
        iv_allSelect = mRootView.findViewById(R.id.iv_AllSelect);
        iv_allSelect.setOnClickListener(this);
        tv_delete.setVisibility(View.GONE);
        mRootView.findViewById(R.id.tv_submitOrder).setOnClickListener(this);
        smf = mRootView.findViewById(R.id.smf);
        // The progress dialog stays up until showList dismisses it.
        showProgressDialog(null);
        // Delete action on a single good: after confirmation, its one id is wrapped in an array
        // such as [42], so it goes through the same cancleCollect call as a bulk delete.
        parentAdapter.setListener(new OnItemOnclickListener() {
            @Override
            public void onClick(int parentposition, int position) {
                DeleteDialog deleteDialog = new DeleteDialog(mActivity);
                deleteDialog.show();
                deleteDialog.getTv_deleteDialog().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        int[] ids = new int[]{parentList.get(parentposition).getGoods().get(position).getOrderFairsShoesId()};
                        presenter.cancleCollect(new Gson().toJson(ids));
                    }
                });
            }
        });

        parentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Toggling a supplier's box sets the same flag on all its goods and moves
                    // selectNum by one. Example with 3 groups: selecting the third while two are
                    // already selected gives selectNum 3, which equals the size, so the select-all
                    // icon turns on.
                    case R.id.iv_parentSelect:
                        if (parentList.get(position).isSelect()) {
                            parentList.get(position).setSelect(false);
                            for (int i = 0; i < parentList.get(position).getGoods().size(); i++) {
                                parentList.get(position).getGoods().get(i).setSelect(false);
                            }
                            // Keeps selectNum from going negative; this break also skips the row
                            // refresh and the select-all update below.
                            if (selectNum == 0) {
                                break;
                            }
                            selectNum--;
                        } else {
                            parentList.get(position).setSelect(true);
                            for (int i = 0; i < parentList.get(position).getGoods().size(); i++) {
                                parentList.get(position).getGoods().get(i).setSelect(true);
                            }
                            selectNum++;
                        }
                        parentAdapter.notifyItemChanged(position);
                        if (selectNum == parentList.size()) {
                            iv_allSelect.setImageResource(R.mipmap.select);
                            allSelect = true;
                        } else {
                            iv_allSelect.setImageResource(R.mipmap.unselect);
                            allSelect = false;
                        }
                        break;

                    // Tapping the supplier name opens its detail screen, passing type 1 and the
                    // group's id.
                    case R.id.tv_supplerName:
                        Intent intent = new Intent(mActivity, ShopMallDetailActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("id", parentList.get(position).getId());
                        startActivity(intent);
                        break;
                }
            }
        });

        tv_delete.setOnClickListener(this);
        // Pull to refresh and load more start disabled, so the listeners below stay idle until
        // they are enabled.
        smf.setEnableRefresh(false);
        smf.setEnableLoadMore(false);
        smf.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting start to 0 makes showList replace the rows instead of appending.
                start = 0;
                page = 1;
                presenter.getList(start);
            }
        });

        //Set the listener for loading more
        smf.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Ten rows per page: the first load more sends 10 and raises page to 2, and the
                // next sends 20.
                start = 10 * page;
                presenter.getList(start);
                page++;


            }
        });


    }

    @Override
    protected int getlayoutId() {
        return R.layout.fragment_shopping_trolley;
    }

    @Override
    public ShoppingTrolleyModel createModel() {
        return new ShoppingTrolleyModel();
    }

    @Override
    public ShoppingTrolleyView createView() {
        return this;
    }

    @Override
    public ShoppingTrolleyPresenter createPresenter() {
        // Kept in a field because onResume, the listeners and onClick call it directly.
        presenter = new ShoppingTrolleyPresenter();
        return presenter;
    }

    @Override
    public void showToast(String msg) {


    }

    /**
     * Reload from the first page after removal. start = 0 makes showList replace the rows rather
     * than append; the selection is reset as in onResume.
     */
    @Override
    public void cancleCollectSuccess() {
        parentList.clear();
        selectNum = 0;
        allSelect = false;
        iv_allSelect.setImageResource(R.mipmap.unselect);
        start = 0;
        presenter.getList(start);
    }

    @Override
    public void showList(ShoppingTrolleyListBean.ResultBean resultBean) {
        dismissProgressDialog();
        // A null or empty result at offset 0 shows the empty-state view and hides the list and
        // bottom bar; at a later offset it only marks that no more data exists.
        if (resultBean.getItems() == null || resultBean.getItems().size() == 0) {
            if (start == 0) {
                ll_noData.setVisibility(View.VISIBLE);
                rll_bottom.setVisibility(View.GONE);
                recycle_shoppingTrolley.setVisibility(View.GONE);
                smf.setEnableLoadMore(false);
            } else {
                smf.finishLoadMoreWithNoMoreData();
            }
        } else {
            ll_noData.setVisibility(View.GONE);
            rll_bottom.setVisibility(View.VISIBLE);
            recycle_shoppingTrolley.setVisibility(View.VISIBLE);
            // A first page replaces the old rows; later pages are appended after them.
            if (start == 0) {
                parentList.clear();
                smf.finishRefresh(true);

            }

            // Ends any load-more animation, whether this result came from a refresh or from a next
            // page.
            smf.finishLoadMore(true);
            parentList.addAll(resultBean.getItems());
            parentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void creatOrderStauas() {
        ToastUtils.show("您已成功提交订单，请等待商家联系");
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the main thread. The 1500 ms delay leaves time for the toast to show before
        // the orders screen opens, unless the user has left the cart and the fragment is detached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded())
                    return;
                Intent intent = new Intent(mActivity, MyOrderActivity.class);
                startActivity(intent);
            }
        }, 1500);
    }

    @Override
    public void onClick(View v) {
        // Built fresh on every click; only the delete and submit cases fill it.
        ArrayList<Integer> idList = new ArrayList<>();
        switch (v.getId()) {
            case R.id.tv_goOrderMeet:
                Intent intent = new Intent(mActivity, HomeActivity.class);
                intent.putExtra("transfer", 2);
                intent.putExtra("type", "ordermeet");
                intent.putExtra("id", "1");
                startActivity(intent);
                break;
            // Select-all sets or clears every group and good flag and sets selectNum to the group
            // count or to zero, which keeps it consistent with the per-group toggle.
            case R.id.iv_AllSelect:
                if (!allSelect) {
                    for (int x = 0; x < parentList.size(); x++) {
                        parentList.get(x).setSelect(true);
                        for (int y = 0; y < parentList.get(x).getGoods().size(); y++) {
                            parentList.get(x).getGoods().get(y).setSelect(true);
                        }
                    }
                    iv_allSelect.setImageResource(R.mipmap.select);
                    allSelect = true;
                    selectNum = parentList.size();
                } else {
                    allSelect = false;
                    for (int x = 0; x < parentList.size(); x++) {
                        parentList.get(x).setSelect(false);
                        for (int y = 0; y < parentList.get(x).getGoods().size(); y++) {
                            parentList.get(x).getGoods().get(y).setSelect(false);
                        }
                    }
                    iv_allSelect.setImageResource(R.mipmap.unselect);
                    selectNum = 0;


                }
                parentAdapter.notifyDataSetChanged();
                break;

            case R.id.tv_delete:
                dialog = new CleanCatcheDialog(mActivity);
                // Walks every group and its goods in list order and collects the ids of selected
                // goods; for example, selected goods 12 and 15 become ids [12, 15], which Gson
                // writes as the JSON array [12,15].
                for (int i = 0; i < parentList.size(); i++) {
                    for (int j = 0; j < parentList.get(i).getGoods().size(); j++) {
                        if (parentList.get(i).getGoods().get(j).isSelect()) {
                            idList.add(parentList.get(i).getGoods().get(j).getOrderFairsShoesId());
                        }
                    }
                }
                ids = new int[idList.size()];
                for (int i = 0; i < idList.size(); i++) {
                    ids[i] = idList.get(i);
                }
                // The confirmation dialog states the count and routes its OK button back to this
                // onClick; with nothing selected, only a toast is shown.
                if (ids.length > 0) {
                    dialog.setTipText("确定要将这" + idList.size() + "个宝贝删除?");
                    dialog.getShow_tv_tip().setGravity(Gravity.CENTER);
                    dialog.setCalcelText("再想想");
                    dialog.show();
                    dialog.show_tv_ok.setOnClickListener(this);
                } else {
                    ToastUtils.show("请先勾选商品 在点击删除按钮");
                }

                break;


            // Relies on dialog and ids set by the delete case; dialog is null until that case has
            // run once.
            case R.id.tv_confirm:
                dialog.dismiss();

                presenter.cancleCollect(new Gson().toJson(ids));


                break;
            case R.id.tv_submitOrder:
                // Gathers the selected goods ids the same way as the delete case, but sends them
                // straight to createOrder with no confirmation dialog.
                for (int i = 0; i < parentList.size(); i++) {
                    for (int j = 0; j < parentList.get(i).getGoods().size(); j++) {
                        if (parentList.get(i).getGoods().get(j).isSelect()) {
                            idList.add(parentList.get(i).getGoods().get(j).getOrderFairsShoesId());
                        }
                    }
                }
                ids = new int[idList.size()];
                for (int i = 0; i < idList.size(); i++) {
                    ids[i] = idList.get(i);
                }
                if (ids.length > 0) {
                    presenter.createOrder(new Gson().toJson(ids));
                } else {
                    ToastUtils.show("请先勾选商品 在点击创建订单按钮");
                }
                break;

        }
    }


    /**
     * Shows or hides the delete button, which init starts hidden.
     */
    public void deleteVisible(boolean delete) {
        if (delete) {
            tv_delete.setVisibility(View.VISIBLE);
        } else {
            tv_delete.setVisibility(View.GONE);
        }
    }
}
