/*
 * Decides at launch whether to show the intro banner or go straight to HomeActivity, based on a
 * first-open flag read through SpfUtils. When it routes onward and the launching intent is an
 * ACTION_VIEW link with data, the type and detailId query parameters are passed to HomeActivity
 * and the flag is set. For any other action HomeActivity is started with no target, while an
 * ACTION_VIEW intent without data starts nothing. The MVP factory methods return null, so this
 * screen runs without a model, presenter or view.
 */
package com.garlatro.xwt.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.cheng.simplemvplibrary.View;
import com.stx.xhb.androidx.XBanner;
import com.garlatro.xwt.App;
import com.garlatro.xwt.HomeActivity;
import com.garlatro.xwt.R;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.utils.SpfUtils;

public class SplashActivity extends BaseActivity  {
    private RelativeLayout btn;
    private XBanner banner;
    @Override
    protected void init() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        banner = findViewById(R.id.banner);

        // When getFirstOpne returns false the banner path is taken and no navigation happens here.
        if (!SpfUtils.getSpfUtils(App.getInstance()).getFirstOpne()) {
            initBanner();
        }else {
            gotoHomePage();
        }

    }

    private void gotoHomePage() {
        Intent intent = getIntent();
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = intent.getData();
                Log.e("syq",String.valueOf(uri));
                if (uri != null) {
                    // Example: a link ending in ?type=1&detailId=42 yields type "1" and id "42"; a
                    // missing parameter comes back null.
                    String type = uri.getQueryParameter("type");
                    String id = uri.getQueryParameter("detailId");
                    Log.e("syq","type=="+type+"id=="+id);
                    gotoPage(type,id);
                    // The flag is written only on this deep-link path, after HomeActivity has been
                    // asked to start.
                    SpfUtils.getSpfUtils(App.getInstance()).setFirstOpen(true);
                }
            }else {
                gotoPage(null,null);
            }

    }

    /**
     * transfer 1 means a plain home open, and transfer 2 carries the link's id and type as
     * Strings. A null type alone picks the plain case, even when id is set.
     */
    private void gotoPage(String type, String id) {
        Intent intent = new Intent(this,HomeActivity.class);
        if (type == null) {
            intent.putExtra("transfer",1);
            startActivity(intent);
        }else {
            intent.putExtra("transfer",2);
            intent.putExtra("id",id);
            intent.putExtra("type",type);
            startActivity(intent);
        }
    }

    private void initBanner() {
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(android.view.View v) {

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
