/*
 * Changes the user's password using three fields: current, new and confirm. One text watcher
 * rechecks all three against Config.pwdMattch after any edit, and enables the confirm button with
 * a gradient background only when all three match. Tapping confirm checks that new and confirm are
 * equal, then posts the change through a Retrofit client built on the spot, with no presenter, and
 * handles the reply on the main thread. Each eye icon toggles its own field between visible and
 * masked input.
 */
package com.garlatro.xwt.activity.personal;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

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
 * Registers itself as the watcher for all three fields, so afterTextChanged cannot tell which one
 * changed and checks them all.
 */
public class ModifyPwdActivity extends BaseActivity implements TextWatcher {
    private EditText et_curpwd,et_newPwd,et_confirmPwd;
    private ImageView iv_see,iv_see1,iv_see3;
    /**
     * One show-text flag per field, paired with iv_see, iv_see1 and iv_see3 in order; all start
     * false, meaning masked.
     */
    private boolean seePwd=false,seePwd1=false,seePwd2=false;
   private TextView tv_confirmModify;
    /**
     * Two backgrounds for the confirm button: grey for disabled, gradient with ripple for enabled;
     * both are built once in init.
     */
    private Drawable loginDefaultDrawable,loginEnableDrawable;
    private LinearLayout ll_content;

    /**
     * View.setBackground, used below, needs API 16.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void init() {
        setBg2(R.color.white);
        initTitleBar();
        ll_content=findViewById(R.id.ll_content);
        tv_title.setText(getResources().getString(R.string.updatePwd));
        et_curpwd=findViewById(R.id.et_curpwd);
        et_newPwd=findViewById(R.id.et_newPwd);
        et_confirmPwd=findViewById(R.id.et_confirmPwd);
        iv_see=findViewById(R.id.iv_see);
        iv_see1=findViewById(R.id.iv_see1);
        iv_see3=findViewById(R.id.iv_see3);
        iv_see.setOnClickListener(this);
        iv_see1.setOnClickListener(this);
        iv_see3.setOnClickListener(this);
        tv_confirmModify=findViewById(R.id.tv_confirmModify);
        // The button starts disabled until the watcher sees matching text in all three fields.
        tv_confirmModify.setEnabled(false);
        loginDefaultDrawable=new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy25))
                .setSolidColor(getResources().getColor(R.color.color_dd))
                .build();
        tv_confirmModify.setBackground(loginDefaultDrawable);
        loginEnableDrawable=new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy25))
                .setGradientColor(getResources().getColor(R.color.color_f7555f),getResources().getColor(R.color.color_ffa81b))
                .setRipple(true,getResources().getColor(R.color.white))
                .build();
        tv_confirmModify.setOnClickListener(this);
        tv_confirmModify.setOnClickListener(this);
        findViewById(R.id.tv_forgetPwd).setOnClickListener(this);
        // Watchers are added after the button and both drawables exist, since afterTextChanged
        // uses them.
        lisnter();

    }

    private void lisnter() {
        et_newPwd.addTextChangedListener(this);
        et_curpwd.addTextChangedListener(this);
        et_confirmPwd.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_see:
                // Each eye icon flips its own flag. The first tap shows the text as a visible
                // password, and the next tap sets class text plus password.
                if(!seePwd){
                    et_curpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    seePwd=true;
                    iv_see.setImageResource(R.mipmap.iconsee);
                }else{
                    seePwd=false;
                    et_curpwd. setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType. TYPE_CLASS_TEXT);
                    iv_see.setImageResource(R.mipmap.iconhide);
                }
                break;
            case R.id.iv_see1:
                // Same toggle as the current-password field, for the new password.
                if(!seePwd1){
                    et_newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    seePwd1=true;
                    iv_see1.setImageResource(R.mipmap.iconsee);
                }else{
                    seePwd1=false;
                    et_newPwd. setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType. TYPE_CLASS_TEXT);
                    iv_see1.setImageResource(R.mipmap.iconhide);
                }
                break;
            case R.id.iv_see3:
                // Same toggle, for the confirm field.
                if(!seePwd2){
                    et_confirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    seePwd2=true;
                    iv_see3.setImageResource(R.mipmap.iconsee);
                }else{
                    seePwd2=false;
                    et_confirmPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType. TYPE_CLASS_TEXT);
                    iv_see3.setImageResource(R.mipmap.iconhide);
                }
                break;
            case R.id.tv_confirmModify:
                // Values are trimmed before comparing, so leading or trailing spaces do not cause
                // a mismatch.
                String oldPwd = et_curpwd.getText().toString().trim();
                String newPwd = et_newPwd.getText().toString().trim();
                String newPwd2 = et_confirmPwd.getText().toString().trim();
                // The button is enabled only when all three values match the pattern, so only
                // equality of new and confirm is left to check. For example "abc123" against
                // "abc124" shows the mismatch toast and sends nothing.
                if(newPwd.equals(newPwd2)){
                    changPwd(oldPwd,newPwd);
                }else{
                    ToastUtils.show(getResources().getString(R.string.pwdnotFit));
                }
                break;
            case R.id.tv_forgetPwd:
                startActivity(new Intent(this,FoegetPwdActivity.class));
                break;
        }
    }

    private void changPwd(String oldPwd, String newPwd) {
        // A new Retrofit client is built on each call over the shared OkHttp instance. The request
        // runs on the IO scheduler and results return on the main thread, so the callbacks can
        // touch views.
        new Retrofit.Builder().baseUrl(Config.BASE_LOGIN_URL).client(OkHttp3Helper.getSingleInstance()).addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(Api.class).changePwd(2, oldPwd, newPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On any failure the form is hidden and the base class's network-error
                        // image is shown in its place.
                        Log.e("syq", String.valueOf(e.getMessage()));
                              ll_content.setVisibility(View.GONE);
                              iv_httperro.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        // ret 1 means success: the user is told, then sent to log in again.
                        if(bean.getRet()==1){
                            ToastUtils.show(getResources().getString(R.string.pwdUpdate));
                            gotoLoginActivity();
                        }else if(bean.getMsg().equals("The original password is wrong")){
                            ToastUtils.show(getResources().getString(R.string.oldPwdErro));
                        }else{
                            ToastUtils.show(bean.getMsg());
                        }
                  }
                });
    }

    @Override
    public Model createModel() {
        // No model, presenter or view: this screen makes its one request directly in changPwd.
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

    @Override
    protected int getLayoutID() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after any of the three fields changes and rechecks all of them, so making one
        // invalid disables the button again. For example, with a valid current and new password
        // but an empty confirm field, the button stays disabled on the grey background.
        if(et_confirmPwd.getText().toString().trim().matches(Config.pwdMattch)&&et_curpwd.getText().toString().trim().matches(Config.pwdMattch)&&et_newPwd.getText().toString().trim().matches(Config.pwdMattch)){
            tv_confirmModify.setEnabled(true);
            tv_confirmModify.setBackground(loginEnableDrawable);
        }else{
            tv_confirmModify.setEnabled(false);
            tv_confirmModify.setBackground(loginDefaultDrawable);
        }
    }
}
