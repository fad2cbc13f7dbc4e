/*
 * Drives the forgot-password screen: the user enters an email address or mainland phone number,
 * asks for a code, types the six-character code and moves on to SetNewPwdActivity once the
 * presenter confirms it. onClick does the main work. The send button picks the email or phone
 * route by which Config pattern the account matches, starts a 60-second lockout timer and records
 * that route in type. The login button then uses type to choose which verification call to make.
 * afterTextChanged is hooked to both fields and enables the login button only when the code is six
 * characters and the account matches either pattern. The presenter reports back through the
 * ForgetPwdView callbacks, where verficationCode forwards type, account and code.
 */
package com.garlatro.xwt.activity.personal;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.noober.background.drawable.DrawableCreator;
import com.garlatro.xwt.R;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.model.ForgetPwdModel;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.LoginBean;
import com.garlatro.xwt.presenter.ForgetPwdPresenter;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.view.ForgetPwdView;

public class FoegetPwdActivity extends BaseActivity<ForgetPwdModel, ForgetPwdView, ForgetPwdPresenter> implements ForgetPwdView, TextWatcher {
    private EditText et_account, et_code;
    private TextView tv_sendCode, tv_login, tv_sendCodeText;
    /**
     * Holds only the most recent countdown; onDestroy cancels it so its callbacks stop touching
     * the views after the screen closes.
     */
    private CountDownTimer timer;
    /**
     * Captured in onClick and reused by verficationCode, so the values forwarded are those read at
     * the last click, not the fields' current text.
     */
    private String account, code;
    /**
     * Grey rounded background for the disabled login button and a gradient one with ripple for the
     * enabled state; afterTextChanged swaps between them.
     */
    private Drawable loginDefaultDrawable, loginEnableDrawable;
    /**
     * Set only when a code is sent; it stays 0 before that, and any value other than 1 takes the
     * phone branch in onClick.
     */
    private int type;//1：邮箱，2.手机


    @Override
    protected int getLayoutID() {
        return R.layout.activity_foeget_pwd;
    }

    @Override
    protected void init() {
        initTitleBar();
        setBg2(R.color.white);
        String title=getResources().getString(R.string.forgetPwd);
        // Drops the last character of the forgetPwd string for the title, so that resource must
        // not be empty; substring(0, -1) would throw.
        tv_title.setText(title.substring(0,title.length()-1));
        et_account = findViewById(R.id.et_account);
        et_code=findViewById(R.id.et_code);
        tv_sendCode = findViewById(R.id.tv_sendCode);
        tv_sendCodeText=findViewById(R.id.tv_sendCodeText);
        tv_login = findViewById(R.id.tv_login);

        // Built once here and reused; the button starts with the grey look, and the gradient one
        // is applied later by afterTextChanged.
        loginDefaultDrawable = new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy25))
                .setSolidColor(getResources().getColor(R.color.color_dd))
                .build();
        tv_login.setBackground(loginDefaultDrawable);
        loginEnableDrawable = new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy25))
                .setGradientColor(getResources().getColor(R.color.color_f7555f), getResources().getColor(R.color.color_ffa81b))
                .setGradientAngle(0)
                .setRipple(true, getResources().getColor(R.color.white))
                .build();

        tv_login.setOnClickListener(this);
        tv_sendCode.setOnClickListener(this);
        // Both fields share one watcher, so editing either re-runs the enable check in
        // afterTextChanged.
        et_account.addTextChangedListener(this);
        et_code.addTextChangedListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Read before the switch so both buttons act on the account text as it is at the moment of
        // the click.
        account = et_account.getText().toString();
        switch (v.getId()) {
            case R.id.tv_login:
                code=et_code.getText().toString().trim();
                // Relies on type from the last send, which may have been for a different account
                // than the one now typed; with no code sent yet, type is 0 and the phone route is
                // taken.
                if(type==1){   //邮箱验证码校验
                    presenter.verificationEmailCode(account,code);
                }else{     //手机号验证码校验
                    presenter.verificationPhoneCode(account,code);
                }
                break;
            case R.id.tv_sendCode:


                // Email is tested first, so text that matched both patterns would take the email
                // route; each valid route starts the countdown and stores type, 1 for email and 2
                // for phone.
                if (account.matches(Config.emailMattch)) {  //邮箱发验证码
                    presenter.sendEmailCode(account);
                    currentDown();
                    this.type=1;
                    tv_sendCodeText.setText(getResources().getString(R.string.codesendEmail)+account);
                    tv_sendCodeText.setVisibility(View.VISIBLE);


                } else if (account.matches(Config.phoneChinaStrict)) {  //手机号发验证码
                    presenter.sendPhoneCode(account);
                    currentDown();
                    this.type=2;
                    tv_sendCodeText.setText(getResources().getString(R.string.codesendEmail)+account);
                    tv_sendCodeText.setVisibility(View.VISIBLE);
                } else {
                    // Input matching neither pattern sends nothing, starts no timer and leaves
                    // type unchanged.
                    ToastUtils.show(getResources().getString(R.string.inputCorrectEmailOrPhoneNumber));
                }

                break;
        }
    }

    @Override
    public ForgetPwdModel createModel() {
        return new ForgetPwdModel();
    }

    @Override
    public ForgetPwdPresenter createPresenter() {
        presenter = new ForgetPwdPresenter();
        return presenter;
    }

    @Override
    public void showerro() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Counts 60 s in 1 s steps; each tick shows whole seconds left by integer division (e.g. 42500
     * ms left shows 42s) and keeps the send button disabled until onFinish turns it back on.
     */
    public void currentDown() {
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_sendCode.setText((millisUntilFinished / 1000) + "s");
                tv_sendCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tv_sendCode.setText(getResources().getString(R.string.reSend));
                tv_sendCode.setEnabled(true);
            }
        }.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public ForgetPwdView createView() {
        return this;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Uses the untrimmed length, so spaces count toward the six characters, while onClick
        // trims the code before sending it.
        if(et_code.getText().length()==6){
            String userName=et_account.getText().toString();
            // Either pattern enables the button; which verification call runs is decided later by
            // type, not by this check.
            if(userName.matches(Config.phoneChinaStrict)||userName.matches(Config.emailMattch)){
                tv_login.setBackground(loginEnableDrawable);
                tv_login.setEnabled(true);
            }else{
                tv_login.setBackground(loginDefaultDrawable);
                tv_login.setEnabled(false);
            }
        }else{
            tv_login.setBackground(loginDefaultDrawable);
            tv_login.setEnabled(false);
        }
    }




    /**
     * Result of an email-code request; the server's message is shown whatever ret holds.
     */
    @Override
    public void sendSuccess(BaseBean bean) {
        if(bean.getRet()==1){
           ToastUtils.show(bean.getMsg());
        }else{
            ToastUtils.show(bean.getMsg());
        }
    }

    @Override
    public void sendPhoneSuccess(LoginBean bean) {
        if(bean.getRet()==1){
           ToastUtils.show(bean.getMsg());
        }else{
            ToastUtils.show(bean.getMsg());
        }
    }

    @Override
    public void verficationCode() {   //验证码验证成功跳转设置新密码页面
        // Forwards the route and the values captured in onClick; here type uses 1 for email and 2
        // for phone.
        Intent intent=new Intent(this,SetNewPwdActivity.class);
        intent.putExtra("type",type);  //判断是邮箱还是手机号
        intent.putExtra("account",account);
        intent.putExtra("code",code);
        startActivity(intent);
    }

    @Override
    public void verificationErro(String erromsg) {
        ToastUtils.show(erromsg);
    }
}
