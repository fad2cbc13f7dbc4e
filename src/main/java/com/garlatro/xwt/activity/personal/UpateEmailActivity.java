/*
 * Starts a change of the account's phone number or email. It shows the current value, asks for the
 * login password in a VerificationDialog, and checks that password with the server. Only on
 * success does it open InputNewEmailActivity. The type extra chooses phone (1, the default) or
 * email and is forwarded unchanged, along with the entered password, to the next page. One onClick
 * handles both the page's button and the dialog's buttons, telling them apart by view id.
 */
package com.garlatro.xwt.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.hjq.toast.ToastUtils;
import com.garlatro.xwt.R;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.dialog.VerificationDialog;
import com.garlatro.xwt.modelbean.LoginBean;
import com.garlatro.xwt.utils.Api;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.utils.OkHttp3Helper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改手机号或邮箱
 */
public class UpateEmailActivity extends BaseActivity {
    private TextView tv_emailAddress, tv_emailText, tv_getCode;
    private VerificationDialog dialog;
    /**
     * Password last entered in the dialog, kept here so gotoNextPage can pass it on as the pwd
     * extra once the asynchronous check succeeds.
     */
    private String pwd;
    private int type = 1;//1为修改手机号，否则为修改邮箱

    @Override
    protected void init() {
        setBg2(R.color.white);
        initTitleBar();
        Intent intent = getIntent();
        // A missing extra leaves type at 1, giving the phone texts and icon; any other value gives
        // the email variant.
        type = intent.getIntExtra("type", 1);
        // Shown as-is as the current phone number or email, whichever type selects.
        String email = intent.getStringExtra("email");
        tv_emailAddress = findViewById(R.id.tv_emailAddress);
        tv_emailText = findViewById(R.id.tv_emailText);
        tv_getCode = findViewById(R.id.tv_getCode);
        ImageView iv_emailLogo = findViewById(R.id.iv_emailLogo);
        if (type == 1) {
            tv_emailText.setText(getResources().getString(R.string.yourPhone));
            iv_emailLogo.setImageResource(R.mipmap.iconiphone);
            tv_getCode.setText(getResources().getString(R.string.updatephoneNumber));
            tv_title.setText(getResources().getString(R.string.modfiyPhoneTitle));
        } else {
            tv_emailText.setText(getResources().getString(R.string.yourEmailAdrress));
            iv_emailLogo.setImageResource(R.mipmap.iconcomputer);
            tv_getCode.setText(getResources().getString(R.string.updateEmailAddress));
            tv_title.setText(getResources().getString(R.string.modfiyEmailTitle));
        }
        tv_emailAddress.setText(email);
        tv_getCode.setOnClickListener(this);
        // The dialog is created once and reused. Its forgot-password link is wired here, while its
        // OK button is wired each time the dialog is shown.
        dialog = new VerificationDialog(this);
        dialog.getTv_forGetPwd().setOnClickListener(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_upate_email;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reached from the dialog's link; it opens the password-recovery page without
            // dismissing the dialog.
            case R.id.tv_forGetPwd:
                startActivity(new Intent(UpateEmailActivity.this, FoegetPwdActivity.class));
                break;
            case R.id.tv_getCode:
                if (type == 1) {
                    dialog.setShowTip(getResources().getString(R.string.verificationPhonePpw));
                } else {
                    dialog.setShowTip(getResources().getString(R.string.verificationEmailPpw));
                }
                dialog.show();
                // setOnClickListener replaces any earlier listener, so showing the dialog
                // repeatedly does not stack handlers on OK.
                dialog.ok.setOnClickListener(this);
                break;
            case R.id.tv_ok:
                // The dialog closes before the request is sent, so a rejected password means
                // tapping tv_getCode again; onNext empties the input for that retry.
                dialog.dismiss();
                pwd = dialog.getEt_inputPwd().getText().toString();
                verificationPwd(pwd);
                break;

        }
    }

    public void gotoNextPage() {
        Intent intent = new Intent(UpateEmailActivity.this, InputNewEmailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("pwd", pwd);
        startActivity(intent);
    }

    /**
     * Builds a Retrofit client against Config.BASE_LOGIN_URL on every call and runs the request on
     * the io scheduler. Results arrive on the main thread, where the toast and navigation touch
     * the UI.
     */
    private void verificationPwd(String pwd) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.BASE_LOGIN_URL)
                .client(OkHttp3Helper.getSingleInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        retrofit.create(Api.class).verificationPwd(pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures show a fixed message and keep the page open;
                        // no navigation happens.
                        ToastUtils.show("服务器开了个小差,请稍后在试");
                    }

                    @Override
                    public void onNext(LoginBean loginBean) {
                        // Only ret 1 counts as an accepted password. Any other value shows the
                        // server's msg and clears the password field.
                        if (loginBean.getRet() == 1) {
                            gotoNextPage();
                        } else {
                            ToastUtils.show(loginBean.getMsg());
                            dialog.getEt_inputPwd().setText("");
                        }

                    }
                });
    }

    /**
     * No MVP pieces are used here, so the factories return null.
     */
    @Override
    public Model createModel() {
        return null;
    }

    @Override
    public com.cheng.simplemvplibrary.View createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

}
