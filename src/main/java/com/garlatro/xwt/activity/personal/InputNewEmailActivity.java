/*
 * First step of changing the account's phone number or email: the user types the new address and
 * asks for a code. type from the intent (1 phone, 2 email, default 1) sets the label, title and
 * hint in init and picks sendNewEmailCode or sendPhoneCode in onClick. afterTextChanged turns the
 * submit button on while the trimmed text matches either Config pattern. When the presenter
 * reports the code was sent, goNextPage starts InputEmailCodeActivity with type, the address and
 * the password under the extra keys that screen reads.
 */
package com.garlatro.xwt.activity.personal;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.noober.background.drawable.DrawableCreator;
import com.garlatro.xwt.R;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.model.ForgetPwdModel;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.LoginBean;
import com.garlatro.xwt.presenter.ForgetPwdPresenter;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.view.ForgetPwdView;

public class InputNewEmailActivity extends BaseActivity<ForgetPwdModel, ForgetPwdView, ForgetPwdPresenter> implements TextWatcher, ForgetPwdView {
    private TextView tv_submitCode;
    private EditText et_email;
    /**
     * email is set from the field on submit and is what goNextPage forwards; pwd comes from the
     * intent and is only passed on.
     */
    private String email, pwd;
    private Drawable loginDefaultDrawable, loginEnableDrawable;
    private int type = 1; //1:手机   2：邮箱

    @Override
    protected int getLayoutID() {
        return R.layout.activity_input_new_email;
    }

    @Override
    protected void init() {
        setBg2(R.color.white);
        initTitleBar();
        TextView tv_emailText = findViewById(R.id.tv_emailText);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 1);
        // The password is not used on this screen; it is carried through to the code screen for
        // the change request.
        pwd = intent.getStringExtra("pwd");
        et_email = findViewById(R.id.et_email);

        if (type == 1) { //手机号
            tv_emailText.setText(getResources().getString(R.string.phone));
            tv_title.setText(getResources().getString(R.string.inputNewPhoneNum));
            et_email.setHint(getResources().getString(R.string.inputPhone));
        } else {  //邮箱
            tv_emailText.setText(getResources().getString(R.string.emailAddress));
            tv_title.setText(getResources().getString(R.string.inputNewEmail));
            et_email.setHint(getResources().getString(R.string.inputEmailAddress));
        }

        tv_submitCode = findViewById(R.id.tv_submitCode);
        tv_submitCode.setOnClickListener(this);
        et_email.addTextChangedListener(this);

        // Grey for disabled, gradient with white ripple for enabled; only the grey one is applied
        // here, the other by afterTextChanged.
        loginDefaultDrawable = new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy25))
                .setSolidColor(getResources().getColor(R.color.color_dd))
                .build();
        tv_submitCode.setBackground(loginDefaultDrawable);
        loginEnableDrawable = new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy25))
                .setGradientColor(getResources().getColor(R.color.color_f7555f), getResources().getColor(R.color.color_ffa81b))
                .setGradientAngle(0)
                .setRipple(true, getResources().getColor(R.color.white))
                .build();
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
        if (v.getId() == R.id.tv_submitCode) {
            // Trimmed and stored so the address sent to the server matches the one forwarded to
            // the next screen.
            email = et_email.getText().toString().trim();
            if (type == 2) {
                presenter.sendNewEmailCode(email);
            } else {
                presenter.sendPhoneCode(email);
            }
        }
    }

    @Override
    public void verficationCode() {

    }

    @Override
    public void verificationErro(String erromsg) {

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

    @Override
    public void afterTextChanged(Editable s) {
        // Accepts either pattern regardless of type, so the button state does not depend on which
        // route this screen was opened for.
        if (s.toString().trim().matches(Config.phoneChinaStrict) || s.toString().trim().matches(Config.emailMattch)) {
            tv_submitCode.setBackground(loginEnableDrawable);
            tv_submitCode.setEnabled(true);
        } else {
            tv_submitCode.setBackground(loginDefaultDrawable);
            tv_submitCode.setEnabled(false);
        }
    }

    @Override
    public void sendSuccess(BaseBean bean) {   //获取新邮箱验证码

        // Both success callbacks move on the same way, each meaning a code was requested for the
        // typed address.
        goNextPage();
    }

    @Override
    public void sendPhoneSuccess(LoginBean bean) {  //获取验证码

        goNextPage();
    }

    public void goNextPage() {
        // This screen is not finished, so going back returns here; the extra keys match those read
        // in InputEmailCodeActivity.init.
        Intent intent = new Intent(InputNewEmailActivity.this, InputEmailCodeActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("email", email);
        intent.putExtra("pwd", pwd);
        startActivity(intent);
    }
}
