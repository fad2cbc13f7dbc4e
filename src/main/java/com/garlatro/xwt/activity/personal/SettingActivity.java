/*
 * Settings screen: shows the account's email and phone from the presenter's getUserInfo callback,
 * the cache size with a clear action, and entries for changing the password, phone and email. The
 * phone and email rows both open UpateEmailActivity, told apart by the "type" extra (1 for phone,
 * 2 for email) and prefilled with the value shown. Logging out asks the presenter first; its
 * loginOut callback then clears the stored token, the login flag and the value kept by setImel,
 * and opens HomeActivity.
 */
package com.garlatro.xwt.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.garlatro.xwt.App;
import com.garlatro.xwt.HomeActivity;
import com.garlatro.xwt.R;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.client.JWebSocketClientService;
import com.garlatro.xwt.dialog.CleanCatcheDialog;
import com.garlatro.xwt.model.SettingModel;
import com.garlatro.xwt.modelbean.PersonalInfoBean;
import com.garlatro.xwt.modelbean.im.SendMessageBean;
import com.garlatro.xwt.presenter.SettingPresenter;
import com.garlatro.xwt.utils.DataCleanManager;
import com.garlatro.xwt.utils.SpfUtils;
import com.garlatro.xwt.view.SettingView;

/**
 * 设置
 * <p>
 * Account settings. Phone, email and password rows need a stored token; logout also closes the
 * IM socket.
 */
public class SettingActivity extends BaseActivity<SettingModel, SettingView, SettingPresenter> implements SettingView,View.OnClickListener{
    private TextView tv_phone,tv_email,tv_meroySize;
    private CleanCatcheDialog dialog;
    private RelativeLayout rllphone;
    @Override
    protected int getLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init() {
        setBg2(R.color.white);
        initTitleBar();
        tv_title.setText(getResources().getString(R.string.setting));
        // Each tap builds a new dialog; the cache is cleared only when its confirm view is tapped,
        // and that listener is attached after show.
        findViewById(R.id.tv_cleanCatche).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除缓存
                dialog=new CleanCatcheDialog(SettingActivity.this);
                dialog.show();
                dialog.show_tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        DataCleanManager.clearAllCache(SettingActivity.this);
                        // The label is set to "0" directly instead of measuring again with
                        // getTotalCacheSize.
                        tv_meroySize.setText("0");
                    }
                });

            }
        });

        findViewById(R.id.rll_email).setOnClickListener(this);

        rllphone=findViewById(R.id.rll_phone);
        rllphone.setOnClickListener(this);

        findViewById(R.id.rll_updatePwd).setOnClickListener(this);
        tv_email=findViewById(R.id.tv_email);
        tv_phone=findViewById(R.id.tv_phone);
        findViewById(R.id.tv_exitLogin).setOnClickListener(this);
        tv_meroySize=findViewById(R.id.tv_meroySize);
        // If reading the cache size throws, the stack trace is printed and the label keeps its
        // layout text.
        try {
            String totalCacheSize = DataCleanManager.getTotalCacheSize(this);
            tv_meroySize.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // User info is requested from initData, and the presenter answers through getUserInfo.
        presenter.getUserInfo();
    }

    @Override
    public SettingModel createModel() {
        return new SettingModel();
    }


    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showerro() {

    }

    @Override
    public SettingPresenter createPresenter() {
        presenter=new SettingPresenter();
        return presenter;
    }

    @Override
    public SettingView createView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rll_updatePwd:
                // An empty stored token counts as not logged in: a toast is shown and nothing
                // opens.
                if (SpfUtils.getSpfUtils(App.getInstance()).getToken().equals("")){
                    ToastUtils.show(getResources().getString(R.string.loginUse));
                    return;
                }else{
                    startActivity(new Intent(SettingActivity.this, ModifyPwdActivity.class));
                }

                break;
            case R.id.rll_phone:
                if (SpfUtils.getSpfUtils(App.getInstance()).getToken().equals("")){
                    ToastUtils.show(getResources().getString(R.string.loginUse));
                    return;
                }else{
                    Intent in = new Intent(SettingActivity.this, UpateEmailActivity.class);
                    in.putExtra("type", 1);
                    // The phone number travels in the same "email" extra that the email row uses.
                    in.putExtra("email", tv_phone.getText().toString().trim());
                    startActivity(in);
                }

                break;
            case R.id.rll_email: //修改邮箱
                if (SpfUtils.getSpfUtils(App.getInstance()).getToken().equals("")){
                    ToastUtils.show(getResources().getString(R.string.loginUse));
                    return;
                }else{
                    Intent intent = new Intent(SettingActivity.this, UpateEmailActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("email", tv_email.getText().toString().trim());
                    startActivity(intent);
                }

                break;
            case R.id.tv_exitLogin://退出登录
                // The socket shutdown runs only while logged in and only when a service instance
                // exists; a close message (cmd 3, url "CloseMessage") addressed to the stored IM
                // user id is sent only on a live connection, but closeConnect runs either way.
                if (SpfUtils.getSpfUtils(App.getInstance()).getLoginStatuas()) {
                    if (null!=JWebSocketClientService.getInstance()) {
                        SendMessageBean bean = new SendMessageBean();
                        bean.setMsgtype(0);
                        bean.setCmd(3);
                        bean.setUrl("CloseMessage");
                        bean.setReceiver(SpfUtils.getSpfUtils(App.getInstance()).getImUserId());
                        if (null!=JWebSocketClientService.getInstance() && JWebSocketClientService.getInstance().isConnect()){
                            JWebSocketClientService.getInstance().sendMsg(new Gson().toJson(bean));
                        }
                        JWebSocketClientService.getInstance().closeConnect();
                    }
                }
                // The server logout is requested whether or not the user was logged in.
                presenter.loginOut();
                break;
            default:
                break;
        }
    }

    @Override
    public void getUserInfo(PersonalInfoBean bean) {
        tv_email.setText(bean.getResult().getEmail());
        tv_phone.setText(bean.getResult().getTelephone());
        if (bean.getResult().getTelephone().equals("")){
        }
    }

    @Override
    public void loginOut() {
        // Local credentials are cleared only once the presenter reports success, and both text
        // views are blanked before HomeActivity starts.
        showsuccess(getResources().getString(R.string.loginOutSuccess));
        SpfUtils.getSpfUtils(App.getInstance()).setToken("");
        SpfUtils.getSpfUtils(App.getInstance()).setLogin(false);
        SpfUtils.getSpfUtils(App.getInstance()).setImel("");
        tv_email.setText("");
        tv_phone.setText("");
        startActivity(new Intent(SettingActivity.this,HomeActivity.class));
    }
}
