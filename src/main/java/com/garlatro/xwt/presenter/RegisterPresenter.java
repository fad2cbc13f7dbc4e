/*
 * Sends the account requests for a sign-up and login screen: an SMS code for a phone number,
 * registration, and password login with a client id. getLoginCode and pwdLogin judge a reply by
 * getRet(), where success is 1, while register judges it by getCode() against Config.resultCode.
 * Request errors are logged, except in pwdLogin, where they are dropped.
 */
package com.garlatro.xwt.presenter;

import android.util.Log;

import com.cheng.simplemvplibrary.BasePresenter;
import com.hjq.toast.ToastUtils;
import com.garlatro.xwt.model.RegisterModel;
import com.garlatro.xwt.modelbean.LoginBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.view.RegisterView;

import rx.Subscriber;

public class RegisterPresenter extends BasePresenter<RegisterModel,RegisterView> {
    public void getLoginCode(String phone){
        model.getCode(phone, new Subscriber<LoginBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("syq获取短信验证码",String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(LoginBean loginBean) {
                // Success is a ret equal to 1; the whole bean then goes to the view's getCode.
                if (loginBean.getRet()==1){
                    getView().getCode(loginBean);
                }else {
                    ToastUtils.show(loginBean.getMsg());
                    // A failure both toasts and logs the server's message.
                    Log.e("syq获取验证码失败",loginBean.getMsg());
                }
            }
        });
    }

    /**
     * Code Config.resultCode means registered. Code 0 and every other code both toast the
     * message, so those two branches behave the same.
     */
    public void register(String phone,String code,String password,String role){
        model.register(phone, code, password, role, new Subscriber<LoginBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("syq",String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(LoginBean loginBean) {
                if (loginBean.getCode()==Config.resultCode){
                    // The view is told only that registration succeeded; no data from the bean is
                    // passed.
                    getView().getRegisterStuas();
                }else if (loginBean.getCode()==0){
                    ToastUtils.show(loginBean.getMsg());
                }
                else{
                    ToastUtils.show(loginBean.getMsg());
                }
            }
        });
    }

    public void pwdLogin(String account,String password,String clientId){
        model.login(account, password,clientId, new Subscriber<LoginBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(LoginBean loginBean) {
                if (loginBean.getRet()==1){
                    getView().getStatus(loginBean);
                }else if (loginBean.getRet()==Config.code){
                    getView().showProgress();
                }else {
                    ToastUtils.show(loginBean.getMsg());
                }

            }
        });
    }

    @Override
    protected void onViewDestroy() {

    }
}
