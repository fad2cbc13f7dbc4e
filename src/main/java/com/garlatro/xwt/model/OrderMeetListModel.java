package com.garlatro.xwt.model;

import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.modelbean.OrderMeetListBean;
import com.garlatro.xwt.utils.Api;
import com.garlatro.xwt.utils.RetrofitHelper;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderMeetListModel implements Model {
    /**
     * activityStatus and start are passed through unchanged, the last argument is fixed at 10, and
     * the result arrives on the main thread.
     */
    public void getList(String activityStatus,int start, Subscriber<OrderMeetListBean> subscriber) {
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getOrderMeetList(activityStatus,start, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
