/*
 * Turns three model calls (loading a page of the trolley list, creating an order from a JSON
 * string and cancelling collected items) into view updates. Each method hands the model an
 * anonymous RxJava Subscriber, and only onNext acts. It checks the response code against
 * Config.resultCode, then against Config.code, and otherwise toasts the server message. Errors and
 * completion leave the view untouched.
 */
package com.garlatro.xwt.presenter;

import com.cheng.simplemvplibrary.BasePresenter;
import com.garlatro.xwt.model.ShoppingTrolleyModel;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.ShoppingTrolleyListBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.view.ShoppingTrolleyView;

import rx.Subscriber;

public class ShoppingTrolleyPresenter extends BasePresenter<ShoppingTrolleyModel,ShoppingTrolleyView> {
    @Override
    protected void onViewDestroy() {

    }

    /**
     * start goes to the model unchanged, and the presenter keeps no paging state, so each
     * successful page goes straight to showList.
     */
    public void getList(int start){
        model.getList(start, new Subscriber<ShoppingTrolleyListBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ShoppingTrolleyListBean shoppingTrolleyListBean) {
                if (shoppingTrolleyListBean.getCode()== Config.resultCode){
                    // A success with a null result shows nothing and raises no toast.
                    if (shoppingTrolleyListBean.getResult()!=null) {
                        getView().showList(shoppingTrolleyListBean.getResult());
                    }
                }else if(shoppingTrolleyListBean.getCode()==Config.code){
                    // In all three methods, a response whose code matches Config.code calls
                    // showProgress instead of a success or message callback.
                    getView().showProgress();
                }else{
                    getView().showToast(shoppingTrolleyListBean.getMsg());
                }
            }
        });
    }

    public void createOrder(String jsonObj){
        model.createOrder(jsonObj, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getCode()==Config.resultCode){
                     // jsonObj is passed through without parsing, and the success reply carries no
                     // data, so the view is only told that the call succeeded.
                     getView().creatOrderStauas();

                }else if(baseBean.getCode()==Config.code){
                    getView().showProgress();
                }else{
                    getView().showToast(baseBean.getMsg());
                }
            }
        });
    }

    public void cancleCollect(String collectlist){
        model.cancleCollect(collectlist, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getCode() == Config.resultCode) {
                    getView().cancleCollectSuccess();
                }else if(baseBean.getCode()==Config.code){
                    getView().showProgress();
                }else{
                    getView().showToast(baseBean.getMsg());
                }
            }
        });
    }
}
