/*
 * Exercises the market tab of HomeActivity, which is built fresh after starting the test backend
 * before each test. The tab hosts sub-tab fragments. Helpers find the visible sub-tab, its list,
 * its row count and its refresh footer text, and awaitRows polls until the list has the expected
 * rows and the refresh layout is shown. Searches arrive through the field's IME search action, an
 * EventBus post or the category picker's result, and pull-to-refresh and load more are simulated
 * with drag. Category pickers started by a test are kept so that tearDown destroys them together
 * with the home screen.
 */
package com.garlatro.xwt.market;

import static com.garlatro.xwt.Backend.clearStarted;
import static com.garlatro.xwt.Backend.count;
import static com.garlatro.xwt.Backend.drag;
import static com.garlatro.xwt.Backend.fragment;
import static com.garlatro.xwt.Backend.idle;
import static com.garlatro.xwt.Backend.row;
import static com.garlatro.xwt.Backend.started;
import static com.garlatro.xwt.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garlatro.xwt.Backend;
import com.garlatro.xwt.HomeActivity;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.ShoesTypeActivity;
import com.garlatro.xwt.activity.detail.ShoesDetailActivity;
import com.garlatro.xwt.activity.detail.ShopMallDetailActivity;
import com.garlatro.xwt.home.MarketFragment;
import com.garlatro.xwt.home.market.BrandMatterialFragment;
import com.garlatro.xwt.home.market.BrandShoeCompaniesFragment;
import com.garlatro.xwt.home.market.FeatureShoesFragment;
import com.garlatro.xwt.home.market.TabListFragment;
import com.garlatro.xwt.modelbean.GoToLinkBean;
import com.garlatro.xwt.utils.Config;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The market tab of the home screen: its four sub-tabs, searching them (own field, a posted
 * keyword, a category pick), pull to refresh and load more, row taps, and the empty and error
 * images; and the two list fragments no tab hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    /**
     * Footer text shown once load more finds nothing further; tests compare footer(...) against
     * it.
     */
    private static final String NO_MORE = "没有更多数据了";

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private MarketFragment market;
    /**
     * Holds every picker built by picker(...), so that tearDown can destroy them even when a test
     * fails midway.
     */
    private final List<ActivityController<ShoesTypeActivity>> pickers = new ArrayList<>();

    @Before
    public void setUp() {
        Backend.start();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Switches to the market tab and idles so that MarketFragment is attached before it is
        // looked up.
        home.findViewById(R.id.tv_tabMarket).performClick();
        idle();
        market = fragment(home, MarketFragment.class);
    }

    @After
    public void tearDown() {
        for (ActivityController<ShoesTypeActivity> c : pickers) {
            c.pause().stop().destroy();
        }
        // The EventBus test destroys home itself, so this skips destroying it a second time.
        if (!home.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private View view(int id) {
        return market.getView().findViewById(id);
    }

    /** The sub-tab on show. */
    private View tab() {
        // Hidden sub-tabs stay in the child fragment manager, so only the one not hidden counts.
        // All four tabs pass through here, so each is one of these two classes.
        for (Fragment f : market.getChildFragmentManager().getFragments()) {
            if (!f.isHidden() && (f instanceof FeatureShoesFragment || f instanceof BrandShoeCompaniesFragment)) {
                return f.getView();
            }
        }
        throw new AssertionError("no sub-tab shown");
    }

    private RecyclerView list() {
        // Shoe tabs keep their list under recycle and company tabs keep it under
        // recycle_brandStrore. The second id is used when the first is absent.
        View list = tab().findViewById(R.id.recycle);
        return (RecyclerView) (list != null ? list : tab().findViewById(R.id.recycle_brandStrore));
    }

    private int rows() throws Exception {
        idle();
        return list().getAdapter().getItemCount();
    }

    private void awaitRows(int n) throws Exception {
        // Requiring the refresh layout to be shown rules out the no-data and error states, which
        // the tests show replacing it.
        Backend.await(() -> list().getAdapter().getItemCount() == n && tab().findViewById(R.id.smf).isShown());
        idle();
    }

    private String rowText(int position, int id) {
        return text(row(list(), position), id);
    }

    private void search(String text) {
        TextView field = (TextView) view(R.id.et_marketSearch);
        field.setText(text);
        // Setting the text is followed by the keyboard's search action, which is what these tests
        // use to start a search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String footer(View root) {
        ViewGroup smf = root.findViewById(R.id.smf);
        for (int i = 0; i < smf.getChildCount(); i++) {
            // The footer is found by its type among smf's children. Its second child holds the
            // title text, which reads NO_MORE once paging ends. The method returns null when there
            // is no ClassicsFooter.
            if (smf.getChildAt(i) instanceof com.scwang.smartrefresh.layout.footer.ClassicsFooter) {
                return ((TextView) ((ViewGroup) smf.getChildAt(i)).getChildAt(1)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void fourSubTabsListTheCatalogueAndOpenWhatIsTapped() throws Exception {
        // Feature shoes start with six rows. The tabs below hold four accessories, three brand
        // companies and two material malls.
        awaitRows(6);
        assertEquals("男士商务真皮皮鞋", rowText(0, R.id.shoesName));
        clearStarted();
        row(list(), 0).performClick();
        Intent detail = started();
        assertEquals(ShoesDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("id", 0));
        assertEquals(1, detail.getIntExtra("type", 0));
        // The store button inside row 2 opens shop 2 instead of the shoe detail.
        row(list(), 2).findViewById(R.id.shoesGotoStore).performClick();
        Intent store = started();
        assertEquals(ShopMallDetailActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(2, store.getIntExtra("id", 0));

        view(R.id.tv_marketShoesAccessoriesTitle).performClick();
        awaitRows(4);
        assertEquals("头层牛皮荔枝纹", rowText(0, R.id.shoesName));

        view(R.id.tv_marketBrandShoeCompaniesTitle).performClick();
        awaitRows(3);
        assertEquals("温州立达鞋业", rowText(0, R.id.tv_storeName));
        // The category icon is hidden on the brand companies tab.
        assertEquals(View.GONE, view(R.id.classify_icon).getVisibility());

        view(R.id.tv_marketMatterialTile).performClick();
        awaitRows(2);
        assertEquals("莆田优底鞋材", rowText(1, R.id.tv_storeName));
        row(list(), 1).performClick();
        Intent mall = started();
        assertEquals(ShopMallDetailActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals(2, mall.getIntExtra("id", 0));
        assertEquals(2, mall.getIntExtra("type", 0));
        // Each mall row holds its own goods list, and tapping its second item opens material 4 as
        // type 2.
        RecyclerView goods = row(list(), 1).findViewById(R.id.recycle_goods);
        row(goods, 1).performClick();
        Intent material = started();
        assertEquals(ShoesDetailActivity.class.getName(), material.getComponent().getClassName());
        assertEquals(4, material.getIntExtra("id", 0));
        assertEquals(2, material.getIntExtra("type", 0));
    }

    @Test
    public void searchFiltersTheOpenTabAndRefreshAndLoadMoreKeepIt() throws Exception {
        awaitRows(6);
        search("休闲");
        awaitRows(2);
        assertEquals("男士轻便休闲鞋", rowText(0, R.id.shoesName));
        // tv_search is hidden while the field has text and becomes visible again once the field is
        // emptied, as checked at the end.
        assertEquals(View.GONE, view(R.id.tv_search).getVisibility());

        // Dragging down 600 px pulls the list down to refresh. When the refresh ends its
        // translation returns to 0, and the search still limits it to two rows.
        drag(tab().findViewById(R.id.smf), 200, 600);
        assertTrue(list().getTranslationY() > 0);
        Backend.await(() -> list().getTranslationY() == 0);
        assertEquals(2, rows());
        // Dragging up starts load more. The filtered search has no second page, so the footer
        // turns to NO_MORE and the rows stay at two.
        drag(tab().findViewById(R.id.smf), 200, -200);
        Backend.await(() -> NO_MORE.equals(footer(tab())));
        assertEquals(2, rows());
        assertEquals("男士复古休闲板鞋", rowText(1, R.id.shoesName));
        // a new search starts a list that may load more again, on both kinds of tab
        search("女士");
        awaitRows(2);
        assertEquals("女士细跟高跟鞋", rowText(0, R.id.shoesName));
        assertNotEquals(NO_MORE, footer(tab()));

        // the search box's text goes along to a sub-tab opened later
        view(R.id.tv_marketBrandShoeCompaniesTitle).performClick();
        // The company tab opened after a shoe search receives the field's text, which no company
        // matches, so its no-data image shows.
        Backend.await(() -> tab().findViewById(R.id.iv_nodata).isShown());
        search("女鞋");
        awaitRows(1);
        // The same reset of the no-more state on a new search is checked here on the company tab.
        drag(tab().findViewById(R.id.smf), 200, -200);
        Backend.await(() -> NO_MORE.equals(footer(tab())));
        search("男鞋");
        awaitRows(1);
        assertNotEquals(NO_MORE, footer(tab()));
        assertEquals("温州立达鞋业", rowText(0, R.id.tv_storeName));

        view(R.id.tv_marketFeatureShoesTitle).performClick();
        awaitRows(3);
        ((TextView) view(R.id.et_marketSearch)).setText("");
        assertEquals(View.VISIBLE, view(R.id.tv_search).getVisibility());
        view(R.id.tv_search).performClick();
        awaitRows(6);
    }

    @Test
    public void linkAndPostedKeywordSwitchAndFilterTheMarket() throws Exception {
        awaitRows(6);
        // A market link with type 2 switches to the accessories tab, and the highlighted title
        // colour marks it as selected.
        home.changMarket(new Gson().fromJson("{\"gotoType\":\"market\",\"type\":2}", GoToLinkBean.class));
        awaitRows(4);
        assertEquals(home.getResources().getColor(R.color.color_f55c52),
                ((TextView) view(R.id.tv_marketShoesAccessoriesTitle)).getCurrentTextColor());
        // A String posted on the default EventBus is taken as a keyword: it is written into the
        // search field and filters the open tab.
        EventBus.getDefault().post("网布");
        awaitRows(1);
        assertEquals("网布", text(view(R.id.et_marketSearch)));
        assertEquals("三明治透气网布", rowText(0, R.id.shoesName));

        // the tab leaves the bus with its view, when the screen is closed
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(market));
    }

    private ShoesTypeActivity picker(Intent pick) throws Exception {
        // The controller is recorded before the wait, so tearDown destroys it even if the wait
        // fails. The wait is for the first-level category list to load.
        ActivityController<ShoesTypeActivity> c = Robolectric.buildActivity(ShoesTypeActivity.class, pick).setup();
        pickers.add(c);
        ShoesTypeActivity picker = c.get();
        Backend.await(() -> ((RecyclerView) picker.findViewById(R.id.recycle_type1)).getAdapter().getItemCount() > 0);
        idle();
        return picker;
    }

    private static TextView cell(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        return row(rv, position).findViewById(R.id.tv_typeName);
    }

    @Test
    public void categoryPickerReturnsASecondLevelNameThatFiltersTheTab() throws Exception {
        awaitRows(6);
        view(R.id.classify_icon).performClick();
        // The category icon starts ShoesTypeActivity for a result and passes the open tab's kind
        // as type: 1 here, and 2 from accessories below.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ShoesTypeActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("type", 0));

        ShoesTypeActivity picker = picker(pick);
        assertEquals("男鞋", cell(picker, R.id.recycle_type1, 0).getText().toString());
        assertEquals("皮鞋", cell(picker, R.id.recycle_type2, 1).getText().toString());
        // Tapping the second first-level entry loads its two second-level names. Tapping it again
        // only shows the toast checked below, and the second-level list stays usable.
        cell(picker, R.id.recycle_type1, 1).performClick();
        idle();
        assertEquals("高跟鞋", cell(picker, R.id.recycle_type2, 0).getText().toString());
        assertEquals(2, ((RecyclerView) picker.findViewById(R.id.recycle_type2)).getAdapter().getItemCount());
        cell(picker, R.id.recycle_type1, 1).performClick();
        idle();
        assertEquals("女鞋下没有分类数据哦", ShadowToast.getTextOfLatestToast());
        // Picking a second-level name finishes the picker with result code 200.
        cell(picker, R.id.recycle_type2, 0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(200, shadowOf(picker).getResultCode());

        // The picker runs as its own activity, so its result is handed to home through the shadow.
        // The name becomes the search text and filters the tab to one shoe.
        shadowOf(home).receiveResult(pick, 200, shadowOf(picker).getResultIntent());
        awaitRows(1);
        assertEquals("高跟鞋", text(view(R.id.et_marketSearch)));
        assertEquals("女士细跟高跟鞋", rowText(0, R.id.shoesName));

        view(R.id.tv_marketShoesAccessoriesTitle).performClick();
        idle();
        view(R.id.classify_icon).performClick();
        Intent materials = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(2, materials.getIntExtra("type", 0));
        assertEquals("鞋面材料", cell(picker(materials), R.id.recycle_type1, 0).getText().toString());
    }

    @Test
    public void emptyResultAndUnreachableServerShowTheirImages() throws Exception {
        awaitRows(6);
        // A keyword with no matches shows the no-data image and hides the refresh layout, and an
        // empty search restores all six rows.
        search("没有这种鞋");
        Backend.await(() -> tab().findViewById(R.id.iv_nodata).isShown());
        assertEquals(View.GONE, tab().findViewById(R.id.smf).getVisibility());
        search("");
        awaitRows(6);

        // BASE_URL is a static field, so it is restored in finally to keep later tests on the test
        // server.
        String base = Config.BASE_URL;
        try {
            // A local port expected to refuse connections, so the accessories request fails and
            // the HTTP error image shows.
            Config.BASE_URL = "http://127.0.0.1:1/";
            view(R.id.tv_marketShoesAccessoriesTitle).performClick();
            Backend.await(() -> tab().findViewById(R.id.iv_httperro).isShown());
        } finally {
            Config.BASE_URL = base;
        }

        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the materials tab shows the no-network image without a request,
        // so one idle is enough and no wait is needed.
        shadowOf(cm).setActiveNetworkInfo(null);
        view(R.id.tv_marketMatterialTile).performClick();
        idle();
        assertTrue(tab().findViewById(R.id.iv_noNetwork).isShown());
        assertEquals(View.GONE, tab().findViewById(R.id.smf).getVisibility());
    }

    @Test
    public void unusedListFragmentsSearchAndPage() throws Exception {
        // The two fragments are hosted in a plain FragmentActivity, since no market tab uses them.
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        BrandMatterialFragment malls = new BrandMatterialFragment();
        // An empty arguments Bundle means the fragment starts with no keywords.
        malls.setArguments(new Bundle());
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, malls).commitNow();
        RecyclerView list = malls.getView().findViewById(R.id.recycle_brandStrore);
        Backend.await(() -> count(list) == 2);
        // Brings the last row into view before dragging up for more.
        list.scrollToPosition(1);
        idle();
        drag(malls.getView().findViewById(R.id.smf), 200, -200);
        Backend.await(() -> NO_MORE.equals(footer(malls.getView())));
        // first search with no keywords given at start, then the same search again
        malls.setKeywords(2, "鞋底");
        Backend.await(() -> count(list) == 1);
        assertNotEquals(NO_MORE, footer(malls.getView()));
        // Repeating the identical search leaves the single row in place.
        malls.setKeywords(2, "鞋底");
        idle();
        assertEquals(1, count(list));

        // pull to refresh, then load more: the next page of 10 is empty, so the six shoes stay once
        TabListFragment shoes = new TabListFragment(1, 0);
        // Replaces the malls fragment in the same container of the same host.
        c.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, shoes).commitNow();
        View smf = shoes.getView().findViewById(R.id.smf);
        RecyclerView rows = shoes.getView().findViewById(R.id.recycle);
        drag(smf, 200, 600);
        // The wait covers both the six rows and the end of the pull, shown by the translation
        // returning to 0.
        Backend.await(() -> count(rows) == 6 && rows.getTranslationY() == 0);
        rows.scrollToPosition(5);
        idle();
        drag(smf, 200, -200);
        Backend.await(() -> NO_MORE.equals(footer(shoes.getView())));
        assertEquals(6, count(rows));
        // The host is destroyed here because tearDown handles only home and the pickers.
        c.pause().stop().destroy();
    }
}
