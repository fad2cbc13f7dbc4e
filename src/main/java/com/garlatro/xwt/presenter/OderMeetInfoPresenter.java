/*
 * Loads one order-meet record by id through model.getInfo and passes the whole reply to showData
 * only when its code is Config.resultCode. Errors and every other code leave the view untouched.
 */
package com.garlatro.xwt.presenter;

import com.cheng.simplemvplibrary.BasePresenter;
import com.garlatro.xwt.model.OderMeetInfoModel;
import com.garlatro.xwt.modelbean.OrderMeetInfoBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.view.OderMeetInfoView;

import rx.Subscriber;

public class OderMeetInfoPresenter extends BasePresenter<OderMeetInfoModel, OderMeetInfoView> {
    public void getData(int id){
        model.getInfo(id, new Subscriber<OrderMeetInfoBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(OrderMeetInfoBean infoBean) {
                if (infoBean.getCode()==Config.resultCode){
                    // The whole bean is passed, not getResult, so the view unpacks the payload
                    // itself.
                    getView().showData(infoBean);
                }
            }
        });
    }
    @Override
    protected void onViewDestroy() {

    }
}
