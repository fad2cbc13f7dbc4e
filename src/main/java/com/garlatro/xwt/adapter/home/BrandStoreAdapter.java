/*
 * Lists brand stores, each row showing the store logo and name above a horizontal strip of that
 * store's goods. Every bind builds a fresh BrandsShoesAdapter for the nested strip. It wires that
 * strip's goods taps to the external OnItemOnclickListener, which receives both the store row and
 * the goods index. Taps on the whole store row go through the base adapter's item-child click
 * mechanism instead.
 */
package com.garlatro.xwt.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlatro.xwt.R;
import com.garlatro.xwt.modelbean.ShoesSupplierListBean;
import com.garlatro.xwt.utils.GlideUtil;
import com.garlatro.xwt.view.OnItemOnclickListener;
import com.garlatro.xwt.widgt.CircleImageView;

import java.util.List;

public class BrandStoreAdapter extends BaseQuickAdapter<ShoesSupplierListBean.ResultBean.ItemsBean, BaseViewHolder> {
    /**
     * Used for Glide image loading and for the nested list's layout manager.
     */
    private Context mContext;

    public BrandStoreAdapter(Context context, @Nullable List<ShoesSupplierListBean.ResultBean.ItemsBean> data) {
        super(R.layout.brand_store_recycle_item_layout, data);
        mContext = context;
    }

    /**
     * This field is read when a click happens, not at bind time, so a listener set after rows are
     * bound still receives clicks; while it is null, goods taps are ignored.
     */
    private OnItemOnclickListener onclickListener;

    public OnItemOnclickListener getOnItemOnclickListener() {
        return onclickListener;
    }

    public void setOnItemOnclickListener(OnItemOnclickListener onclickListener) {
        this.onclickListener = onclickListener;
    }


    @Override
    protected void convert(BaseViewHolder helper, ShoesSupplierListBean.ResultBean.ItemsBean item) {
        CircleImageView cirImg = helper.getView(R.id.cir_storeImg);
        TextView tvStoreName = helper.getView(R.id.tv_storeName);
        TextView tvTip = helper.getView(R.id.tv_shoesType);
        RelativeLayout navgite = helper.getView(R.id.navgite);
        GlideUtil.loadUrlImg(mContext, item.getLogo(), cirImg);
        tvStoreName.setText(item.getName());
        RecyclerView recycle_goods = helper.getView(R.id.recycle_goods);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The position is captured here so the nested click callback can report which store row it
        // came from; for example, tapping the third goods in the second row yields onClick(1, 2).
        int curposition = helper.getPosition();
        recycle_goods.setLayoutManager(layoutManager);
        BrandsShoesAdapter adapter = new BrandsShoesAdapter(mContext, item.getGoods());
        recycle_goods.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_shoesRoot:
                        if (onclickListener != null) {
                            onclickListener.onClick(curposition, position);
                        }
                        break;
                }
            }
        });

        // Row taps on ll_root go to onItemChildClick, separately from the goods callback above.
        helper.addOnClickListener(R.id.ll_root);
    }
}
