/*
 * Sends email and phone verification codes, checks entered codes, and changes a user's email or
 * phone number, each by handing the model a one-off RxJava Subscriber. The send and verify calls
 * treat ret equal to 1 as success, while the two change calls compare getCode with
 * Config.resultCode instead. Success reaches the view through sendSuccess, sendPhoneSuccess or
 * verficationCode; a failed result is either toasted or passed to verificationErro. Transport
 * errors are logged, toasted with a fixed text, or ignored, depending on the method.
 */
package com.garlatro.xwt.presenter;

import android.util.Log;

import com.cheng.simplemvplibrary.BasePresenter;
import com.hjq.toast.ToastUtils;
import com.garlatro.xwt.model.ForgetPwdModel;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.LoginBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.view.ForgetPwdView;

import rx.Subscriber;

public class ForgetPwdPresenter extends BasePresenter<ForgetPwdModel, ForgetPwdView> {
    //发送邮件验证码
    public void sendEmailCode(String email) {
        model.sendEmailCode(email, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // String.valueOf turns a null exception message into the text "null" before it is
                // logged.
                Log.e("syq", String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(BaseBean bean) {
                // ret 1 passes the whole bean to sendSuccess; any other ret only shows the server
                // message as a toast.
                if (bean.getRet() == 1) {
                    getView().sendSuccess(bean);
                } else {
                    ToastUtils.show(bean.getMsg());
                }
            }
        });
    }  //发送邮箱新的验证码
    /**
     * Same flow as sendEmailCode but with a LoginBean, reporting success through sendPhoneSuccess;
     * a transport error does nothing here.
     */
    public void sendNewEmailCode(String email) {
        model.sendNewEmailCode(email, new Subscriber<LoginBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(LoginBean bean) {
                if (bean.getRet() == 1) {
                    getView().sendPhoneSuccess(bean);
                } else {
                    ToastUtils.show(bean.getMsg());
                }
            }
        });
    }
    /**
     * Success goes to the same sendPhoneSuccess callback that sendNewEmailCode uses.
     */
    public void sendPhoneCode(String phone) {
        model.sendPhoneCode(phone, new Subscriber<LoginBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("syq手机", String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(LoginBean bean) {
                if (bean.getRet() == 1) {
                    getView().sendPhoneSuccess(bean);
                } else {
                    ToastUtils.show(bean.getMsg());
                }
            }
        });
    }

    public void verificationPhoneCode(String phone, String code) {
        // The model takes code before phone, the reverse of this method's parameter order.
        model.verificationPhoneCode(code, phone, new Subscriber<LoginBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(LoginBean bean) {
                // Both outcomes reach the view: verficationCode on ret 1, otherwise
                // verificationErro with the server message, where the send methods toast instead.
                if (bean.getRet() == 1) {
                    getView().verficationCode();
                } else {
                    getView().verificationErro(bean.getMsg());
                }
            }
        });
    }




    //验证验证码是否正确
    public void verificationEmailCode(String email, String code) {
        // Same result handling as verificationPhoneCode, but email and code go to the model in the
        // order this method receives them.
        model.verificationCode(email, code, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseBean bean) {
                if (bean.getRet() == 1) {
                    getView().verficationCode();
                } else {
                    getView().verificationErro(bean.getMsg());
                }
            }
        });
    }

    public void changEmail(String email, String verifyCode, String pwd) {
        model.changeEmail(email, verifyCode, pwd, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only a transport failure lands here; a server rejection is toasted from onNext
                // with its own message.
                ToastUtils.show("服务器开了个小差,请稍后在试");
            }

            @Override
            public void onNext(BaseBean bean) {
                // Success is judged by getCode against Config.resultCode, not by ret as in the
                // send and verify methods.
                if (bean.getCode() == Config.resultCode) {
                    getView().sendSuccess(bean);
                } else {
                    ToastUtils.show(bean.getMsg());
                }
            }
        });
    }

    public void changePhoneNum(String phone, String verifyCode, String pwd) {
        // Mirrors changEmail for the phone number, including sending success to sendSuccess.
        model.changPhoneNumber(phone, verifyCode, pwd, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show("服务器开了个小差,请稍后在试");
            }

            @Override
            public void onNext(BaseBean bean) {
                if (bean.getCode() == Config.resultCode) {
                    getView().sendSuccess(bean);
                } else {
                    ToastUtils.show(bean.getMsg());
                }
            }
        });
    }

    @Override
    protected void onViewDestroy() {

    }
}
