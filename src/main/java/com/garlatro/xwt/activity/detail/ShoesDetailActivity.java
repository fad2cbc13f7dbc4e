/*
 * Shows one product's detail page, either a shoe (type 1) or a material (any other type), chosen
 * from the id and type intent extras. init builds the views and listeners and reads those extras,
 * and initData relies on that having happened when it asks ShoesDetailPresenter for the matching
 * detail. The presenter answers through showDetail or showMatterialDetail, which fill the banner,
 * price, spec grid, dialogs, store block, recommendations and HTML description. Those callbacks
 * also set supId, shopMemberId and the dialogs that onClick uses later, so clicks that need them
 * depend on the data having arrived. Share, chat, cart, message and store actions all branch from
 * onClick.
 */
package com.garlatro.xwt.activity.detail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.noober.background.drawable.DrawableCreator;
import com.stx.xhb.androidx.XBanner;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlatro.xwt.App;
import com.garlatro.xwt.HomeActivity;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.im.ChatActivity;
import com.garlatro.xwt.activity.im.HistoryMessageActivity;
import com.garlatro.xwt.activity.personal.ShoppingTrolleyActivity;
import com.garlatro.xwt.adapter.detail.ColorAdapter;
import com.garlatro.xwt.adapter.detail.MatterialColorAdapter;
import com.garlatro.xwt.adapter.detail.ShoesDetailAdapter;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.dialog.detail.DetailColorSizeDialog;
import com.garlatro.xwt.dialog.detail.FunctionDialog;
import com.garlatro.xwt.dialog.detail.MatterialAttributeDialog;
import com.garlatro.xwt.dialog.detail.MatterialDetailColorSizeDialog;
import com.garlatro.xwt.dialog.detail.ShoesAttributeDialog;
import com.garlatro.xwt.model.HomeFragBannerBean;
import com.garlatro.xwt.model.ShoesDetailModel;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.MatterialDetailBean;
import com.garlatro.xwt.modelbean.RecommendBean;
import com.garlatro.xwt.modelbean.ShoesDetailBean;
import com.garlatro.xwt.presenter.ShoesDetailPresenter;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.utils.GlideUtil;
import com.garlatro.xwt.utils.SpfUtils;
import com.garlatro.xwt.view.ShoesDetailView;
import com.garlatro.xwt.widgt.CustomScrollview;

import java.util.ArrayList;
import java.util.List;

public class ShoesDetailActivity extends BaseActivity<ShoesDetailModel, ShoesDetailView, ShoesDetailPresenter> implements ShoesDetailView {
    private XBanner banner;
    private TextView tv_curentBanner;
    private ShoesDetailPresenter presenter;
    private TextView tv_shoesType;
    private TextView tv_addCollect;
    private TextView tv_gotoShopDeatail;
    private ImageView iv_picDetail;
    private String logo;
    private RelativeLayout rll_attribute;
    /**
     * Used for both product types; it is created only when the loaded detail has attributes.
     */
    private ShoesAttributeDialog shoesAttributeDialog;
    private MatterialAttributeDialog matterialAttributeDialog;
    /**
     * Built only in showDetail when the shoe has specs.
     */
    private DetailColorSizeDialog detailColorSizeDialog;
    private RelativeLayout rll_colorSize;
    private RecyclerView recycle_color;
    /**
     * Store id sent to ShopMallDetailActivity; it stays 0 until a detail with store data arrives.
     */
    private int supId;
    private TextView tv_shoesPrice;
    /**
     * Product id from the intent; -9 when the extra is missing.
     */
    private int id;
    /**
     * Defaults to 1 when the extra is absent. It is also forwarded to recommended items, the store
     * page and the share link.
     */
    private int type;//等于1是鞋子
    /**
     * Backing list shared with adapter; it is changed in place and the adapter notified, never
     * replaced.
     */
    private ArrayList<RecommendBean> list;
    private ShoesDetailAdapter adapter;
    private WebView mWebView;
    private LinearLayout ll_webview;
    private FunctionDialog functionDialog;
    private TextView tv_storeTitle;
    private ImageView iv_storeImg;
    private UMShareListener shareListener;
    private TextView tv_shoesName;
    private TextView tv_typeNum;
    /**
     * Full image URLs for the banner. It is null until a detail with images arrives, which the
     * share code checks before picking a thumbnail.
     */
    private ArrayList<String> bannerList;
    private CustomScrollview nsv;
    /**
     * Chat partner id passed to ChatActivity; 0 until store data is loaded.
     */
    private int shopMemberId=0;
    /**
     * Built only in showMatterialDetail when the material has specs.
     */
    private MatterialDetailColorSizeDialog matterialDetailColorSizeDialog;

    @Override
    protected void initData() {
        // -9 is the default init uses when no id extra was passed, so nothing is requested.
        if (id == -9){
            return;
        }
        Log.e("syq","id=="+id);
        // Any type other than 1 is loaded as a material.
        if (type == 1) {
            presenter.getDetail(id);
        }else {
            presenter.getMatterialDetail(id);
        }
    }

    @Override
    protected void init() {
        initTitleBar();
        setImmbar();
        tv_title.setText(getResources().getString(R.string.productDetail));
        iv_back.setImageResource(R.mipmap.back_white);
        // Horizontal gradient (angle 0) from color_f7555f to color_ffa81b behind the title bar.
        Drawable titleDrawable = new DrawableCreator.Builder()
                .setGradientColor(getResources().getColor(R.color.color_f7555f),getResources().getColor(R.color.color_ffa81b))
                .setGradientAngle(0)
                .build();
        rll_titleRoot.setBackground(titleDrawable);
        // Fills the parent but starts the content the xy25 dimension below its top.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0,(int)getResources().getDimension(R.dimen.xy25),0,0);
        rll_child.setLayoutParams(layoutParams);
        menu.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        id = intent.getIntExtra("id", -9);
        type = intent.getIntExtra("type", 1);
        menu.setOnClickListener(this);
        functionDialog = new FunctionDialog(this);
        RecyclerView recycle_shoes = findViewById(R.id.recycle_shoes);
        recycle_color = findViewById(R.id.recycle_color);
        rll_attribute = findViewById(R.id.rll_attribute);
        rll_attribute.setOnClickListener(this);
        tv_shoesPrice = findViewById(R.id.tv_shoesPrice);
        tv_shoesName = findViewById(R.id.tv_shoesName);
        tv_typeNum = findViewById(R.id.tv_typeNum);
        iv_storeImg = findViewById(R.id.iv_storeImg);
        tv_storeTitle = findViewById(R.id.tv_storeTitle);
        tv_shoesType = findViewById(R.id.tv_shoesType);
        tv_addCollect = findViewById(R.id.tv_addCollect);
        tv_gotoShopDeatail = findViewById(R.id.tv_gotoShopDeatail);
        iv_picDetail = findViewById(R.id.iv_picDetail);
        iv_picDetail.setOnClickListener(this);
        tv_gotoShopDeatail.setOnClickListener(this);
        tv_addCollect.setOnClickListener(this);
        tv_curentBanner = findViewById(R.id.tv_curentBanner);
        banner = findViewById(R.id.banner);
        // Three-column grid for the recommended products.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        findViewById(R.id.tv_shopmall).setOnClickListener(this);
        recycle_shoes.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        adapter = new ShoesDetailAdapter(this, list);
        recycle_shoes.setAdapter(adapter);
        rll_colorSize = findViewById(R.id.rll_colorSize);
        rll_colorSize.setOnClickListener(this);
        tv_title.setTextColor(getResources().getColor(R.color.white));
        ll_webview = findViewById(R.id.ll_webview);

        findViewById(R.id.rll_share).setOnClickListener(this);

        // The web view is created in code and added to ll_webview rather than inflated. JavaScript
        // is on, while DOM storage and password saving are off.
        mWebView = new WebView(App.getInstance());
        ll_webview.addView(mWebView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(false);
        mWebView.getSettings().setSavePassword(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        WebSettings settings = mWebView.getSettings();
        settings.setDomStorageEnabled(false);
        settings.setSavePassword(false);
        mWebView.setVerticalScrollBarEnabled(false);
        // Tapping a recommended item opens another instance of this screen for that item with the
        // current type, so a shoe page links to shoe pages and a material page to material pages.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ShoesDetailActivity.this, ShoesDetailActivity.class);
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("type",type);
                startActivity(intent);
            }
        });
        nsv = findViewById(R.id.nsv);
        findViewById(R.id.tv_conactService).setOnClickListener(this);
        initShareLisner();
    }

    /**
     * Splits a comma-separated image string into full URLs by prefixing Config.BASE_URL_IMG. For
     * example "a.jpg,b.jpg" gives two URLs, and "a.jpg" without a comma is added whole. Because
     * split drops trailing empty strings, "a.jpg," also gives one URL.
     */
    private void initbanner(String image) {
        bannerList = new ArrayList<>();
        if (image.contains(",")){
            String[] urls = image.split(",");
            for (int i = 0; i < urls.length; i++) {
                bannerList.add(Config.BASE_URL_IMG+urls[i]);
            }
        }else {
            bannerList.add(Config.BASE_URL_IMG+image);
        }
        List<HomeFragBannerBean> bannerBeans = new ArrayList<>();
        // One bean per URL keeps the banner's page count equal to the number of images.
        for (int i = 0; i < bannerList.size(); i++) {
            HomeFragBannerBean bannerBean = new HomeFragBannerBean();
            bannerBean.setUrl(bannerList.get(0));
            bannerBeans.add(bannerBean);
        }
        banner.setBannerData(R.layout.banner_layout, bannerBeans);
        // Pictures are loaded from bannerList by position, so bannerBeans must have the same length
        // as bannerList.
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                RoundedImageView iv_bannerIcon = (RoundedImageView) view;
                // A corner radius of 0 makes the rounded view draw square banner images.
                iv_bannerIcon.setCornerRadius(0);
                Glide.with(ShoesDetailActivity.this)
                        .load(bannerList.get(position))
                        .into(iv_bannerIcon);
            }
        });
        // The counter starts at the first page, e.g. "1/3" for three images. onPageSelected turns
        // the zero-based position into the same one-based form, so position 2 shows "3/3".
        tv_curentBanner.setText(1 + "/" + bannerList.size());
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_curentBanner.setText((position + 1) + "/" + bannerList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initShareLisner() {
        // Only success is logged and errors are shown as a toast with the throwable's message;
        // start and cancel do nothing.
        shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Log.e("syq","fenx chengg ");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Log.e("syqerro",String.valueOf(throwable.getMessage()));
                ToastUtils.show(throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        };
    }

    @Override
    protected void onDestroy() {
        // The web view is built on the application context, so it is released with the screen.
        ll_webview.removeView(mWebView);
        // Destroy runs only after the view has been removed from its parent, so it is no longer in
        // the layout when it is torn down.
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public ShoesDetailModel createModel() {
        return new ShoesDetailModel();
    }

    @Override
    public ShoesDetailPresenter createPresenter() {
        // The presenter is kept in a field so initData can call it directly.
        presenter = new ShoesDetailPresenter();
        return presenter;
    }

    @Override
    public void onClick(View v) {
        // Handles both the page's own views and the FunctionDialog entries, which are bound to
        // this listener each time the menu opens.
        switch (v.getId()) {
            case R.id.iv_picDetail:
                nsv.smoothScrollTo(0,ll_webview.getTop());
                break;
            case  R.id.rll_share:
            case R.id.tv_dialogShare:
                // Share can be started from the dialog, so the dialog is closed first when it is
                // showing.
                if (functionDialog.isShowing()) {
                    functionDialog.dismiss();
                }
                 Config.type=0;
                 // Example: id 42 and type 1 give SHAREURL followed by
                 // /mobile/detailGoods?id=42&type=1.
                 String url=Config.SHAREURL+"/mobile/detailGoods?id="+id+"&type="+type;
                UMWeb web = new UMWeb(url);
                web.setTitle(tv_shoesName.getText().toString());//标题
                // The thumbnail is the first banner image and is left out when no images were
                // loaded.
                if (bannerList != null && !bannerList.isEmpty()) {
                    web.setThumb(new UMImage(ShoesDetailActivity.this,bannerList.get(0)));  //缩略图
                }
                // The share panel lists the SINA, WEIXIN and WEIXIN_CIRCLE targets and reports
                // results to shareListener.
                new ShareAction(this)
                        .withMedia(web)
                        .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .open();
                break;
            case R.id.menu:
                // The entry listeners are attached after show on every opening; setting the same
                // listener again just replaces it.
                functionDialog.show();
                functionDialog.getTv_dialogHome().setOnClickListener(this);
                functionDialog.getTv_dialogMessage().setOnClickListener(this);
                functionDialog.getTv_dialogService().setOnClickListener(this);
                functionDialog.getTv_dialogShare().setOnClickListener(this);
                break;
            case R.id.tv_dialogHome:
                functionDialog.dismiss();
                Intent home = new Intent(this, HomeActivity.class);
                startActivity(home);
                break;
            case R.id.tv_dialogMessage:
                functionDialog.dismiss();
                // A user who is not logged in gets showProgress, and the return leaves onClick
                // without opening the message screen.
                if (!SpfUtils.getSpfUtils(App.getInstance()).getLoginStatuas()) {
                    showProgress();
                    return;
                }
                Intent message = new Intent(this, HistoryMessageActivity.class);
                startActivity(message);
                break;
            case R.id.tv_dialogService:
                if (functionDialog.isShowing()) {
                    functionDialog.dismiss();
                }
                if (!SpfUtils.getSpfUtils(App.getInstance()).getLoginStatuas()) {
                    showProgress();
                    return;
                }
                goChatActivity();
                break;
            // showDetail and showMatterialDetail both create this dialog, so both branches show
            // it. Each of them disables the row when there are no attributes.
            case R.id.rll_attribute:
                if (type == 1) {
                    shoesAttributeDialog.show();
                }else {
                    shoesAttributeDialog.show();
                }
                break;
            case R.id.rll_colorSize:
                // Shoes use the dialog built in showDetail and materials the one built in
                // showMatterialDetail. The row is disabled when the loaded detail has no specs.
                if (type == 1) {
                    detailColorSizeDialog.show();
                }else {
                    matterialDetailColorSizeDialog.show();
                }
                break;
            // After the login check this opens the same store chat as the dialog's service entry.
            case R.id.tv_addCollect:
                if (!SpfUtils.getSpfUtils(App.getInstance()).getLoginStatuas()) {
                    showProgress();
                    return;
                }
                goChatActivity();
                break;
            // Both store entries open the store page with supId, which comes from the loaded
            // detail's store data.
            case R.id.tv_gotoShopDeatail:
            case R.id.tv_shopmall:
                Intent intent = new Intent(this, ShopMallDetailActivity.class);
                intent.putExtra("id", supId);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            // After the login check this opens ShoppingTrolleyActivity.
            case R.id.tv_conactService:
                if (!SpfUtils.getSpfUtils(App.getInstance()).getLoginStatuas()) {
                    showProgress();
                    return;
                }
                Intent shoppingCart = new Intent(this,ShoppingTrolleyActivity.class);
                startActivity(shoppingCart);
                break;
        }
    }

    /**
     * Fills the page from a shoe detail.
     */
    @Override
    public void showDetail(ShoesDetailBean.ResultBean bean) {
        // Images are shown only when the string is non-empty; otherwise the banner and bannerList
        // stay as they were.
        if (bean.getImages() != null && !bean.getImages().equals("")) {
            initbanner(bean.getImages());
        }
        // Equal minimum and maximum show one price as "¥ min"; otherwise a range in the form "¥
        // min - ¥ max".
        if (bean.getMaxPrice() == bean.getMinPrice()) {
            tv_shoesPrice.setText("¥ " + bean.getMinPrice() );
        }else {
            tv_shoesPrice.setText("¥ " + bean.getMinPrice() + " - "+"¥ " + bean.getMaxPrice() );
        }
        tv_shoesName.setText(bean.getName());
        if (bean.getSpecList() != null && bean.getSpecList().size() != 0) {
            GridLayoutManager gridLayoutManager;
            ArrayList<ShoesDetailBean.ResultBean.SpecListBeanX> specListBeans = new ArrayList<>();
            // The swatch grid shows at most six specs in one row. For example 9 specs give six
            // columns holding the first six, and 4 specs give four columns holding all four. The
            // count text and the dialog still use the full list.
            if (bean.getSpecList().size() > 6) {
                gridLayoutManager = new GridLayoutManager(this, 6);
                for (int i = 0; i < 6; i++) {
                    specListBeans.add(bean.getSpecList().get(i));
                }
            } else {
                gridLayoutManager = new GridLayoutManager(this, bean.getSpecList().size());
                for (int i = 0; i < bean.getSpecList().size(); i++) {
                    specListBeans.add(bean.getSpecList().get(i));
                }
            }
            recycle_color.setLayoutManager(gridLayoutManager);
            ColorAdapter colorAdapter = new ColorAdapter(this, specListBeans);
            recycle_color.setAdapter(colorAdapter);
            tv_typeNum.setText("共" + bean.getSpecList().size() + "种颜色分类可选");
            // The dialog gets the full spec list and the price text exactly as shown, including a
            // range.
            detailColorSizeDialog = new DetailColorSizeDialog(this, (ArrayList<ShoesDetailBean.ResultBean.SpecListBeanX>) bean.getSpecList());
            detailColorSizeDialog.setPrice(tv_shoesPrice.getText().toString());
            rll_colorSize.setEnabled(true);
        }else {
            // With no specs the count is hidden and the row disabled, and detailColorSizeDialog is
            // not created.
            tv_typeNum.setVisibility(View.INVISIBLE);
            rll_colorSize.setEnabled(false);
        }
        if (bean.getAttributeList() != null && bean.getAttributeList().size() != 0) {
            shoesAttributeDialog = new ShoesAttributeDialog(this);
            rll_attribute.setEnabled(true);
            shoesAttributeDialog.setList((ArrayList<com.garlatro.xwt.modelbean.AttributeListBean>) bean.getAttributeList());
        }else {
            rll_attribute.setEnabled(false);
        }
        // Store data supplies supId and shopMemberId for the store page and chat. Without it only
        // the store button is disabled, and both ids keep their previous values.
        if (bean.getEnterprise() != null) {
            logo = bean.getEnterprise().getLogo();
            GlideUtil.loadUrlImg(this, bean.getEnterprise().getLogo(), iv_storeImg);
            tv_storeTitle.setText(bean.getEnterprise().getName());
            if (bean.getEnterprise().getCategoryName() != null) {
                tv_shoesType.setText(bean.getEnterprise().getCategoryName());
            }
            tv_gotoShopDeatail.setEnabled(true);
            supId = bean.getEnterprise().getId();
            shopMemberId = bean.getEnterprise().getMemberId();
        }else {
            tv_gotoShopDeatail.setEnabled(false);
        }
        // Recommendations replace the list contents in place, so the adapter, which holds the same
        // list, sees them after the notify.
        if (bean.getRecommendList() != null && bean.getRecommendList().size() != 0) {
            list.clear();
            list.addAll(bean.getRecommendList());
            adapter.notifyDataSetChanged();
        }
        // The description HTML is wrapped in Config.htmlHead and Config.htmlEnd and loaded with no
        // base URL.
        String str = Config.htmlHead + bean.getDetail() +  Config.htmlEnd;
        mWebView.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);
    }

    /**
     * Fills the same views as showDetail from a material detail, with these differences. Images
     * come from getImage and store data from getCompany_view. When that store data is absent the
     * store button is left as it was. The category text is not set, and recommendations are
     * appended to the list without clearing it.
     */
    @Override
    public void showMatterialDetail(MatterialDetailBean.ResultBean bean) {
        tv_shoesName.setText(bean.getName());
        if (bean.getMaxPrice() == bean.getMinPrice()) {
            tv_shoesPrice.setText("¥ " + bean.getMinPrice() );
        }else {
            tv_shoesPrice.setText("¥ " + bean.getMinPrice() + " - "+"¥ " + bean.getMaxPrice() );
        }
        if (bean.getImage() != null && !bean.getImage().equals("")) {
            initbanner(bean.getImage());
        }
        if (bean.getSpecList() != null && bean.getSpecList().size() != 0) {
            GridLayoutManager gridLayoutManager;
            ArrayList<MatterialDetailBean.ResultBean.SpecListBean> specListBeans = new ArrayList<>();
            if (bean.getSpecList().size() > 6) {
                gridLayoutManager = new GridLayoutManager(this, 6);
                for (int i = 0; i < 6; i++) {
                    specListBeans.add(bean.getSpecList().get(i));
                }
            } else {
                gridLayoutManager = new GridLayoutManager(this, bean.getSpecList().size());
                specListBeans.addAll(bean.getSpecList());
            }
            recycle_color.setLayoutManager(gridLayoutManager);
            MatterialColorAdapter colorAdapter = new MatterialColorAdapter(this, specListBeans);
            recycle_color.setAdapter(colorAdapter);
            tv_typeNum.setText("共" + bean.getSpecList().size() + "种颜色分类可选");
            // Unlike the swatch grid, the dialog receives every spec, not just the first six.
            matterialDetailColorSizeDialog = new MatterialDetailColorSizeDialog(this, bean.getSpecList());
            matterialDetailColorSizeDialog.setPrice(tv_shoesPrice.getText().toString());
            rll_colorSize.setEnabled(true);
        }else {
            tv_typeNum.setVisibility(View.INVISIBLE);
            rll_colorSize.setEnabled(false);
        }
        if (bean.getAttribute() != null && bean.getAttribute().size() != 0) {
            shoesAttributeDialog = new ShoesAttributeDialog(this);
            rll_attribute.setEnabled(true);
            shoesAttributeDialog.setList((ArrayList) bean.getAttribute());
        }else {
            rll_attribute.setEnabled(false);
        }
        if (bean.getCompany_view() != null) {
            supId = bean.getCompany_view().getId();
            tv_gotoShopDeatail.setEnabled(true);
            logo = bean.getCompany_view().getLogo();
            GlideUtil.loadUrlImg(this, bean.getCompany_view().getLogo(), iv_storeImg);
            tv_storeTitle.setText(bean.getCompany_view().getName());
            shopMemberId = bean.getCompany_view().getMemberId();
        }
        if (bean.getRecommendList() != null && bean.getRecommendList().size() != 0) {
            list.addAll(bean.getRecommendList());
            adapter.notifyDataSetChanged();
        }
        String str = Config.htmlHead + bean.getDetail()+Config.htmlEnd;
        mWebView.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);
    }

    @Override
    public void showStatus(BaseBean baseBean) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showerro() {

    }

    /**
     * Opens chat with the store's member id and a fixed type 2; shopMemberId is still 0 if no
     * store data has loaded.
     */
    private void goChatActivity() {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("id", shopMemberId);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    @Override
    public void getSSOId(int ssoid) {

    }

    /**
     * The activity itself is the view the presenter reports back to.
     */
    @Override
    public ShoesDetailView createView() {
        return this;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_shoes_detail;
    }

}
