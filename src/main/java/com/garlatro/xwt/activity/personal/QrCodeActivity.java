/*
 * Static screen that shows the activity_qr_code layout on a white background under a titled bar;
 * it has no model, view or presenter, so all three factories return null and onClick does nothing.
 */
package com.garlatro.xwt.activity.personal;

import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.cheng.simplemvplibrary.View;
import com.garlatro.xwt.R;
import com.garlatro.xwt.base.BaseActivity;

/**
 * 二维码
 */

public class QrCodeActivity extends BaseActivity {
    @Override
    protected int getLayoutID() {
        return R.layout.activity_qr_code;
    }

    @Override
    protected void init() {
        setBg2(R.color.white);
        initTitleBar();
        tv_title.setText(getResources().getString(R.string.QrCode));

    }

    @Override
    protected void initData() {

    }

    @Override
    public Model createModel() {
        return null;
    }

    @Override
    public View createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(android.view.View v) {

    }
}
