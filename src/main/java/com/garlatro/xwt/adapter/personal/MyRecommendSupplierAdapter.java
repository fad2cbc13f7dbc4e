package com.garlatro.xwt.adapter.personal;

import android.content.Context;

import androidx.annotation.Nullable;

import com.garlatro.xwt.adapter.home.HomeRecommendSupplierChildAdapter;
import com.garlatro.xwt.modelbean.HomeRecommendSupplierBean;

import java.util.List;

/**
 * Goods of the recommended supplier on the profile tab, shown as on the home tab's supplier cells.
 */
public class MyRecommendSupplierAdapter extends HomeRecommendSupplierChildAdapter {

    public MyRecommendSupplierAdapter(Context mContext, @Nullable List<HomeRecommendSupplierBean.ResultBean.ItemsBean.GoodsBean> list) {
        super(mContext, list);
    }
}
