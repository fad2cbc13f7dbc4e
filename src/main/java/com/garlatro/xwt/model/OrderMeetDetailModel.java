/*
 * Wraps four order-meet calls on the Api interface: loading one detail by id, loading recommended
 * material with a fixed argument of 3, adding a collect by id, and cancelling collects from a JSON
 * string the caller builds. Each method creates the Api proxy from RetrofitHelper's shared
 * Retrofit, runs the request on the RxJava io scheduler and delivers the result to the caller's
 * Subscriber on the Android main thread, so callbacks may touch views. The Subscription returned
 * by subscribe is dropped, so cancelling goes through the Subscriber itself.
 */
package com.garlatro.xwt.model;

import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.OrderMeetDetailBean;
import com.garlatro.xwt.modelbean.RecommendMatterialBean;
import com.garlatro.xwt.utils.Api;
import com.garlatro.xwt.utils.RetrofitHelper;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderMeetDetailModel implements Model {
    public void getDetail(int id, Subscriber<OrderMeetDetailBean> subscriber) {
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getOrderMeetDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getRecommendMatterial(Subscriber<RecommendMatterialBean> subscriber) {
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getRecommendMatterial(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void addCollect(int id, Subscriber<BaseBean> subscriber) {
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .collectOrderFairs(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void cancleCollect(String json, Subscriber<BaseBean> subscriber) {

        // The string is sent unchanged as the body with a JSON media type and UTF-8 encoding;
        // nothing here checks that it is valid JSON.
        RequestBody request = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .cancleCollect(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }
}
