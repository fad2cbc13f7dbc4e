/*
 * Fetches one page of ten items for a tabbed list, choosing the shoes list when type is 1 and the
 * material list for any other type, and forwarding queryString and page as given. Both branches
 * feed the same Subscriber<ShoesListBean>, so both Api methods must yield that type.
 */
package com.garlatro.xwt.model;

import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.modelbean.ShoesListBean;
import com.garlatro.xwt.utils.Api;
import com.garlatro.xwt.utils.RetrofitHelper;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TabListFragmentMondel implements Model {
    private Api api = RetrofitHelper.getSingleRetrofit().create(Api.class);
    public void getList(int type, int page, String queryString, Subscriber<ShoesListBean> subscriber) {
        if(type==1){
            api
                    .getShoesList(queryString,page,10)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }else{
            api
                    .getMaterialList(queryString,page,10)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }
}
