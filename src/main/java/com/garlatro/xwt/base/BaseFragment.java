/*
 * Fragment counterpart of the activity base. onAttach keeps the host Activity and creates the
 * progress HUD, onCreateView inflates getlayoutId into mRootView, and onViewCreated then calls
 * init and initdata in that order. initTitleBar looks views up in mRootView, so it works only
 * after onCreateView; unlike the activity version it wires no back-button click and skips
 * tv_manage. showProgress shows the same login-required dialog as the activity base, and showerro
 * just hides the HUD.
 */
package com.garlatro.xwt.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bigkoo.svprogresshud.listener.OnDismissListener;
import com.cheng.simplemvplibrary.BaseMvpFragment;
import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.cheng.simplemvplibrary.View;
import com.gyf.immersionbar.ImmersionBar;
import com.garlatro.xwt.App;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.login.PwdLoginActivity;
import com.garlatro.xwt.dialog.CleanCatcheDialog;
import com.garlatro.xwt.utils.NetWorkUtil;
import com.garlatro.xwt.utils.SpfUtils;

public abstract class BaseFragment<M extends Model, V extends View, P extends BasePresenter> extends BaseMvpFragment implements View {

    protected Activity mActivity;
    protected android.view.View mRootView;
    protected ImageView iv_back,collect;
    protected TextView tv_save;
    protected TextView tv_title;
    protected RelativeLayout rll_titleRoot,rll_child,rll_img;
    private SVProgressHUD mSVProgressHUD;
    protected ImageView menu;
    private CleanCatcheDialog dialog;
    protected ImageView iv_nodata,iv_noNetwork,iv_httperro;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast, so the fragment must be attached to an Activity; mActivity later
        // backs the login dialog and its intent.
        mActivity = (Activity) context;
        // The HUD is made only on the first attach and kept across later attaches.
        if (mSVProgressHUD == null){
            mSVProgressHUD = new SVProgressHUD(context);
        }
        mSVProgressHUD.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(SVProgressHUD arg0) {
            }
        });
    }

    /**
     * 显示对话框
     */
    protected void showProgressDialog(String message) {
        // Here null, not an empty string, falls back to the load text, which is read from
        // application resources so it does not depend on the fragment's own context; an empty
        // string is shown as is.
        if (message == null){
            message = App.getInstance().getResources().getString(R.string.load);
        }

        // Before the first onAttach there is no HUD, so the call is ignored.
        if (mSVProgressHUD == null){
            return;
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

    @Nullable
    @Override
    public android.view.View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        mRootView = inflater.inflate(getlayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both hooks run once the view exists, so they can call initTitleBar and find views in
        // mRootView.
        init();
        initdata();
    }

    protected abstract int getlayoutId();
    protected abstract void init();
    protected abstract void initdata();

    @Override
    public void showProgress() {
        dismissProgressDialog();
        // Built on mActivity; otherwise it behaves as in the activity base: the button clears
        // userId, the login flag, token and imel, then opens password login.
        dialog = new CleanCatcheDialog(mActivity);
        dialog.setTipText(getResources().getString(R.string.loginUse));
        dialog.show_tv_ok.setText("去登录");
        dialog.show_tv_ok.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                SpfUtils.getSpfUtils(App.getInstance()).setUserId(0);
                SpfUtils.getSpfUtils(App.getInstance()).setLogin(false);
                SpfUtils.getSpfUtils(App.getInstance()).setToken("");
                SpfUtils.getSpfUtils(App.getInstance()).setImel("");

                Intent intent = new Intent(mActivity, PwdLoginActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * On an error only the HUD is hidden; nothing is shown to the user here.
     */
    @Override
    public void showerro() {
        dismissProgressDialog();
    }

    protected void hideFragment(Fragment f, FragmentTransaction tf) {
        if (f != null) {
            tf.hide(f);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Any id absent from the fragment layout leaves its field null, and iv_back gets no click
     * handler here.
     */
    protected void initTitleBar() {
        iv_back = mRootView.findViewById(R.id.iv_back);
        tv_title = mRootView.findViewById(R.id.tv_title);
        tv_save = mRootView.findViewById(R.id.tv_save);
        rll_titleRoot = mRootView.findViewById(R.id.ll_titleRoot);
        menu = mRootView.findViewById(R.id.menu);
        collect = mRootView.findViewById(R.id.collect);
        iv_nodata=mRootView.findViewById(R.id.iv_nodata);
        iv_noNetwork=mRootView.findViewById(R.id.iv_noNetwork);
        iv_httperro=mRootView.findViewById(R.id.iv_httperro);
        rll_child = mRootView.findViewById(R.id.rll_child);
        rll_img = mRootView.findViewById(R.id.rll_img);
    }

    /**
     * Styles the status bar from the fragment: setBg uses light icons and setBg2 uses dark ones.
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
     * Checks connectivity through the application context, so it does not need the fragment to be
     * attached.
     */
    public boolean isNetworkUnavailable(){
        return !NetWorkUtil.isNetworkConnected(App.getInstance());
    }


}
