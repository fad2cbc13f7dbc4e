/*
 * Loads the user's profile and updates the avatar through RetrofitHelper's shared Retrofit, with
 * each request on the io scheduler and its result on the main thread. Extending UpFileModel makes
 * upFile available on the same instance.
 */
package com.garlatro.xwt.model;

import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.PersonalInfoBean;
import com.garlatro.xwt.utils.Api;
import com.garlatro.xwt.utils.RetrofitHelper;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PerseonalInfoModel extends UpFileModel implements Model {
    public void getInfo(Subscriber<PersonalInfoBean> subscriber) {
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getAddress() {

    }

    /**
     * avatar is forwarded as given to updateAvater, with no check for null or empty.
     */
    public void updateAdvater(String avatar,Subscriber<BaseBean> subscriber) {
        RetrofitHelper.getSingleRetrofit()
                .create(Api.class)
                .updateAvater(avatar)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
