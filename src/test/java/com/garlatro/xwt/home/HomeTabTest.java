/*
 * Robolectric tests open HomeActivity through the shared Screens rule and drive its home tab, the
 * Home2Fragment view, by clicking views and simulating pulls. They check results through
 * Robolectric shadows: started activities, for-result requests, permission requests, toasts, logs
 * and WebView loads. Helpers wait for the tab's data, gather the visible texts under a view and
 * switch the shadow network on or off. One test replaces the backend's "index" advertisement and
 * writes the previous value back in a finally block, so later tests see the usual data.
 */
package com.garlatro.xwt.home;

import static com.garlatro.xwt.Backend.bridge;
import static com.garlatro.xwt.Backend.drag;
import static com.garlatro.xwt.Backend.fragment;
import static com.garlatro.xwt.Backend.idle;
import static com.garlatro.xwt.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlatro.xwt.Backend;
import com.garlatro.xwt.HomeActivity;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.SearchActivity;
import com.garlatro.xwt.activity.detail.ShoesDetailActivity;
import com.garlatro.xwt.activity.web.NewsActivity;
import com.garlatro.xwt.activity.web.WebActivity;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.zxing.android.CaptureActivity;
import com.stx.xhb.androidx.XBanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.MallServer;


/**
 * The home tab (data, banner, posters, news, suppliers, web block, refresh, no network), its
 * promotions, news with sharing, search into the market, the scan entry, and the two unused home
 * fragments.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * The headline the backend data puts first in the news flipper. It is also expected as the
     * NewsActivity title and inside the share log message.
     */
    private static final String NEWS_TITLE = "春夏订货会开幕，首日成交破千单";

    @Rule
    public final Backend.Screens screens = new Backend.Screens();

    /**
     * Builds an explicit intent from the Robolectric application and opens HomeActivity through
     * the rule, so each call gives a fresh activity.
     */
    private HomeActivity home() {
        return screens.open(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    /**
     * The tests treat the view of the activity's Home2Fragment as the home tab.
     */
    private static View homeTab(HomeActivity activity) {
        return fragment(activity, Home2Fragment.class).getView();
    }

    /** Waits until the home tab shows its news, suppliers and banner. */
    private static View loaded(HomeActivity activity) throws Exception {
        // The three conditions are joined with &&, so the wait ends only when news, suppliers and
        // banner have all arrived. The returned view is the same one homeTab gives.
        View tab = homeTab(activity);
        ViewFlipper vf = tab.findViewById(R.id.home_vf);
        RecyclerView suppliers = tab.findViewById(R.id.recycle_Supplier);
        XBanner banner = tab.findViewById(R.id.banner);
        Backend.await(() -> vf.getChildCount() > 0 && suppliers.getChildCount() > 0 && banner.getRealCount() > 0);
        return tab;
    }

    /** The texts of the shown TextViews under root, joined by "|". */
    private static String shown(View root) {
        // Passes hiddenToo as false, so a hidden view cuts off its whole subtree. Each text is
        // followed by '|', which lets contains("男士商务真皮皮鞋|") match that exact title but not
        // "男士商务真皮皮鞋（订货会款）", because there the next character is "（" rather than '|'.
        StringBuilder out = new StringBuilder();
        collect(root, out, false);
        return out.toString();
    }

    /**
     * Walks the tree depth first and appends a TextView's text before its children. Subclasses of
     * TextView, such as buttons, count too. With hiddenToo true, views that are invisible or gone
     * are read as well.
     */
    private static void collect(View view, StringBuilder out, boolean hiddenToo) {
        // isShown is false when the view or any ancestor is not visible, so a hidden root ends the
        // walk at once.
        if (!hiddenToo && !view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out, hiddenToo);
            }
        }
    }

    /**
     * Idles first so the scroll content has its measured height. Scrolling to the end of the
     * content before dragging smf makes the drag a load-more gesture, as the paging test relies
     * on.
     */
    private static void pullUp(View tab) {
        idle();
        ViewGroup scroll = tab.findViewById(R.id.customScrollview);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        drag(tab.findViewById(R.id.smf), 300, -100);
        idle();
    }

    /**
     * Scrolling back to the top first makes the drag on smf a pull to refresh rather than a load
     * more.
     */
    private static void pullDown(View tab) {
        tab.findViewById(R.id.customScrollview).scrollTo(0, 0);
        drag(tab.findViewById(R.id.smf), 300, 700);
        idle();
    }

    /**
     * With true the shadow ConnectivityManager reports a connected Wi-Fi network; with false it
     * reports no active network at all. The setting stays for the rest of the test.
     */
    private static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Takes the next started activity off the shadow's queue. Each call consumes one entry, so it
     * returns null when nothing new was started, which the boutique test asserts.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The home tab's web block. */
    private static WebView webBlock(View tab) {
        // The cast assumes the first child of the ll_webview container is the WebView.
        return (WebView) ((ViewGroup) tab.findViewById(R.id.ll_webview)).getChildAt(0);
    }

    /**
     * Tests read a bottom tab's selected state to learn which main tab a click switched to.
     */
    private static boolean tabSelected(HomeActivity activity, int id) {
        return activity.findViewById(id).isSelected();
    }

    @Test
    public void homeTabShowsDataPagesSuppliersAndRefreshes() throws Exception {
        HomeActivity activity = home();
        View tab = loaded(activity);
        RecyclerView suppliers = tab.findViewById(R.id.recycle_Supplier);

        // The flipper's first child carries the first headline.
        assertEquals(NEWS_TITLE, text(((ViewGroup) tab.findViewById(R.id.home_vf)).getChildAt(0), R.id.home_vf_content));
        assertEquals(3, ((XBanner) tab.findViewById(R.id.banner)).getRealCount());
        String texts = shown(tab);
        assertTrue(texts, texts.contains("男士商务真皮皮鞋|"));
        assertTrue(texts, texts.contains("男士商务真皮皮鞋（订货会款）|"));
        assertTrue(texts, texts.contains("温州立达鞋业|"));
        // The first page holds a single supplier, so the second one must not appear yet.
        assertFalse(texts, texts.contains("广州丽步鞋业"));
        // Glide tags a view with its target once a load into it starts, so a non-null tag shows
        // that a poster image was requested for each of the four views.
        for (int id : new int[]{R.id.iv_matterial, R.id.iv_ordermeet, R.id.iv_boutique, R.id.iv_instock}) {
            assertTrue("poster requested", tab.findViewById(id).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null);
        }
        assertEquals(Config.SHAREURL + "/mobile/appHomeActivity#", shadowOf(webBlock(tab)).getLastLoadedUrl());

        // The supplier card holds its goods; a goods cell opens the product.
        RecyclerView goods = suppliers.getChildAt(0).findViewById(R.id.recycle_recommendSupplier);
        // The first supplier's nested list holds three goods. Clicking the first cell must open
        // ShoesDetailActivity with id 1.
        assertEquals(3, goods.getAdapter().getItemCount());
        goods.getChildAt(0).findViewById(R.id.ll_root).performClick();
        Intent product = next(activity);
        assertEquals(ShoesDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(1, product.getIntExtra("id", 0));

        // Load more: one supplier per page, until an empty page ends it.
        pullUp(tab);
        Backend.await(() -> shown(tab).contains("广州丽步鞋业|"));
        assertEquals(2, suppliers.getAdapter().getItemCount());
        pullUp(tab);
        Backend.await(() -> suppliers.getAdapter().getItemCount() == 3);
        pullUp(tab);
        StringBuilder footer = new StringBuilder();
        Backend.await(() -> {
            // await evaluates the lambda again on each check, so the builder is cleared each time
            // to keep texts from earlier passes from piling up.
            footer.setLength(0);
            // hiddenToo is true so the footer text is found even where isShown would skip it.
            collect(tab.findViewById(R.id.smf), footer, true);
            return footer.toString().contains("没有更多数据了");
        });
        assertEquals(3, suppliers.getAdapter().getItemCount());

        // Pull to refresh starts over from the first supplier.
        pullDown(tab);
        // The refresh drops to one supplier, so the later pages' supplier disappears.
        Backend.await(() -> suppliers.getAdapter().getItemCount() == 1);
        assertFalse(shown(tab).contains("广州丽步鞋业"));
    }

    @Test
    public void withoutNetworkTheRetryPanelShowsAndRetries() throws Exception {
        // The network goes off before the activity opens, so the first load already finds none.
        network(false);
        HomeActivity activity = home();
        View tab = homeTab(activity);
        View panel = tab.findViewById(R.id.rll_noNetwork);
        View content = tab.findViewById(R.id.constrain);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, content.getVisibility());
        // A retry with the network still off must leave the content hidden.
        tab.findViewById(R.id.tv_request).performClick();
        assertEquals(View.GONE, content.getVisibility());

        network(true);
        tab.findViewById(R.id.tv_request).performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        // After a retry with the network on, the tab must load its data fully again.
        loaded(activity);

        // Losing the network while loading more brings the panel back.
        network(false);
        pullUp(tab);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void promotionsOpenPagesDetailsAndTabs() throws Exception {
        HomeActivity activity = home();
        View tab = loaded(activity);
        // The banner's ViewPager is its first child. instantiateItem builds the page view for a
        // given position, so each banner can be clicked whatever page is currently displayed.
        ViewPager pager = (ViewPager) ((ViewGroup) tab.findViewById(R.id.banner)).getChildAt(0);

        // Banner 0 names a product, banner 1 the order fairs, banner 2 the market's materials.
        ((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
        Intent detail = next(activity);
        assertEquals(ShoesDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("id", 0));
        // Besides the product id, the banner must pass type 1.
        assertEquals(1, detail.getIntExtra("type", 0));
        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
        idle();
        // The order-fair banner opens no activity; it switches the main tab instead.
        assertTrue(tabSelected(activity, R.id.tv_tabOrderMeet));
        ((View) pager.getAdapter().instantiateItem(pager, 2)).performClick();
        idle();
        assertTrue(tabSelected(activity, R.id.tv_tabMarket));
        // Banner 2 leaves the market tab with its accessories title in color_f55c52.
        assertEquals(activity.getResources().getColor(R.color.color_f55c52),
                ((TextView) activity.findViewById(R.id.tv_marketShoesAccessoriesTitle)).getCurrentTextColor());

        // Posters.
        activity.findViewById(R.id.tv_tabHome).performClick();
        tab.findViewById(R.id.rll_top).performClick();
        Intent page = next(activity);
        // The poster passes a relative path, and WebActivity prefixes Config.SHAREURL to it, as
        // the next assertion on the loaded URL shows.
        assertEquals("/mobile/designerFrames?pageType=hot&id=8", page.getStringExtra("url"));
        WebActivity web = screens.open(WebActivity.class, page);
        assertEquals(Config.SHAREURL + "/mobile/designerFrames?pageType=hot&id=8",
                shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
        tab.findViewById(R.id.iv_ordermeet).performClick();
        idle();
        assertTrue(tabSelected(activity, R.id.tv_tabOrderMeet));
        tab.findViewById(R.id.iv_matterial).performClick();
        idle();
        assertTrue(tabSelected(activity, R.id.tv_tabMarket));

        // The web block's messages.
        bridge(webBlock(tab), "{\"type\":2,\"appWebUrl\":\"https://h5.test/act\"}");
        Intent act = next(activity);
        assertEquals(WebActivity.class.getName(), act.getComponent().getClassName());
        assertEquals("https://h5.test/act", act.getStringExtra("url"));
        bridge(webBlock(tab), "{\"type\":1}");
        idle();
        assertTrue(tabSelected(activity, R.id.tv_tabOrderMeet));
    }

    @Test
    public void bannerOfOneBoutiquePosterAndALinkThatIsNoJsonLeaveTheTabShown() throws Exception {
        // The value advertise returns is the previous "index" body, and the finally block writes
        // it back.
        MallServer server = Backend.start();
        String index = server.advertise("index", "{\"section_0\":{\"lines\":[{\"data\":{\"url\":\"/img/banner-1.png\","
                + "\"link\":\"\",\"androidLink\":\"com.garlatro.xwt.activity.detail.ShoesDetailActivity\"}}]},"
                + "\"section_3\":{\"lines\":[{\"data\":{\"poster\":\"/img/poster-boutique.png\"}}]}}");
        try {
            HomeActivity activity = home();
            View tab = loaded(activity);
            // The data holds one banner line whose click starts nothing, and a section_3 with only
            // the boutique poster. The content must stay visible.
            assertEquals(View.VISIBLE, tab.findViewById(R.id.constrain).getVisibility());
            assertTrue(tab.findViewById(R.id.iv_boutique).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null);
            // With no instock poster in the data, Glide never tags that view.
            assertNull(tab.findViewById(R.id.iv_instock).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
            ViewPager pager = (ViewPager) ((ViewGroup) tab.findViewById(R.id.banner)).getChildAt(0);
            ((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
            // Clicking the single banner must start no activity.
            assertNull(next(activity));
        } finally {
            server.advertise("index", index);
        }
    }

    @Test
    public void newsHeadlineOpensTheArticleWhichShares() throws Exception {
        HomeActivity activity = home();
        View tab = loaded(activity);
        // Clicking the flipper opens the article with id 1.
        tab.findViewById(R.id.home_vf).performClick();
        Intent intent = next(activity);
        assertEquals(1, intent.getIntExtra("id", 0));

        NewsActivity news = screens.open(NewsActivity.class, intent);
        TextView title = news.findViewById(R.id.tv_title);
        Backend.await(() -> NEWS_TITLE.equals(title.getText().toString()));
        ViewGroup root = news.findViewById(R.id.ll_root);
        // The article body is the last child of ll_root, a WebView filled through
        // loadDataWithBaseURL with the article's HTML.
        WebView web = (WebView) root.getChildAt(root.getChildCount() - 1);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>2025 春夏新品订货会今日开幕……</p>"));

        // The toast count is recorded before sharing; an equal count afterwards means the share
        // showed no toast.
        int toasts = ShadowToast.shownToastCount();
        news.findViewById(R.id.menu).performClick();
        idle();
        // The first log under the ShareAction tag records the platform SINA, the article's share
        // URL with id 1, and the headline.
        assertEquals("platform=SINA url=" + Config.SHAREURL + "/mobile/news/detail?id=1 title=" + NEWS_TITLE,
                ShadowLog.getLogsForTag("ShareAction").get(0).msg);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void searchOpensTheMarketAndIsKeptInHistory() throws Exception {
        Backend.login("13800000001", "abc12345");
        HomeActivity activity = home();
        View tab = homeTab(activity);
        tab.findViewById(R.id.tv_search).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The search screen is opened for a result with request code 100, which HomeActivity later
        // receives.
        assertEquals(100, request.requestCode);

        SearchActivity search = screens.open(SearchActivity.class, request.intent);
        search.findViewById(R.id.tv_searchBtn).performClick();
        // Searching with an empty field shows the somethingAndSearch toast and keeps the screen
        // open.
        assertEquals(search.getString(R.string.somethingAndSearch), ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());

        ((TextView) search.findViewById(R.id.et_searchText)).setText("丽步");
        search.findViewById(R.id.tv_searchSupplier).performClick();
        search.findViewById(R.id.tv_searchBtn).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        // After the supplier option is chosen, the result carries goto 2, the keywords and
        // showPage 2, and the search screen finishes with RESULT_OK.
        assertEquals(2, result.getIntExtra("goto", 0));
        assertEquals("丽步", result.getStringExtra("keywords"));
        assertEquals(2, result.getIntExtra("showPage", 0));

        // The market tab opens on the brand companies, searching the keywords.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        View decor = activity.getWindow().getDecorView();
        Backend.await(() -> shown(decor).contains("广州丽步鞋业|"));
        assertTrue(tabSelected(activity, R.id.tv_tabMarket));
        assertFalse(shown(decor).contains("温州立达鞋业"));

        // The search made in the market now heads the history; a tap on it searches again.
        activity.findViewById(R.id.tv_tabHome).performClick();
        tab.findViewById(R.id.tv_search).performClick();
        SearchActivity again = screens.open(SearchActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent);
        ViewGroup history = again.findViewById(R.id.fg_search);
        Backend.await(() -> history.getChildCount() > 0);
        View chip = history.getChildAt(0);
        assertEquals("丽步", text(chip, R.id.tv_historyText));
        chip.performClick();
        assertEquals("丽步", shadowOf(again).getResultIntent().getStringExtra("keywords"));
        // A tap on a history chip returns the keywords with no showPage extra.
        assertFalse(shadowOf(again).getResultIntent().hasExtra("showPage"));
    }

    @Test
    public void scanAsksForTheCameraThenOpensTheScanner() {
        HomeActivity activity = home();
        View tab = homeTab(activity);
        tab.findViewById(R.id.iv_scanbtn).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Without the camera permission the click asks for CAMERA with request code 1. Robolectric
        // starts the permission dialog for a result, and no second result request follows, so the
        // scanner is not opened.
        assertEquals(1, asked.requestCode);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", dialog.getAction());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Once the permission is granted, the same click starts CaptureActivity for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tab.findViewById(R.id.iv_scanbtn).performClick();
        assertEquals(CaptureActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void unusedHomeFragmentsShowTheirData() throws Exception {
        Backend.login("13800000001", "abc12345");
        HomeActivity activity = home();
        HomeFragment plain = new HomeFragment();
        Home3Fragment fairs = new Home3Fragment();
        // commitNow creates both fragment views at once, so getView is not null on the next lines.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_home, plain).add(R.id.frame_home, fairs).commitNow();

        // The plain fragment's banner, news and ordering counts are checked right away, with no
        // wait.
        assertEquals(5, ((XBanner) plain.getView().findViewById(R.id.banner)).getRealCount());
        assertEquals(8, ((ViewGroup) plain.getView().findViewById(R.id.home_vf)).getChildCount());
        assertEquals(8, ((RecyclerView) plain.getView().findViewById(R.id.recycle_ordering)).getAdapter().getItemCount());

        // The fairs fragment fills its list later, so the test waits for the order-fair product.
        Backend.await(() -> shown(fairs.getView()).contains("男士商务真皮皮鞋（订货会款）|"));

        // Two cart taps before either reply: each reply turns the item it was sent for, and back.
        RecyclerView goods = fairs.getView().findViewById(R.id.recycle_homeRecommend);
        // Each round records both rows' cart texts, taps both rows before either reply arrives,
        // and waits until both texts differ from the recorded ones. The second round therefore
        // checks that each row turns back.
        for (int round = 0; round < 2; round++) {
            String first = text(goods.getChildAt(0), R.id.tv_shoptrolleyText);
            String second = text(goods.getChildAt(1), R.id.tv_shoptrolleyText);
            goods.getChildAt(0).findViewById(R.id.rll_shoppingTrolley).performClick();
            goods.getChildAt(1).findViewById(R.id.rll_shoppingTrolley).performClick();
            Backend.await(() -> !text(goods.getChildAt(0), R.id.tv_shoptrolleyText).equals(first)
                    && !text(goods.getChildAt(1), R.id.tv_shoptrolleyText).equals(second));
        }
    }
}
