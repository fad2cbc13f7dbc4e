/*
 * Shows a supplier or material shop's detail page: it reads id and type from the launching intent,
 * asks the presenter for a supplier detail (type 1) or a material detail (any other type), and
 * fills the header, introduction and a two-column goods grid when showData or showMatterial is
 * called back. Both callbacks record the owner's member id and the logo, which the title-bar
 * buttons use later. The chat button opens ChatActivity with that member id, and the share button
 * builds a web link from id and type with the logo as its thumbnail. Tapping a goods item opens
 * ShoesDetailActivity with the same type and that item's id.
 */
package com.garlatro.xwt.activity.detail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.noober.background.drawable.DrawableCreator;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.garlatro.xwt.App;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.im.ChatActivity;
import com.garlatro.xwt.adapter.detail.ShopMallRecommendAdapter;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.model.ShopMallDetailModel;
import com.garlatro.xwt.modelbean.GoodsBean;
import com.garlatro.xwt.modelbean.MatterialMallDetailBean;
import com.garlatro.xwt.modelbean.SupplierDetailBean;
import com.garlatro.xwt.presenter.ShopMallPresenter;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.utils.GlideUtil;
import com.garlatro.xwt.utils.SpfUtils;
import com.garlatro.xwt.view.ShopMallDetailView;
import com.garlatro.xwt.widgt.CircleImageView;

import java.util.ArrayList;

public class ShopMallDetailActivity extends BaseActivity<ShopMallDetailModel, ShopMallDetailView, ShopMallPresenter> implements ShopMallDetailView {

    private CircleImageView cir_shopMallIcon;
    private ImageView iv_background;
    private TextView tv_shopMallName;
    private TextView tv_shopMallType;
    private ShopMallRecommendAdapter adapter;
    /**
     * Backing list handed to the adapter; the callbacks clear and refill this same instance so the
     * adapter keeps seeing it.
     */
    private ArrayList<GoodsBean> list;
    private TextView tv_introduce;
    /**
     * Shop id from the intent, -9 when the extra is absent; passed unchanged to the presenter and
     * into the share link.
     */
    private int id;
    private UMShareListener shareListener;
    /**
     * Logo URL from whichever detail loaded last; null until a callback sets it, and used as the
     * share thumbnail.
     */
    private String logo;
    /**
     * Owner member id, set only by the detail callbacks; it stays 0 until one succeeds, and that
     * value goes to ChatActivity.
     */
    private int shopMemberId = 0;
    /**
     * 1 selects the supplier request and any other value the material request; the value is also
     * forwarded to the goods detail screen and the share link.
     */
    private int type;

    /**
     * Builds the callback that onClick passes to ShareAction; only onError reaches the user, as a
     * toast of the throwable's message, while start and cancel do nothing.
     */
    private void initShareLisner() {
        shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Log.e("syq", "fenx chengg ");

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Log.e("syqerro", String.valueOf(throwable.getMessage()));
                ToastUtils.show(throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        };
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        id = intent.getIntExtra("id", -9);
        type = intent.getIntExtra("type", 1);
        Log.e("syq", id + "****");
        initTitleBar();
        setImmbar();
        // menu and collect are title-bar views whose clicks this activity handles, so onClick
        // tells them apart by view id.
        menu.setVisibility(View.VISIBLE);
        menu.setImageResource(R.mipmap.function_share);
        menu.setOnClickListener(this);
        collect.setVisibility(View.VISIBLE);
        collect.setImageResource(R.mipmap.function_service);
        collect.setVisibility(View.VISIBLE);
        collect.setOnClickListener(this);
        // Gradient at angle 0, so the title bar runs horizontally from color_f7555f to
        // color_ffa81b.
        Drawable drawable = new DrawableCreator.Builder().setGradientColor(getResources().getColor(R.color.color_f7555f), getResources().getColor(R.color.color_ffa81b)).setGradientAngle(0).build();
        rll_titleRoot.setBackground(drawable);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Moves the title-bar content down by the xy25 dimension while it still fills its parent.
        layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.xy25), 0, 0);
        rll_child.setLayoutParams(layoutParams);
        iv_back.setImageResource(R.mipmap.back_white);
        tv_title.setText(getResources().getString(R.string.supplierDetail));
        tv_title.setTextColor(getResources().getColor(R.color.white));
        iv_background = findViewById(R.id.iv_background);
        RecyclerView recycle_recommend = findViewById(R.id.recycle_recommend);
        recycle_recommend.setLayoutManager(new GridLayoutManager(this, 2));
        // The list and adapter exist before the request below is sent, so a callback always has a
        // grid to fill.
        list = new ArrayList<>();
        adapter = new ShopMallRecommendAdapter(this, list);
        recycle_recommend.setAdapter(adapter);
        cir_shopMallIcon = findViewById(R.id.cir_shopMallIcon);
        tv_shopMallName = findViewById(R.id.tv_shopMallName);
        tv_shopMallType = findViewById(R.id.tv_shopMallType);
        // type 1 asks for the supplier detail, answered in showData; anything else asks for the
        // material detail, answered in showMatterial.
        if (type == 1) {
            presenter.getDetail(id);
        } else {
            presenter.getMatterial(id);
        }
        tv_introduce = findViewById(R.id.tv_introduce);
        // The position indexes the shared list, so it matches the goods from the last refill.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ShopMallDetailActivity.this, ShoesDetailActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("id", list.get(position).getId());
                startActivity(intent);
            }
        });
        initShareLisner();
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showerro() {

    }

    @Override
    public void showData(SupplierDetailBean.ResultBean bean) {
        // Goods are replaced only when the response has at least one; a null or empty list keeps
        // whatever the grid already shows.
        if (bean.getGoods() != null && bean.getGoods().size() != 0) {
            list.clear();
            list.addAll(bean.getGoods());
            adapter.notifyDataSetChanged();
        }

        GlideUtil.loadUrlImg(this, bean.getLogo(), cir_shopMallIcon);
        tv_shopMallName.setText(bean.getName());
        tv_shopMallType.setText(bean.getCategoryName());
        tv_introduce.setText(bean.getIntroduction());

        // A background URL containing "https" goes straight to Glide; any other value goes through
        // GlideUtil.loadUrlImg, the same helper used for the logo.
        if (bean.getAppBackground().contains("https")) {
            Glide.with(this).load(bean.getAppBackground()).into(iv_background);
        } else {
            GlideUtil.loadUrlImg(this, bean.getAppBackground(), iv_background);
        }
        shopMemberId = bean.getMemberId();
        logo = bean.getLogo();
    }

    @Override
    public void showMatterial(MatterialMallDetailBean bean) {
        // With a null result nothing is updated, so shopMemberId and logo keep their previous
        // values.
        if (bean.getResult() != null) {
            tv_shopMallName.setText(bean.getResult().getName());
            tv_shopMallType.setText(bean.getResult().getCategoryName());
            if (bean.getResult().getGoods() != null && bean.getResult().getGoods().size() != 0) {
                list.clear();
                list.addAll(bean.getResult().getGoods());
                adapter.notifyDataSetChanged();
            }
            // logo is kept for the share thumbnail, as in showData.
            logo = bean.getResult().getLogo();
            GlideUtil.loadUrlImg(this, bean.getResult().getLogo(), cir_shopMallIcon);
            tv_introduce.setText(bean.getResult().getIntroduction());

            if (bean.getResult().getAppBackground().contains("https")) {
                Glide.with(this).load(bean.getResult().getAppBackground()).into(iv_background);
            } else {
                GlideUtil.loadUrlImg(this, bean.getResult().getAppBackground(), iv_background);
            }
            shopMemberId = bean.getResult().getMemberId();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.collect) {
            // Without login status the user gets a toast and the method returns before
            // goChatActivity.
            if (!SpfUtils.getSpfUtils(App.getInstance()).getLoginStatuas()) {
                ToastUtils.show(getResources().getString(R.string.loginUse));
                showProgress();
                return;
            }
            goChatActivity();

        } else if (i == R.id.menu) {

            // Sets the shared static Config.type to 0 before the share panel opens.
            Config.type = 0;
            // For example, id 12 and type 1 give Config.SHAREURL +
            // "/mobile/shopDetail?id=12&type=1".
            UMWeb umWeb = new UMWeb(Config.SHAREURL + "/mobile/shopDetail?id=" + id + "&type=" + type);
            // The title is whatever the name view shows now, so sharing before a detail loads uses
            // the layout's text.
            umWeb.setTitle(tv_shopMallName.getText().toString());
            umWeb.setThumb(new UMImage(ShopMallDetailActivity.this, logo));
            ShareAction shareAction = new ShareAction(ShopMallDetailActivity.this);
            // Offers only the three listed share targets, and reports the outcome to the listener
            // built in initShareLisner.
            shareAction.withMedia(umWeb).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).open();
        }
    }

    private void goChatActivity() {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("id", shopMemberId);
        // The chat is opened with type 2 and the owner member id taken from the loaded detail.
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_shop_mall_detail;
    }

    @Override
    public ShopMallDetailModel createModel() {
        return new ShopMallDetailModel();
    }

    @Override
    protected void initData() {

    }

    @Override
    public ShopMallPresenter createPresenter() {
        // Also stores the presenter in the field, which init uses to send the detail request.
        presenter = new ShopMallPresenter();
        return presenter;
    }

    @Override
    public ShopMallDetailView createView() {
        return this;
    }
}
