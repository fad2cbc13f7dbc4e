/*
 * Lets the user edit the nickname passed in the name extra and send it to the server. A
 * TextWatcher compares the trimmed input with that original value. view1's colour and the
 * visibility of the save button follow that comparison, so save shows only after a change. A save
 * click checks that the input is not blank and posts it through the shared Retrofit instance. The
 * page closes only when the server returns Config.resultCode.
 */
package com.garlatro.xwt.activity.personal;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.hjq.toast.ToastUtils;
import com.noober.background.drawable.DrawableCreator;
import com.garlatro.xwt.R;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.utils.Api;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.utils.RetrofitHelper;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改昵称页面
 */
public class UpdateNickNameActivity extends BaseActivity implements TextWatcher {

    /**
     * Original nickname from the intent, used as the reference for the changed/unchanged check in
     * afterTextChanged.
     */
    private String nickName;
    private EditText et_nicckName;
    private View view1;

    @Override
    protected void init() {
        setBg2(R.color.white);
        initTitleBar();
        nickName = getIntent().getStringExtra("name");
        tv_title.setText(getResources().getString(R.string.updateNickName));
        et_nicckName = findViewById(R.id.et_nicckName);
        // The field is pre-filled before the watcher is attached, so this setText does not run
        // afterTextChanged. tv_save keeps its earlier visibility until the first edit.
        et_nicckName.setText(nickName);
        view1 = findViewById(R.id.view1);
        // Gives tv_save a rounded solid background built in code, with white text set below, in
        // place of its title-bar styling.
        Drawable drawable = new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy12))
                .setSolidColor(getResources().getColor(R.color.color_f55c52))
                .build();
        tv_save.setBackground(drawable);
        tv_save.setTextColor(getResources().getColor(R.color.white));
        tv_save.setOnClickListener(this);
        et_nicckName.addTextChangedListener(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_update_nick_name;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                // Blank or whitespace-only input is rejected with a toast; otherwise the trimmed
                // value is sent, e.g. "  Amy " is saved as "Amy".
                if (et_nicckName.getText().toString().trim().length() > 0) {
                    saveNickName(et_nicckName.getText().toString().trim());
                } else {
                    ToastUtils.show(getResources().getString(R.string.nickNameNotNull));
                }
                break;

        }
    }

    /**
     * The request runs on the io scheduler, and the reply is handled on the main thread because it
     * shows toasts and finishes the activity.
     */
    private void saveNickName(String nick) {
        RetrofitHelper.getSingleRetrofit().create(Api.class)
                .updateNickName(nick).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged and shown, and the page stays open.
                        Log.e("syqnickName", String.valueOf(e.getMessage()));
                        ToastUtils.show(String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only Config.resultCode shows the success toast and closes the page.
                        // Other codes leave it open with no message.
                        if (baseBean.getCode() == Config.resultCode) {
                            ToastUtils.show(getResources().getString(R.string.nickNameModifySuccess));
                            finishCurActivity();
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
        // Trimmed input is compared with the untrimmed original. With original "Amy", typing "Amy
        // " counts as unchanged and hides save, while clearing the field counts as changed and
        // shows it; onClick then catches the empty case. A null original, from a missing extra,
        // never matches, so any edit shows save.
        if (et_nicckName.getText().toString().trim().equals(nickName)) {
            view1.setBackgroundColor(getResources().getColor(R.color.color_dd));
            tv_save.setVisibility(View.GONE);
        } else {
            view1.setBackgroundColor(getResources().getColor(R.color.color_ff1251));
            tv_save.setVisibility(View.VISIBLE);
        }
    }

    /**
     * MVP factories are unused, and each returns null.
     */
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
