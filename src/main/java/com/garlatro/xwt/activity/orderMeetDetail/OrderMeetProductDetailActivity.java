/*
 * Shows the detail page of one order-meeting product, whose id comes from the "id" intent extra.
 * The presenter loads the product and a list of recommended materials and calls back into
 * showDetail and showRecommend, which fill the banner, spec colors, supplier block and two grids.
 * The bottom button and each recommended item toggle a favorite/cart flag through addCollect or
 * cancelCollect. Before each request, collectType and curPostion record which view started it, so
 * that addCollectSuceess and cancleCollectSuccess update that view. Other clicks open the
 * supplier's shop, a chat with the supplier, the cart, or a share panel. When the user is not
 * logged in, favorite and chat actions call showProgress() instead.
 */
package com.garlatro.xwt.activity.orderMeetDetail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.noober.background.drawable.DrawableCreator;
import com.stx.xhb.androidx.XBanner;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlatro.xwt.App;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.detail.ShoesDetailActivity;
import com.garlatro.xwt.activity.detail.ShopMallDetailActivity;
import com.garlatro.xwt.activity.im.ChatActivity;
import com.garlatro.xwt.activity.personal.ShoppingTrolleyActivity;
import com.garlatro.xwt.adapter.orderMeetDetail.ColorTypeAdapter;
import com.garlatro.xwt.adapter.orderMeetDetail.OrderMeetRecommendAdapter;
import com.garlatro.xwt.adapter.orderMeetDetail.WitProductionAdapter;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.client.JWebSocketClientService;
import com.garlatro.xwt.model.HomeFragBannerBean;
import com.garlatro.xwt.model.OrderMeetDetailModel;
import com.garlatro.xwt.modelbean.OrderMeetDetailBean;
import com.garlatro.xwt.modelbean.OrderMeetRecommendBean;
import com.garlatro.xwt.modelbean.RecommendMatterialBean;
import com.garlatro.xwt.presenter.OrderMeetDetailPresenter;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.utils.GlideUtil;
import com.garlatro.xwt.utils.SpfUtils;
import com.garlatro.xwt.view.OrderMeetDetailView;

import java.util.ArrayList;

/**
 * Implements OrderMeetDetailView, and createView returns this, so the presenter's results arrive
 * as calls on this activity.
 */
public class OrderMeetProductDetailActivity extends BaseActivity<OrderMeetDetailModel, OrderMeetDetailView, OrderMeetDetailPresenter> implements OrderMeetDetailView {
    //商品轮播图
    private XBanner banner;
    //当前显示的轮播图
    private TextView tv_curentBanner;
    //现货还是定制
    private TextView tv_spotGoods;
    //商品名称
    private TextView tv_productName;
    //商品价格
    private TextView tv_price;
    //商品起批num
    private TextView tv_pifa;
    //供应商的名字
    private TextView tv_supplierName;
    //供应商简介
    private TextView tv_supplierIntroduce;
    //供应商地址
    private TextView tv_address;
    //供应商的头像
    private ImageView iv_supplierHead;
    //加入购物车
    private TextView tv_addShoppingTrolley;
    //基本材料的RecycleView
    private RecyclerView recycle_witProduction;
    //现有的颜色集合RecycleView
    private RecyclerView recycle_colorType;
    //现有的推荐集合列表RecycleView
    private RecyclerView recycle_recommend;

    private WitProductionAdapter witProductionAdapter;
    private ColorTypeAdapter colorTypeAdapter;
    private OrderMeetRecommendAdapter orderMeetRecommendAdapter;


    /**
     * Rebuilt on each initbanner call; it also serves as the image source for the banner loader
     * and as the share thumbnail (its first entry).
     */
    private ArrayList<String> bannerList;
    //现有的颜色集合
    private ArrayList<OrderMeetDetailBean.ResultBean.SpecListBeanX> colorList;
    //现有的推荐集合列表
    private ArrayList<OrderMeetRecommendBean> recommendList;

    /**
     * addCart is the gradient background used while the product is not added; defaultDrawable is
     * the grey background shown once it is added. Both are built once in init and reused on every
     * toggle.
     */
    private Drawable addCart, defaultDrawable;
    /**
     * Product id from the intent; 0 means the extra has not been read yet or was absent.
     */
    private int id = 0;
    /**
     * shopId and shopMemberId come from the loaded enterprise and stay 0 until one arrives;
     * shoesId is the loaded product's own id, used by the bottom cart button.
     */
    private int shopId,shopMemberId,shoesId;
    private UMShareListener shareListener;
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the detail on every resume, which refreshes the favorite flags; the check skips
        // the call while id is still 0.
        if (id!=0)presenter.getDetail(id);
    }

    @Override
    protected void initData() {
        // Both results come back asynchronously through showDetail and showRecommend.
        presenter.getDetail(id);
        presenter.getMatterialList();

    }

    /**
     * Set just before each request and read by the success callbacks, so it reflects only the most
     * recent request.
     */
    private int collectType = 1;//1加入购物车 2加入推荐用的
    /**
     * Index into recommendList of the item whose favorite was last toggled; notifyItemChanged uses
     * it to redraw only that cell.
     */
    private int curPostion = 0;//当前位置

    @Override
    protected void init() {
        setBg2(R.color.white);
        initTitleBar();
        colorList = new ArrayList<>();
        recommendList = new ArrayList<>();
        menu.setVisibility(View.VISIBLE);
        menu.setImageResource(R.mipmap.share_ordermeet);
        menu.setOnClickListener(this);
        //分享回调处理
        initShareLisner();
        addCart = new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy12))
                .setGradientColor(getResources().getColor(R.color.color_f7555f), getResources().getColor(R.color.color_ffa81b))
                .setGradientAngle(0)
                .build();
        defaultDrawable = new DrawableCreator.Builder()
                .setCornersRadius(getResources().getDimension(R.dimen.xy12))
                .setSolidColor(getResources().getColor(R.color.color_dd))
                .build();
        recycle_recommend = findViewById(R.id.recycle_recommend);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recycle_recommend.setLayoutManager(manager);
        recycle_witProduction = findViewById(R.id.recycle_witProduction);
        GridLayoutManager witProductionManager = new GridLayoutManager(this, 3);
        recycle_witProduction.setLayoutManager(witProductionManager);
        // Created here, before the adapter that displays it, although the field is declared
        // further down.
        recommendMatterilalList = new ArrayList<>();
        witProductionAdapter = new WitProductionAdapter(this, recommendMatterilalList);
        recycle_witProduction.setAdapter(witProductionAdapter);
        recycle_colorType = findViewById(R.id.recycle_colorType);
        LinearLayoutManager colorTypeManager = new LinearLayoutManager(this);
        colorTypeManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_colorType.setLayoutManager(colorTypeManager);
        colorTypeAdapter = new ColorTypeAdapter(this, colorList);
        recycle_colorType.setAdapter(colorTypeAdapter);
        orderMeetRecommendAdapter = new OrderMeetRecommendAdapter(this, recommendList);
        recycle_recommend.setAdapter(orderMeetRecommendAdapter);
        // Read only after the adapters exist; a missing extra leaves id at 0.
        id = getIntent().getIntExtra("id", 0);
        banner = findViewById(R.id.banner);
        tv_curentBanner = findViewById(R.id.tv_curentBanner);
        tv_spotGoods = findViewById(R.id.tv_spotGoods);
        tv_productName = findViewById(R.id.tv_productName);
        tv_price = findViewById(R.id.tv_price);
        tv_pifa = findViewById(R.id.tv_pifa);
        tv_supplierName = findViewById(R.id.tv_supplierName);
        tv_supplierIntroduce = findViewById(R.id.tv_supplierIntroduce);
        tv_address = findViewById(R.id.tv_address);
        iv_supplierHead = findViewById(R.id.iv_supplierHead);
        tv_addShoppingTrolley = findViewById(R.id.tv_addShoppingTrolley);
        findViewById(R.id.tv_goSupplier).setOnClickListener(this);
        findViewById(R.id.tv_shopmall).setOnClickListener(this);
        findViewById(R.id.tv_conactSupplier).setOnClickListener(this);
        findViewById(R.id.tv_gotoService).setOnClickListener(this);
        tv_addShoppingTrolley.setOnClickListener(this);
        // Child clicks in the recommended grid either toggle that item's favorite flag
        // (rll_shoppingTrolley) or open a new instance of this same activity for the recommended
        // product (rll_recommendRoot).
        orderMeetRecommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rll_shoppingTrolley:
                        curPostion = position;
                        // The current flag picks the action. Example: if item 2 is already a
                        // favorite, curPostion becomes 2 and cancelCollect is called with its id.
                        // On success, cancleCollectSuccess clears the flag on item 2.
                        if (recommendList.get(position).isFavoriteStatus()) {
                            collectType = 2;
                            cancelCollect(recommendList.get(curPostion).getId());
                        } else {
                            collectType = 2;
                            addCollect(recommendList.get(curPostion).getId());
                        }
                        break;
                    case R.id.rll_recommendRoot:
                        Intent intent = new Intent(OrderMeetProductDetailActivity.this, OrderMeetProductDetailActivity.class);
                        intent.putExtra("id", recommendList.get(position).getId());
                        startActivity(intent);
                        break;
                }

            }
        });
        // Any child click in the materials grid opens ShoesDetailActivity with type 2 and the id
        // of the material at that position.
        witProductionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(OrderMeetProductDetailActivity.this, ShoesDetailActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("id",recommendMatterilalList.get(position).getId());
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_gotoShopTrolley).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_gotoShopTrolley:
                startActivity(new Intent(this,ShoppingTrolleyActivity.class));
                break;
            case R.id.tv_addShoppingTrolley:
                // The toggle state is read back from the button's text. If the text equals the
                // addedToCart string, a click cancels; any other text adds. This works only while
                // the text is set solely from these two string resources.
                if (tv_addShoppingTrolley.getText().toString().trim().equals(getResources().getString(R.string.addedToCart))) {
                    collectType = 1;
                    cancelCollect(shoesId);
                } else {
                    collectType = 1;
                    addCollect(shoesId);
                }
                break;
            case R.id.tv_goSupplier:
            case R.id.tv_shopmall:
                // A zero shopId means no enterprise has been loaded, so the click is ignored.
                if (shopId==0)return;
                intent = new Intent(this, ShopMallDetailActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("id",shopId);
                startActivity(intent);
                break;
            case R.id.tv_conactSupplier:
            case R.id.tv_gotoService://联系供应商
                // Chat opens only when the user is logged in and the socket service instance
                // exists and reports a connection. A logged-in user without a connection gets a
                // toast instead.
                if (SpfUtils.getSpfUtils(App.getInstance()).getLoginStatuas()){
                    if(JWebSocketClientService.getInstance() != null && JWebSocketClientService.getInstance().isConnect()){
                        Intent chatIntent = new Intent(this, ChatActivity.class);
                        chatIntent.putExtra("id", shopMemberId);
                        chatIntent.putExtra("type",2);
                        startActivity(chatIntent);
                    }else {
                        ToastUtils.show(" 未知错误");
                    }
                }else {
                    showProgress();
                }
                break;
            case R.id.menu:
                Config.type = 0;
                // The shared link is SHAREURL plus the order-activity detail path and this
                // product's id. Its title is whatever the name view currently shows.
                UMWeb web = new UMWeb(Config.SHAREURL + "/mobile/orderActivity/detail?id=" + id);
                web.setTitle(tv_productName.getText().toString());
                if (bannerList != null && !bannerList.isEmpty()) {
                    web.setThumb(new UMImage(this, bannerList.get(0)));
                }
                // Opens the share panel with three platforms; outcomes are reported to
                // shareListener, which initShareLisner created in init.
                new ShareAction(this).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener).open();
                break;
        }
    }


    /**
     * When not logged in, this returns without a request, so neither success callback runs and the
     * UI stays unchanged.
     */
    private void addCollect(int goodsId) {
        if (!isLogin()) {
            return;
        }
        presenter.addCollect(goodsId);
    }

    private void cancelCollect(int goodsId) {
        if (!isLogin()) {
            return;
        }
        // The cancel call takes a JSON array of ids, so a single id of 15 is sent as "[15]".
        int[] ids = new int[]{goodsId};
        presenter.cancleCollect(new Gson().toJson(ids));
    }

    /**
     * Reads the stored login flag; on false it also calls showProgress() before returning.
     */
    private boolean isLogin() {
        boolean isLogin = SpfUtils.getSpfUtils(App.getInstance()).getLoginStatuas();
        if (isLogin) {
            return true;
        } else {
            showProgress();
            return false;
        }
    }

    //轮播
    private void initbanner(String bannerUrls) {
        //创建轮播集合
        bannerList = new ArrayList<>();
        // goodsImage holds one relative path or several separated by commas, and each is prefixed
        // with BASE_URL_IMG. Example: "a.jpg,b.jpg" gives two banner URLs and a counter of "1/2".
        // String.split drops trailing empty entries, so "a.jpg," yields one URL.
        if (bannerUrls.contains(",")){
            String[] banners = bannerUrls.split(",");
            for (int i = 0; i < banners.length; i++) {
                bannerList.add(Config.BASE_URL_IMG+banners[i]);
            }
        }else {
            bannerList.add(Config.BASE_URL_IMG+bannerUrls);
        }
        // XBanner receives one HomeFragBannerBean per URL, but the loader below loads bannerList
        // by position rather than reading the model.
        ArrayList<HomeFragBannerBean> list = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            HomeFragBannerBean homeFragBannerBean = new HomeFragBannerBean();
            homeFragBannerBean.setUrl(bannerList.get(i));
            list.add(homeFragBannerBean);
        }
        banner.setBannerData(R.layout.banner_layout, list);
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView imageView = (ImageView) view;
                Glide.with(OrderMeetProductDetailActivity.this).load(bannerList.get(position)).into(imageView);
            }
        });
        // The counter starts at the first page and is 1-based; onPageSelected rewrites it as
        // position + 1 over the total.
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


    @Override
    public OrderMeetDetailModel createModel() {
        return new OrderMeetDetailModel();
    }

    @Override
    public OrderMeetDetailPresenter createPresenter() {
        // Also stored in the presenter field, which the rest of the class calls directly.
        presenter = new OrderMeetDetailPresenter();
        return presenter;
    }

    @Override
    public OrderMeetDetailView createView() {
        return this;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_order_meet_product_detail;
    }

    @Override
    public void showDetail(OrderMeetDetailBean.ResultBean resultBean) {
        // The banner is rebuilt only for a non-empty image string; otherwise the previous banner
        // stays.
        if (resultBean.getGoodsImage() != null && !resultBean.getGoodsImage().equals("")){
            initbanner(resultBean.getGoodsImage());
        }
        // Kept so the bottom button can add or cancel this product later.
        shoesId = resultBean.getId();
        // Colors are replaced only when the new list is non-empty; an empty or null list leaves
        // the old entries shown.
        if (resultBean.getSpecList() != null && resultBean.getSpecList().size() != 0) {
            colorList.clear();
            colorList.addAll(resultBean.getSpecList());
            colorTypeAdapter.notifyDataSetChanged();
        }
        // For goods that are not in stock, the spot-goods tag is hidden and the name view is
        // placed below view2, with left margin xy20 and top margin xy16.
        if (!resultBean.getInStock()) {
            tv_spotGoods.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW,R.id.view2);
            params.setMargins((int) getResources().getDimension(R.dimen.xy20),(int)getResources().getDimension(R.dimen.xy16),0,0);
            tv_productName.setLayoutParams(params);
        } else {
            tv_spotGoods.setVisibility(View.VISIBLE);
        }
        tv_productName.setText(resultBean.getGoodsName());
        // Appending "" turns the price into a String, so setText does not treat it as a resource
        // id.
        tv_price.setText(resultBean.getPrice() + "");
        // With no enterprise, shopId and shopMemberId keep their earlier values (0 on first load),
        // so the shop buttons do nothing.
        if (resultBean.getEnterprise() != null) {
            tv_supplierName.setText(resultBean.getEnterprise().getName());
            tv_supplierIntroduce.setText(resultBean.getEnterprise().getIntroduction());
            tv_address.setText(resultBean.getEnterprise().getAddress());
            GlideUtil.loadUrlImg(this, resultBean.getEnterprise().getLogo(), iv_supplierHead);
            shopId=resultBean.getEnterprise().getId();
            shopMemberId=resultBean.getEnterprise().getMemberId();
        }
        // As with colors, an empty recommend list keeps the previous items.
        if (resultBean.getRecommend() != null && resultBean.getRecommend().size() != 0) {
            recommendList.clear();
            recommendList.addAll(resultBean.getRecommend());
            orderMeetRecommendAdapter.notifyDataSetChanged();
        }
        // Both states are applied on every load, so a removal made in the cart shows on return.
        if (resultBean.isFavoriteStatus()) {
            tv_addShoppingTrolley.setText(getResources().getString(R.string.addedToCart));
            tv_addShoppingTrolley.setBackground(defaultDrawable);
        } else {
            tv_addShoppingTrolley.setText(getResources().getString(R.string.addShoppingTrolley));
            tv_addShoppingTrolley.setBackground(addCart);
        }
        // Shows the minimum order quantity followed by the moqText suffix string.
        tv_pifa.setText(resultBean.getMoq() + getResources().getString(R.string.moqText));
    }
    /**
     * Shared with witProductionAdapter and indexed by the materials-grid click listener.
     */
    private ArrayList<RecommendMatterialBean.ResultBean> recommendMatterilalList ;

    @Override
    public void showRecommend(RecommendMatterialBean recommendMatterialBean) {
        // Only a non-empty result clears the list and hands the new items to the adapter via
        // addData; an empty result leaves the grid as it was.
        if ( recommendMatterialBean.getResult()!=null&&recommendMatterialBean.getResult().size()!=0){
            recommendMatterilalList.clear();
            witProductionAdapter.addData(recommendMatterialBean.getResult());
        }
    }

    /**
     * collectType 1 switches the bottom button to its added state. collectType 2 marks the
     * recommended item at curPostion as a favorite and redraws that cell.
     */
    @Override
    public void addCollectSuceess() {
        if (collectType == 1) {
            tv_addShoppingTrolley.setText(getResources().getString(R.string.addedToCart));
            tv_addShoppingTrolley.setBackground(defaultDrawable);
        } else if (collectType == 2) {
            recommendList.get(curPostion).setFavoriteStatus(true);
            orderMeetRecommendAdapter.notifyItemChanged(curPostion);
        }
    }

    @Override
    public void cancleCollectSuccess() {
        // Mirror of addCollectSuceess: restores the "add" text and gradient, or clears the flag on
        // the item at curPostion.
        if (collectType == 1) {
            tv_addShoppingTrolley.setText(getResources().getString(R.string.addShoppingTrolley));
            tv_addShoppingTrolley.setBackground(addCart);
        } else if (collectType == 2) {
            recommendList.get(curPostion).setFavoriteStatus(false);
            orderMeetRecommendAdapter.notifyItemChanged(curPostion);
        }
    }

    @Override
    public void getSSOId(int goodId) {
    }


    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * Builds the listener passed to ShareAction. A successful share only logs. An error logs its
     * message and shows it as a toast. Start and cancel do nothing.
     */
    private void initShareLisner() {
        shareListener = new UMShareListener() {
            /**
             * @descrption 分享开始的回调
             * @param platform 平台类型
             */
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            /**
             * @descrption 分享成功的回调
             * @param platform 平台类型
             */
            @Override
            public void onResult(SHARE_MEDIA platform) {
                Log.e("syq", "fenx chengg ");
            }

            /**
             * @descrption 分享失败的回调
             * @param platform 平台类型
             * @param t 错误原因
             */
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Log.e("syqerro", String.valueOf(t.getMessage()));
                ToastUtils.show(t.getMessage());
            }

            /**
             * @descrption 分享取消的回调
             * @param platform 平台类型
             */
            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        };
    }

    @Override
    public void showerro() {

    }

}
