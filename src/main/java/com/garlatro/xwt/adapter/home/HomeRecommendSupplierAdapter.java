/*
 * Builds the home screen's recommended supplier cards: a background image, logo, name,
 * introduction and address, plus a grid of that supplier's goods. Each bind creates a new
 * HomeRecommendSupplierChildAdapter over a copy of the goods list. This adapter handles goods taps
 * itself by opening ShoesDetailActivity. Taps on the go-to-supplier and contact views are instead
 * forwarded to the owner through the base adapter's item-child click listener.
 */
package com.garlatro.xwt.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.detail.ShoesDetailActivity;
import com.garlatro.xwt.modelbean.HomeRecommendSupplierBean;
import com.garlatro.xwt.utils.GlideUtil;
import com.garlatro.xwt.widgt.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendSupplierAdapter extends BaseQuickAdapter<HomeRecommendSupplierBean.ResultBean.ItemsBean, BaseViewHolder> {
    private Context mContext;

    public HomeRecommendSupplierAdapter(Context context, @Nullable List<HomeRecommendSupplierBean.ResultBean.ItemsBean> data) {
        super(R.layout.home_recommend_supplier_recycle_item_layout, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRecommendSupplierBean.ResultBean.ItemsBean item) {
        RoundedImageView ivRecommendBg = helper.getView(R.id.iv_recommendBg);
        CircleImageView ivRecommendSupplierLogo = helper.getView(R.id.iv_recommendSupplierLogo);
        TextView tvRecommendSupplierName = helper.getView(R.id.tv_recommendSupplierName);
        TextView tvIntroduce = helper.getView(R.id.tv_introduce);
        TextView tvSupplierAddress = helper.getView(R.id.tv_supplierAddress);
        tvIntroduce.setText(item.getIntroduction());
        tvSupplierAddress.setText(item.getAddress());
        tvRecommendSupplierName.setText(item.getName());
        GlideUtil.loadUrlImg(mContext, item.getLogo(), null, ivRecommendSupplierLogo);
        RecyclerView recycleRecommendSupplier = helper.getView(R.id.recycle_recommendSupplier);
        // Copying into a fresh list turns a null goods value into an empty grid, so null is never
        // handed to the child adapter.
        List<HomeRecommendSupplierBean.ResultBean.ItemsBean.GoodsBean> list = new ArrayList<>();
        if(item.getGoods()!=null){
            list.addAll(item.getGoods());
        }
        // The grid has three columns, so five goods, for example, fill two rows.
        recycleRecommendSupplier.setLayoutManager(new GridLayoutManager(mContext, 3));
        HomeRecommendSupplierChildAdapter childAdapter = new HomeRecommendSupplierChildAdapter(mContext, list);
        recycleRecommendSupplier.setAdapter(childAdapter);

        // Background values containing "https" are loaded directly with Glide; any other value
        // goes through GlideUtil.
        if(item.getAppBackground().contains("https")){
            Glide.with(mContext).load(item.getAppBackground()).into(ivRecommendBg);
        }else{
            GlideUtil.loadUrlImg(mContext,item.getAppBackground(),ivRecommendBg);
        }

        helper.addOnClickListener(R.id.tv_goSupplier)
                .addOnClickListener(R.id.tv_recommendConactSupplier);
        // The callback indexes the same list that was handed to the child adapter, so the position
        // maps straight to the tapped goods item.
        childAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, ShoesDetailActivity.class);
                intent.putExtra("id", list.get(position).getId());
                // ShoesDetailActivity receives the goods id under "id" and a type extra of 1.
                intent.putExtra("type",1);
                mContext.startActivity(intent);
            }
        });
    }
}
