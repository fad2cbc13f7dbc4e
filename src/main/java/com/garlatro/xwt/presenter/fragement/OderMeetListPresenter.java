/*
 * Loads a page of order-meeting entries for an activity status and a start offset. The Subscriber
 * sends a network error to showerro, a success with a result to showList and Config.code to
 * showProgress. A success with a null result, or any other code, toasts the server message.
 */
package com.garlatro.xwt.presenter.fragement;

import com.cheng.simplemvplibrary.BasePresenter;
import com.garlatro.xwt.model.OrderMeetListModel;
import com.garlatro.xwt.modelbean.OrderMeetListBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.view.OrderMeetListView;

import rx.Subscriber;

public class OderMeetListPresenter extends BasePresenter<OrderMeetListModel,OrderMeetListView> {
    @Override
    protected void onViewDestroy() {

    }

    public void  getList(String activityStatus,int start){
        model.getList(activityStatus, start, new Subscriber<OrderMeetListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getView().showerro();
            }

            @Override
            public void onNext(OrderMeetListBean orderMeetListBean) {
                if (orderMeetListBean.getCode() == Config.resultCode) {
                    // A null result on success is reported as a message rather than shown as an
                    // empty list.
                    if (orderMeetListBean.getResult() == null) {
                        getView().showToast(orderMeetListBean.getMsg());
                    } else {
                        getView().showList(orderMeetListBean.getResult());
                    }
                }else if(orderMeetListBean.getCode()==Config.code){
                    getView().showProgress();
                }else {
                    getView().showToast(orderMeetListBean.getMsg());
                }

            }
        });
    }
}
