/*
 * Shows the order-meeting web page in a bridge WebView, with the stored token and key URL-encoded
 * into its query string. The page can call the "jsJumpNative" handler with JSON, which is parsed
 * into a WebBean and, by its type, opens a native screen or calls showProgress. The url field
 * holds this home address: back-arrow visibility and goBack both compare the current page against
 * it, and onResume rebuilds and reloads it. The inner WebViewClient closes the progress dialog
 * when a page finishes and hides the WebView on some load errors; the retry view shows it again.
 */
package com.garlatro.xwt.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.garlatro.xwt.App;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.orderMeetDetail.OrderMeetProductDetailActivity;
import com.garlatro.xwt.activity.personal.ShoppingTrolleyActivity;
import com.garlatro.xwt.base.BaseFragment;
import com.garlatro.xwt.modelbean.WebBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.utils.SpfUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

public class OrderMeetFragment extends BaseFragment implements View.OnClickListener {
    private SegmentTabLayout slide;
    private ArrayList<CustomTabEntity> entities = new ArrayList<>();
    private ViewPager vp_orderMeet;
    private ArrayList<Fragment> fragments;
    private BridgeWebView mWebView;
    /**
     * The home URL. It is set in init and rebuilt in onResume, and is compared against the
     * WebView's current URL.
     */
    private String url;

    /**
     * This fragment has no model, presenter or MVP view, so all three factories return null.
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

    @Override
    protected int getlayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void init() {
        setBg2(R.color.white);
        initTitleBar();
        // Starts hidden because the first page loaded is the home URL. onLoadResource toggles it
        // from then on.
        iv_back.setVisibility(View.INVISIBLE);
        iv_back.setOnClickListener(this);
        // The retry view reloads the home URL in onClick.
        mRootView.findViewById(R.id.tv_request).setOnClickListener(this);
        mWebView = mRootView.findViewById(R.id.web);
        // JavaScript and DOM storage are needed by the page and by the bridge. A wide viewport
        // with overview mode fits the page width to the screen.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setSavePassword(false);
        mWebView.setVerticalScrollBarEnabled(false);//取消滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setSavePassword(false);
        mWebView.setVerticalScrollBarEnabled(false);//取消滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // Extends BridgeWebViewClient so the bridge still handles messages while adding the
        // progress and error handling.
        mWebView.setWebViewClient(new MyWebViewClient(mWebView));
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Dismissed in MyWebViewClient.onPageFinished once the page has loaded.
        showProgressDialog("");
        // Both values are URL-encoded before being placed in the query string. For example, a
        // token "a b" is sent as "a+b".
        url = Config.SHAREURL + "/mobile/orderActivity?token=" + URLEncoder.encode(SpfUtils.getSpfUtils(App.getInstance()).getToken()) + "&key=" + URLEncoder.encode(SpfUtils.getSpfUtils(App.getInstance()).getImel());
        mWebView.loadUrl(url);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // 设置了webView的属性可以和js交互
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // The JSON is mapped by type: 2 opens the product detail with the bean's id, 0 opens the
        // cart, and -1 calls showProgress. Other types do nothing, and the callback function is
        // never invoked, so the page gets no reply.
        mWebView.registerHandler("jsJumpNative", new BridgeHandler() {
            //js  调用  android 的函数
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("syq", data);
                WebBean webBean = new Gson().fromJson(data, WebBean.class);
                if (webBean.getType() == 2) {
                    Intent intent = new Intent(mActivity, OrderMeetProductDetailActivity.class);
                    intent.putExtra("id", webBean.getId());
                    startActivity(intent);
                }
                if (webBean.getType() == 0) {
                    Intent intent = new Intent(mActivity, ShoppingTrolleyActivity.class);
                    startActivity(intent);
                }
                if (webBean.getType() == -1) {
                    showProgress();
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // JavaScript alerts become a native dialog that cannot be cancelled. Confirming
                // the JsResult on OK releases the page's alert call, and returning true marks the
                // alert as handled.
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("Alert");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
                tv_title.setText(view.getTitle());
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title bar follows each page's title.
                tv_title.setText(title);
            }
        });
    }

    @Override
    protected void initdata() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back arrow steps back inside the WebView, not out of the fragment.
            case R.id.iv_back:
                goBack();
                break;
            case R.id.tv_request:
                // Reloads only when the network is available. It also makes the WebView visible
                // again, because the error handlers may have hidden it.
                if (!isNetworkUnavailable()) {
                    mWebView.loadUrl(url);
                    mWebView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public void goBack() {

        // At the home URL nothing happens. Anywhere else, the WebView goes back one entry in its
        // history.
        if (!mWebView.getUrl().equals(url)) {
            mWebView.goBack();
        }
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Restores the white background when the fragment is shown again.
            setBg2(R.color.white);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing true clears the on-disk cache as well as the in-memory one.
        mWebView.clearCache(true);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the URL so a changed token or key is picked up, then reloads it. This is
        // skipped while mWebView is still unassigned.
        if (mWebView != null) {
            url = Config.SHAREURL + "/mobile/orderActivity?token=" + URLEncoder.encode(SpfUtils.getSpfUtils(App.getInstance()).getToken()) + "&key=" + URLEncoder.encode(SpfUtils.getSpfUtils(App.getInstance()).getImel());
            mWebView.loadUrl(url);
        }

    }

    class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgressDialog();
        }

        @Override
        public void onLoadResource(WebView view, String url) {

            // Checks the WebView's current URL, not the resource being loaded. The arrow is hidden
            // only while the current URL equals the home URL.
            if (OrderMeetFragment.this.url.equals(mWebView.getUrl())) {
                iv_back.setVisibility(View.INVISIBLE);
            } else {
                iv_back.setVisibility(View.VISIBLE);
            }
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


        @RequiresApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Error codes 404, 500 and -2 hide the WebView so the retry view can be used. Any
            // other error code leaves it visible.
            if (404 == errorCode || 500 == errorCode || -2 == errorCode) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Any HTTP error response hides the WebView, including one for a subresource of an
            // otherwise loaded page.
            view.setVisibility(View.GONE);
        }
    }

}
