/*
 * Uploads a caller-built RequestBody with uploadImg on the io scheduler and returns a LoginBean on
 * the main thread. PerseonalInfoModel extends this class to reuse upFile.
 */
package com.garlatro.xwt.model;

import com.garlatro.xwt.modelbean.LoginBean;
import com.garlatro.xwt.utils.Api;
import com.garlatro.xwt.utils.RetrofitHelper;

import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpFileModel {
    public void upFile(RequestBody requestBody, Subscriber<LoginBean> subscriber) {
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .uploadImg(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
