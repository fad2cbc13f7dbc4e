/*
 * Hosts two tabs, the shopping trolley and the viewing history, as fragments that share the
 * frame_shopTrolley container. Each click swaps tabs by hiding one fragment and adding or showing
 * the other in a single transaction. The title bar's tv_manage button changes role with the tab,
 * and its current label is the only record of which mode is active. On the trolley tab, manage and
 * complete toggle the trolley fragment's delete mode; on the history tab, cleanAll clears the
 * history. onClick relies on fm and the trolley fragment that init sets up.
 */
package com.garlatro.xwt.activity.personal;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cheng.simplemvplibrary.BasePresenter;
import com.cheng.simplemvplibrary.Model;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.personal.fragment.ShoppingTrolleyFragment;
import com.garlatro.xwt.activity.personal.fragment.ViewHistoryFragment;
import com.garlatro.xwt.base.BaseActivity;

public class ShoppingTrolleyActivity extends BaseActivity {
    /**
     * Tab marker views: onClick makes the selected tab's marker visible and sets the other to
     * GONE.
     */
    private View shopTrolleyView, viewHistoryView;
    private FragmentManager fm;
    /**
     * Kept across clicks so tab switches show the existing instances instead of adding new ones;
     * the history fragment stays null until its tab is first chosen.
     */
    private ShoppingTrolleyFragment shoppingTrolleyFragment;
    private ViewHistoryFragment viewHistoryFragment;
    private TextView tv_shoppingTrolleyText, tv_viewHistory;


    @Override
    protected void init() {
        setBg2(R.color.white);
        initTitleBar();
        tv_title.setText(getResources().getString(R.string.shoppingTrolley));
        tv_manage.setVisibility(View.VISIBLE);
        tv_shoppingTrolleyText = findViewById(R.id.tv_shoppingTrolleyText);
        tv_viewHistory = findViewById(R.id.tv_viewHistory);
        shopTrolleyView = findViewById(R.id.shopTrolleyView);
        viewHistoryView = findViewById(R.id.viewHistoryView);
        tv_shoppingTrolleyText.setOnClickListener(this);
        tv_viewHistory.setOnClickListener(this);
        fm = getSupportFragmentManager();
        // The trolley tab is the starting content, and replace clears whatever the container
        // already holds. Because the field is assigned here, later clicks on the trolley tab take
        // the show branch.
        shoppingTrolleyFragment = new ShoppingTrolleyFragment();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.frame_shopTrolley, shoppingTrolleyFragment);
        transaction.commit();
        tv_manage.setOnClickListener(this);

    }


    @Override
    protected int getLayoutID() {
        return R.layout.activity_shopping_trolley;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // One transaction per click gathers the hide and add-or-show steps so the commit at the
        // end applies the swap together; the tv_manage branch commits it with no operations.
        FragmentTransaction transaction = fm.beginTransaction();
        switch (view.getId()) {
            case R.id.tv_shoppingTrolleyText:
                // Returning to the trolley resets the label to manage, and deleteVisible(false)
                // below leaves delete mode, so the manage/complete toggle always starts from
                // manage.
                tv_manage.setText(getResources().getString(R.string.manage));
                tv_shoppingTrolleyText.setTextColor(getResources().getColor(R.color.color_f55c52));
                tv_viewHistory.setTextColor(getResources().getColor(R.color.color_66));
                shopTrolleyView.setVisibility(View.VISIBLE);
                viewHistoryView.setVisibility(View.GONE);
                hideFragment(viewHistoryFragment, transaction);
                if (shoppingTrolleyFragment == null) {
                    shoppingTrolleyFragment = new ShoppingTrolleyFragment();
                    transaction.add(R.id.frame_shopTrolley, shoppingTrolleyFragment);
                } else {
                    transaction.show(shoppingTrolleyFragment);
                }
                shoppingTrolleyFragment.deleteVisible(false);
                break;
            case R.id.tv_viewHistory:
                tv_viewHistory.setTextColor(getResources().getColor(R.color.color_f55c52));
                tv_shoppingTrolleyText.setTextColor(getResources().getColor(R.color.color_66));
                viewHistoryView.setVisibility(View.VISIBLE);
                shopTrolleyView.setVisibility(View.GONE);
                hideFragment(shoppingTrolleyFragment, transaction);
                // With the label set to cleanAll, the next tv_manage click falls through to the
                // else branch below, which clears the history.
                tv_manage.setText(getResources().getString(R.string.cleanAll));
                if (viewHistoryFragment == null) {
                    viewHistoryFragment = new ViewHistoryFragment();
                    transaction.add(R.id.frame_shopTrolley, viewHistoryFragment);
                } else {
                    transaction.show(viewHistoryFragment);
                }

                break;
            case R.id.tv_manage:
                // The trimmed label text is the mode state. manage enters delete mode and shows
                // complete; complete leaves it and shows manage; any other text, cleanAll on the
                // history tab, clears the history. Changing these resource strings or the labels
                // set above changes which branch runs.
                if (tv_manage.getText().toString().trim().equals(getResources().getString(R.string.manage))) {
                    shoppingTrolleyFragment.deleteVisible(true);
                    tv_manage.setText(getResources().getString(R.string.complete));
                } else if (tv_manage.getText().toString().trim().equals(getResources().getString(R.string.complete))) {
                    shoppingTrolleyFragment.deleteVisible(false);
                    tv_manage.setText(getResources().getString(R.string.manage));
                } else {
                    viewHistoryFragment.cleanHistory();
                }
                break;

        }
        transaction.commit();
    }

    /**
     * No MVP model, view or presenter is used, so all three factories return null.
     */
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
