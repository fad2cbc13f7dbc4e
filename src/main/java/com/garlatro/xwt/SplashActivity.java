/*
 * Launch screen that routes the user after a 2-second delay. On the first run, as recorded by a
 * flag in SpfUtils, it opens the guide pages and writes the flag; later runs go to HomeActivity. A
 * deep-link URI's type and detailId query parameters are forwarded to whichever screen opens.
 * HomeActivity gets a transfer extra of 1 for a plain start or 2 for a link.
 */
package com.garlatro.xwt;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.cheng.simplemvplibrary.View;
import com.garlatro.xwt.activity.GuideActivity;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.utils.SpfUtils;

public class SplashActivity extends BaseActivity {


    /**
     * The launching intent and its action are kept so gotoHomePage can check for a VIEW link after
     * init has read them.
     */
    private Intent intent;
    private String action;
    private Intent homeIntent;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_splash2;
    }

    @Override
    protected void init() {
        setBg2(R.color.white);

        intent = getIntent();
        action = intent.getAction();
        final Intent guideIntent = new Intent(this, GuideActivity.class);

        // A false flag selects the guide path, and setFirstOpen(true) is written right after the
        // delayed start is scheduled.
        if (!SpfUtils.getSpfUtils(App.getInstance()).getFirstOpne()) {
            Uri data = intent.getData();
            // Parameters are copied even when absent, so a link without detailId passes a null id
            // to the guide.
            if (data != null) {
                String type = data.getQueryParameter("type");
                String id = data.getQueryParameter("detailId");
                Log.e("syq", "type==" + type + "id==" + id);
                guideIntent.putExtra("type", type);
                guideIntent.putExtra("id", id);

            }

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    startActivity(guideIntent);
                }

            }, 2000);
            SpfUtils.getSpfUtils(App.getInstance()).setFirstOpen(true);

        } else {
            gotoHomePage();
        }
    }

    @Override
    protected void initData() {

    }

    private void gotoHomePage() {
        if (Intent.ACTION_VIEW.equals(action)) {
            //拿到传递过来的数据
            Uri data = intent.getData();
            Log.e("syq", String.valueOf(data));
            if (data != null) {
                String type = data.getQueryParameter("type");
                String id = data.getQueryParameter("detailId");
                Log.e("syq", "type==" + type + "id==" + id);
                gotoPage(type, id);
                SpfUtils.getSpfUtils(App.getInstance()).setFirstOpen(true);
            }
        } else {
            gotoPage(null, null);
        }
    }

    /**
     * A null type selects transfer 1 with no other extras; otherwise transfer 2 carries id and
     * type. For example, ?type=3&detailId=42 gives transfer 2, type "3", id "42".
     */
    private void gotoPage(String type, String id) {
        homeIntent = new Intent(SplashActivity.this, HomeActivity.class);
        if (type == null) {
            homeIntent.putExtra("transfer", 1);
        } else {
            homeIntent.putExtra("transfer", 2);
            homeIntent.putExtra("id", id);
            homeIntent.putExtra("type", type);
        }

        // Uses the same 2000 ms delay as the first-run path, so both routes show the splash layout
        // for the same time.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startActivity(homeIntent);
            }
        }, 2000);

    }


    @Override
    public void onClick(android.view.View v) {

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
}
