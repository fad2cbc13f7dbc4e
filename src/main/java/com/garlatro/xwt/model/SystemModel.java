/*
 * Covers system messages: a paged list that passes page through with a fixed second argument of
 * 10, an unread count, and marking one message read by id. Each call creates an Api proxy from
 * RetrofitHelper's shared Retrofit, runs on the io scheduler and reports on the main thread.
 */
package com.garlatro.xwt.model;

import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.SystemMessageBean;
import com.garlatro.xwt.utils.Api;
import com.garlatro.xwt.utils.RetrofitHelper;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SystemModel implements Model {
    public void getSystemMessage(int page, Subscriber<SystemMessageBean> subscriber) {
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getSystemMessageList(page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * The result type is BaseBean, the same as for updateReadStatuas, rather than a dedicated
     * bean.
     */
    public void getUnredNum(Subscriber<BaseBean> subscriber) {
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getSystemMsgUnRead()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void updateReadStatuas(int id, Subscriber<BaseBean> subscriber) {
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .updateReadStauas(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
