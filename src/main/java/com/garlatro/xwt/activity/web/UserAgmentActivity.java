/*
 * Shows an agreement text fetched straight from the API, without the MVP presenter: createModel,
 * createPresenter and createView all return null. init reads the "id" extra into themeId and sets
 * the title. initData then requests content for that themeId through Retrofit and RxJava. On
 * success it loads the matching item into the BridgeWebView, wrapped in Config's HTML head and
 * end. initData reads themeId, so it depends on init having run first.
 */
package com.garlatro.xwt.activity.web;

import android.util.Log;

import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.cheng.simplemvplibrary.View;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.garlatro.xwt.R;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.modelbean.UserAgmentBean;
import com.garlatro.xwt.utils.Api;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.utils.RetrofitHelper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserAgmentActivity extends BaseActivity {

    private BridgeWebView mWebView;
    /**
     * Picks both the request parameter and the item shown: 7 and 8 each match one fixed title, and
     * any other value shows nothing.
     */
    private int themeId;

    @Override
    protected void initData() {
        Observable<UserAgmentBean> userAgment =
                RetrofitHelper.getSingleRetrofit()
                        .create(Api.class)
                        .getContent(themeId);
        // The request runs on the IO scheduler and results arrive on the main thread, which the
        // WebView calls in onNext need.
        userAgment.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserAgmentBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the page stays empty and no message is shown.
                        Log.e("syq", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(UserAgmentBean bean) {
                        // A code other than Config.resultCode, or a missing result or item list,
                        // is ignored without notice.
                        if (bean.getCode() == Config.resultCode && bean.getResult() != null && bean.getResult().getItems() != null) {
                            if (themeId == 7) {
                                // The loop does not stop at a match, so if several items share the
                                // title each is loaded in turn and the last one stays visible.
                                for (int i = 0; i < bean.getResult().getItems().size(); i++) {
                                    if (bean.getResult().getItems().get(i).getTitle().equals("用户注册协议")) {
                                        String content = bean.getResult().getItems().get(i).getContent();
                                        String htmlt = Config.htmlHead + content + Config.htmlEnd;
                                        mWebView.loadDataWithBaseURL(null, htmlt, "text/html", "UTF-8", null);
                                    }
                                }
                            } else if (themeId == 8) {
                                for (int i = 0; i < bean.getResult().getItems().size(); i++) {
                                    if (bean.getResult().getItems().get(i).getTitle().equals("隐私政策")) {
                                        String content = bean.getResult().getItems().get(i).getContent();
                                        String htmlt = Config.htmlHead + content + Config.htmlEnd;
                                        mWebView.loadDataWithBaseURL(null, htmlt, "text/html", "UTF-8", null);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(android.view.View view) {

    }

    @Override
    protected void init() {
        setBg2(R.color.white);
        initTitleBar();
        mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(false);
        mWebView.getSettings().setSavePassword(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setDomStorageEnabled(false);
        mWebView.getSettings().setSavePassword(false);
        mWebView.setVerticalScrollBarEnabled(false);
        // Defaults to 0 without the extra, which takes the else branch for the title and loads no
        // content.
        themeId = getIntent().getIntExtra("id", 0);
        if (themeId == 7) {
            String serverTemp = getResources().getString(R.string.userAgreement);
            // Drops the first and last character of the string resource: a 6-character string
            // keeps characters 1 to 4.
            String server = serverTemp.substring(1, serverTemp.length() - 1);
            tv_title.setText(server);
        } else {
            // Used for every themeId other than 7, including 8.
            tv_title.setText(getResources().getString(R.string.loginServer));
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_agment;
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
    public View createView() {
        return null;
    }
}
