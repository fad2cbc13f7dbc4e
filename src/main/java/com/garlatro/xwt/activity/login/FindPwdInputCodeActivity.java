/*
 * Screen for the code-entry step of password recovery: it gives the submit button a grey rounded
 * background, and a tap on it opens ResetPwdActivity. It has no model, view or presenter, because
 * the three factory methods return null, and initData does nothing.
 */
package com.garlatro.xwt.activity.login;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.noober.background.drawable.DrawableCreator;
import com.garlatro.xwt.R;
import com.garlatro.xwt.base.BaseActivity;

public class FindPwdInputCodeActivity extends BaseActivity{
    private TextView tv_submitCode;
    /**
     * View.setBackground needs API 16 (Jelly Bean).
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void init() {
        initTitleBar();
        setBg2(R.color.white);
        rll_titleRoot.setBackgroundColor(getResources().getColor(R.color.white));
        // Clicks go to this activity's onClick.
        findViewById(R.id.tv_submitCode).setOnClickListener(this);
        tv_submitCode = findViewById(R.id.tv_submitCode);
        // Rounded to the xy25 dimension and filled with color_dd.
        Drawable loginDefaultDrawable = new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy25))
                .setSolidColor(getResources().getColor(R.color.color_dd))
                .build();
        tv_submitCode.setBackground(loginDefaultDrawable);

        Drawable loginEnableDrawable = new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy25))
                .setGradientColor(getResources().getColor(R.color.color_f7555f), getResources().getColor(R.color.color_ffa81b))
                .setRipple(true, getResources().getColor(R.color.white))
                .build();
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the submit button is handled; other clicks are ignored.
        if (id == R.id.tv_submitCode) {
            startActivity(new Intent(this, ResetPwdActivity.class));
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_find_pwd_input_code;
    }

    @Override
    protected void initData() {

    }

    @Override
    public Model createModel() {
        return null;
    }

    @Override
    public com.cheng.simplemvplibrary.View createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
