/*
 * Builds a home screen entirely from hardcoded content: a five-page image banner, a text ticker
 * and three horizontal lists. Nothing is loaded through MVP: createModel, createView and
 * createPresenter return null, and initdata is empty. The same vflist feeds the ticker and all
 * three lists. Visibility changes are handled in onHiddenChanged, which stops the ticker while the
 * fragment is hidden. When the fragment is shown again, it restarts the ticker and reapplies the
 * status bar style set in init.
 */
package com.garlatro.xwt.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.stx.xhb.androidx.XBanner;
import com.garlatro.xwt.R;
import com.garlatro.xwt.adapter.home.HomeFashionAdapter;
import com.garlatro.xwt.adapter.home.HomeOrderingAdapter;
import com.garlatro.xwt.base.BaseFragment;
import com.garlatro.xwt.model.HomeFragBannerBean;
import com.garlatro.xwt.model.MainModel;
import com.garlatro.xwt.presenter.MainPresenter;
import com.garlatro.xwt.view.MainView;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment<MainModel, MainView, MainPresenter> implements MainView {

    /**
     * Read by index inside loadBanner, so it must stay the same length and order as the bannerData
     * built from it.
     */
    ArrayList<String> bannerList;
    /**
     * Eight text lines shared by the ticker and by the three adapters, so all four views show the
     * same strings.
     */
    ArrayList<String> vflist;
    /**
     * A field rather than a local because onHiddenChanged has to stop and restart it.
     */
    private ViewFlipper home_vf;

    @Override
    protected int getlayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void init() {

        // Light status bar text, no system-window fitting and no keyboard adjustment;
        // onHiddenChanged reapplies this exact setup whenever the fragment is shown again.
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .init();
        bannerList = new ArrayList<>();
        // The five identical entries give the banner five pages that all show the same image.
        bannerList.add("https://timgsa.baidu" +
                ".com/timg?image&quality=80&size=b9999_10000&sec=1583747771534&di=61c6a932b62b2f3f82edd1b1edbd0e38&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D2531765749%2C1188531200%26fm%3D191%26app%3D48%26wm%3D1%2C13%2C90%2C45%2C0%2C7%26wmo%3D10%2C10%26n%3D0%26g%3D0n%26f%3DJPEG%3Fsec%3D1853310920%26t%3Dda5a5e04856d4060381b1c2b2723b04d");
        bannerList.add("https://timgsa.baidu" +
                ".com/timg?image&quality=80&size=b9999_10000&sec=1583747771534&di=61c6a932b62b2f3f82edd1b1edbd0e38&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D2531765749%2C1188531200%26fm%3D191%26app%3D48%26wm%3D1%2C13%2C90%2C45%2C0%2C7%26wmo%3D10%2C10%26n%3D0%26g%3D0n%26f%3DJPEG%3Fsec%3D1853310920%26t%3Dda5a5e04856d4060381b1c2b2723b04d");
        bannerList.add("https://timgsa.baidu" +
                ".com/timg?image&quality=80&size=b9999_10000&sec=1583747771534&di=61c6a932b62b2f3f82edd1b1edbd0e38&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D2531765749%2C1188531200%26fm%3D191%26app%3D48%26wm%3D1%2C13%2C90%2C45%2C0%2C7%26wmo%3D10%2C10%26n%3D0%26g%3D0n%26f%3DJPEG%3Fsec%3D1853310920%26t%3Dda5a5e04856d4060381b1c2b2723b04d");
        bannerList.add("https://timgsa.baidu" +
                ".com/timg?image&quality=80&size=b9999_10000&sec=1583747771534&di=61c6a932b62b2f3f82edd1b1edbd0e38&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D2531765749%2C1188531200%26fm%3D191%26app%3D48%26wm%3D1%2C13%2C90%2C45%2C0%2C7%26wmo%3D10%2C10%26n%3D0%26g%3D0n%26f%3DJPEG%3Fsec%3D1853310920%26t%3Dda5a5e04856d4060381b1c2b2723b04d");
        bannerList.add("https://timgsa.baidu" +
                ".com/timg?image&quality=80&size=b9999_10000&sec=1583747771534&di=61c6a932b62b2f3f82edd1b1edbd0e38&imgtype=0&src=http%3A%2F%2Ft8.baidu.com%2Fit%2Fu%3D2531765749%2C1188531200%26fm%3D191%26app%3D48%26wm%3D1%2C13%2C90%2C45%2C0%2C7%26wmo%3D10%2C10%26n%3D0%26g%3D0n%26f%3DJPEG%3Fsec%3D1853310920%26t%3Dda5a5e04856d4060381b1c2b2723b04d");

        vflist = new ArrayList<>();
        vflist.add("核心的元素，是产品传达给用户的主要内容1");
        vflist.add("核心的元素，是产品传达给用户的主要内容2");
        vflist.add("核心的元素，是产品传达给用户的主要内容3");
        vflist.add("核心的元素，是产品传达给用户的主要内容4");
        vflist.add("核心的元素，是产品传达给用户的主要内容5");
        vflist.add("核心的元素，是产品传达给用户的主要内容6");
        vflist.add("核心的元素，是产品传达给用户的主要内容7");
        vflist.add("核心的元素，是产品传达给用户的主要内容8");
        ArrayList<HomeFragBannerBean> bannerData = new ArrayList<>();
        // Wraps each URL in a bean, because XBanner counts its pages from this model list: 5 URLs
        // produce 5 pages.
        for (int i = 0; i < bannerList.size(); i++) {
            HomeFragBannerBean fragBannerBean = new HomeFragBannerBean();
            fragBannerBean.setUrl(bannerList.get(i));
            bannerData.add(fragBannerBean);
        }
        XBanner mBanner = mRootView.findViewById(R.id.banner);
        // Each page inflates layout_fresco_imageview, and loadBanner casts that view to
        // RoundedImageView, so the layout's root must be that type.
        mBanner.setBannerData(R.layout.layout_fresco_imageview, bannerData);
        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                RoundedImageView itemImg = (RoundedImageView) view;
                // Loads by position from bannerList rather than from the model argument; both hold
                // the same URLs in the same order.
                Glide.with(mActivity)
                        .load(bannerList.get(position))
                        .into(itemImg);
            }
        });

        // 初始化首页布局
        home_vf = mRootView.findViewById(R.id.home_vf);
        // Inflates one item per string and adds it as a flipper child, giving eight children for
        // the eight strings.
        for (int i = 0; i < vflist.size(); i++) {
            View itemView = LayoutInflater.from(mActivity).inflate(R.layout.home_viewfitter_item, null, false);
            TextView textView = itemView.findViewById(R.id.home_vf_content);
            textView.setText(vflist.get(i));
            home_vf.addView(itemView);
        }

        // Cycles through the children at the flipper's configured interval, and keeps going until
        // onHiddenChanged stops it.
        home_vf.startFlipping();

        RecyclerView recycle_ordering = mRootView.findViewById(R.id.recycle_ordering);
        // Each RecyclerView gets its own LayoutManager, since one LayoutManager can be attached to
        // only one RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_ordering.setLayoutManager(layoutManager);
        HomeOrderingAdapter orderingAdapter = new HomeOrderingAdapter(vflist);
        recycle_ordering.setAdapter(orderingAdapter);

        RecyclerView mrecycle_fashionInfo = mRootView.findViewById(R.id.recycle_fashionInfo);
        RecyclerView mrecycle_brandPicks = mRootView.findViewById(R.id.recycle_brandPicks);

        // 时尚类别
        LinearLayoutManager fashionlinearLayoutManager = new LinearLayoutManager(mActivity);
        fashionlinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mrecycle_fashionInfo.setLayoutManager(fashionlinearLayoutManager);
        HomeFashionAdapter fashionAdapter = new HomeFashionAdapter(vflist);
        mrecycle_fashionInfo.setAdapter(fashionAdapter);

        // 品牌精选
        LinearLayoutManager brandPlayoutManager = new LinearLayoutManager(mActivity);
        brandPlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mrecycle_brandPicks.setLayoutManager(brandPlayoutManager);
        // A second adapter instance of the same class, over the same list, used for the brand
        // picks row.
        HomeFashionAdapter brandAdapter = new HomeFashionAdapter(vflist);
        mrecycle_brandPicks.setAdapter(brandAdapter);

    }


    @Override
    protected void initdata() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public Model createModel() {
        // Returns no model; createView and createPresenter below likewise return null, so no
        // presenter calls back into this fragment.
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


    @Override
    public void showProgress() {

    }

    @Override
    public void showerro() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs on show and hide transactions, not on first creation, so the initial flipping and
        // bar setup are done in init.
        super.onHiddenChanged(hidden);
        // Stopping while hidden keeps the flipper from animating off screen.
        if (hidden) {
            // 停止滚动
            home_vf.stopFlipping();
        } else {
            //开始滚动
            home_vf.startFlipping();

            // 禁止状态栏字体黑色
            ImmersionBar.with(this)
                    .keyboardEnable(false)
                    .fitsSystemWindows(false)
                    .statusBarDarkFont(false)

                    .init();
        }

    }
}
