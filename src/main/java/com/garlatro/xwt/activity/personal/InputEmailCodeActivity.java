/*
 * Second step of changing the account's phone number or email. It receives the new address, the
 * password and the route (type) from the intent, then asks for the six-character code sent to that
 * address. A 60-second countdown starts on entry, and the resend button stays disabled until it
 * ends. Confirming with a six-character code calls changEmail or changePhoneNum on the presenter.
 * sendSuccess then opens a ModifySuccessDialog whose two controls are routed back into onClick.
 * Both dialog actions clear the saved token, imel and login flag before leaving for the login
 * screen or HomeActivity.
 */
package com.garlatro.xwt.activity.personal;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatro.xwt.App;
import com.garlatro.xwt.HomeActivity;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.login.PwdLoginActivity;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.dialog.ModifySuccessDialog;
import com.garlatro.xwt.model.ForgetPwdModel;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.LoginBean;
import com.garlatro.xwt.presenter.ForgetPwdPresenter;
import com.garlatro.xwt.utils.SpfUtils;
import com.garlatro.xwt.view.ForgetPwdView;

public class InputEmailCodeActivity extends BaseActivity<ForgetPwdModel, ForgetPwdView, ForgetPwdPresenter> implements ForgetPwdView {
    private TextView tv_gainCode,tv_curentDown;
    private CountDownTimer timer;
    /**
     * email holds either the new email or the new phone number, depending on type; pwd is passed
     * unchanged to the change request.
     */
    private String email, pwd;
    private EditText et_emailCode;
    /**
     * Created only in sendSuccess; the iv_dimiss click that uses it can only arrive after that,
     * since its listener is attached there.
     */
    private ModifySuccessDialog dialog;
    /**
     * Overwritten from the intent in init; a missing extra keeps 1, the phone route.
     */
    private int type = 1; //1：手机  2：邮箱


    @Override
    protected int getLayoutID() {
        return R.layout.activity_input_email_code;
    }

    @Override
    protected void init() {
        setBg2(R.color.white);
        initTitleBar();
        TextView tv_emailAddress = findViewById(R.id.tv_emailAddress); //email或手机
        et_emailCode = findViewById(R.id.et_emailCode);
        tv_title.setText(getResources().getString(R.string.inputCodeTitle));
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 1);
        email = intent.getStringExtra("email");
        pwd = intent.getStringExtra("pwd");
        // Appends to the text the layout already holds, with a space before the address.
        tv_emailAddress.append(" " + email);

        if (type == 1) { //手机号
            et_emailCode.setHint(getResources().getString(R.string.inputPhoneCode));

        } else {  //邮箱
            et_emailCode.setHint(getResources().getString(R.string.inputEmailCodeTip));
        }



        tv_gainCode = findViewById(R.id.tv_gainCode);  //确认修改
        tv_gainCode.setOnClickListener(this);

        tv_curentDown = findViewById(R.id.tv_curentDown);  //重新获取
        // Disabled until the first countdown finishes; onFinish is what turns it on.
        tv_curentDown.setEnabled(false);
        tv_curentDown.setOnClickListener(this);
        // Starts the lockout on entry without sending a code itself.
        currentDown();
    }

    @Override
    protected void initData() {

    }

    @Override
    public ForgetPwdView createView() {
        return this;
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_curentDown: //重新获取验证码
                // type 2 is email; any other value resends through the phone route with the same
                // stored address.
                if (type == 2) {
                    presenter.sendNewEmailCode(email);
                } else {
                    presenter.sendPhoneCode(email);
                }

                break;
            case R.id.tv_reserLogin:
                // Clears the stored session so the user must log in again; the switch to the login
                // screen is delayed one second on a handler created on the click's thread, and
                // this screen then finishes.
                SpfUtils.getSpfUtils(App.getInstance()).setToken("");
                SpfUtils.getSpfUtils(App.getInstance()).setImel("");
                SpfUtils.getSpfUtils(App.getInstance()).setLogin(false);
                //改完邮箱和手机号之后，强制重新登录
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(InputEmailCodeActivity.this, PwdLoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 1000);
                break;
            case R.id.tv_gainCode:   //确认修改

                // A code of any other trimmed length is ignored with no message.
                if (et_emailCode.getText().toString().trim().length() == 6) {    //验证码长度
                    if (type == 2) {  //修改邮箱
                        presenter.changEmail(email, et_emailCode.getText().toString().trim(), pwd);
                    } else {  //修改手机号
                        presenter.changePhoneNum(email, et_emailCode.getText().toString().trim(), pwd);
                    }
                }
                break;
            case R.id.iv_dimiss:
                // Dismisses the dialog, clears the same session values as tv_reserLogin, then
                // opens HomeActivity at once without finishing this screen.
                dialog.dismiss();
                SpfUtils.getSpfUtils(App.getInstance()).setToken("");
                SpfUtils.getSpfUtils(App.getInstance()).setImel("");
                SpfUtils.getSpfUtils(App.getInstance()).setLogin(false);
                startActivity(new Intent(this, HomeActivity.class));
                break;
        }
    }

    @Override
    public void verficationCode() {

    }

    @Override
    public void verificationErro(String erromsg) {

    }

    @Override
    public void sendSuccess(BaseBean bean) {
        // A new dialog is built on each success; its reset-login and close views are wired to this
        // activity's onClick, which makes those two switch cases reachable.
        dialog = new ModifySuccessDialog(this);
        dialog.show();
        dialog.getTv_reserLogin().setOnClickListener(this);
        dialog.getIv_dimiss().setOnClickListener(this);
        // The tip text follows the same route rule: 2 is email, anything else is phone.
        if (type == 2) {   //修改邮箱
            dialog.getTv_showTip().setText(getResources().getString(R.string.changEmailSuccess));
        } else {   //修改手机号
            dialog.getTv_showTip().setText(getResources().getString(R.string.changPhoneSuccess));
        }
    }

    @Override
    public void sendPhoneSuccess(LoginBean bean) {

    }

    @Override
    public void showerro() {

    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * Counts 60 s in 1 s steps, showing whole seconds left (e.g. 30900 ms shows 30s); ticks only
     * change the text, and enabling is left to onFinish.
     */
    public void currentDown() {
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_curentDown.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                tv_curentDown.setText(getResources().getString(R.string.reSend));
                tv_curentDown.setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish do not run after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
