/*
 * Backs a settings screen: it loads the user's info and logs the user out, each through its own
 * model request. getUserInfo routes by code against Config.resultCode, while loginOut treats a ret
 * equal to 1 as success.
 */
package com.garlatro.xwt.presenter;

import android.util.Log;

import com.cheng.simplemvplibrary.BasePresenter;
import com.hjq.toast.ToastUtils;
import com.garlatro.xwt.model.SettingModel;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.PersonalInfoBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.view.SettingView;

import rx.Subscriber;

public class SettingPresenter extends BasePresenter<SettingModel,SettingView> {

    /**
     * Success is Config.resultCode. A Config.code reply is ignored, and errors call showerro.
     */
    public void getUserInfo(){
        model.getUserInfo(new Subscriber<PersonalInfoBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                getView().showerro();
            }

            @Override
            public void onNext(PersonalInfoBean personalInfoBean) {
                if (personalInfoBean.getCode()==Config.resultCode){
                    getView().getUserInfo(personalInfoBean);
                }else if (personalInfoBean.getCode()==Config.code){

                }else {
                    // Codes other than success and Config.code are toasted through ToastUtils, not
                    // the view.
                    ToastUtils.show(personalInfoBean.getMsg());
                }

            }
        });
    }

    public void loginOut(){
        model.loginOut(new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed logout is only logged, so the view's loginOut is not called and the
                // screen stays as it was.
                Log.e("syqerro",String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(BaseBean baseBean) {
                // Only a ret of 1 triggers the view's loginOut; any other ret toasts the message.
                if (baseBean.getRet()==1){
                    getView().loginOut();
                }else {
                    ToastUtils.show(baseBean.getMsg());
                }
            }
        });
    }
    @Override
    protected void onViewDestroy() {

    }
}
