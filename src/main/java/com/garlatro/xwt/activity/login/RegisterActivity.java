/*
 * Registration screen where the user picks a role from a dialog, enters a phone, an SMS code and a
 * password twice, and ticks an agreement checkbox. changLoginBg runs on every text change and
 * checkbox toggle and enables the submit button only when these inputs pass its checks. Submitting
 * compares the two passwords, then sends phone, code, password and role to the presenter.
 * getRegisterStuas follows with a login using the saved phone and password, and getStatus stores
 * the resulting session and opens HomeActivity.
 */
package com.garlatro.xwt.activity.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.hjq.toast.ToastUtils;
import com.noober.background.drawable.DrawableCreator;
import com.garlatro.xwt.App;
import com.garlatro.xwt.HomeActivity;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.web.UserAgmentActivity;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.dialog.SelecctRoleDialog;
import com.garlatro.xwt.model.RegisterModel;
import com.garlatro.xwt.modelbean.LoginBean;
import com.garlatro.xwt.presenter.RegisterPresenter;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.utils.SpfUtils;
import com.garlatro.xwt.utils.SystemUtil;
import com.garlatro.xwt.view.RegisterView;

public class RegisterActivity extends BaseActivity<RegisterModel, RegisterView, RegisterPresenter> implements RegisterView, TextWatcher {

    /**
     * Role picker; its four option views are wired to onClick each time it is shown.
     */
    private SelecctRoleDialog dialog;
    /**
     * Role code sent with the registration. It stays null until a dialog option is chosen.
     */
    private String role;
    private TextView tv_role, tv_login, tv_sendCode;
    private EditText et_userAccount, et_code, et_newPwd, et_newPwdAgain;
    private Drawable loginDefaultDrawable;
    private Drawable loginEnableDrawable;
    private CheckBox checkbox;
    private CountDownTimer timer;
    /**
     * Copied from the fields on submit and reused by getRegisterStuas for the follow-up login.
     */
    private String phone, pwd;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initData() {
        initTitleBar();
        setBg2(R.color.white);
        rll_titleRoot.setBackgroundColor(getResources().getColor(R.color.white));
        tv_title.setVisibility(View.INVISIBLE);
        tv_login = findViewById(R.id.tv_login);
        loginDefaultDrawable = new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy25))
                .setSolidColor(getResources().getColor(R.color.color_dd))
                .build();
        tv_login.setBackground(loginDefaultDrawable);

        loginEnableDrawable = new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy25))
                .setGradientColor(getResources().getColor(R.color.color_f7555f), getResources().getColor(R.color.color_ffa81b))
                .setGradientAngle(0)
                //开启涟漪效果（波纹效果）
                .setRipple(true, getResources().getColor(R.color.white))
                .build();

        tv_role = findViewById(R.id.tv_role);
        et_userAccount = findViewById(R.id.et_userAccount);
        et_code = findViewById(R.id.et_code);
        tv_sendCode = findViewById(R.id.tv_sendCode);
        et_newPwd = findViewById(R.id.et_newPwd);
        et_newPwdAgain = findViewById(R.id.et_newPwdAgain);
        initlister();
        // Starts disabled; changLoginBg is the only place that enables it.
        tv_login.setEnabled(false);
        checkbox = findViewById(R.id.checkbox);
        // Ticking the box is not a text change, so this listener runs the submit check itself.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                checkbox.setChecked(isChecked);
                changLoginBg();
            }
        });
        tv_login.setOnClickListener(this);
        tv_sendCode.setOnClickListener(this);
        findViewById(R.id.rll_xieyi).setOnClickListener(this);
    }

    /**
     * Each field that changLoginBg reads gets this watcher, so any edit re-evaluates the button.
     */
    private void initlister() {
        et_newPwdAgain.addTextChangedListener(this);
        et_userAccount.addTextChangedListener(this);
        et_code.addTextChangedListener(this);
        et_newPwd.addTextChangedListener(this);
    }

    @Override
    protected void init() {
        initTitleBar();
        dialog = new SelecctRoleDialog(this);
        findViewById(R.id.rll_selectRole).setOnClickListener(this);
    }


    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showerro() {

    }

    @Override
    public RegisterModel createModel() {
        return new RegisterModel();
    }

    @Override
    public RegisterView createView() {
        return this;
    }

    @Override
    public RegisterPresenter createPresenter() {
        presenter = new RegisterPresenter();
        return presenter;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rll_selectRole:
                dialog.show();
                // The option listeners are set on every show, and this activity's onClick handles
                // the choices below.
                dialog.tv_buyer.setOnClickListener(this);
                dialog.tv_design.setOnClickListener(this);
                dialog.tv_matterial.setOnClickListener(this);
                dialog.tv_xieqi.setOnClickListener(this);
                break;
            case R.id.rll_xieyi:
                Intent intent0 = new Intent(RegisterActivity.this, UserAgmentActivity.class);
                intent0.putExtra("id", 7);
                startActivity(intent0);
                break;
            case R.id.tv_buyer:
                // Each role choice dismisses the dialog, shows its label and sets its role code.
                // The new label lets the role check in changLoginBg pass the next time it runs.
                dialog.dismiss();
                tv_role.setText(getResources().getString(R.string.buyer));
                role = "GENERAL";
                break;
            case R.id.tv_design:
                dialog.dismiss();
                tv_role.setText(getResources().getString(R.string.design));
                role = "SHOES_DESIGNER";
                break;
            case R.id.tv_login:
                phone = et_userAccount.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                pwd = et_newPwd.getText().toString().trim();
                // On a mismatch with the repeated password only a toast appears and no request
                // is made.
                if (!pwd.equals(et_newPwdAgain.getText().toString().trim())) {
                    ToastUtils.show(getResources().getString(R.string.pwdnotFit));
                    break;
                }
                // The phone goes out without the "+86-" prefix here; only the follow-up login adds
                // it.
                presenter.register(phone, code, pwd, role);
                break;
            case R.id.tv_matterial:
                dialog.dismiss();
                tv_role.setText(getResources().getString(R.string.matterial));
                role = "PREPARE_MATERIAL_ENTERPRISE";
                break;
            case R.id.tv_sendCode:
                // Same rule as on the login screen: only a number matching phoneChinaStrict
                // requests a code and starts the countdown.
                String phoneNumber = et_userAccount.getText().toString().trim();
                if (phoneNumber.matches(Config.phoneChinaStrict)) {
                    presenter.getLoginCode(phoneNumber);
                    currentDown();
                    tv_sendCode.setEnabled(false);
                } else {
                    ToastUtils.show(getResources().getString(R.string.phoneFromatErro));
                }
                break;
            case R.id.tv_xieqi:
                dialog.dismiss();
                tv_role.setText(getResources().getString(R.string.xieqi));
                role = "PREPARE_SHOES_ENTERPRISE";
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void getCode(LoginBean bean) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        changLoginBg();
    }

    private void changLoginBg() {
        // Five conditions must all hold: a 6-character code, a phone matching phoneChinaStrict, a
        // password matching Config.pwdMattch, a role label other than the placeholder text, and a
        // ticked checkbox. The repeated password is compared only on submit.
        if (et_code.getText().toString().trim().length() == 6 && et_userAccount.getText().toString().trim().matches(Config.phoneChinaStrict)
                && et_newPwd.getText().toString().trim().matches(Config.pwdMattch)
                && !tv_role.getText().equals(getResources().getString(R.string.selecrRange))
                && checkbox.isChecked()
        ) {
            tv_login.setBackground(loginEnableDrawable);
            tv_login.setEnabled(true);
        } else {
            tv_login.setBackground(loginDefaultDrawable);
            tv_login.setEnabled(false);
        }
    }

    @Override
    public void getRegisterStuas() {
        ToastUtils.show(getResources().getString(R.string.registerSuccess));
        String lang = SystemUtil.getSystemLanguage();
        String deviceId = SystemUtil.getSystemModel() + "," + SystemUtil.getSystemVersion() + "," + lang;
        // The field itself is overwritten with the prefixed number, so "13800000000" becomes
        // "+86-13800000000" before the login request.
        phone = "+86-" + phone;
        presenter.pwdLogin(phone, pwd, deviceId);
    }

    @Override
    public void showErroMsg(String msg) {
        ToastUtils.show(msg);
    }


    @Override
    public void getStatus(LoginBean bean) {
        // Stores token, user id, key and the login flag only when a result is present. With no
        // result the user stays on this screen.
        if (bean.getResult() != null) {
            SpfUtils.getSpfUtils(App.getInstance()).setToken(bean.getResult().getToken());
            // The result must carry data here, because its id is read without a check.
            SpfUtils.getSpfUtils(App.getInstance()).setUserId(bean.getResult().getData().getId());
            Intent intent = new Intent(RegisterActivity.this, HomeActivity.class);
            SpfUtils.getSpfUtils(App.getInstance()).setImel(bean.getResult().getKey());
            SpfUtils.getSpfUtils(App.getInstance()).setLogin(true);
            startActivity(intent);
        }
    }

    /**
     * Same 60 s countdown as on the login screen; onTick also disables the button again on every
     * tick.
     */
    public void currentDown() {
        timer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                tv_sendCode.setText((millisUntilFinished / 1000) + "s");
                tv_sendCode.setEnabled(false);
            }

            public void onFinish() {
                tv_sendCode.setText(getResources().getString(R.string.reSend));
                tv_sendCode.setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only after a code was sent, hence the null check. Cancelling it stops
        // ticks from updating a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
    }
}
