/*
 * Login screen with two modes chosen by the "type" extra: mode 1 takes a phone-or-email account
 * with a password, and any other value takes a phone number with a six-character SMS code. Every
 * text change runs afterTextChanged, which enables the login button only when the fields of the
 * current mode pass their checks. A click on it sends the formatted account and a device string to
 * the presenter. Switching modes relaunches the activity with the other type instead of changing
 * the views in place. A "wxlogin" EventBus event starts a WeChat login through the same presenter,
 * and getStatus saves a returned session and opens HomeActivity.
 */
package com.garlatro.xwt.activity.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.hjq.toast.ToastUtils;
import com.noober.background.drawable.DrawableCreator;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.garlatro.xwt.App;
import com.garlatro.xwt.HomeActivity;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.personal.FoegetPwdActivity;
import com.garlatro.xwt.activity.web.UserAgmentActivity;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.model.LoginModel;
import com.garlatro.xwt.modelbean.EventMessageBean;
import com.garlatro.xwt.modelbean.LoginBean;
import com.garlatro.xwt.presenter.LoginPresenter;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.utils.SpfUtils;
import com.garlatro.xwt.utils.SystemUtil;
import com.garlatro.xwt.view.LoginView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own LoginView, handed to the presenter by createView, and as the single
 * TextWatcher for every input field.
 */
public class PwdLoginActivity extends BaseActivity<LoginModel, LoginView, LoginPresenter> implements LoginView, TextWatcher {

    private TextView tv_login;
    private EditText et_userAccount1;
    private EditText et_pwd;
    /**
     * Sixty-second cooldown for the send-code button; currentDown creates a new one after each
     * accepted send.
     */
    private CountDownTimer timer;
    /**
     * Whether the password is currently shown as plain text. Each iv_see click changes it together
     * with the input type and the eye icon.
     */
    private boolean seePwd = false;
    private ImageView iv_see;
    /**
     * Grey background for a disabled login button. afterTextChanged swaps it with
     * loginEnableDrawable in step with setEnabled, so look and state always match.
     */
    private Drawable loginDefaultDrawable;
    private Drawable loginEnableDrawable;
    private IWXAPI api;
    private UMShareAPI umShareAPI;
    private SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
    private UMAuthListener authListener;
    private EditText phoneInput;
    /**
     * Read from the "type" extra in init and defaults to 1. The toggle flips it and then starts a
     * fresh instance with the new value.
     */
    private int type = 1;
    /**
     * These views and those below belong to code mode; init shows or hides them according to type.
     */
    private TextView tv_loginTitle, tv_codeText, tv_forgetPwd, tv_sendCode;
    private ImageView iv_codeIcon;
    private EditText etCode;
    private RelativeLayout rll_codeLogin, rll_pwdLogin, rll_userAccont, rll_phone;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void init() {
        // finish() does not leave init, so the rest of init still runs on this instance. That
        // includes the EventBus registration that onDestroy undoes.
        if (SpfUtils.getSpfUtils(App.getInstance()).getLoginStatuas()) {
            startActivity(new Intent(PwdLoginActivity.this, HomeActivity.class));
            finish();
        }
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        umShareAPI = UMShareAPI.get(this);
        initTitleBar();
        setBg2(R.color.white);
        rll_titleRoot.setBackgroundColor(getResources().getColor(R.color.white));
        iv_back.setImageResource(R.mipmap.login_back);
        tv_title.setVisibility(View.INVISIBLE);
        findViewById(R.id.ll_codeLogin).setOnClickListener(this);
        iv_see = findViewById(R.id.iv_see);
        iv_see.setOnClickListener(this);
        findViewById(R.id.tv_forgetPwd).setOnClickListener(this);
        findViewById(R.id.tv_phoneRegister).setOnClickListener(this);
        et_userAccount1 = findViewById(R.id.et_userAccount1);
        phoneInput = findViewById(R.id.et_userAccount);
        et_pwd = findViewById(R.id.et_pwd);
        tv_login = findViewById(R.id.tv_login);
        // The button starts disabled and only afterTextChanged turns it on, so an untouched form
        // can't be submitted.
        tv_login.setEnabled(false);
        // Both drawables share the same corner radius, so swapping them changes only the fill.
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
        tv_login.setOnClickListener(this);
        // One watcher serves all the input fields, so afterTextChanged must re-check every field
        // rather than just the one that changed.
        et_userAccount1.addTextChangedListener(this);
        et_pwd.addTextChangedListener(this);
        iv_back.setOnClickListener(this);
        findViewById(R.id.ll_wechatLogin).setOnClickListener(this);
        EventBus.getDefault().register(this);
        tv_loginTitle = findViewById(R.id.tv_loginTitle);
        tv_forgetPwd = findViewById(R.id.tv_forgetPwd);
        iv_codeIcon = findViewById(R.id.iv_codeIcon);
        tv_codeText = findViewById(R.id.tv_codeText);
        tv_sendCode = findViewById(R.id.tv_sendCode);
        tv_sendCode.setOnClickListener(this);
        et_userAccount1.setHint(getResources().getString(R.string.inputPhone));
        etCode = findViewById(R.id.et_code);
        etCode.addTextChangedListener(this);
        phoneInput.addTextChangedListener(this);
        rll_codeLogin = findViewById(R.id.rll_codeLogin);
        rll_pwdLogin = findViewById(R.id.rll_pwdLogin);
        rll_userAccont = findViewById(R.id.rll_userAccont);
        rll_phone = findViewById(R.id.rll_phone);
        // Read only after every view is bound, because the branch below hides and shows them. With
        // no extra the value is 1 and the password layout stays as inflated.
        type = getIntent().getIntExtra("type", 1);
        // Any value other than 1, not only 2, selects code mode: the account and password rows are
        // hidden, the phone and code rows are shown, and the toggle label now offers password
        // login.
        if (type != 1) {
            rll_pwdLogin.setVisibility(View.GONE);
            rll_userAccont.setVisibility(View.GONE);
            rll_phone.setVisibility(View.VISIBLE);
            tv_codeText.setText(getResources().getString(R.string.pwdLogin));
            iv_codeIcon.setImageResource(R.mipmap.iconpasswordup);
            tv_forgetPwd.setVisibility(View.GONE);
            tv_loginTitle.setText(getString(R.string.codeLogin));
            rll_codeLogin.setVisibility(View.VISIBLE);
            phoneInput.setHint(getResources().getString(R.string.inputPhone));
        }
        findViewById(R.id.tv_xieyi2).setOnClickListener(this);
        findViewById(R.id.tv_xieyi3).setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessageBean bean) {
        // Only "wxlogin" events are handled, and bean.type must not be null because equals is
        // called on it. The event message becomes the first argument of wxLogin.
        if (bean.type.equals("wxlogin")) {
            String msg = bean.msg;
            String lang = SystemUtil.getSystemLanguage();
            // The device string joins model, OS version and language with commas, so a model "X",
            // version "10" and language "en" give "X,10,en". onClick and login build it the same
            // way.
            String deviceId = SystemUtil.getSystemModel() + "," + SystemUtil.getSystemVersion() + "," + lang;
            presenter.wxLogin(msg, deviceId);
        }
    }


    @Override
    protected void initData() {
    }


    @Override
    public void showToast(String msg) {

    }


    @Override
    public void showerro() {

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
        // Also stores the presenter in the inherited field through which onClick, login and
        // onEvent reach it.
        presenter = new LoginPresenter();
        return presenter;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_pwd_login;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens HomeActivity without finishing this screen; onBackPressed sends the system
            // back key here too.
            case R.id.iv_back:
                Intent intent = new Intent(PwdLoginActivity.this, HomeActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_see:
                // 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), which masks
                // the text. 145 is TYPE_CLASS_TEXT plus TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (144),
                // which shows its characters.
                if (seePwd == false) {
                    et_pwd.setInputType(145);
                    seePwd = true;
                    iv_see.setImageResource(R.mipmap.iconsee);
                } else {
                    seePwd = false;
                    et_pwd.setInputType(129);
                    iv_see.setImageResource(R.mipmap.iconhide);
                }
                break;
            // Flips type between 1 and 2, then relaunches with the new value and finishes this
            // instance, so init builds the other mode from scratch.
            case R.id.ll_codeLogin:
                if (type == 1) {
                    type = 2;
                } else {
                    type = 1;
                }
                Intent intent1 = new Intent(PwdLoginActivity.this, PwdLoginActivity.class);
                intent1.putExtra("type", type);
                startActivity(intent1);
                finish();
                break;
            // This button only shows a notice. A WeChat login reaches this screen through onEvent
            // instead.
            case R.id.ll_wechatLogin:
                ToastUtils.show(getResources().getString(R.string.developTip));
                break;
            case R.id.tv_forgetPwd:
                Intent intent2 = new Intent(PwdLoginActivity.this, FoegetPwdActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_login:
                // In password mode an account not matching Config.emailMattch is treated as a
                // phone and prefixed, so "13800000000" becomes "+86-13800000000", while an email
                // is sent unchanged.
                if (type == 1) {
                    String userAccount = et_userAccount1.getText().toString().trim();
                    String typedPwd = et_pwd.getText().toString().trim();
                    if (!userAccount.matches(Config.emailMattch)) {
                        userAccount = "+86-" + userAccount;
                    }
                    login(userAccount, typedPwd);
                } else {
                    // Code mode always adds the prefix, because afterTextChanged enables the
                    // button here only for a number matching phoneChinaStrict.
                    String phone = phoneInput.getText().toString().trim();
                    String code = etCode.getText().toString().trim();
                    String lang = SystemUtil.getSystemLanguage();
                    String deviceId = SystemUtil.getSystemModel() + "," + SystemUtil.getSystemVersion() + "," + lang;
                    phone = "+86-" + phone;
                    presenter.codeLogin(phone, code, deviceId);
                }
                break;
            case R.id.tv_phoneRegister:
                Intent intent3 = new Intent(PwdLoginActivity.this, RegisterActivity.class);
                startActivity(intent3);
                break;
            case R.id.tv_sendCode:
                // The code is requested with the bare number, without the "+86-" prefix used at
                // login. The button stays disabled until the countdown's onFinish enables it
                // again.
                String phoneNumber = phoneInput.getText().toString().trim();
                if (phoneNumber.matches(Config.phoneChinaStrict)) {
                    presenter.getLoginCode(phoneNumber);
                    currentDown();
                    tv_sendCode.setEnabled(false);
                } else {
                    ToastUtils.show(getResources().getString(R.string.phoneFromatErro));
                }
                break;
            case R.id.tv_xieyi2:
                // Both agreement links open the same screen, one with id 7 and one with id 8.
                Intent intent4 = new Intent(PwdLoginActivity.this, UserAgmentActivity.class);
                intent4.putExtra("id", 7);
                startActivity(intent4);
                break;
            case R.id.tv_xieyi3:
                Intent intent5 = new Intent(PwdLoginActivity.this, UserAgmentActivity.class);
                intent5.putExtra("id", 8);
                startActivity(intent5);
                break;
        }
    }

    /**
     * Sends a password login with a fresh device string. The phone argument already carries the
     * prefix or is an email.
     */
    private void login(String phone, String typedPwd) {
        String lang = SystemUtil.getSystemLanguage();
        String deviceId = SystemUtil.getSystemModel() + "," + SystemUtil.getSystemVersion() + "," + lang;
        presenter.pwdLogin(phone, typedPwd, deviceId);
    }


    @Override
    public void getStatus(LoginBean bean) {
        // A null result is dropped with no message. Otherwise token, key and the login flag are
        // saved, the user id only when data is present, and HomeActivity opens on top of this
        // screen.
        if (bean.getResult() != null) {
            ToastUtils.show(getResources().getString(R.string.loginSuccess));
            SpfUtils.getSpfUtils(App.getInstance()).setToken(bean.getResult().getToken());
            SpfUtils.getSpfUtils(App.getInstance()).setImel(bean.getResult().getKey());
            SpfUtils.getSpfUtils(App.getInstance()).setLogin(true);
            if (bean.getResult().getData() != null) {
                SpfUtils.getSpfUtils(App.getInstance()).setUserId(bean.getResult().getData().getId());
            }

            Intent intent = new Intent(PwdLoginActivity.this, HomeActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public void getCodeStaus(LoginBean bean) {

    }

    @Override
    public void gotoRegister() {
        // Opens registration with the "wxregister" extra set to 1.
        Intent intent = new Intent(PwdLoginActivity.this, RegisterActivity.class);
        intent.putExtra("wxregister", 1);
        startActivity(intent);
    }


    /**
     * Counts down from 60 s in 1 s ticks and shows whole seconds left, so 59500 ms remaining shows
     * "59s". On finish the label becomes the resend text and the button is enabled again.
     */
    public void currentDown() {
        timer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {


                tv_sendCode.setText((millisUntilFinished / 1000) + "s");

            }

            public void onFinish() {
                tv_sendCode.setText(getResources().getString(R.string.reSend));
                tv_sendCode.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both password-mode fields are read in either mode, but they are used only in the type 1
        // branch.
        String userAccount = et_userAccount1.getText().toString().trim();
        String typedPwd = et_pwd.getText().toString().trim();
        if (type == 1) {//密码登录
            // Password mode needs an account matching the phone or the email pattern and a trimmed
            // password longer than 5 characters, so "abcde" keeps the button off and "abcdef"
            // turns it on.
            if (userAccount.matches(Config.phoneChinaStrict) || userAccount.matches(Config.emailMattch)) {
                if (typedPwd.length() > 5) {
                    tv_login.setBackground(loginEnableDrawable);
                    tv_login.setEnabled(true);
                } else {
                    tv_login.setBackground(loginDefaultDrawable);
                    tv_login.setEnabled(false);
                }
            } else {
                tv_login.setBackground(loginDefaultDrawable);
                tv_login.setEnabled(false);
            }
        } else {
            // Code mode needs exactly 6 trimmed characters in the code field and a phone matching
            // phoneChinaStrict.
            if (etCode.getText().toString().trim().length() == 6 && phoneInput.getText().toString().trim().matches(Config.phoneChinaStrict)) {
                tv_login.setBackground(loginEnableDrawable);
                tv_login.setEnabled(true);
            } else {
                tv_login.setBackground(loginDefaultDrawable);
                tv_login.setEnabled(false);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in init.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the back icon and opens HomeActivity rather than just closing this
        // screen.
        iv_back.performClick();
    }
}
