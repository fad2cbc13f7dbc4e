package com.garlatro.xwt;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.base.BaseActivity;
import com.garlatro.xwt.modelbean.GoToLinkBean;
import com.garlatro.xwt.view.ChangeFragment;

/**
 * Main screen: four tabs (home, order fairs, market, my) above a bottom bar. Extras: "transfer" 1
 * for a plain start, 2 with a link "type" and "id" ("ordermeet" opens the order-fair tab).
 */
public class HomeActivity extends BaseActivity implements ChangeFragment {
    private final Fragment[] fragments = new Fragment[4];
    private TextView[] tabs;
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
        readLink(getIntent());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readLink(intent);
    }

    private void readLink(Intent intent) {
        if (intent.getIntExtra("transfer", 1) == 2 && "ordermeet".equals(intent.getStringExtra("type"))) {
            changge(1);
        } else if (current == -1) {
            changge(0);
        }
    }

    /**
     * The fragment of a tab, or null while that tab's screen is not part of the app yet.
     */
    private Fragment newFragment(int index) {
        return null;
    }

    @Override
    public void changge(int currentItem) {
        if (fragments[currentItem] == null) {
            fragments[currentItem] = newFragment(currentItem);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != currentItem) {
                hideFragment(fragments[i], ft);
            }
            tabs[i].setSelected(i == currentItem);
        }
        Fragment fragment = fragments[currentItem];
        if (fragment != null) {
            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                ft.add(R.id.frame_home, fragment);
            }
        }
        ft.commitAllowingStateLoss();
        current = currentItem;
    }

    @Override
    public void changMarket(GoToLinkBean bean) {
        changge(2);
    }

    @Override
    public void onClick(View v) {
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
