/*
 * Phone-number step of password recovery, whose button opens FindPwdInputCodeActivity. init sets
 * the title bar and white backgrounds, registers this activity as tv_login's click listener, and
 * styles that button with a rounded grey default background. It also keeps a rounded
 * gradient-with-ripple drawable in a field. onClick dispatches on the clicked view's id, and the
 * three MVP factories return null.
 */
package com.garlatro.xwt.activity.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.noober.background.drawable.DrawableCreator;
import com.garlatro.xwt.R;
import com.garlatro.xwt.base.BaseActivity;

public class findPwdInputPhoneActivity extends BaseActivity {


    /**
     * Grey rounded background built in init and applied to tv_login straight away.
     */
    private Drawable loginDefaultDrawable;
    /**
     * Gradient background with a white ripple, built in init and kept in this field after init
     * returns.
     */
    private Drawable loginEnableDrawable;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_find_pwd_input_phone;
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
        // Clicks on tv_login reach onClick below because the activity itself is the listener.
        findViewById(R.id.tv_login).setOnClickListener(this);
        //登录按钮
        TextView tv_login= findViewById(R.id.tv_login);
        loginDefaultDrawable = new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy25))
                .setSolidColor(getResources().getColor(R.color.color_dd))
                .build();
        tv_login.setBackground(loginDefaultDrawable);
        loginEnableDrawable = new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy25))
                .setGradientColor(getResources().getColor(R.color.color_f7555f),getResources().getColor(R.color.color_ffa81b))
                .setRipple(true, getResources().getColor(R.color.white))
                .build();
    }

    @Override
    public void onClick(View v) {
        // Only tv_login is handled; any other id falls through the switch without action.
        switch (v.getId()){
            case R.id.tv_login:
                // The code-input screen is opened without calling finish, so this screen stays on
                // the back stack.
                startActivity(new Intent(this, FindPwdInputCodeActivity.class));

                break;

        }
    }

    /**
     * Returns null, like the presenter and view factories below.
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
    public com.cheng.simplemvplibrary.View createView() {
        return null;
    }
}
