/*
 * Drives a detail screen for one order-meet: it loads the detail by id, loads recommended
 * materials, and adds or cancels a collect. Each method starts its own model request with an
 * RxJava Subscriber and shares nothing with the others, so they may run in any order. Replies are
 * routed by code: Config.resultCode reaches a dedicated view method, Config.code calls
 * showProgress in the two collect methods, and other codes mostly go to showToast. Request errors
 * are logged in getDetail and ignored everywhere else.
 */
package com.garlatro.xwt.presenter;

import android.util.Log;

import com.cheng.simplemvplibrary.BasePresenter;
import com.garlatro.xwt.model.OrderMeetDetailModel;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.OrderMeetDetailBean;
import com.garlatro.xwt.modelbean.RecommendMatterialBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.view.OrderMeetDetailView;

import rx.Subscriber;

public class OrderMeetDetailPresenter extends BasePresenter<OrderMeetDetailModel,OrderMeetDetailView> {

    /**
     * Errors are only logged. showDetail runs only when the code is Config.resultCode and the
     * result is non-null; Config.code makes no view call and other codes go to showToast.
     */
    public void getDetail(int id){
        model.getDetail(id, new Subscriber<OrderMeetDetailBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
             // String.valueOf keeps a null exception message from reaching Log.e, which throws on
             // null.
             Log.e("syq订购会详情",String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(OrderMeetDetailBean orderMeetDetailBean) {
                if (orderMeetDetailBean.getCode()==Config.resultCode){
                    if (orderMeetDetailBean.getResult()!=null){
                        // Only the result payload is passed, unlike getMatterialList, which hands
                        // over the whole bean.
                        getView().showDetail(orderMeetDetailBean.getResult());
                    }
                }else if (orderMeetDetailBean.getCode()==Config.code){

                }else {
                    getView().showToast(orderMeetDetailBean.getMsg());
                }
            }
        });
    }

    /**
     * Only a Config.resultCode reply reaches the view; other codes and errors make no view call.
     */
    public void getMatterialList(){
        model.getRecommendMatterial(new Subscriber<RecommendMatterialBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(RecommendMatterialBean recommendMatterialBean) {
                if (recommendMatterialBean.getCode()==Config.resultCode){
                    getView().showRecommend(recommendMatterialBean);
                }
            }
        });
    }

    /**
     * addCollect takes an int id while cancleCollect takes the ids as a JSON array string. Each is
     * passed to the model as given.
     */
    public void addCollect(int id){
        model.addCollect(id, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getCode()==Config.resultCode){
                    // The success callback carries no data from the reply.
                    getView().addCollectSuceess();
                }else if (baseBean.getCode()==Config.code){
                    getView().showProgress();
                }else {
                    getView().showToast(baseBean.getMsg());
                }
            }
        });
    }

    public void cancleCollect(String json){
        model.cancleCollect(json, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {
            }

            // Errors are swallowed, so a failed cancel leaves the view without any callback.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getCode()==Config.resultCode){
                    // Same routing as addCollect: Config.code calls showProgress, and other codes
                    // show their message through the view.
                    getView().cancleCollectSuccess();
                }else if (baseBean.getCode()==Config.code){
                    getView().showProgress();
                }else {
                    getView().showToast(baseBean.getMsg());
                }
            }
        });

    }

    /**
     * Nothing is released when the view is destroyed; the class keeps no fields of its own.
     */
    @Override
    protected void onViewDestroy() {

    }
}
