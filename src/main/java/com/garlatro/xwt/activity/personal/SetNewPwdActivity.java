/*
 * Final step of a password reset: two password fields, each with its own show/hide toggle, and a
 * save button that stays disabled until both entries match the Config.pwdMattch pattern. On save
 * the trimmed entries must be equal; then one of two Retrofit calls is made against
 * Config.BASE_LOGIN_URL, chosen by the type extra. A response with ret 1 leads to the login
 * screen, and any other shows the server's message. The activity is its own TextWatcher on both
 * fields, so an edit to either one rechecks both.
 */
package com.garlatro.xwt.activity.personal;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.hjq.toast.ToastUtils;
import com.noober.background.drawable.DrawableCreator;
import com.garlatro.xwt.R;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.modelbean.BaseBean;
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
 * 设置新密码页面
 * <p>
 * Sets a new password after verification. The extras are "type" (1 selects the email reset,
 * any other value the phone reset), "account" and "code".
 */
public class SetNewPwdActivity extends BaseActivity implements TextWatcher {
    private ImageView iv_see1,iv_see2;
    /**
     * seePwd1 and seePwd2 record whether each field currently shows plain text; both start false,
     * so the first tap on a toggle reveals that field.
     */
    private boolean seePwd1=false;
    private boolean seePwd2=false;
    /**
     * pwd1 and pwd2 are filled only when save is tapped; account and code come from the starting
     * intent.
     */
    private String pwd1,pwd2,account,code;
    private EditText et_newPwd1,et_newPwd2;
    private TextView tv_save;
    /**
     * loginDefaultDrawable marks the disabled save button and loginEnableDrawable the enabled one;
     * afterTextChanged swaps them.
     */
    private Drawable loginDefaultDrawable;
    private Drawable loginEnableDrawable;
    private int type;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_set_new_pwd;
    }

    @Override
    protected void init() {
        Intent intent=getIntent();
        // A missing "type" extra defaults to 1, which selects the email reset.
        type=intent.getIntExtra("type",1);
        account=intent.getStringExtra("account");
        code=intent.getStringExtra("code");
        setBg2(R.color.white);
        initTitleBar();
        tv_title.setText(getResources().getString(R.string.setNewPwd));
        iv_see1=findViewById(R.id.iv_see1);
        iv_see2=findViewById(R.id.iv_see2);
        et_newPwd1=findViewById(R.id.et_newPwd1);
        et_newPwd2=findViewById(R.id.et_newPwd2);
        // Both fields share this activity as their watcher, so afterTextChanged cannot tell which
        // one changed and checks both.
        et_newPwd1.addTextChangedListener(this);
        et_newPwd2.addTextChangedListener(this);
        iv_see1.setOnClickListener(this);
        iv_see2.setOnClickListener(this);
        tv_save=findViewById(R.id.tv_savePwd);

        loginDefaultDrawable = new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy25))
                .setSolidColor(getResources().getColor(R.color.color_dd))
                .build();
        // The button starts disabled with the default background and is enabled only from
        // afterTextChanged, so with empty fields save cannot be tapped.
        tv_save.setBackground(loginDefaultDrawable);
        tv_save.setEnabled(false);
        // Built once here and reused each time the button becomes enabled.
        loginEnableDrawable = new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy25))
                .setGradientColor(getResources().getColor(R.color.color_f7555f), getResources().getColor(R.color.color_ffa81b))
                .setRipple(true, getResources().getColor(R.color.white))
                .setGradientAngle(1)
                .build();
        tv_save.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_see1:
                // Each toggle flips between the visible-password and password input types and
                // swaps the icon, independently of the other field. Example: the first tap on
                // iv_see1 sets seePwd1 true and shows iconsee.
                if (seePwd1==false){
                    et_newPwd1.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    seePwd1=true;
                    iv_see1.setImageResource(R.mipmap.iconsee);
                }else{
                    seePwd1=false;
                    et_newPwd1.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_see1.setImageResource(R.mipmap.iconhide);
                }
                break;
            case R.id.iv_see2:
                if (seePwd2==false){
                    et_newPwd2.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    seePwd2=true;
                    iv_see2.setImageResource(R.mipmap.iconsee);
                }else{
                    et_newPwd2.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    seePwd2=false;
                    iv_see2.setImageResource(R.mipmap.iconhide);
                }
                break;
            case R.id.tv_savePwd:
                // Trimmed values are compared and sent, so leading or trailing spaces never become
                // part of the password; a mismatch only shows a toast.
                pwd1=et_newPwd1.getText().toString().trim();
                pwd2=et_newPwd2.getText().toString().trim();
                if (pwd1.equals(pwd2)){
                    if (type==1){
                        emailUpdatePwd();
                    }else{
                        phoneUpdatePwd();
                    }
                }else{
                    ToastUtils.show(getResources().getString(R.string.pwdnotFit));
                }
                break;

        }
    }
    /**
     * Builds a new Retrofit instance on each call, using the shared OkHttp client from
     * OkHttp3Helper; the account is sent with "+86-" put in front of it.
     */
    private void phoneUpdatePwd(){
        String phone="+86-"+account;
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(Config.BASE_LOGIN_URL)
                .client(OkHttp3Helper.getSingleInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        Api api=retrofit.create(Api.class);
        // The request runs on the io scheduler and results arrive on the main thread, where the
        // toasts and navigation in the callbacks run.
        api.phoneUpdatePwd(pwd1,phone,code,3,true).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("syq",e.getMessage()+"");
                        // Any failure of the call shows one fixed message; the error text only
                        // goes to the log.
                        ToastUtils.show("服务器开了个小差,请稍后在试");
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        // ret 1 means success: a toast, then gotoLoginActivity; any other code
                        // shows the msg sent by the server.
                        if (bean.getRet() == 1) {
                            ToastUtils.show(getResources().getString(R.string.resetPwdSuceesee));
                            gotoLoginActivity();
                        } else {
                            ToastUtils.show(bean.getMsg());
                        }
                    }
                });
    }


    /**
     * Email variant: same client setup, but it sends both entries, the account as given and the
     * code.
     */
    private void emailUpdatePwd(){
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(Config.BASE_LOGIN_URL)
                .client(OkHttp3Helper.getSingleInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        Api api=retrofit.create(Api.class);
        api.emailUpdatePwd(pwd1,pwd2,account,code,1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the phone variant, the error is not logged.
                        ToastUtils.show("服务器开了个小差,请稍后在试");
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        if (bean.getRet() == 1) {
                            ToastUtils.show(getResources().getString(R.string.resetPwdSuceesee));
                            gotoLoginActivity();
                        } else {
                            ToastUtils.show(bean.getMsg());
                        }
                    }
                });
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // These locals shadow the pwd1 and pwd2 fields, so typing never changes what save sends;
        // the fields are set only in onClick.
        String pwd1 = et_newPwd1.getText().toString().trim();
        String pwd2 = et_newPwd2.getText().toString().trim();
        // Both entries must match the pattern. Example: if only the first one matches, the button
        // goes back to disabled with the default background.
        if (pwd1.matches(Config.pwdMattch) && pwd2.matches(Config.pwdMattch)) {
            tv_save.setEnabled(true);
            tv_save.setBackground(loginEnableDrawable);
        } else {
            tv_save.setBackground(loginDefaultDrawable);
            tv_save.setEnabled(false);
        }
    }

    @Override
    public Model createModel() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public com.cheng.simplemvplibrary.View createView() {
        return null;
    }
}
