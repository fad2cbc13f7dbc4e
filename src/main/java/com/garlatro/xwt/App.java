/*
 * Sets up app-wide services once per process. A static initializer registers the pull-to-refresh
 * header and footer factories that every SmartRefreshLayout uses. onCreate then sets up analytics,
 * screen-size adaptation, toasts, the foreground tracker and social share keys, and the instance
 * is exposed through a static getter.
 */
package com.garlatro.xwt;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.garlatro.xwt.utils.Foreground;

import me.jessyan.autosize.AutoSizeConfig;

public class App extends MultiDexApplication {
    /**
     * Set in onCreate and stays null until the application object has been created.
     */
    private static App myApplication;

    static {
        // Runs when the class loads, before any layout asks for a header, so every refresh layout
        // gets the water-drop header and the classic footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Each factory call recolors the layout it builds for, so the pink-on-white theme
                // is applied per layout, not once globally.
                layout.setPrimaryColorsId(R.color.color_ff1251, android.R.color.white);//全局设置主题颜色
                return new WaterDropHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.color_ff1251, android.R.color.white);//全局设置主题颜色
                return new ClassicsFooter(context);
            }
        });
    }
    @Override
    public void onCreate() {
        super.onCreate();
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, ""); //umeng自己的appkey
        // Stops AutoSize from adapting sp units, so text sizes given in sp are left as the system
        // computes them.
        AutoSizeConfig.getInstance().getUnitsManager().setSupportSP(false);
        ToastUtils.init(this);
        // Assigned before Foreground.init, which is handed this field and would otherwise receive
        // null.
        myApplication = this;
        // 初始化全局监听器
        Foreground.init(myApplication);
        // 新浪微博 appkey appsecret
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APPKEY", "YOUR_WEIBO_APPSECRET",
                "http://sns.whalecloud.com");

        // 微信APPID APPSECRET
        PlatformConfig.setWeixin("YOUR_WECHAT_APPID", "YOUR_WECHAT_APPSECRET");
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static App getInstance() {
        return myApplication;
    }

}
