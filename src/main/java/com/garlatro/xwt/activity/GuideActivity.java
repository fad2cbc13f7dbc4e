/*
 * Full-screen introduction pager shown on the first run. Four local images scroll in an XBanner,
 * and an enter button appears only on the last page. The type and id extras received from
 * SplashActivity are held and passed on to HomeActivity when the button is tapped. Transfer 1 is
 * chosen for a plain start, or 2 with the link details.
 */
package com.garlatro.xwt.activity;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.entity.LocalImageInfo;
import com.garlatro.xwt.HomeActivity;
import com.garlatro.xwt.R;
import com.garlatro.xwt.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private XBanner banner;
    private RelativeLayout btn;
    private String type;
    private String id;
    private long lastClickTime;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void init() {
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                //当Activity不占用状态栏时，调用此句。
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Both extras are null when the splash screen had no link data to forward.
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        id = intent.getStringExtra("id");

        banner = findViewById(R.id.banner);
        btn = findViewById(R.id.btn);
        initBanner();
    }

    private void initBanner() {
        List<LocalImageInfo> list = new ArrayList<>();
        // Display order is fixed here, and the last entry added is the page that reveals the
        // button.
        list.add(new LocalImageInfo(R.mipmap.xwt3));
        list.add(new LocalImageInfo(R.mipmap.xwt4));
        list.add(new LocalImageInfo(R.mipmap.xwt2));
        list.add(new LocalImageInfo(R.mipmap.xwt1));
        banner.setBannerData(list);
        //加载广告图片
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ((ImageView) view).setImageResource(((LocalImageInfo) model).getXBannerUrl());
            }
        });

        banner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With the four images above, getRealCount() - 1 is 3. Scrolling on page 3 shows
                // the button, and every other page hides it.
                if (position == banner.getRealCount() - 1) {
                    btn.setVisibility(View.VISIBLE);
                } else {
                    btn.setVisibility(View.GONE);
                }
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //防止点击过快连续跳转页面
                if (System.currentTimeMillis() - lastClickTime <= 2000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // An empty id drops both values. A null id, meaning no link, still reaches
                // gotoPage with a null type and so also yields transfer 1.
                if ("".equals(id)) {
                    gotoPage(null, null);
                } else {
                    gotoPage(type, id);
                }
            }

        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Follows the same routing rule as the splash screen: a null type gives transfer 1, and
     * anything else gives transfer 2 with id and type attached.
     */
    private void gotoPage(String type, String id) {
        Intent intent = new Intent(GuideActivity.this, HomeActivity.class);
        if (type == null) {
            intent.putExtra("transfer", 1);
            startActivity(intent);
        } else {
            intent.putExtra("transfer", 2);
            intent.putExtra("id", id);
            intent.putExtra("type", type);
            startActivity(intent);
        }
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
