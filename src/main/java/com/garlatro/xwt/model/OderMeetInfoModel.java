/*
 * Fetches one order meeting's details by id, running on the io scheduler and delivering the
 * OrderMeetInfoBean on the main thread.
 */
package com.garlatro.xwt.model;

import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.modelbean.OrderMeetInfoBean;
import com.garlatro.xwt.utils.Api;
import com.garlatro.xwt.utils.RetrofitHelper;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 订货会详情
 */
public class OderMeetInfoModel implements Model {
    public void getInfo(int id, Subscriber<OrderMeetInfoBean> subscriber) {
        // Creates the Api from the shared Retrofit on each call and forwards the id unchanged.
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getOrderMeetInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
