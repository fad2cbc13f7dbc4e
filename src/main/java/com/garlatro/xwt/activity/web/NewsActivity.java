/*
 * Shows one news article. init reads the article id from the launching intent, builds a WebView
 * inside the root layout and asks the presenter for the detail. The activity is its own
 * NewsDetailView, since createView returns this, so the presenter's showDetail and showToast
 * callbacks land here. showDetail wraps the article body in Config's HTML head and end and sets
 * the title. The share button in the title bar opens a share panel for a web link built from the
 * same id and from the title text on screen.
 */
package com.garlatro.xwt.activity.web;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.hjq.toast.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlatro.xwt.App;
import com.garlatro.xwt.R;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.model.NewsDetailModel;
import com.garlatro.xwt.modelbean.NewsDetailBean;
import com.garlatro.xwt.presenter.NewsDetailPresenter;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.view.NewsDetailView;

public class NewsActivity extends BaseActivity<NewsDetailModel, NewsDetailView, NewsDetailPresenter>
        implements NewsDetailView {

    private WebView mWebView;
    private int id;
    /**
     * Built in initShareLisner during init; onClick hands it to the share panel as its callback.
     */
    private UMShareListener shareListener;

    private void initShareLisner() {
        shareListener = new UMShareListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // A successful share is only logged.
                Log.e("syq", "fenx chengg ");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // Errors are logged and the error message is shown as a toast.
                Log.e("syqerro", String.valueOf(throwable.getMessage()));
                ToastUtils.show(throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        };
    }

    @Override
    public void showerro() {

    }

    @Override
    public void onClick(View view) {
        // Sets the shared static Config.type to 0 before each share.
        Config.type = 0;
        // The link ends with the article id: id 42 gives Config.SHAREURL followed by
        // "/mobile/news/detail?id=42".
        UMWeb web = new UMWeb(Config.SHAREURL + "/mobile/news/detail?id=" + id);
        // Takes the title from the title bar as it reads at tap time, which showDetail fills in.
        web.setTitle(tv_title.getText().toString());//标题
        web.setThumb(new UMImage(this, R.mipmap.ic_launcher));  //缩略图
        new ShareAction(this).withMedia(web)//分享内容
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)//显示的平台
                .setCallback(shareListener)//回调监听器
                .open();//显示分享面板
    }

    @Override
    protected void init() {
        initTitleBar();
        setBg2(R.color.white);
        menu.setVisibility(View.VISIBLE);
        menu.setImageResource(R.mipmap.share_ordermeet);
        // The listener is attached before initShareLisner runs, but clicks are only dispatched
        // after init returns, so shareListener is set by then.
        menu.setOnClickListener(this);
        initShareLisner();
        // Defaults to 0 when the intent has no "id" extra; the same value drives both the request
        // and the share link.
        id = getIntent().getIntExtra("id", 0);
        LinearLayout linearLayout = findViewById(R.id.ll_root);
        // The WebView is created in code and appended to ll_root rather than declared in the
        // layout.
        mWebView = new WebView(App.getInstance());
        linearLayout.addView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(false);
        mWebView.getSettings().setSavePassword(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setDomStorageEnabled(false);
        mWebView.getSettings().setSavePassword(false);
        mWebView.setVerticalScrollBarEnabled(false);
        // Requested last, after mWebView exists, because showDetail writes into it.
        presenter.getDetail(id);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_news;
    }

    @Override
    public NewsDetailModel createModel() {
        return new NewsDetailModel();
    }

    @Override
    public NewsDetailPresenter createPresenter() {
        presenter = new NewsDetailPresenter();
        return presenter;
    }

    @Override
    public void showDetail(NewsDetailBean.ResultBean resultBean) {
        // Puts the body between Config.htmlHead and Config.htmlEnd to form a full page.
        String html = Config.htmlHead+ resultBean.getContent()+Config.htmlEnd;
        // With a null base URL the page has no origin, so relative links or images in the content
        // are not resolved against a server.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        tv_title.setText(resultBean.getTitle());
    }

    @Override
    public void showToast(String s) {
        ToastUtils.show(s);
    }

    @Override
    public NewsDetailView createView() {
        return this;
    }

}
