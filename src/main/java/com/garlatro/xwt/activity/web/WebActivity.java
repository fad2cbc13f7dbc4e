/*
 * Sets up a BridgeWebView with JavaScript and DOM storage, then builds the page address once and
 * loads it. The address is kept in url so the retry text can load it again. A load error hides the
 * web view. A retry shows it before reloading, so the view is hidden again if that load fails too.
 */
package com.garlatro.xwt.activity.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.garlatro.xwt.R;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.utils.Config;

/**
 * Shows a web page: the "url" extra (a path starting with "/" is on Config.SHAREURL), or without
 * it the order fair of the "id" extra. The title follows the page; a failed load hides the page
 * and leaves the retry text.
 */
public class WebActivity extends BaseActivity {

    private BridgeWebView mWebView;
    private String url;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_web;
    }

    @Override
    protected void init() {
        setBg2(R.color.white);
        initTitleBar();
        findViewById(R.id.tv_request).setOnClickListener(this);
        mWebView = findViewById(R.id.web);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // Calling super first keeps BridgeWebViewClient's own handling; hiding the view then
        // leaves the retry text behind it on screen.
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tv_title.setText(title);
            }
        });
        url = getIntent().getStringExtra("url");
        if (url == null) {
            // A missing id gives 0. Example: id 12 gives /mobile/orderActivity?id=12, and the next
            // step prefixes it with Config.SHAREURL. A full address passed as url is loaded
            // unchanged.
            url = "/mobile/orderActivity?id=" + getIntent().getIntExtra("id", 0);
        }
        if (url.startsWith("/")) {
            url = Config.SHAREURL + url;
        }
        mWebView.loadUrl(url);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_request:
                // Reloads only when the network is available; otherwise the tap does nothing and
                // the view stays hidden.
                if (!isNetworkUnavailable()) {
                    mWebView.setVisibility(View.VISIBLE);
                    mWebView.loadUrl(url);
                }
                break;
        }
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
    public com.cheng.simplemvplibrary.View createView() {
        return null;
    }
}
