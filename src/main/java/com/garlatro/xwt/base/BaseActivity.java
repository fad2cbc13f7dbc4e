/*
 * Common base for the app's MVP activities. onCreate injects BackgroundLibrary before super, sets
 * the layout from getLayoutID, locks portrait, registers with ActivityCollector and creates the
 * progress HUD, then calls init and initData in that order. Subclasses call initTitleBar from init
 * to bind the shared title-bar and empty-state views. They use the helpers for the HUD, status-bar
 * styling, a delayed finish and sending the user back to password login. showProgress is
 * repurposed to show a login-required dialog.
 */
package com.garlatro.xwt.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bigkoo.svprogresshud.listener.OnDismissListener;
import com.cheng.simplemvplibrary.BaseMvpActivity;
import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.cheng.simplemvplibrary.View;
import com.gyf.immersionbar.ImmersionBar;
import com.noober.background.BackgroundLibrary;
import com.garlatro.xwt.App;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.login.PwdLoginActivity;
import com.garlatro.xwt.dialog.CleanCatcheDialog;
import com.garlatro.xwt.utils.ActivityCollector;
import com.garlatro.xwt.utils.NetWorkUtil;
import com.garlatro.xwt.utils.SpfUtils;

public abstract class BaseActivity<M extends Model, V extends View, P extends BasePresenter> extends BaseMvpActivity<M, V, P> implements android.view.View.OnClickListener {

    /**
     * Created in onCreate before init runs, so subclasses may show it from init or at any later
     * point.
     */
    private SVProgressHUD mSVProgressHUD;
    protected ImageView iv_back,collect;
    protected TextView tv_title;
    protected TextView tv_save,tv_manage;
    protected RelativeLayout rll_titleRoot,rll_child,rll_img;
    protected ImageView menu;
    private CleanCatcheDialog dialog;
    protected ImageView iv_nodata,iv_noNetwork,iv_httperro;

    private Activity activity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        BackgroundLibrary.inject(this); //必须第一个调用，可以推迟到Application
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    //禁止调至横屏
        ActivityCollector.addActivity(this);
        mSVProgressHUD = new SVProgressHUD(this);
        mSVProgressHUD.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(SVProgressHUD arg0) {
            }
        });
        init();
        initData();
        // Assigned only after init and initData return, so code run inside them must not rely on
        // this field; showProgress and the delayed login jump both use it.
        activity = this;
    }

    /**
     * 显示进度条对话框
     */
    protected void showProgressDialog(String message) {
        // message must not be null, since equals is called on it; an empty string is replaced by
        // the R.string.load text.
        if (message.equals("")) {
            message = getResources().getString(R.string.load);
        }
        mSVProgressHUD.showWithStatus(message);
    }

    /**
     * 隐藏对话框
     */
    protected void dismissProgressDialog() {
        if(mSVProgressHUD!=null){
            mSVProgressHUD.dismissImmediately();
        }
    }

    /**
     * 获取界面布局id
     */
    protected abstract int getLayoutID();

    /**
     * 界面初始化
     */
    protected abstract void init();

    /**
     * 界面数据初始化
     */
    protected abstract void initData();

    /**
     * 初始化标题栏，返回按钮点击关闭页面
     */
    protected void initTitleBar() {
        // Must run after setContentView, because it searches the activity's layout. Any id missing
        // from that layout leaves its field null, and only iv_back is checked before use.
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_save = findViewById(R.id.tv_save);
        tv_manage = findViewById(R.id.tv_manage);
        rll_titleRoot = findViewById(R.id.ll_titleRoot);
        rll_child = findViewById(R.id.rll_child);
        rll_img = findViewById(R.id.rll_img);
        iv_nodata=findViewById(R.id.iv_nodata);
        iv_noNetwork=findViewById(R.id.iv_noNetwork);
        iv_httperro=findViewById(R.id.iv_httperro);
        menu = findViewById(R.id.menu);
        collect = findViewById(R.id.collect);

        if (iv_back != null) {
            iv_back.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    finish();
                }
            });
        }
    }

    /**
     * A null fragment is skipped; the caller still has to commit the transaction.
     */
    protected void hideFragment(Fragment f, FragmentTransaction tf) {
        if (f != null) {
            tf.hide(f);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * setBg gives light status-bar icons and setBg2 gives dark ones; both keep content below the
     * bar through fitsSystemWindows(true).
     */
    protected void setBg(@ColorRes int color){
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(color)
                .statusBarDarkFont(false)   //状态栏图标为浅色
                .init();
    }

    protected void setBg2(@ColorRes int color){
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(color)
                .statusBarDarkFont(true)   //状态栏图片为深色
                .init();
    }

    /**
     * Unlike setBg, content is not inset here, so it draws under the status bar.
     */
    protected void setImmbar(){
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .init();
    }

    /**
     * The Handler is bound to the calling thread's looper, so the activity finishes one second
     * later on that thread, normally the UI thread.
     */
    protected void finishCurActivity(){
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },1000);
    }

    /**
     * Clears the token, imel and login flag at once, but opens PwdLoginActivity and finishes this
     * screen only after 2000 ms; userId is left unchanged.
     */
    protected void gotoLoginActivity(){

        SpfUtils.getSpfUtils(App.getInstance()).setToken("");
        SpfUtils.getSpfUtils(App.getInstance()).setImel("");
        SpfUtils.getSpfUtils(App.getInstance()).setLogin(false);
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, PwdLoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                },2000);
    }

    /**
     * Shows a login-required dialog rather than a progress view: any HUD is dismissed first, and a
     * new dialog is built on each call. Its button resets userId to 0 and clears the login flag,
     * token and imel, then opens password login without finishing this activity.
     */
    @Override
    public void showProgress() {
        dismissProgressDialog();
        dialog = new CleanCatcheDialog(activity);
        dialog.setTipText(getResources().getString(R.string.loginUse));
        dialog.show_tv_ok.setText("去登录");
        dialog.show_tv_ok.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                SpfUtils.getSpfUtils(App.getInstance()).setUserId(0);
                SpfUtils.getSpfUtils(App.getInstance()).setLogin(false);
                SpfUtils.getSpfUtils(App.getInstance()).setToken("");
                SpfUtils.getSpfUtils(App.getInstance()).setImel("");

                Intent intent = new Intent(activity, PwdLoginActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    protected void showsuccess(String message) {
        mSVProgressHUD.showSuccessWithStatus(message);
    }

    /**
     * True when NetWorkUtil reports no connection for the application context.
     */
    public boolean isNetworkUnavailable(){
        return !NetWorkUtil.isNetworkConnected(App.getInstance());
    }
}
