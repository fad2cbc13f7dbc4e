/*
 * Loads one news item by id through the model and routes the reply by its code. A failure of the
 * request itself calls showerro.
 */
package com.garlatro.xwt.presenter;

import com.cheng.simplemvplibrary.BasePresenter;
import com.garlatro.xwt.model.NewsDetailModel;
import com.garlatro.xwt.modelbean.NewsDetailBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.view.NewsDetailView;

import rx.Subscriber;

public class NewsDetailPresenter extends BasePresenter<NewsDetailModel, NewsDetailView> {

    public void getDetail(int id){
        model.getDetail(id, new Subscriber<NewsDetailBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                getView().showerro();
            }

            @Override
            public void onNext(NewsDetailBean newsDetailBean) {
                if (newsDetailBean.getCode()==Config.resultCode){
                    // A success without a result still toasts the reply message, so the user sees
                    // some feedback. Config.code calls showProgress, and other codes toast as
                    // well.
                    if (newsDetailBean.getResult()!=null){
                        getView().showDetail(newsDetailBean.getResult());
                    }else {
                        getView().showToast(newsDetailBean.getMsg());
                    }
                }else if (newsDetailBean.getCode()==Config.code){
                    getView().showProgress();
                }else {
                    getView().showToast(newsDetailBean.getMsg());
                }
            }
        });
    }
    @Override
    protected void onViewDestroy() {

    }
}
