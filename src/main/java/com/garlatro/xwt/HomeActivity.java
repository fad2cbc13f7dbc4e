/*
 * Hosts the four tab fragments in one container. Each fragment is created on first use, and a
 * switch hides the others and shows or adds the chosen one. The tabs and fragments arrays share
 * indexes 0 to 3. Every switch goes through changge, whether it comes from a tab tap, an incoming
 * link, a fragment callback through ChangeFragment or a search result. Each creation and each new
 * intent also starts the chat service when the member is logged in.
 */
package com.garlatro.xwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.client.JWebSocketClientService;
import com.garlatro.xwt.home.Home2Fragment;
import com.garlatro.xwt.home.MarketFragment;
import com.garlatro.xwt.home.MyFragment;
import com.garlatro.xwt.home.OrderMeetFragment;
import com.garlatro.xwt.modelbean.GoToLinkBean;
import com.garlatro.xwt.utils.SpfUtils;
import com.garlatro.xwt.view.ChangeFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Main screen: four tabs (home, order fairs, market, my) above a bottom bar. Extras: "transfer" 1
 * for a plain start, 2 with a link "type" and "id" ("ordermeet" opens the order-fair tab).
 */
public class HomeActivity extends BaseActivity implements ChangeFragment {
    /**
     * Filled lazily by changge; slot i belongs to tabs[i]. Slot 2 may instead be filled by
     * openMarket, with search arguments.
     */
    private final Fragment[] fragments = new Fragment[4];
    private TextView[] tabs;
    /**
     * Index of the shown tab, -1 until the first switch. readLink uses the -1 to pick the home tab
     * only on first arrival.
     */
    private int current = -1;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_home;
    }

    @Override
    protected void init() {
        tabs = new TextView[]{findViewById(R.id.tv_tabHome), findViewById(R.id.tv_tabOrderMeet),
                findViewById(R.id.tv_tabMarket), findViewById(R.id.tv_tabMy)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // The tab is chosen only after tabs is filled, because changge marks the selected tab.
        readLink(getIntent());
        startChat();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras rather than the launch intent.
        setIntent(intent);
        readLink(intent);
        startChat();
    }

    /**
     * The chat connection runs while a member is logged in; a login lands here.
     */
    private void startChat() {
        if (SpfUtils.getSpfUtils(App.getInstance()).getLoginStatuas()) {
            startService(new Intent(this, JWebSocketClientService.class));
        }
    }

    private void readLink(Intent intent) {
        // An order-fair link switches to tab 1 even when another tab is open. A new intent without
        // that link keeps the current tab, because current is no longer -1.
        if (intent.getIntExtra("transfer", 1) == 2 && "ordermeet".equals(intent.getStringExtra("type"))) {
            changge(1);
        } else if (current == -1) {
            changge(0);
        }
    }

    /**
     * Index 3 and any other value fall to the default branch and give MyFragment. The home and my
     * fragments get this activity as their ChangeFragment so they can switch tabs. The market
     * starts with no keywords on page 0.
     */
    private Fragment newFragment(int index) {
        switch (index) {
            case 0:
                Home2Fragment home2Fragment = new Home2Fragment();
                home2Fragment.setChangeFragment(this);
                return home2Fragment;
            case 1:
                return new OrderMeetFragment();
            case 2:
                return market("", 0);
            default:
                MyFragment myFragment = new MyFragment();
                myFragment.setChangeFragment(this);
                return myFragment;
        }
    }

    /**
     * MarketFragment reads these arguments itself, so they only count for a new fragment; later
     * changes go through openMarket.
     */
    private MarketFragment market(String keywords, int showPage) {
        MarketFragment marketFragment = new MarketFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keywords", keywords);
        bundle.putInt("showPage", showPage);
        marketFragment.setArguments(bundle);
        return marketFragment;
    }

    /**
     * Opens the market tab on a page (0 shoes, 3 materials, else shoe companies), searching
     * keywords when they are given.
     */
    private void openMarket(String keywords, int showPage) {
        // When the market was never shown, its arguments carry the search. Once it exists, the
        // keywords are posted as a String EventBus event and the page is set directly. Example:
        // changMarket with a bean of type 2 passes null keywords and page 3, so an existing market
        // keeps its search and moves to page 3.
        if (fragments[2] == null) {
            fragments[2] = market(keywords == null ? "" : keywords, showPage);
            changge(2);
        } else {
            changge(2);
            if (keywords != null) {
                EventBus.getDefault().post(keywords);
            }
            ((MarketFragment) fragments[2]).showPage(showPage);
        }
    }

    @Override
    public void changge(int currentItem) {
        // currentItem must be 0 to 3, or the array access throws.
        if (fragments[currentItem] == null) {
            fragments[currentItem] = newFragment(currentItem);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Every other slot is passed to hideFragment, null slots included, and each tab's selected
        // state follows the chosen index.
        for (int i = 0; i < fragments.length; i++) {
            if (i != currentItem) {
                hideFragment(fragments[i], ft);
            }
            tabs[i].setSelected(i == currentItem);
        }
        Fragment fragment = fragments[currentItem];
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.frame_home, fragment);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state is
        // saved, as can happen from onNewIntent or onActivityResult. Such a switch may be lost if
        // the activity is recreated.
        ft.commitAllowingStateLoss();
        current = currentItem;
    }

    @Override
    public void changMarket(GoToLinkBean bean) {
        // Type 2 opens page 3; any other type opens page 0.
        openMarket(null, bean.getType() == 2 ? 3 : 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen's result: goto 2 opens the market with its keywords.
        if (requestCode == 100 && resultCode == RESULT_OK && data.getIntExtra("goto", 0) == 2) {
            // A missing keywords extra gives null, which openMarket treats as no new search; a
            // missing showPage gives page 0.
            openMarket(data.getStringExtra("keywords"), data.getIntExtra("showPage", 0));
        }
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference, so a view that is not a tab matches none and changes
        // nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                changge(i);
            }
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
