package com.garlatro.xwt.presenter;

import com.cheng.simplemvplibrary.BasePresenter;
import com.garlatro.xwt.model.MyOrderModel;
import com.garlatro.xwt.modelbean.OrderBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.view.MyOrderView;

import rx.Subscriber;

public class MyOrderPresenter extends BasePresenter<MyOrderModel,MyOrderView> {


    /**
     * Loads one page of orders. A Config.resultCode reply with a non-null result reaches
     * showList, Config.code opens the login dialog and other codes go to showToast. Errors make
     * no view call.
     */
    public void getList(int start){
        model.getList(start, new Subscriber<OrderBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(OrderBean orderBean) {
                if (orderBean.getCode()==Config.resultCode){
                    if (orderBean.getResult()!=null){
                        getView().showList(orderBean.getResult());
                    }
                }else if (orderBean.getCode()==Config.code){
                    getView().showProgress();
                }else {
                    getView().showToast(orderBean.getMsg());
                }
            }
        });
    }
    @Override
    protected void onViewDestroy() {

    }
}
