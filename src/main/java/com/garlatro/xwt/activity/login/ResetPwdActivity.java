/*
 * Sets up a password-reset screen. init applies the title bar and white backgrounds, gives the
 * tv_login button a rounded grey default background, builds a rounded gradient variant with a
 * white ripple, and looks up the two new-password fields. The model, presenter and view factories
 * all return null, and initData and onClick have empty bodies.
 */
package com.garlatro.xwt.activity.login;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.cheng.simplemvplibrary.View;
import com.noober.background.drawable.DrawableCreator;
import com.garlatro.xwt.R;
import com.garlatro.xwt.base.BaseActivity;

public class ResetPwdActivity extends BaseActivity {


    /**
     * First new-password input, looked up in init.
     */
    private EditText et_newPwd;
    /**
     * Repeat new-password input, looked up in init alongside et_newPwd.
     */
    private EditText et_newPwdAgain;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void initData() {

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void init() {
        initTitleBar();
        setBg2(R.color.white);
        rll_titleRoot.setBackgroundColor(getResources().getColor(R.color.white));
        //登录按钮
        TextView tv_login= findViewById(R.id.tv_login);
        // Default button look: a solid grey fill with the corner radius taken from the xy25
        // dimension.
        Drawable loginDefaultDrawable = new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy25))
                .setSolidColor(getResources().getColor(R.color.color_dd))
                .build();
        tv_login.setBackground(loginDefaultDrawable);
        // Second style with the same radius, a two-colour gradient and a white ripple on touch; it
        // is held only in this local variable.
        Drawable loginEnableDrawable = new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy25))
                .setGradientColor(getResources().getColor(R.color.color_f7555f),getResources().getColor(R.color.color_ffa81b))
                .setRipple(true, getResources().getColor(R.color.white))
                .build();
        et_newPwd = findViewById(R.id.et_newPwd);
        et_newPwdAgain = findViewById(R.id.et_newPwdAgain);


    }

    /**
     * Returns null, so no model object is handed to the base class from here.
     */
    @Override
    public Model createModel() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public View createView() {
        return null;
    }

    /**
     * Empty, so clicks routed to this activity have no effect on this screen.
     */
    @Override
    public void onClick(android.view.View v) {

    }
}
