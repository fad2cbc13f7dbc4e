/*
 * Reads the view history with the fixed arguments 0 and 100, so callers get no paging control, and
 * clears it with cleanHistory. Both use RetrofitHelper's shared Retrofit, run on the io scheduler
 * and deliver to the Subscriber on the main thread.
 */
package com.garlatro.xwt.model;

import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.ViewHistoryBean;
import com.garlatro.xwt.utils.Api;
import com.garlatro.xwt.utils.RetrofitHelper;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ViewHistoryModel implements Model {
    public void getList(Subscriber<ViewHistoryBean> subscriber) {
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getViewHistoryList(0, 100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void cleanHistory(Subscriber<BaseBean> subscriber) {
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .cleanHistory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
