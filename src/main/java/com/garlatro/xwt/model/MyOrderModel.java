package com.garlatro.xwt.model;

import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.modelbean.OrderBean;
import com.garlatro.xwt.utils.Api;
import com.garlatro.xwt.utils.RetrofitHelper;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的订单模型
 */
public class MyOrderModel implements Model {
    /**
     * start is forwarded unchanged as the first paging argument, with a fixed size of 10.
     */
    public void getList(int start, Subscriber<OrderBean> subscriber) {
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getOrderList(start, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
