/*
 * Handles a personal-info screen: it reads the user's info, uploads a request body and updates the
 * avatar URL, each through its own model request. Replies are routed by code, with
 * Config.resultCode reaching a view method. Failures of the requests themselves are only logged,
 * so the view gets no callback for them. The three calls are independent here, and nothing in this
 * class carries the upload result into updateAvatar.
 */
package com.garlatro.xwt.presenter;

import android.util.Log;

import com.cheng.simplemvplibrary.BasePresenter;
import com.hjq.toast.ToastUtils;
import com.garlatro.xwt.model.PerseonalInfoModel;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.LoginBean;
import com.garlatro.xwt.modelbean.PersonalInfoBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.view.PerseonalInfoView;

import okhttp3.RequestBody;

import rx.Subscriber;

public class PerseonalInfoPresenter extends BasePresenter<PerseonalInfoModel, PerseonalInfoView> {
    public void getInfo(){
        model.getInfo(new Subscriber<PersonalInfoBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // String.valueOf turns a null message into "null", so Log.e does not throw.
                Log.e("syqinfo",String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(PersonalInfoBean personalInfoBean) {
                // The code is logged before branching, so every reply leaves a trace; for example,
                // code 5 logs "5***".
                Log.e("syqinfo",personalInfoBean.getCode()+"***");
                if (personalInfoBean.getCode()==Config.resultCode){
                    // Unlike MyFragmentPresenter.getInfo, success here calls the view's getInfo,
                    // and errors make no view call.
                    getView().getInfo(personalInfoBean);
                }else if (personalInfoBean.getCode()==Config.code){
                    getView().showProgress();
                }else {
                    getView().showToast(personalInfoBean.getMsg());
                }
            }
        });
    }

    /**
     * The request body is handed to the model exactly as the caller built it. The upload reply is
     * parsed as a LoginBean, and Config.resultCode passes the whole bean to the view.
     */
    public void upFile(RequestBody body){
        model.upFile(body, new Subscriber<LoginBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("syqfile",String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(LoginBean loginBean) {
                if (loginBean.getCode()==Config.resultCode){
                    getView().upFile(loginBean);
                }else {
                    // Any non-success upload reply, Config.code included, is shown through the
                    // view's showToast.
                    getView().showToast(loginBean.getMsg());
                }
            }
        });
    }

    /**
     * Sends avatarUrl through model.updateAdvater. Config.resultCode calls updateAvatarSuccess and
     * errors are only logged.
     */
    public void updateAvatar(String avatarUrl){
        model.updateAdvater(avatarUrl, new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("syqavatar",String.valueOf(e.getMessage()));
            }

            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getCode()==Config.resultCode){
                    getView().updateAvatarSuccess();
                }else {
                    // Failure reads getMessage(), not getMsg(), and toasts through ToastUtils
                    // rather than the view.
                    ToastUtils.show(baseBean.getMessage());
                }
            }
        });
    }
    @Override
    protected void onViewDestroy() {

    }
}
