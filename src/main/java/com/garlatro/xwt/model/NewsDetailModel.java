/*
 * Fetches one news article by its id and delivers the NewsDetailBean to the subscriber on the main
 * thread.
 */
package com.garlatro.xwt.model;

import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.modelbean.NewsDetailBean;
import com.garlatro.xwt.utils.Api;
import com.garlatro.xwt.utils.RetrofitHelper;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsDetailModel implements Model {

    public void getDetail(int id, Subscriber<NewsDetailBean> subscriber) {
        // The id is passed unchanged, and a new Api is created from the shared Retrofit on each
        // call.
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getNewsDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }
}
