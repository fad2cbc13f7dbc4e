/*
 * Builds the home screen: it asks the presenter for home data, supplier pages and banner sections,
 * and renders the replies. The data lands in a banner, a news flipper, an order-fair list drawn by
 * two adapters, goods recommendations, a paged supplier list and an embedded bridge WebView.
 * init() assigns the views, lists, adapters and listeners. initdata(), the refresh and load-more
 * listeners and the retry tap start the presenter requests. The presenter answers through the
 * HomeFragmentView callbacks, which refill the shared lists and notify the adapters. Those
 * callbacks use fields that init() creates, so they must arrive after it.
 */
package com.garlatro.xwt.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.noober.background.drawable.DrawableCreator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.androidx.XBanner;
import com.garlatro.xwt.App;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.SearchActivity;
import com.garlatro.xwt.activity.detail.ShoesDetailActivity;
import com.garlatro.xwt.activity.detail.ShopMallDetailActivity;
import com.garlatro.xwt.activity.im.ChatActivity;
import com.garlatro.xwt.activity.im.ShowPersonalInfoActivity;
import com.garlatro.xwt.activity.orderMeetDetail.OrderMeetProductDetailActivity;
import com.garlatro.xwt.activity.web.NewsActivity;
import com.garlatro.xwt.activity.web.WebActivity;
import com.garlatro.xwt.adapter.home.HomeRecommendAdapter;
import com.garlatro.xwt.adapter.home.HomeRecommendSupplierAdapter;
import com.garlatro.xwt.adapter.homeadapter.CommonRecyclerViewAdapter;
import com.garlatro.xwt.adapter.homeadapter.CommonRecyclerViewHolder;
import com.garlatro.xwt.adapter.homeadapter.CustomBaseAdapter2;
import com.garlatro.xwt.base.BaseFragment;
import com.garlatro.xwt.client.JWebSocketClientService;
import com.garlatro.xwt.model.HomeFragBannerBean;
import com.garlatro.xwt.model.HomeFragmentModel;
import com.garlatro.xwt.modelbean.GoToLinkBean;
import com.garlatro.xwt.modelbean.HomeBannerBean;
import com.garlatro.xwt.modelbean.HomeDataBean;
import com.garlatro.xwt.modelbean.HomeNewsBean;
import com.garlatro.xwt.modelbean.HomeOrderMeetRecommendBean;
import com.garlatro.xwt.modelbean.HomeRecommendBean;
import com.garlatro.xwt.modelbean.HomeRecommendSupplierBean;
import com.garlatro.xwt.modelbean.WebBean;
import com.garlatro.xwt.modelbean.im.SendConetBean;
import com.garlatro.xwt.modelbean.im.SendMessageBean;
import com.garlatro.xwt.presenter.HomeFragmentPresenter;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.utils.GlideUtil;
import com.garlatro.xwt.utils.SpfUtils;
import com.garlatro.xwt.view.ChangeFragment;
import com.garlatro.xwt.view.HomeFragmentView;
import com.garlatro.xwt.widgt.CustomScrollview;
import com.garlatro.xwt.zxing.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */

public class Home2Fragment extends BaseFragment<HomeFragmentModel, HomeFragmentView, HomeFragmentPresenter> implements View.OnClickListener, HomeFragmentView {


    /**
     * Filled by initbanner() from banner section 0 and shows one image per entry of bannerBeans.
     */
    private XBanner homeBanner;
    /**
     * Rebuilt on each banner reply; the banner's image and click handlers read it by position, so
     * it must keep the order passed to setBannerData.
     */
    private ArrayList<HomeFragBannerBean> bannerBeans;
    private HomeRecommendAdapter homeRecommendAdapter;
    /**
     * Draws orderMeetRecommendList in the RecyclerView; adapter2 draws the same list in the
     * GridView, so every change to the list notifies both.
     */
    private CommonRecyclerViewAdapter<HomeDataBean.ResultBean.OrderFairsGoodsListBean> homeOrderMeetRecommendAdapter;
    /**
     * One instance is shared by both order-fair adapters and by the collect callbacks, so it is
     * cleared and refilled in place and never reassigned after init().
     */
    private ArrayList<HomeDataBean.ResultBean.OrderFairsGoodsListBean> orderMeetRecommendList;
    /**
     * Backs homeRecommendAdapter, and click positions index into it; showData() replaces its
     * contents only when the reply has goods.
     */
    private ArrayList<HomeDataBean.ResultBean.GoodsListBean> recommendList;
    private HomeRecommendSupplierAdapter supplierAdapter;
    /**
     * Holds every supplier page loaded so far; showSupplierList() clears it on page 0 and appends
     * later pages.
     */
    private ArrayList<HomeRecommendSupplierBean.ResultBean.ItemsBean> supplierList;

    /**
     * Current supplier page index, shared by the refresh and load-more listeners and read by
     * showSupplierList() to choose between replacing and appending.
     */
    private int start = 0;

    private ImageView iv_boutique, iv_instock;
    private ImageView iv_matterial, iv_ordermeet;
    private SmartRefreshLayout smf;
    /**
     * Set by the host through setChangeFragment(); the tab switches in onClick check it for null
     * first.
     */
    private ChangeFragment changeFragment;
    /**
     * Assigned in createPresenter(); initdata() and the listeners call it, so they need that call
     * to have happened.
     */
    private HomeFragmentPresenter presenter;
    private ViewFlipper home_vf;
    /**
     * News items from showData(); initvf() adds one flipper child per item in the same order, so a
     * child index is also an index into this list.
     */
    private ArrayList<HomeDataBean.ResultBean.NewsInformationBean.ItemsBean> vflist;
    private RelativeLayout rll_noNetwork;
    private ConstraintLayout constrain;
    /**
     * Gradient background for the cart button of goods not yet added; built in init() before any
     * row is bound.
     */
    private Drawable loginEnableDrawable;
    /**
     * Plain grey background for the cart button of goods already added.
     */
    private Drawable defaultDrawable;
    private ImageView iv_angle;
    /**
     * Its scroll position drives the fade of iv_angle.
     */
    private CustomScrollview customScrollview;
    private GridView grid;

    /**
     * GridView adapter over orderMeetRecommendList, built in odermeetListInit().
     */
    private CustomBaseAdapter2<HomeDataBean.ResultBean.OrderFairsGoodsListBean> adapter2;

    /**
     * The host supplies the tab switcher used by the tab buttons, the bridge handler and banner
     * links.
     */
    public void setChangeFragment(ChangeFragment changeFragment) {
        this.changeFragment = changeFragment;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends three independent requests: home data, supplier page 0 with the same 6 and 1 arguments
     * that refresh and load-more pass, and the banner sections.
     */
    @Override
    protected void initdata() {
        // Data is only requested when online, the same test init() uses to show the content
        // instead of the no-network panel.
        if (!isNetworkUnavailable()) {
            presenter.showData();
            presenter.showSupplierList(start, 6, 1);
            presenter.getBannerData();
        }
    }

    /**
     * Binds views, builds the adapters and the WebView, and registers every listener. API 23 is
     * needed here because View.setOnScrollChangeListener exists only from that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void init() {
        Log.e("syq", "userid==" + SpfUtils.getSpfUtils(App.getInstance()).getUserId());
        rll_noNetwork = mRootView.findViewById(R.id.rll_noNetwork);
        mRootView.findViewById(R.id.tv_request).setOnClickListener(this);
        constrain = mRootView.findViewById(R.id.constrain);
        // Offline, the no-network panel is shown and the main content is hidden.
        if (isNetworkUnavailable()) {
            rll_noNetwork.setVisibility(View.VISIBLE);
            constrain.setVisibility(View.GONE);
        } else {
            constrain.setVisibility(View.VISIBLE);
        }
        // Draws content under a light-font status bar; onHiddenChanged repeats this call so the
        // style comes back when the fragment is shown again.
        ImmersionBar.with(this).keyboardEnable(false).fitsSystemWindows(false).statusBarDarkFont(false).init();
        //订单交易
        RecyclerView recommendRecycler = mRootView.findViewById(R.id.recycle_homeRecommend);

        // Order-fair goods are laid out three per row.
        recommendRecycler.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // Created before both order-fair adapters because each one keeps this same list instance.
        orderMeetRecommendList = new ArrayList<>();


        // Gradient from left to right (angle 0) with rounded corners, used for the "add to cart"
        // state.
        loginEnableDrawable = new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy12))
                .setGradientColor(getResources().getColor(R.color.color_f7555f), getResources().getColor(R.color.color_ffa81b))
                .setGradientAngle(0)
                .build();
        defaultDrawable = new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy12))
                .setSolidColor(getResources().getColor(R.color.color_dd))
                .build();

        // The GridView also shows the order-fair goods, three per row, with a transparent selector
        // so pressed rows get no highlight.
        grid = mRootView.findViewById(R.id.grid);
        grid.setNumColumns(3);
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Binds one order-fair row: name, first image, cart state and stock label.
        homeOrderMeetRecommendAdapter = new CommonRecyclerViewAdapter<HomeDataBean.ResultBean.OrderFairsGoodsListBean>(mActivity, orderMeetRecommendList) {
            @Override
            public void convert(CommonRecyclerViewHolder holder, HomeDataBean.ResultBean.OrderFairsGoodsListBean item, int position) {
                ImageView iv_productImg = (ImageView) holder.getView(R.id.orderMeetDetail_iv_productImg);
                TextView tv_productName = (TextView) holder.getView(R.id.orderMeetDetail_tv_productName);
                TextView tv_shoptrolleyText = (TextView) holder.getView(R.id.tv_shoptrolleyText);
                TextView tv_instock = (TextView) holder.getView(R.id.tv_instock);
                ImageView iv_add = (ImageView) holder.getView(R.id.iv_add);

                RelativeLayout rll_shoppingTrolley = (RelativeLayout) holder.getView(R.id.rll_shoppingTrolley);


                tv_productName.setText(item.getGoodsName());
                // goodsImage may hold several comma-separated URLs, and only the first is shown;
                // for example "a.jpg,b.jpg" loads "a.jpg", while "c.jpg" with no comma loads as
                // is.
                if (item.getGoodsImage().contains(",")) {
                    GlideUtil.loadUrlImg(Home2Fragment.this, item.getGoodsImage().split(",")[0], iv_productImg);
                } else {
                    GlideUtil.loadUrlImg(Home2Fragment.this, item.getGoodsImage(), iv_productImg);

                }
                // An added item shows the "added" text on the grey background and hides the plus
                // icon with INVISIBLE, which keeps its space in the row.
                if (item.isFavoriteStatus()) {
                    tv_shoptrolleyText.setText(getResources().getString(R.string.addedToCart));
                    iv_add.setVisibility(View.INVISIBLE);
                    rll_shoppingTrolley.setBackground(defaultDrawable);
                } else {
                    tv_shoptrolleyText.setText(getResources().getString(R.string.shoppingTrolley));
                    rll_shoppingTrolley.setBackground(loginEnableDrawable);
                    iv_add.setVisibility(View.VISIBLE);
                }
                // INVISIBLE keeps the label's space, so rows with and without stock stay the same
                // height.
                if (item.getInStock()) {
                    tv_instock.setVisibility(View.VISIBLE);
                } else {
                    tv_instock.setVisibility(View.INVISIBLE);
                }

                // The listener reads the flag when tapped, not when bound, so once a success
                // callback flips it and the row rebinds, the next tap runs the opposite action.
                rll_shoppingTrolley.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // addCollectSuceess() and cancleCollectSuccess() flip the flag of the
                        // item whose id the reply names.
                        if (item.isFavoriteStatus()) {
                            cancelCollect(item.getId());
                        } else {
                            addCollect(item.getId());
                        }

                    }
                });

            }

            @Override
            public int getLayoutViewId(int viewType) {
                return R.layout.order_meet_recommend2_layout;
            }
        };
        // Must run after grid, both drawables and orderMeetRecommendList are assigned, because the
        // GridView adapter uses all three.
        odermeetListInit();
        recommendRecycler.setAdapter(homeOrderMeetRecommendAdapter);

        //商城推荐
        RecyclerView youMayLikeRecycler = mRootView.findViewById(R.id.recycle_youmayLike);
        // Goods recommendations, three per row; clicks come through the adapter's child-click
        // listener below.
        youMayLikeRecycler.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recommendList = new ArrayList<>();
        homeRecommendAdapter = new HomeRecommendAdapter(mActivity, recommendList);
        youMayLikeRecycler.setAdapter(homeRecommendAdapter);

        //推荐供应商
        RecyclerView supplierRecycler = mRootView.findViewById(R.id.recycle_Supplier);
        // Suppliers are stacked vertically, one entry per list row.
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        supplierRecycler.setLayoutManager(manager);
        supplierList = new ArrayList<>();
        supplierAdapter = new HomeRecommendSupplierAdapter(mActivity, supplierList);
        supplierRecycler.setAdapter(supplierAdapter);
        //搜索
        mRootView.findViewById(R.id.tv_search).setOnClickListener(this);
        //扫码
        mRootView.findViewById(R.id.iv_scanbtn).setOnClickListener(this);

        //banner
        homeBanner = mRootView.findViewById(R.id.banner);
        //个人中心
        mRootView.findViewById(R.id.iv_personInfo).setOnClickListener(this);

        mRootView.findViewById(R.id.tv_globalOrderMeet).setOnClickListener(this);//环球订货会
        mRootView.findViewById(R.id.rll_instock).setOnClickListener(this);
        mRootView.findViewById(R.id.rll_boutique).setOnClickListener(this);

        // Poster targets for banner section 3, filled in showBanner().
        iv_boutique = mRootView.findViewById(R.id.iv_boutique);//精品二楼
        iv_instock = mRootView.findViewById(R.id.iv_instock);

        //资讯轮播
        home_vf = mRootView.findViewById(R.id.home_vf);

        //猜你喜欢
        homeRecommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the goods detail with type 1 and the id of the recommendation at the
                // clicked position.
                Intent intent = new Intent(mActivity, ShoesDetailActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("id", recommendList.get(position).getId());
                startActivity(intent);
            }
        });
        iv_matterial = mRootView.findViewById(R.id.iv_matterial);
        iv_ordermeet = mRootView.findViewById(R.id.iv_ordermeet);
        iv_matterial.setOnClickListener(this);
        iv_ordermeet.setOnClickListener(this);

        //环球面辅料美搭
        ll_webview = mRootView.findViewById(R.id.ll_webview);
        // The WebView is built in code and added to ll_webview below instead of being inflated
        // from the layout.
        mWebView = new BridgeWebView(App.getInstance());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setSavePassword(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        mWebView.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API 功能
        mWebView.getSettings().setSavePassword(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setSupportZoom(true);
        // Wide viewport together with overview mode scales the page to fit the view's width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // MyWebClient keeps the bridge's client behaviour and hides the view when loading fails.
        mWebView.setWebViewClient(new MyWebClient(mWebView));

// 设置为true后，h5打开窗口,去掉被拦截提示
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Nested scrolling is switched off on the inner lists and the WebView so they move with
        // customScrollview instead of scrolling on their own.
        recommendRecycler.setNestedScrollingEnabled(false);
        supplierRecycler.setNestedScrollingEnabled(false);
        youMayLikeRecycler.setNestedScrollingEnabled(false);
        mWebView.setNestedScrollingEnabled(false);

        // WRAP_CONTENT height lets the WebView grow to the page's height inside the scroll view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);


        mWebView.setLayoutParams(params);
        ll_webview.addView(mWebView);
        // The same page is loaded again when the retry button is tapped.
        mWebView.loadUrl(Config.SHAREURL + "/mobile/appHomeActivity#");
        // The page sends JSON that is parsed as WebBean. Type 1 switches to tab 1, and any other
        // type opens WebActivity with appWebUrl. Bad JSON or any other exception is dropped, and
        // the callback function is never called, so the page gets no answer.
        mWebView.registerHandler("jsJumpNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("syq", data);
                try {
                    WebBean webBean = new Gson().fromJson(data, WebBean.class);

                    if (webBean.getType() == 1) {
                        changeFragment.changge(1);
                    } else {
                        Intent intent = new Intent(mActivity, WebActivity.class);
                        intent.putExtra("url", webBean.getAppWebUrl());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        });

        // Tapping a RecyclerView row opens the order-fair product detail for that row's id.
        homeOrderMeetRecommendAdapter.setOnRecyclerViewItemClickListener(new CommonRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mActivity, OrderMeetProductDetailActivity.class);
                intent.putExtra("id", orderMeetRecommendList.get(position).getId());
                startActivity(intent);
            }
        });

        // Pull-to-refresh reloads every section, and load-more fetches the next supplier page.
        smf = mRootView.findViewById(R.id.smf);
        //推荐供应商
        smf.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Offline, loading is marked failed after a 2000 ms delay without setting
                // no-more-data, and the no-network panel replaces the content; start is not
                // advanced, so the next attempt asks for the same page.
                if (isNetworkUnavailable()) {
                    smf.finishLoadMore(2000, false, false);//传入false表示加载失败
                    constrain.setVisibility(View.GONE);
                    rll_noNetwork.setVisibility(View.VISIBLE);
                    return;
                }
                // start is a zero-based page index; a page holds one supplier (limit 1) with up to
                // 6 goods (prodLimit). Refresh resets it to 0, and showSupplierList() clears the
                // list whenever it is 0.
                start = start + 1;
                presenter.showSupplierList(start, 6, 1);
            }
        });


        smf.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // This branch does not return, so the requests below are sent whether or not the
                // network is available.
                if (isNetworkUnavailable()) {
                    smf.finishRefresh(2000, false);//传入false表示刷新失败
                    constrain.setVisibility(View.GONE);
                    rll_noNetwork.setVisibility(View.VISIBLE);
                }
                // start is reset before the request so that showSupplierList() treats the reply as
                // page 0, clears the list and finishes the refresh.
                start = 0;
                presenter.showSupplierList(0, 6, 1);

                presenter.showData();
                presenter.getBannerData();

            }
        });


        // tv_goSupplier opens the shop detail with type 1 and the supplier's id. The contact
        // button opens ChatActivity with the supplier's memberId and type 2 when logged in;
        // otherwise it calls showProgress(), the same not-logged-in response that isLogin() uses.
        supplierAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_goSupplier:
                        Intent intent = new Intent(mActivity, ShopMallDetailActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("id", supplierList.get(position).getId());
                        startActivity(intent);
                        break;
                    case R.id.tv_recommendConactSupplier:
                        if (SpfUtils.getSpfUtils(App.getInstance()).getLoginStatuas()) {
                            Intent intent1 = new Intent(mActivity, ChatActivity.class);
                            intent1.putExtra("id", supplierList.get(position).getMemberId());
                            intent1.putExtra("type", 2);
                            startActivity(intent1);
                        } else {
                            showProgress();
                        }
                        break;
                }
            }
        });

        // This header image fades out while the page scrolls down.
        iv_angle = mRootView.findViewById(R.id.iv_angle);
        mRootView.findViewById(R.id.rll_top).setOnClickListener(this);

        customScrollview = mRootView.findViewById(R.id.customScrollview);
        customScrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Alpha is 1 minus scrollY divided by the image height. For example, height 200
                // and scrollY 50 give 0.25 and so alpha 0.75. Past the height the method returns
                // early and the last alpha set stays.
                int Height = iv_angle.getHeight();
                float sca = Float.valueOf(Math.abs(Math.abs(scrollY))) / Float.valueOf(Height);
                if (scrollY > Height) {
                    return;
                }
                iv_angle.setAlpha(1.0f - sca);

            }
        });
    }

    /**
     * Builds the GridView version of the order-fair list over the same orderMeetRecommendList and
     * with the same binding as the RecyclerView adapter. Row clicks open the product detail, and
     * cart clicks add or cancel the item as in that adapter.
     */
    private void odermeetListInit() {

        adapter2 = new CustomBaseAdapter2<HomeDataBean.ResultBean.OrderFairsGoodsListBean>(orderMeetRecommendList, R.layout.order_meet_recommend2_layout) {
            @Override
            public void bindView(ViewHolder holder, HomeDataBean.ResultBean.OrderFairsGoodsListBean item, int position) {
                ImageView iv_productImg = (ImageView) holder.getView(R.id.orderMeetDetail_iv_productImg);
                TextView tv_productName = (TextView) holder.getView(R.id.orderMeetDetail_tv_productName);
                TextView tv_shoptrolleyText = (TextView) holder.getView(R.id.tv_shoptrolleyText);
                TextView tv_instock = (TextView) holder.getView(R.id.tv_instock);
                ImageView iv_add = (ImageView) holder.getView(R.id.iv_add);

                RelativeLayout rll_shoppingTrolley = (RelativeLayout) holder.getView(R.id.rll_shoppingTrolley);


                tv_productName.setText(item.getGoodsName());
                if (item.getGoodsImage().contains(",")) {
                    GlideUtil.loadUrlImg(Home2Fragment.this, item.getGoodsImage().split(",")[0], iv_productImg);
                } else {
                    GlideUtil.loadUrlImg(Home2Fragment.this, item.getGoodsImage(), iv_productImg);

                }
                if (item.isFavoriteStatus()) {
                    tv_shoptrolleyText.setText(getResources().getString(R.string.addedToCart));
                    // Unlike the RecyclerView binding, GONE is used here, so the cart label moves
                    // into the space of the hidden plus icon.
                    iv_add.setVisibility(View.GONE);
                    rll_shoppingTrolley.setBackground(defaultDrawable);
                } else {
                    tv_shoptrolleyText.setText(getResources().getString(R.string.shoppingTrolley));
                    rll_shoppingTrolley.setBackground(loginEnableDrawable);
                    iv_add.setVisibility(View.VISIBLE);
                }
                if (item.getInStock()) {
                    tv_instock.setVisibility(View.VISIBLE);
                } else {
                    tv_instock.setVisibility(View.INVISIBLE);
                }

                rll_shoppingTrolley.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.isFavoriteStatus()) {
                            cancelCollect(item.getId());
                        } else {
                            addCollect(item.getId());
                        }
                    }
                });
            }
        };
        // Tapping a grid cell opens the same product detail as a RecyclerView row, using the id at
        // that position in the shared list.
        grid.setAdapter(adapter2);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, OrderMeetProductDetailActivity.class);
                intent.putExtra("id", orderMeetRecommendList.get(position).getId());
                startActivity(intent);
            }
        });

    }

    /**
     * Created and added to ll_webview in init(); onClick reloads it on retry.
     */
    private BridgeWebView mWebView;
    private LinearLayout ll_webview;

    //添加收藏
    private void addCollect(int pid) {
        // When not logged in, isLogin() has already shown the prompt and nothing is sent; on
        // success the presenter reports the id back through addCollectSuceess().
        if (!isLogin()) {
            return;
        }
        presenter.addCollect(pid);

    }

    //取消收藏
    private void cancelCollect(int pid) {
        if (!isLogin()) {
            return;
        }
        // The id is sent as a one-element JSON array, for example pid 42 becomes "[42]";
        // cancleCollectSuccess() matches the reply against the same encoding of each item's id.
        int[] ids = new int[1];
        ids[0] = pid;
        presenter.cancleCollect(new Gson().toJson(ids));
    }

    //判断登录没
    private boolean isLogin() {
        // Reads the saved login flag. When it is false, showProgress() runs as the not-logged-in
        // response and the caller stops.
        boolean loginStatuas = SpfUtils.getSpfUtils(App.getInstance()).getLoginStatuas();
        if (loginStatuas) {
            return true;
        }
        showProgress();
        return false;
    }

    /**
     * Rebuilds the news flipper with one inflated title row per vflist item. Removing the old
     * children first keeps repeated showData() replies from stacking up duplicates.
     */
    private void initvf() {

        home_vf.removeAllViews();
        // The listener is on the flipper itself, so a tap opens whichever item is showing at that
        // moment.
        home_vf.setOnClickListener(this);
        for (int i = 0; i < vflist.size(); i++) {
            View itemView = LayoutInflater.from(mActivity).inflate(R.layout.home_viewfitter_item, null, false);
            TextView textView = itemView.findViewById(R.id.home_vf_content);
            textView.setText(vflist.get(i).getTitle());
            home_vf.addView(itemView);
        }
        home_vf.startFlipping();

    }

    @Override
    public HomeFragmentModel createModel() {
        return new HomeFragmentModel();
    }

    /**
     * Keeps the presenter in a field as well as returning it, because this class calls it
     * directly.
     */
    @Override
    public HomeFragmentPresenter createPresenter() {
        presenter = new HomeFragmentPresenter();
        return presenter;
    }

    /**
     * Handles every click listener that init() and initvf() registered on this fragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // These WebActivity entries pass paths relative to the site; pageType hot,
            // designerFrames and stock choose the page, all with id 8.
            case R.id.rll_top:
                Intent intent2 = new Intent(mActivity, WebActivity.class);
                intent2.putExtra("url", "/mobile/designerFrames?pageType=hot&id=8");
                startActivity(intent2);
                break;
            // While still offline the tap does nothing and the panel stays. Once online, the
            // content is shown again, all data is requested again and the web page is reloaded.
            case R.id.tv_request:
                if (isNetworkUnavailable()) {
                    return;
                }
                constrain.setVisibility(View.VISIBLE);
                initdata();
                mWebView.loadUrl(Config.SHAREURL + "/mobile/appHomeActivity#");
                break;
            case R.id.home_vf:
                // The displayed child's index is also an index into vflist, because initvf() added
                // the views in list order.
                int displayedChild = home_vf.getDisplayedChild();
                Intent intent = new Intent(mActivity, NewsActivity.class);
                intent.putExtra("id", vflist.get(displayedChild).getId());
                startActivity(intent);
                break;
            case R.id.iv_personInfo:
                if (!SpfUtils.getSpfUtils(App.getInstance()).getLoginStatuas()) {
                    showProgress();
                } else {

                    startActivity(new Intent(mActivity, ShowPersonalInfoActivity.class));
                }
                break;
            case R.id.tv_search:
                Intent intentsearch = new Intent(mActivity, SearchActivity.class);
                // Started through the activity, so the result goes to the activity's
                // onActivityResult with request code 100, not directly to this fragment.
                mActivity.startActivityForResult(intentsearch, 100);
                break;
            case R.id.iv_scanbtn:
                // Without camera permission the call only asks for it with request code 1 and does
                // not start scanning.
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    //动态申请权限
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    //拥有权限，调用相机API
                    goScan();
                }
                break;
            // Tab 2 is opened by the materials poster and tab 1 by the order-fair poster.
            case R.id.iv_matterial:
                if (changeFragment != null) {
                    changeFragment.changge(2);
                }
                break;
            case R.id.iv_ordermeet:
                if (changeFragment != null) {
                    changeFragment.changge(1);
                }
                break;
            case R.id.rll_boutique:
                Intent intent3 = new Intent(mActivity, WebActivity.class);
                intent3.putExtra("url", "/mobile/designerFrames?pageType=designerFrames&id=8");
                startActivity(intent3);
                break;
            case R.id.rll_instock:
                Intent intent4 = new Intent(mActivity, WebActivity.class);
                intent4.putExtra("url", "/mobile/designerFrames?pageType=stock&id=8");
                startActivity(intent4);
                break;
        }
    }


    /**
     * Launches the code scanner from the fragment with request code 100, which onActivityResult
     * below handles.
     */
    private void goScan() {

        Intent intent = new Intent(mActivity, CaptureActivity.class);

        startActivityForResult(intent, 100);

    }

    /**
     * Stops the news flipper while the fragment is hidden and starts it again when shown; the null
     * checks cover calls made before init() has found the view.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (home_vf != null) {
                home_vf.stopFlipping();
            }
        } else {
            if (home_vf != null) {
                home_vf.startFlipping();
            }
            ImmersionBar.with(this).keyboardEnable(false).fitsSystemWindows(false).statusBarDarkFont(false).init();
        }
    }

    /**
     * Handles a successful result with request code 100 and data attached. It does nothing when
     * not logged in. Scanned content is read as a numeric user id: "1234" opens ChatActivity with
     * type 3 and id 1234, while text that is not a number shows a decode-failed toast. Empty or
     * missing content is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            String codedContent = data.getStringExtra(Config.DECODED_CONTENT_KEY);
            Bitmap codedBitmap = data.getParcelableExtra(Config.DECODED_BITMAP_KEY);
            try {
                if (!SpfUtils.getSpfUtils(App.getInstance()).getLoginStatuas()) {
                    return;
                }
                if (codedContent != null && !codedContent.equals("")) {
                    try {
                        Intent intent1 = new Intent(mActivity, ChatActivity.class);
                        intent1.putExtra("type", 3);
                        intent1.putExtra("id", Integer.parseInt(codedContent));//userid
                        startActivity(intent1);
                    } catch (Exception e) {
                        ToastUtils.show("解码失败");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    //添加好友
    private void addFriend(String id) {
        // Builds a command-6 message whose content is a JSON SendConetBean from the saved IM user
        // id to the given id, and sends it only while the socket service reports a connection. Any
        // exception, such as an id that is not a number, is dropped.
        try {

            int to = Integer.parseInt(id);
            SendMessageBean messageBean = new SendMessageBean();
            messageBean.setMsgtype(0);
            messageBean.setCmd(6);
            messageBean.setReceiver(SpfUtils.getSpfUtils(App.getInstance()).getImUserId());
            messageBean.setUrl(Config.GETFRIENDS);
            SendConetBean sendConetBean = new SendConetBean();
            sendConetBean.setFrom(SpfUtils.getSpfUtils(App.getInstance()).getImUserId());
            sendConetBean.setGroupiden(to);
            sendConetBean.setTouserid(SpfUtils.getSpfUtils(App.getInstance()).getImUserId());
            sendConetBean.setTo(to);
            messageBean.setContent(new Gson().toJson(sendConetBean));
            if (JWebSocketClientService.getInstance().isConnect()) {
                JWebSocketClientService.getInstance().sendMsg(new Gson().toJson(messageBean));

            }
        } catch (Exception e) {
        }
    }

    /**
     * Each section is replaced only when the reply holds a non-empty list, so an empty or missing
     * section keeps what was shown before. News goes to the flipper, goods to recommendList and
     * order-fair goods to the shared list.
     */
    @Override
    public void showData(HomeDataBean bean) {
        if (bean.getResult() != null) {
            if (bean.getResult().getNewsInformation() != null && bean.getResult().getNewsInformation().getItems() != null && bean.getResult().getNewsInformation().getItems().size() != 0) {
                vflist = new ArrayList<>();
                vflist.addAll(bean.getResult().getNewsInformation().getItems());
                initvf();
            }
            if (bean.getResult().getGoodsList() != null && bean.getResult().getGoodsList().size() != 0) {
                recommendList.clear();
                recommendList.addAll(bean.getResult().getGoodsList());
                homeRecommendAdapter.notifyDataSetChanged();
            }
            if (bean.getResult().getOrderFairsGoodsList() != null && bean.getResult().getOrderFairsGoodsList().size() != 0) {
                orderMeetRecommendList.clear();
                orderMeetRecommendList.addAll(bean.getResult().getOrderFairsGoodsList());
                homeOrderMeetRecommendAdapter.notifyDataSetChanged();
                // The GridView adapter shares the list, so it is notified along with the
                // RecyclerView adapter.
                adapter2.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void showNewsList(HomeNewsBean.ResultBean bean) {
        if (bean.getItems() != null) {
            bean.getItems().size();
        }
    }

    @Override
    public void showOrderRecommendList(HomeOrderMeetRecommendBean bean) {

    }


    /**
     * Called for each supplier page that showSupplierList requests. The page kind is decided by
     * the value of start when the reply arrives.
     */
    @Override
    public void showSupplierList(HomeRecommendSupplierBean bean) {
        if (bean.getResult() != null) {
            if (bean.getResult().getItems() != null && bean.getResult().getItems().size() != 0) {
                // A first page, or a refresh, replaces the list. Later pages are appended. An
                // empty or null page keeps the list and ends refresh and load-more (no more data).
                if (start == 0) {
                    supplierList.clear();
                    smf.finishRefresh(true);
                }
                //更多供应商
                supplierList.addAll(bean.getResult().getItems());
                supplierAdapter.notifyDataSetChanged();
                // Load-more ends with no-more-data once the list holds exactly 6 suppliers. For
                // example, pages 0 to 5 with one supplier each reach 6; any other size finishes
                // load-more normally.
                if (supplierList.size() == 6) {
                    smf.finishLoadMoreWithNoMoreData();
                } else {
                    smf.finishLoadMore(true);
                }
            } else {
                smf.finishRefresh();
                smf.finishLoadMoreWithNoMoreData();
            }
        }

    }

    @Override
    public void showRecommendList(HomeRecommendBean bean) {

    }

    @Override
    public void addCollectSuceess(int id) {
        // The reply names its goods, so taps on other rows before it arrives change nothing here.
        for (HomeDataBean.ResultBean.OrderFairsGoodsListBean item : orderMeetRecommendList) {
            if (item.getId() == id) {
                item.setFavoriteStatus(true);
            }
        }
        // Both adapters redraw so the cart state changes in the list and in the grid.
        homeOrderMeetRecommendAdapter.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
    }

    /**
     * Compares the returned string with the JSON array of each item's id. For example, "[42]"
     * clears the flag of the item with id 42, and a string naming several ids matches none of
     * them.
     */
    @Override
    public void cancleCollectSuccess(String ids) {
        for (HomeDataBean.ResultBean.OrderFairsGoodsListBean item : orderMeetRecommendList) {
            if (ids.equals(new Gson().toJson(new int[]{item.getId()}))) {
                item.setFavoriteStatus(false);
            }
        }
        homeOrderMeetRecommendAdapter.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
    }

    @Override
    public void showToast(String str) {

    }

    /**
     * Maps the banner sections to views. Section 0 fills the carousel, the first poster of section
     * 1 goes to iv_matterial and the first poster of section 2 goes to iv_ordermeet. A section
     * that is null or has no lines leaves its view as it was.
     */
    @Override
    public void showBanner(HomeBannerBean bean) {
        if (bean.getResult() != null) {
            if (bean.getResult().getSection_0() != null) {
                if (bean.getResult().getSection_0().getLines() != null && bean.getResult().getSection_0().getLines().size() != 0) {
                    initbanner(bean.getResult().getSection_0().getLines());
                }
            }
            if (bean.getResult().getSection_1() != null) {
                if (bean.getResult().getSection_1().getLines() != null && bean.getResult().getSection_1().getLines().size() != 0) {
                    String poster = bean.getResult().getSection_1().getLines().get(0).getData().getPoster();
                    GlideUtil.loadUrlImg(this, poster, iv_matterial);
                }
            }
            if (bean.getResult().getSection_2() != null) {
                if (bean.getResult().getSection_2().getLines() != null && bean.getResult().getSection_2().getLines().size() != 0) {
                    String poster = bean.getResult().getSection_2().getLines().get(0).getData().getPoster();
                    GlideUtil.loadUrlImg(this, poster, iv_ordermeet);
                }
            }
            // Section 3 supplies two posters: line 0 goes to iv_boutique and line 1 to iv_instock;
            // a section of one line leaves iv_instock unchanged.
            if (bean.getResult().getSection_3() != null) {
                if (bean.getResult().getSection_3().getLines() != null && bean.getResult().getSection_3().getLines().size() != 0) {
                    String poster_one = bean.getResult().getSection_3().getLines().get(0).getData().getPoster();
                    GlideUtil.loadUrlImg(this, poster_one, iv_boutique);
                    if (bean.getResult().getSection_3().getLines().size() > 1) {
                        String poster_two = bean.getResult().getSection_3().getLines().get(1).getData().getPoster();
                        GlideUtil.loadUrlImg(this, poster_two, iv_instock);
                    }

                }
            }
        }
    }

    /**
     * Hides only the content; the no-network panel is shown by init() and the refresh and
     * load-more listeners.
     */
    @Override
    public void showNonetWork() {
        constrain.setVisibility(View.GONE);
    }

    /**
     * Extends the bridge client so that its handling of bridge messages still runs through each
     * super call, and hides the page when loading fails.
     */
    class MyWebClient extends BridgeWebViewClient {

        public MyWebClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            Log.e("syq", "执行啦啦啦啊加载完成");

        }

        /**
         * Any HTTP error response, including one for a sub-resource, hides the whole WebView.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

            view.setVisibility(View.GONE);

        }


        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
            Log.e("syq", "loadresouce");
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            Log.e("syq", "onPageStarted");
            super.onPageStarted(webView, url, favicon);
        }

        /**
         * Only the codes checked below hide the view.
         */
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            Log.e("syq", errorCode + "***" + description);
            // For any other code the view is made visible again.
            if (404 == errorCode || 500 == errorCode || WebViewClient.ERROR_HOST_LOOKUP == errorCode) {
                webView.setVisibility(View.GONE);
            } else {
                webView.setVisibility(View.VISIBLE);
            }

        }


    }

    /**
     * Copies each section-0 line's url, link and androidLink into bannerBeans and binds them to
     * the carousel. A tap prefers a non-empty link, which opens WebActivity, then a non-empty
     * androidLink; when both are empty the tap does nothing.
     */
    private void initbanner(List<HomeBannerBean.ResultBean.Section0Bean.LinesBeanXXX> lines) {
        bannerBeans = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            HomeFragBannerBean bannerBean = new HomeFragBannerBean();
            bannerBean.setUrl(lines.get(i).getData().getUrl());
            bannerBean.setLink(lines.get(i).getData().getLink());
            bannerBean.setAndroidLink(lines.get(i).getData().getAndroidLink());
            bannerBeans.add(bannerBean);
        }


        // The carousel inflates banner_layout for each page, and the loader below casts that view
        // to ImageView.
        homeBanner.setBannerData(R.layout.banner_layout, bannerBeans);
        homeBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView bannerImage = (ImageView) view;
                RequestOptions requestOptions = new RequestOptions()
                        .error(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder)
                        .dontAnimate();
                // Image paths are relative and get the image base URL in front; the placeholder
                // shows while loading and on error, and dontAnimate skips the fade-in.
                Glide.with(Home2Fragment.this).load(Config.BASE_URL_IMG + bannerBeans.get(position).getUrl()).apply(requestOptions).into(bannerImage);

                bannerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!bannerBeans.get(position).getLink().equals("")) {
                            Intent intent = new Intent(mActivity, WebActivity.class);
                            intent.putExtra("url", bannerBeans.get(position).getLink());
                            startActivity(intent);
                        } else if (!bannerBeans.get(position).getAndroidLink().equals("")) {
                            String androidLink = bannerBeans.get(position).getAndroidLink();
                            Log.e("syq", androidLink);
                            // An androidLink that contains the package name is parsed as
                            // GoToLinkBean JSON, and its id and type are passed to
                            // ShoesDetailActivity. A link that is not JSON is ignored.
                            if (androidLink.contains("com.garlatro.xwt")) {
                                Intent intent1 = new Intent();
                                try {
                                    intent1.setClass(mActivity, Class.forName("com.garlatro.xwt.activity.detail.ShoesDetailActivity"));
                                    GoToLinkBean goToLinkBean = new Gson().fromJson(androidLink, GoToLinkBean.class);
                                    intent1.putExtra("id", goToLinkBean.getId());
                                    intent1.putExtra("type", goToLinkBean.getType());
                                    startActivity(intent1);
                                } catch (ClassNotFoundException | JsonSyntaxException e) {
                                    e.printStackTrace();
                                    Log.e("syq", String.valueOf(e.getMessage()));
                                }
                            } else {
                                // Any other androidLink is also parsed as GoToLinkBean. gotoType
                                // "orderMeet" switches to tab 1, "market" hands the bean to
                                // changMarket, and other values or parse errors do nothing.
                                try {
                                    GoToLinkBean goToLinkBean = new Gson().fromJson(androidLink, GoToLinkBean.class);
                                    if (goToLinkBean.getGotoType().equals("orderMeet")) {
                                        changeFragment.changge(1);
                                    } else if (goToLinkBean.getGotoType().equals("market")) {

                                        changeFragment.changMarket(goToLinkBean);
                                    }
                                } catch (Exception ex) {
                                }
                            }

                        }
                    }
                });

            }
        });

    }

    @Override
    public void getSSOId(int id) {

    }

    /**
     * The fragment serves as its own HomeFragmentView, so the presenter's callbacks arrive in the
     * methods above.
     */
    @Override
    public HomeFragmentView createView() {
        return this;
    }

    /**
     * Layout inflated as mRootView, which init() searches for every view it binds.
     */
    @Override
    protected int getlayoutId() {
        return R.layout.fragment_home2;
    }

}
