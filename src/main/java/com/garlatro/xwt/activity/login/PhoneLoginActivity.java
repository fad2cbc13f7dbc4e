/*
 * Signs a user in with a phone number and an SMS code, reusing the password-login layout with the
 * phone and code rows shown. Edits in either field run afterTextChanged, which enables the login
 * button only when the code has six characters and the phone matches Config.phoneChinaStrict.
 * Tapping send asks LoginPresenter for a code and starts a 60-second countdown that keeps the send
 * button disabled. Tapping login sends the number with a +86- prefix, the code and a device
 * string. The presenter answers through getStatus, getCodeStaus or gotoRegister, and getStatus
 * saves the session and opens HomeActivity.
 */
package com.garlatro.xwt.activity.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.hjq.toast.ToastUtils;
import com.noober.background.drawable.DrawableCreator;
import com.garlatro.xwt.App;
import com.garlatro.xwt.HomeActivity;
import com.garlatro.xwt.R;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.model.LoginModel;
import com.garlatro.xwt.modelbean.LoginBean;
import com.garlatro.xwt.presenter.LoginPresenter;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.utils.SpfUtils;
import com.garlatro.xwt.utils.SystemUtil;
import com.garlatro.xwt.view.LoginView;

public class PhoneLoginActivity extends BaseActivity<LoginModel, LoginView, LoginPresenter> implements LoginView, TextWatcher {

    private TextView tv_login;
    private TextView tv_sendCode;
    private EditText etCode;
    private EditText et_userAccount;
    private Drawable loginDefaultDrawable;
    private Drawable loginEnableDrawable;
    private CountDownTimer timer;
    /**
     * View.setBackground needs API 16 (Jelly Bean).
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void init() {
        initTitleBar();
        setBg2(R.color.white);
        rll_titleRoot.setBackgroundColor(getResources().getColor(R.color.white));
        iv_back.setImageResource(R.mipmap.login_back);
        tv_title.setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.tv_loginTitle)).setText(getString(R.string.codeLogin));
        findViewById(R.id.tv_forgetPwd).setVisibility(View.GONE);
        ((ImageView)findViewById(R.id.iv_codeIcon)).setImageResource(R.mipmap.iconpasswordup);
        ((TextView)findViewById(R.id.tv_codeText)).setText(getResources().getString(R.string.pwdLogin));
        findViewById(R.id.ll_codeLogin).setOnClickListener(this);
        findViewById(R.id.rll_codeLogin).setVisibility(View.VISIBLE);
        findViewById(R.id.rll_pwdLogin).setVisibility(View.GONE);
        findViewById(R.id.rll_userAccont).setVisibility(View.GONE);
        findViewById(R.id.rll_phone).setVisibility(View.VISIBLE);
        tv_login = findViewById(R.id.tv_login);
        // Stays disabled until afterTextChanged sees a valid phone and code.
        tv_login.setEnabled(false);
        loginDefaultDrawable = new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy25))
                .setSolidColor(getResources().getColor(R.color.color_dd))
                .build();
        tv_login.setBackground(loginDefaultDrawable);

        // The enabled look is a gradient at angle 0 with a white ripple; afterTextChanged swaps it
        // in.
        loginEnableDrawable = new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy25))
                .setGradientColor(getResources().getColor(R.color.color_f7555f), getResources().getColor(R.color.color_ffa81b))
                .setGradientAngle(0)
                .setRipple(true,getResources().getColor(R.color.white))
                .build();
        tv_login.setOnClickListener(this);
        et_userAccount = findViewById(R.id.et_userAccount);
        // Brings up the phone keypad, since this field holds the phone number here.
        et_userAccount.setInputType(InputType.TYPE_CLASS_PHONE);
        tv_sendCode = findViewById(R.id.tv_sendCode);
        tv_sendCode.setOnClickListener(this);
        et_userAccount.setHint(getResources().getString(R.string.inputPhone));
        etCode = findViewById(R.id.et_code);
        // One watcher on both fields, so an edit to either one re-checks both.
        etCode.addTextChangedListener(this);
        et_userAccount.addTextChangedListener(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_pwd_login;
    }

    @Override
    protected void initData() {

    }

    @Override
    public LoginModel createModel() {
        return new LoginModel();
    }

    @Override
    public LoginView createView() {
        return this;
    }

    @Override
    public LoginPresenter createPresenter() {
        return presenter=new LoginPresenter();
    }

    @Override
    public void onClick(View v) {
        // Read before the switch so every branch sees the trimmed number.
        String phone = et_userAccount.getText().toString().trim();
        switch (v.getId()){
            case R.id.ll_codeLogin:
                // In this screen ll_codeLogin switches to password login, and finishing means Back
                // does not return here.
                startActivity(new Intent(this, PwdLoginActivity.class));
                finish();
                break;
            case R.id.tv_sendCode:
                // A number that fails the pattern only shows a toast; no request is sent and no
                // countdown starts.
                if (phone.matches(Config.phoneChinaStrict)) {
                    presenter.getLoginCode(phone);
                    currentDown();  // 无论短信有没有发送成功，在这里做倒计时
                    // Stays disabled until the countdown's onFinish re-enables it.
                    tv_sendCode.setEnabled(false);
                } else {
                    ToastUtils.show(getResources().getString(R.string.phoneFromatErro));
                }
                break;
            case R.id.tv_login:
                String code = etCode.getText().toString().trim();

                // 型号、版本号、语言
                String lang = SystemUtil.getSystemLanguage();
                // Model, OS version and language, joined with commas.
                String deviceId = SystemUtil.getSystemModel() + "," + SystemUtil.getSystemVersion() + "," + lang;
                // The prefix goes only on the login request; getLoginCode gets the bare number.
                phone = "+86-" + phone;

                presenter.codeLogin(phone, code, deviceId);
                break;
        }
    }

    // 发送验证码后的60秒倒计时
    public void currentDown() {

        // Runs 60000 ms and ticks every 1000 ms; with 42300 ms left the label shows "42s", because
        // integer division drops the remainder.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_sendCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // After the countdown a new code can be requested.
                tv_sendCode.setText(getResources().getString(R.string.reSend));
                tv_sendCode.setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null if no code was ever requested; cancelling stops later callbacks from
        // touching the views.
        if (timer!=null){
            timer.cancel();
        }
    }
    @Override
    public void getStatus(LoginBean loginBean) {
        // A null result leaves the user on this screen and saves nothing.
        if (loginBean.getResult() != null) {
            ToastUtils.show(getResources().getString(R.string.loginSuccess));
            SpfUtils.getSpfUtils(App.getInstance()).setToken(loginBean.getResult().getToken());  // 保存Token
            // The result's key is stored through setImel.
            SpfUtils.getSpfUtils(App.getInstance()).setImel(loginBean.getResult().getKey());
            SpfUtils.getSpfUtils(App.getInstance()).setUserId(loginBean.getResult().getData().getId());
            SpfUtils.getSpfUtils(App.getInstance()).setLogin(true);
            startActivity(new Intent(this, HomeActivity.class));
        }
    }

    @Override
    public void getCodeStaus(LoginBean sendCodeMsg) {
        // Only confirms the send; the countdown has already started in onClick either way.
        ToastUtils.show(getResources().getString(R.string.codeSendSuccess));
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showerro() {

    }

    @Override
    public void gotoRegister() {
        Intent intent = new Intent(PhoneLoginActivity.this,RegisterActivity.class);
        // RegisterActivity gets the extra "wxregister" set to 1.
        intent.putExtra("wxregister",1);
        startActivity(intent);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A six-character code such as "123456" with a matching phone enables login; a
        // five-character code disables it again.
        if (etCode.getText().toString().trim().length() == 6 && et_userAccount.getText().toString().trim().matches(Config.phoneChinaStrict)) {
            tv_login.setBackground(loginEnableDrawable);
            tv_login.setEnabled(true);
        } else {
            tv_login.setBackground(loginDefaultDrawable);
            tv_login.setEnabled(false);
        }
    }
}
