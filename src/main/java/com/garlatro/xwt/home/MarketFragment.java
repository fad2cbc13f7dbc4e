/*
 * A market screen fragment that switches one container, frame_market, between four child fragments
 * and sends a search string to whichever child is showing. Tab clicks in onClick set the shared
 * field type (1 to 4), recolor the four title views and call showFragment, which hides the other
 * children and either creates the chosen one or shows it and searches again, all in one
 * transaction. Search text reaches the current child through getData, from the keyboard action,
 * the search button, EventBus string events and a category picked in ShoesTypeActivity. init must
 * run first, because it fills the view fields, the FragmentManager and the first child.
 */
package com.garlatro.xwt.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.ShoesTypeActivity;
import com.garlatro.xwt.base.BaseFragment;
import com.garlatro.xwt.home.market.BrandShoeCompaniesFragment;
import com.garlatro.xwt.home.market.FeatureShoesFragment;
import com.garlatro.xwt.model.MarketModel;
import com.garlatro.xwt.presenter.MarketPresenter;
import com.garlatro.xwt.view.MarketView;
import com.garlatro.xwt.widgt.ClearEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketFragment extends BaseFragment<MarketModel, MarketView, MarketPresenter> implements MarketView, View.OnClickListener {

    private TextView tv_marketFeatureShoesTitle, tv_marketShoesAccessoriesTitle, tv_marketBrandShoeCompaniesTitle;

    /**
     * Both fields hold FeatureShoesFragment instances, told apart only by the "type" argument they
     * are built with: 1 for feature shoes, 2 for accessories.
     */
    private FeatureShoesFragment featureShoesFragment, shoesAccessoriesFragment;
    /**
     * Both fields hold BrandShoeCompaniesFragment instances, with "type" argument 1 for shoe
     * companies and 2 for materials; getData passes the same number to setKeywords.
     */
    private BrandShoeCompaniesFragment brandShoeCompaniesFragment, brandMatterialFragment;
    /**
     * Child fragment manager set in init; every tab switch in showFragment opens its transaction
     * on it.
     */
    private FragmentManager fm;
    private Drawable underline;
    /**
     * The selected tab title gets selectColor and the other three get normalColor; onClick sets
     * all four colors on each tab click.
     */
    private int normalColor, selectColor;
    private ImageView classify_icon;
    private ClearEditText et_marketSearch;
    private TextView tv_marketMatterialTile;
    private TextView tv_search;

    @Override
    protected int getlayoutId() {
        return R.layout.fragment_market;
    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void init() {
        //注册EventBus
        EventBus.getDefault().register(this);
        underline = getResources().getDrawable(R.drawable.underline);
        underline.setBounds(0, 0, underline.getMinimumWidth(), underline.getMinimumHeight());

        setBg2(R.color.color_4dee);

        Bundle arguments = getArguments();
        // getArguments() must be non-null here; a missing "keywords" key gives null and a missing
        // "showPage" gives 0, the feature shoes tab.
        String keywords = arguments.getString("keywords");
        int showPage = arguments.getInt("showPage", 0);

        // The first child is built with type 1 and the incoming keywords, so it can start with
        // that search before any tab is clicked.
        featureShoesFragment = new FeatureShoesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("keywords", keywords);
        featureShoesFragment.setArguments(bundle);

        tv_marketFeatureShoesTitle = mRootView.findViewById(R.id.tv_marketFeatureShoesTitle);
        tv_marketShoesAccessoriesTitle = mRootView.findViewById(R.id.tv_marketShoesAccessoriesTitle);
        tv_marketBrandShoeCompaniesTitle = mRootView.findViewById(R.id.tv_marketBrandShoeCompaniesTitle);

        fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace rather than add, so any fragment already in frame_market is removed before the
        // first child goes in.
        ft.replace(R.id.frame_market, featureShoesFragment);
        ft.commit();
        tv_marketBrandShoeCompaniesTitle.setOnClickListener(this);
        tv_marketFeatureShoesTitle.setOnClickListener(this);
        tv_marketShoesAccessoriesTitle.setOnClickListener(this);

        selectColor = getResources().getColor(R.color.color_f55c52);
        normalColor = getResources().getColor(R.color.color_272727);

        tv_marketMatterialTile = mRootView.findViewById(R.id.tv_marketMatterialTile);
        tv_marketMatterialTile.setOnClickListener(this);

        classify_icon = mRootView.findViewById(R.id.classify_icon);
        classify_icon.setOnClickListener(this);

        et_marketSearch = mRootView.findViewById(R.id.et_marketSearch);
        tv_search = mRootView.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        et_marketSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text always hides the search button, while empty text shows it only on
                // tabs 1 and 2. On tabs 3 and 4 an empty box leaves the button as it was, so
                // clearing the text on the brand companies tab does not bring it back.
                if (s.length() != 0) {
                    tv_search.setVisibility(View.GONE);
                }
                if (s.length() == 0&&(type==1||type==2)) {
                    tv_search.setVisibility(View.VISIBLE);
                }
            }
        });
        listener();

        // The watcher is attached before this setText, so the initial keywords already set the
        // button state: "boots" hides it, while null keywords give empty text and, with type still
        // 1, a visible button.
        et_marketSearch.setText(keywords);


        // Same mapping as showPage(int) below: 0 keeps the feature shoes tab committed above, 3
        // selects accessories and any other value brand companies.
        if (showPage != 0 && showPage != 3) {
            tv_marketBrandShoeCompaniesTitle.performClick();
        } else if (showPage == 3) {
            tv_marketShoesAccessoriesTitle.performClick();
        }
    }

    //接收EventBus传递过来的值
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String str) {
        // init registers with EventBus before it assigns this field, so an event delivered in that
        // gap is only logged and not searched.
        if (et_marketSearch == null) {
            Log.e("syq", "输入框为null");
        } else {
            et_marketSearch.setText(str);
            getData(str);
        }
    }

    private void listener() {
        //软件盘搜索事件
        et_marketSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action, whatever its actionId, searches with the trimmed text and
                // then hides the keyboard; returning true marks the action as handled.
                String trim = et_marketSearch.getText().toString().trim();
                getData(trim);
                hintKeyBoard();
                return true;
            }
        });

    }

    /**
     * Routes the keywords by the current tab: type 1 to the feature child with 1, 2 to the
     * accessories child with 2, 3 to the shoe companies child with 1, and any other value to the
     * materials child with 2. For example, type 3 with "boot" gives
     * brandShoeCompaniesFragment.setKeywords(1, "boot").
     */
    private void getData(String keywords) {
        if (type == 1) {
            if (featureShoesFragment == null) {
                return;
            }
            featureShoesFragment.setKeywords(1, keywords);
        } else if (type == 2) {
            if (featureShoesFragment == null) {
                return;
            }
            shoesAccessoriesFragment.setKeywords(2, keywords);
        } else if (type == 3) {
            if (featureShoesFragment == null) {
                return;
            }
            //品牌鞋厂
            brandShoeCompaniesFragment.setKeywords(1, keywords);

        } else {
            if (featureShoesFragment == null) {
                return;
            }
            //品牌鞋材
            brandMatterialFragment.setKeywords(2, keywords);

        }
    }

    //隐藏软键盘
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && mActivity.getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (mActivity.getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //刷新底部背景
            setBg2(R.color.color_4dee);
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in init, so each view lifetime holds one registration;
        // greenrobot EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().unregister(this);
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
    public com.cheng.simplemvplibrary.View createView() {
        return null;
    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * Current tab: 1 feature shoes, 2 accessories, 3 brand shoe companies, 4 brand materials. It
     * starts at 1 to match the child committed in init, and getData, the text watcher and the
     * classify intent all read it.
     */
    private int type = 1;

    @Override
    public void onClick(View v) {
        // Each tab case sets type before showFragment, because showFragment calls getData, which
        // routes by type.
        switch (v.getId()) {
            case R.id.tv_marketFeatureShoesTitle:
                type = 1;
                tv_marketShoesAccessoriesTitle.setTextColor(normalColor);
                tv_marketFeatureShoesTitle.setTextColor(selectColor);
                tv_marketBrandShoeCompaniesTitle.setTextColor(normalColor);
                tv_marketMatterialTile.setTextColor(normalColor);
                showFragment(1);
                break;
            case R.id.tv_marketShoesAccessoriesTitle:
                type = 2;
                tv_marketShoesAccessoriesTitle.setTextColor(selectColor);
                tv_marketFeatureShoesTitle.setTextColor(normalColor);
                tv_marketBrandShoeCompaniesTitle.setTextColor(normalColor);
                tv_marketMatterialTile.setTextColor(normalColor);
                showFragment(2);
                break;
            case R.id.tv_marketBrandShoeCompaniesTitle:
                tv_marketShoesAccessoriesTitle.setTextColor(normalColor);
                tv_marketFeatureShoesTitle.setTextColor(normalColor);
                tv_marketBrandShoeCompaniesTitle.setTextColor(selectColor);
                tv_marketMatterialTile.setTextColor(normalColor);
                type = 3;
                showFragment(3);
                break;
            case R.id.tv_marketMatterialTile:
                tv_marketShoesAccessoriesTitle.setTextColor(normalColor);
                type = 4;
                tv_marketFeatureShoesTitle.setTextColor(normalColor);
                tv_marketBrandShoeCompaniesTitle.setTextColor(normalColor);
                tv_marketMatterialTile.setTextColor(selectColor);
                showFragment(4);
                break;
            case R.id.classify_icon:
                Intent typeIntent = new Intent(mActivity, ShoesTypeActivity.class);
                // ShoesTypeActivity receives the current tab, and request code 100 ties its answer
                // to onActivityResult.
                typeIntent.putExtra("type", type);
                startActivityForResult(typeIntent, 100);
                break;
            case R.id.tv_search:
                // Searches with an empty string, not with the box text, so the current child gets
                // blank keywords.
                getData("");
                break;
        }
    }

    private void showFragment(int i) {
        FragmentTransaction ft = fm.beginTransaction();
        // The trimmed box text is read once. A child created here receives it as its "keywords"
        // argument, and a child that already exists gets it through getData instead. For example,
        // typing "boot" on tab 1 and then opening tab 3 for the first time builds the companies
        // child with type 1 and keywords "boot".
        String trim = et_marketSearch.getText().toString().trim();
        switch (i) {
            case 1:
                classify_icon.setVisibility(View.VISIBLE);
                hideFragment(shoesAccessoriesFragment, ft);
                hideFragment(brandShoeCompaniesFragment, ft);
                hideFragment(brandMatterialFragment, ft);
                if (null == featureShoesFragment) {
                    featureShoesFragment = new FeatureShoesFragment();
                    // Case 1 uses replace while the other cases use add. Because init always sets
                    // featureShoesFragment, this branch runs only if that field has become null.
                    ft.replace(R.id.frame_market, featureShoesFragment);
                } else {
                    ft.show(featureShoesFragment);
                    getData(trim);
                }
                break;
            case 2:
                classify_icon.setVisibility(View.VISIBLE);
                hideFragment(featureShoesFragment, ft);
                hideFragment(brandShoeCompaniesFragment, ft);
                hideFragment(brandMatterialFragment, ft);
                if (null == shoesAccessoriesFragment) {
                    shoesAccessoriesFragment = new FeatureShoesFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    bundle.putString("keywords", trim);
                    shoesAccessoriesFragment.setArguments(bundle);
                    // add keeps the hidden siblings in the container, so going back to them is a
                    // show and not a rebuild.
                    ft.add(R.id.frame_market, shoesAccessoriesFragment);
                } else {
                    ft.show(shoesAccessoriesFragment);
                    getData(trim);
                }
                break;
            case 3:
                classify_icon.setVisibility(View.GONE);
                hideFragment(featureShoesFragment, ft);
                hideFragment(shoesAccessoriesFragment, ft);
                hideFragment(brandMatterialFragment, ft);
                if (null == brandShoeCompaniesFragment) {
                    brandShoeCompaniesFragment = new BrandShoeCompaniesFragment();
                    ft.add(R.id.frame_market, brandShoeCompaniesFragment);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putString("keywords", trim);
                    brandShoeCompaniesFragment.setArguments(bundle);
                } else {
                    ft.show(brandShoeCompaniesFragment);
                    getData(trim);
                }
                break;
            case 4:
                classify_icon.setVisibility(View.GONE);
                hideFragment(featureShoesFragment, ft);
                hideFragment(shoesAccessoriesFragment, ft);
                hideFragment(brandShoeCompaniesFragment, ft);
                if (null == brandMatterialFragment) {
                    brandMatterialFragment = new BrandShoeCompaniesFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    brandMatterialFragment.setArguments(bundle);
                    bundle.putString("keywords", trim);
                    ft.add(R.id.frame_market, brandMatterialFragment);
                } else {
                    ft.show(brandMatterialFragment);
                    getData(trim);
                }
                break;
        }
        // One commit applies the hides, the show or add, and the arguments together, so only the
        // chosen child ends up visible.
        ft.commit();
    }

    //接收从ShoesTypeActivity 传来的值
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with code 200 for request 100 is used, and the category sits in the "name"
        // extra. Each setText triggers the text watcher, and getData then searches the current tab
        // with that name.
        if (requestCode == 100 && resultCode == 200) {
            et_marketSearch.setText("");
            String categoryName = data.getStringExtra("name");
            et_marketSearch.setText(categoryName);
            getData(categoryName);
        }
    }

    /**
     * Public entry for switching tabs after the fragment is built. The null checks cover calls
     * made before init has found the views. performClick runs onClick, so type, colors and the
     * child all change together; values other than 0 and 3 open brand companies, and the materials
     * tab cannot be reached from here.
     */
    public void showPage(int showPage) {
        if (showPage == 0) {
            if (tv_marketFeatureShoesTitle != null) {
                tv_marketFeatureShoesTitle.performClick();
            }
        } else if (showPage == 3) {
            if (tv_marketShoesAccessoriesTitle != null) {
                tv_marketShoesAccessoriesTitle.performClick();
            }
        } else {
            if (tv_marketBrandShoeCompaniesTitle != null) {
                tv_marketBrandShoeCompaniesTitle.performClick();
            }
        }
    }

}
