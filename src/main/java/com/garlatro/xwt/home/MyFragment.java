/*
 * Builds the personal page: three horizontal lists filled with five placeholder entries, a
 * three-column grid of one recommended supplier's goods, and click targets that open other
 * screens. Requests go out through the presenter, and results come back to the MyFragmentView
 * callbacks this class implements, which fill the widgets found in init. On resume it asks for
 * counts and user info only when logged in, and always asks for the supplier count. getSupplierNum
 * passes that count on to presenter.getSupplierList. The callbacks also store oderId, menberId and
 * supId, which onClick later puts into the intents it launches.
 */
package com.garlatro.xwt.home;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garlatro.xwt.App;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.detail.ShoesDetailActivity;
import com.garlatro.xwt.activity.detail.ShopMallDetailActivity;
import com.garlatro.xwt.activity.im.ChatActivity;
import com.garlatro.xwt.activity.im.HistoryMessageActivity;
import com.garlatro.xwt.activity.im.ShowPersonalInfoActivity;
import com.garlatro.xwt.activity.orderMeetDetail.BeAboutToStartActivity;
import com.garlatro.xwt.activity.personal.MyOrderActivity;
import com.garlatro.xwt.activity.personal.PerseonalInfoActivity;
import com.garlatro.xwt.activity.personal.SettingActivity;
import com.garlatro.xwt.activity.personal.ShoppingTrolleyActivity;
import com.garlatro.xwt.adapter.personal.MyCreateDesignAdapter;
import com.garlatro.xwt.adapter.personal.MyFashionAdapter;
import com.garlatro.xwt.adapter.personal.MyOrderMeetAdapter;
import com.garlatro.xwt.adapter.personal.MyRecommendSupplierAdapter;
import com.garlatro.xwt.base.BaseFragment;
import com.garlatro.xwt.model.MyFragmentModel;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.HomeBannerBean;
import com.garlatro.xwt.modelbean.HomeRecommendSupplierBean;
import com.garlatro.xwt.modelbean.PersonalInfoBean;
import com.garlatro.xwt.presenter.MyFragmentPresenter;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.utils.GlideUtil;
import com.garlatro.xwt.utils.SpfUtils;
import com.garlatro.xwt.view.ChangeFragment;
import com.garlatro.xwt.view.MyFragmentView;
import com.garlatro.xwt.widgt.CircleImageView;
import com.garlatro.xwt.widgt.HorizontalRecycleview;

import java.util.ArrayList;

public class MyFragment extends BaseFragment<MyFragmentModel, MyFragmentView, MyFragmentPresenter> implements MyFragmentView, View.OnClickListener {
    /**
     * All of these are looked up in init. The show callbacks write to them, so the callbacks
     * depend on init having run first.
     */
    private TextView tv_personPhone, tv_shoppingTrolleyNum, tv_orderNum, tv_roleText, tv_recommendSupplierName, tv_introduce, tv_goSupplier, tv_supplierAddress, tv_recommendConactSupplier;
    private RoundedImageView iv_recommendBg;
    private CircleImageView iv_recommendSupplierLogo;
    private CircleImageView civ_head;
    /**
     * Only assigned in createPresenter. Every presenter call in init, onResume and onHiddenChanged
     * relies on that having happened.
     */
    private MyFragmentPresenter presenter;
    private ImageView iv_orderMeetBg, iv_orderMeetBg2;
    /**
     * The same list object is given to the recommended-supplier adapter. showRecommendSupplier
     * refills it in place, and the child-click listener reads items from it by position.
     */
    private ArrayList<HomeRecommendSupplierBean.ResultBean.ItemsBean.GoodsBean> goodsList;
    private MyRecommendSupplierAdapter myRecommendSupplierAdapter;
    /**
     * Holds the member id of the first recommended supplier. It is sent as the chat "id" when the
     * contact view is tapped.
     */
    private int menberId;
    /**
     * Both start at 0. supId comes from the recommended supplier. oderId stays 0 until an
     * order-meet response has at least two lines, and while it is 0 the "about to start" tap does
     * nothing.
     */
    private int supId, oderId;
/**
 * Supplied by the host. While it is null, tapping tv_join has no effect.
 */
private ChangeFragment changeFragment;
    public void setChangeFragment(ChangeFragment changeFragment) {
        this.changeFragment = changeFragment;
    }

    @Override
    public MyFragmentView createView() {
        // The fragment acts as its own view, so the presenter's callbacks land on the methods
        // below.
        return this;
    }

    @Override
    protected int getlayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void init() {
        // Sets light status-bar text with no system-window fitting. onHiddenChanged repeats this,
        // because another fragment may change the bar while this one is hidden.
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .init();
        HorizontalRecycleview recycle_OrderMeet = mRootView.findViewById(R.id.recycle_OrderMeet);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_OrderMeet.setLayoutManager(manager);
        // Five empty strings act as placeholder rows, and the same list instance feeds all three
        // horizontal adapters.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            list.add("");
        }
        MyOrderMeetAdapter myOrderMeetAdapter = new MyOrderMeetAdapter(mActivity, list);
        recycle_OrderMeet.setAdapter(myOrderMeetAdapter);
        HorizontalRecycleview recycle_createDesign = mRootView.findViewById(R.id.recycle_createDesign);
        LinearLayoutManager manager2 = new LinearLayoutManager(mActivity);
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_createDesign.setLayoutManager(manager2);
        MyCreateDesignAdapter myCreateDesignAdapter = new MyCreateDesignAdapter(mActivity, list);
        recycle_createDesign.setAdapter(myCreateDesignAdapter);
        HorizontalRecycleview recycle_fashion = mRootView.findViewById(R.id.recycle_fashion);
        LinearLayoutManager manager3 = new LinearLayoutManager(mActivity);
        manager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_fashion.setLayoutManager(manager3);
        MyFashionAdapter myFashionAdapter = new MyFashionAdapter(mActivity, list);
        recycle_fashion.setAdapter(myFashionAdapter);
        TextView tv_supplierAddressText = mRootView.findViewById(R.id.tv_supplierAddressText);
        // Appends a colon to the localized label, so a string "Address" is shown as "Address:".
        tv_supplierAddressText.setText(getResources().getString(R.string.address) + ":");
        RecyclerView recycle_recommendSupplier = mRootView.findViewById(R.id.recycle_recommendSupplier);
        iv_orderMeetBg = mRootView.findViewById(R.id.iv_orderMeetBg);
        iv_orderMeetBg2 = mRootView.findViewById(R.id.iv_orderMeetBg2);
        recycle_recommendSupplier.setLayoutManager(new GridLayoutManager(mActivity, 3));
        ArrayList<String> list1 = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            list1.add("");
        }
        // Starts empty, so the grid shows nothing until showRecommendSupplier fills it.
        goodsList = new ArrayList<>();
        myRecommendSupplierAdapter = new MyRecommendSupplierAdapter(mActivity, goodsList);
        recycle_recommendSupplier.setAdapter(myRecommendSupplierAdapter);
        // Tapping a child view of a goods cell opens its detail with that goods id and type 1. The
        // position indexes goodsList, which is the list backing this adapter.
        myRecommendSupplierAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, ShoesDetailActivity.class);
                intent.putExtra("id", goodsList.get(position).getId());
                intent.putExtra("type", 1);
                startActivity(intent);

            }
        });
        // Each view registered here is dispatched by id in onClick.
        mRootView.findViewById(R.id.rll_qrcode).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_setting).setOnClickListener(this);
        mRootView.findViewById(R.id.civ_head).setOnClickListener(this);
        mRootView.findViewById(R.id.rll_shoppingTrolley).setOnClickListener(this);
        mRootView.findViewById(R.id.rll_myOrder).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_roleText).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_msg).setOnClickListener(this);
        tv_shoppingTrolleyNum = mRootView.findViewById(R.id.tv_shoppingTrolleyNum);
        tv_orderNum = mRootView.findViewById(R.id.tv_orderNum);
        tv_personPhone = mRootView.findViewById(R.id.tv_personPhone);
        tv_roleText = mRootView.findViewById(R.id.tv_roleText);
        civ_head = mRootView.findViewById(R.id.civ_head);
        iv_recommendBg = mRootView.findViewById(R.id.iv_recommendBg);
        iv_recommendSupplierLogo = mRootView.findViewById(R.id.iv_recommendSupplierLogo);
        tv_recommendSupplierName = mRootView.findViewById(R.id.tv_recommendSupplierName);
        tv_introduce = mRootView.findViewById(R.id.tv_introduce);
        tv_goSupplier = mRootView.findViewById(R.id.tv_goSupplier);
        tv_supplierAddress = mRootView.findViewById(R.id.tv_supplierAddress);
        tv_recommendConactSupplier = mRootView.findViewById(R.id.tv_recommendConactSupplier);
        mRootView.findViewById(R.id.tv_join).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_beAboutToStart).setOnClickListener(this);
        tv_goSupplier.setOnClickListener(this);
        tv_recommendConactSupplier.setOnClickListener(this);
    }

    @Override
    protected void initdata() {

        // Only the order-meet banners are requested here. Counts, user info and supplier data are
        // requested in onResume.
        presenter.getOrderMeetData();
    }

    @Override
    public MyFragmentModel createModel() {
        return new MyFragmentModel();
    }

    @Override
    public MyFragmentPresenter createPresenter() {
        // Kept in a field as well as returned, so this class can call the presenter directly.
        presenter = new MyFragmentPresenter();
        return presenter;
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showNonetWork() {

    }

    @Override
    public void onClick(View view) {
        // Most cases just open a screen. The last four depend on state set by the data callbacks
        // or the host.
        switch (view.getId()) {
            case R.id.rll_qrcode:
                startActivity(new Intent(mActivity, ShowPersonalInfoActivity.class));
                break;
            case R.id.iv_setting:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.civ_head:
                startActivity(new Intent(mActivity, PerseonalInfoActivity.class));
                break;
            case R.id.rll_shoppingTrolley:
                startActivity(new Intent(mActivity, ShoppingTrolleyActivity.class));
                break;
            case R.id.rll_myOrder:
                startActivity(new Intent(mActivity, MyOrderActivity.class));
                break;
            case R.id.iv_msg:
                startActivity(new Intent(mActivity, HistoryMessageActivity.class));
                break;
            case R.id.tv_join:
                // Asks the host to switch to page 1, but only if a ChangeFragment was set.
                if (changeFragment!=null)
                changeFragment.changge(1);
                break;
            case R.id.tv_beAboutToStart:
                // A nonzero oderId means showOrderMeetData has seen a second banner line. That
                // line's id is passed to the detail screen.
                if (oderId!=0){
                    Intent intent = new Intent(mActivity, BeAboutToStartActivity.class);
                    intent.putExtra("id", oderId);
                    startActivity(intent);
                }

                break;

            case R.id.tv_goSupplier:
                // Opens the supplier detail with type 1 and the supId stored by
                // showRecommendSupplier.
                Intent intent = new Intent(mActivity, ShopMallDetailActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("id", supId);
                startActivity(intent);
                break;

            case R.id.tv_recommendConactSupplier:

                // The login state comes from stored preferences. A logged-in user opens a chat
                // with the supplier's member id and type 2; otherwise showProgress is called.
                if (SpfUtils.getSpfUtils(App.getInstance()).getLoginStatuas()) {
                    Intent intent2 = new Intent(mActivity, ChatActivity.class);
                    intent2.putExtra("id", menberId);
                    intent2.putExtra("type", 2);
                    startActivity(intent2);

                } else {
                    showProgress();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cart count, order count and profile are fetched only for a logged-in user. The supplier
        // count below is fetched in every case.
        if (SpfUtils.getSpfUtils(App.getInstance()).getLoginStatuas()) {
            presenter.getCollectNum();
            presenter.getOrderNum();
            presenter.getInfo();
        }
        Log.e("mysyq", "MYonResume");
        presenter.getSupplierNum();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, the status bar is set up again and three counts are refreshed. Unlike
        // onResume, these calls are not gated on login, and the profile is not reloaded.
        if (!hidden) {
            ImmersionBar.with(this)
                    .keyboardEnable(false)
                    .fitsSystemWindows(false)
                    .statusBarDarkFont(false)
                    .init();
            presenter.getOrderNum();
            presenter.getCollectNum();
            presenter.getSupplierNum();
        }
    }


    @Override
    public void showOrderNum(int num) {
        // A zero count hides the badge but still sets its text. For example, num 3 shows a visible
        // "3", and num 0 leaves a hidden "0".
        if (num == 0) {
            tv_orderNum.setVisibility(View.GONE);
        } else {
            tv_orderNum.setVisibility(View.VISIBLE);
        }
        tv_orderNum.setText(num + "");
    }

    @Override
    public void showCollectNum(int num) {
        // Same badge rule as showOrderNum, applied to the cart badge using the collect count.
        if (num == 0) {
            tv_shoppingTrolleyNum.setVisibility(View.GONE);
        } else {
            tv_shoppingTrolleyNum.setVisibility(View.VISIBLE);
        }
        tv_shoppingTrolleyNum.setText(num + "");
    }

    @Override
    public void showUserInfo(PersonalInfoBean personalInfoBean) {

        // The default head image stands in both while the avatar loads and when loading fails.
        // Animation is turned off.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.default_head)
                .placeholder(R.drawable.default_head)
                .dontAnimate();

        GlideUtil.loadUrlImg(mActivity, personalInfoBean.getResult().getAvatar(), requestOptions, civ_head);
        tv_personPhone.setText(personalInfoBean.getResult().getTelephone());
        // Maps the account type string to a role label. Each PREPARE_ type gets the same label as
        // its enterprise type, and any unlisted type is shown as a buyer.
        switch (personalInfoBean.getResult().getType()) {
            case "GENERAL":
                tv_roleText.setText(mActivity.getResources().getString(R.string.buyer));
                break;
            case "SHOES_DESIGNER":
                tv_roleText.setText(mActivity.getResources().getString(R.string.design));
                break;
            case "SHOES_ENTERPRISE":
            case "PREPARE_SHOES_ENTERPRISE":
                tv_roleText.setText(getResources().getString(R.string.xieqi));
                break;
            case "MATERIAL_ENTERPRISE":
            case "PREPARE_MATERIAL_ENTERPRISE":
                tv_roleText.setText(getResources().getString(R.string.matterial));
                break;
            default:
                tv_roleText.setText(mActivity.getResources().getString(R.string.buyer));
                break;
        }
    }

    @Override
    public void showRecommendSupplier(HomeRecommendSupplierBean recommendSupplierBean) {
        // When there is no result or no items, it returns early and leaves the previous supplier
        // content on screen.
        if (recommendSupplierBean.getResult() == null || recommendSupplierBean.getResult().getItems() == null || recommendSupplierBean.getResult().getItems().size() == 0) {
            return;
        }
        // Only the first recommended supplier is shown, even when more items are returned.
        HomeRecommendSupplierBean.ResultBean.ItemsBean itemsBean = recommendSupplierBean.getResult().getItems().get(0);
        // A background path containing "https" is loaded as is. Any other path is prefixed with
        // Config.BASE_URL_IMG, so "bg.png" becomes BASE_URL_IMG + "bg.png".
        if (itemsBean.getAppBackground().contains("https")) {
            Glide.with(this).load(itemsBean.getAppBackground()).into(iv_recommendBg);
        } else {
            Glide.with(this).load(Config.BASE_URL_IMG + itemsBean.getAppBackground()).into(iv_recommendBg);
        }
        tv_recommendSupplierName.setText(itemsBean.getName());
        // The logo always gets the image base prefix, with no "https" check.
        Glide.with(this).load(Config.BASE_URL_IMG + itemsBean.getLogo()).into(iv_recommendSupplierLogo);
        tv_introduce.setText(itemsBean.getIntroduction());
        tv_supplierAddress.setText(itemsBean.getAddress());
        // Cleared and refilled in place, then the adapter is notified on the last line, so the
        // grid shows this supplier's goods.
        goodsList.clear();
        goodsList.addAll(itemsBean.getGoods());
        // Stored for the contact and go-to-supplier taps in onClick.
        menberId = itemsBean.getMemberId();
        supId = itemsBean.getId();
        myRecommendSupplierAdapter.notifyDataSetChanged();


    }

    @Override
    public void showOrderMeetData(HomeBannerBean bannerBean) {
        // Returns when section 1 has no lines. getResult itself is used without a null check.
        if (bannerBean.getResult().getSection_1() == null || bannerBean.getResult().getSection_1().getLines() == null  || bannerBean.getResult().getSection_1().getLines().size() == 0){
            return;
        }
        // The first line's picture goes to the first banner.
        GlideUtil.loadUrlImg(this, bannerBean.getResult().getSection_1().getLines().get(0).getData().getShowPic(), iv_orderMeetBg);
        // A single line fills only the first banner; the second one and oderId keep their values.
        if (bannerBean.getResult().getSection_1().getLines().size() < 2)
            return;
        GlideUtil.loadUrlImg(this, bannerBean.getResult().getSection_1().getLines().get(1).getData().getShowPic(), iv_orderMeetBg2);
        // The second line's data id becomes oderId, which enables the "about to start" tap.
        oderId=bannerBean.getResult().getSection_1().getLines().get(1).getData().getId();

    }

    @Override
    public void getSupplierNum(BaseBean supplierNum) {
        // Passes the count result straight on as the argument of the supplier-list request.
        presenter.getSupplierList(supplierNum.getResult());
    }
}
