/*
 * Fetches the browsing history and clears it through the model, reacting only to the fetch result.
 * getList logs errors under the "syq" tag and passes the whole bean to showList on success. It
 * shows progress on Config.code and toasts other messages through ToastUtils directly, not through
 * the view. cleanHistory subscribes but handles no callback.
 */
package com.garlatro.xwt.presenter;

import android.util.Log;

import com.cheng.simplemvplibrary.BasePresenter;
import com.hjq.toast.ToastUtils;
import com.garlatro.xwt.model.ViewHistoryModel;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.ViewHistoryBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.view.ViewHistoryView;

import rx.Subscriber;

public class ViewHistoryPresenter extends BasePresenter<ViewHistoryModel,ViewHistoryView> {

    public void getList() {
        model.getList(new Subscriber<ViewHistoryBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // String.valueOf turns a null error message into the text "null" before it reaches
                // Log.e.
                Log.e("syq", String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(ViewHistoryBean viewHistoryBean) {
                if (viewHistoryBean.getCode() == Config.resultCode) {
                    getView().showList(viewHistoryBean);
                }else if(viewHistoryBean.getCode()==Config.code){
                    getView().showProgress();
                }else {
                    ToastUtils.show(viewHistoryBean.getMsg());
                }
            }
        });
    }

    public void cleanHistory(){
        model.cleanHistory(new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            // The clear result is ignored, so the view is not told to refresh after the model
            // call.
            @Override
            public void onNext(BaseBean baseBean) {

            }
        });
    }

    @Override
    protected void onViewDestroy() {

    }
}
