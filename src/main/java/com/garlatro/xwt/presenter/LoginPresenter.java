/*
 * Handles password login, fetching a login code, code login and wxLogin, each via a model call
 * with an RxJava Subscriber. Success is ret equal to 1 and goes to getStatus, or to getCodeStaus
 * for the code request. In the three login methods, a ret equal to Config.code calls showProgress.
 * Failures are toasted, logged or ignored depending on the method, and wxLogin alone can send the
 * view to gotoRegister.
 */
package com.garlatro.xwt.presenter;

import android.util.Log;

import com.cheng.simplemvplibrary.BasePresenter;
import com.hjq.toast.ToastUtils;
import com.garlatro.xwt.model.LoginModel;
import com.garlatro.xwt.modelbean.LoginBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.view.LoginView;

import rx.Subscriber;

public class LoginPresenter extends BasePresenter<LoginModel, LoginView> {
    //密码登录
    public void pwdLogin(String phone, String pwd, String cid) {
        model.login(phone, pwd, cid, new Subscriber<LoginBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Unlike the other methods here, a transport error is toasted with the exception's
                // own message.
                ToastUtils.show(e.getMessage());
            }

            @Override
            public void onNext(LoginBean loginBean) {
                if (loginBean.getRet() == 1) {
                    getView().getStatus(loginBean);
                } else if (loginBean.getRet() == Config.code) {
                    getView().showProgress();
                } else {
                    ToastUtils.show(loginBean.getMsg());
                }
            }
        });
    }
    public void getLoginCode(String phone) {
        model.getLoginCode(phone, new Subscriber<LoginBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("syq获取短信验证码",String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(LoginBean bean) {
                if (bean.getRet()==1){
                    getView().getCodeStaus(bean);
                }else{
                    // A failed request is only logged and not shown to the user.
                    Log.e("syq获取验证码失败",bean.getMsg());
                }
            }
        });
    }
    public void codeLogin(String phone, String code,String cid) {
        model.codeLogin(phone, code, cid, new Subscriber<LoginBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("syq验证码登录",String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(LoginBean bean) {
                // A ret other than 1 or Config.code falls through with no feedback, where pwdLogin
                // would toast it.
                if (bean.getRet()==1){
                    getView().getStatus(bean);
                }else if (bean.getRet() == Config.code){
                    getView().showProgress();
                }
            }
        });
    }

    public void wxLogin(String code, String cid) {
        model.wxLogin(code, cid, new Subscriber<LoginBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("respone",String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(LoginBean bean) {
                if (bean.getRet()==1){
                    getView().getStatus(bean);
                }else if (bean.getRet() == Config.code){
                    getView().showProgress();
                }else if (bean.getCode()==0){
                    getView().gotoRegister();
                }
                else{
                    ToastUtils.show(bean.getMsg());
                }
            }
        });
    }

    @Override
    protected void onViewDestroy() {

    }
}
