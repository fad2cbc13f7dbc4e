/*
 * Robolectric tests of the order-fair screens, run against the local server that Backend.start
 * brings up before each test. Each test builds a screen, waits with Backend.await until an
 * asynchronous reply has filled its views, and then checks texts, dialogs and the intents the
 * screen started. trolley and removeFromTrolley call ShoppingTrolleyModel directly, so the
 * server's trolley can be read or changed apart from the screen under test. Tests that need a
 * session call Backend.login first; the others run as a visitor.
 */
package com.garlatro.xwt.orderfair;

import static com.garlatro.xwt.Backend.bridge;
import static com.garlatro.xwt.Backend.clearStarted;
import static com.garlatro.xwt.Backend.drag;
import static com.garlatro.xwt.Backend.fragment;
import static com.garlatro.xwt.Backend.idle;
import static com.garlatro.xwt.Backend.row;
import static com.garlatro.xwt.Backend.str;
import static com.garlatro.xwt.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.garlatro.xwt.Backend;
import com.garlatro.xwt.HomeActivity;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.orderMeetDetail.BeAboutToStartActivity;
import com.garlatro.xwt.activity.orderMeetDetail.InstockListActivity;
import com.garlatro.xwt.activity.orderMeetDetail.OrderMeetProductDetailActivity;
import com.garlatro.xwt.activity.orderMeetDetail.TestActivity;
import com.garlatro.xwt.activity.personal.ShoppingTrolleyActivity;
import com.garlatro.xwt.activity.web.WebActivity;
import com.garlatro.xwt.home.OrderMeetFragment;
import com.garlatro.xwt.home.ordermeet.OderMeetListFragment;
import com.garlatro.xwt.model.ShoppingTrolleyModel;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.ShoppingTrolleyListBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.widgt.FlowViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The order-fair jobs: the web tab and its bridge messages, the fair list, an upcoming fair, an
 * order-fair product put into the trolley and taken out, and the two plain screens.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFairTest {
    /**
     * The application whose shadow records every activity the screens start; next reads from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test: a running server, and an empty record of started activities, so next
     * returns only what this test starts.
     */
    @Before
    public void setUp() {
        Backend.start();
        clearStarted();
    }

    /**
     * Gives the oldest started intent not yet read and removes it from the record, or null when
     * nothing was started.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The address of the picture Glide was asked to put into an image view. */
    private static String image(View view) {
        // A fresh target reads the request Glide stored on the view; String.valueOf turns a
        // missing request into "null" instead of throwing. The tests match the request's text, for
        // instance "[model=" followed by the picture address.
        return String.valueOf(new DrawableImageViewTarget((ImageView) view).getRequest());
    }

    /** The order-fair product ids in the member's trolley, fetched as the trolley screen does. */
    private static List<Integer> trolley() throws Exception {
        // Backend.into fills this reference with the reply, and Backend.await waits for it and
        // returns it.
        AtomicReference<ShoppingTrolleyListBean> got = new AtomicReference<>();
        new ShoppingTrolleyModel().getList(0, Backend.into(got));
        // A failed fetch fails the test here instead of passing on as an empty list.
        assertEquals(Config.resultCode, Backend.await(got).getCode());
        List<Integer> ids = new ArrayList<>();
        // The reply groups goods under their shop, so both levels are walked; every goods'
        // order-fair id is collected and duplicates are kept.
        for (ShoppingTrolleyListBean.ResultBean.ItemsBean shop : got.get().getResult().getItems()) {
            for (ShoppingTrolleyListBean.ResultBean.ItemsBean.GoodsBean goods : shop.getGoods()) {
                ids.add(goods.getOrderFairsShoesId());
            }
        }
        return ids;
    }

    /** Takes products out of the member's trolley, as the trolley screen does. */
    private static void removeFromTrolley(String ids) throws Exception {
        AtomicReference<BaseBean> got = new AtomicReference<>();
        // The ids go as a bracketed list, for example "[1,2]", which is how the tests below call
        // this.
        new ShoppingTrolleyModel().cancleCollect(ids, Backend.into(got));
        assertEquals(Config.resultCode, Backend.await(got).getCode());
    }

    /**
     * Passing the dialog seen before the action makes a dialog left over from an earlier step fail
     * the assertNotSame check; the tip text of the new dialog is returned.
     */
    private static String loginDialogTip(Dialog before) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(before, dialog);
        assertTrue(dialog.isShowing());
        return text(dialog, R.id.tv_tip);
    }

    /**
     * Builds the product screen for one order-fair id. It is created and started but not resumed,
     * so the first load can be awaited on its own before the second.
     */
    private ActivityController<OrderMeetProductDetailActivity> product(int id) throws Exception {
        ActivityController<OrderMeetProductDetailActivity> c = Robolectric.buildActivity(OrderMeetProductDetailActivity.class,
                new Intent(app, OrderMeetProductDetailActivity.class).putExtra("id", id)).create().start().postCreate(null);
        // The name filled in by the reply to the load made on create.
        Backend.await(() -> !text(c.get(), R.id.tv_productName).isEmpty());
        // The screen loads its detail again on resume: that answer is awaited too, so it can't
        // come late and undo a tap.
        ((TextView) c.get().findViewById(R.id.tv_productName)).setText("");
        c.resume().visible();
        // The name was cleared, so it comes back only with the reply to the load made on resume;
        // when this returns, both replies have been applied.
        Backend.await(() -> !text(c.get(), R.id.tv_productName).isEmpty());
        return c;
    }

    @Test
    public void orderFairTabLoadsThePageWithTheSessionAndOpensWhatItsMessagesName() throws Exception {
        // The home screen, fully set up, with its order-fair tab opened by a tap.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        c.get().findViewById(R.id.tv_tabOrderMeet).performClick();
        idle();
        Fragment tab = fragment(c.get(), OrderMeetFragment.class);
        assertTrue(tab.isVisible());
        WebView web = tab.getView().findViewById(R.id.web);
        // With no session yet, both the token and the key are empty in the loaded address.
        assertEquals(Config.SHAREURL + "/mobile/orderActivity?token=&key=", shadowOf(web).getLastLoadedUrl());

        // A page alert: the app's dialog is the only one (handled), and its OK answers the page.
        JsResult[] answered = {null};
        // JsResult tells its receiver when the page is answered; the one-element array lets the
        // lambda record which result came back.
        JsResult alert = new JsResult(r -> answered[0] = r);
        // A true return means the chrome client showed the alert itself rather than leaving it to
        // the WebView.
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, web.getUrl(), "订货会即将开始", alert));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertSame(alert, answered[0]);

        Dialog before = ShadowDialog.getLatestDialog();
        // A bridge message of type -1 from a visitor opens the login dialog.
        bridge(web, "{\"type\":-1}");
        assertEquals(str(R.string.loginUse), loginDialogTip(before));
        ShadowDialog.getLatestDialog().dismiss();

        // The screen leaves the foreground before the login, so the restart and resume below make
        // it load the page again.
        c.pause().stop();
        Backend.login("13800000001", "abc12345");
        String token = Backend.spf().getToken();
        String key = Backend.spf().getImel();
        assertFalse(token.isEmpty());
        clearStarted(); // the login screen's own start of the home screen
        c.restart().resume();
        idle();
        // Token and key are URL-encoded in UTF-8 before they go into the query string.
        assertEquals(Config.SHAREURL + "/mobile/orderActivity?token=" + URLEncoder.encode(token, "UTF-8")
                + "&key=" + URLEncoder.encode(key, "UTF-8"), shadowOf(web).getLastLoadedUrl());

        // Type 2 opens the product screen with the message's id, and type 0 opens the trolley.
        bridge(web, "{\"type\":2,\"id\":3}");
        Intent detail = next();
        assertEquals(OrderMeetProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("id", 0));
        bridge(web, "{\"type\":0}");
        assertEquals(ShoppingTrolleyActivity.class.getName(), next().getComponent().getClassName());
        c.pause().stop().destroy();
    }

    @Test
    public void fairListPagesAndARowOpensItsPage() throws Exception {
        // A bare FragmentActivity hosts the list fragment; commitNow adds it at once, so getView
        // can be used on the next line.
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        OderMeetListFragment list = new OderMeetListFragment();
        Bundle args = new Bundle();
        args.putInt("type", 1);
        list.setArguments(args);
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView recycler = list.getView().findViewById(R.id.recycle_orderMeetList);
        // Waits for both the adapter's data and the rows laid out from it, since row() reads
        // attached children.
        Backend.await(() -> recycler.getAdapter().getItemCount() > 0 && recycler.getChildCount() > 0);
        assertEquals(1, recycler.getAdapter().getItemCount());
        View first = row(recycler, 0);
        assertEquals("2025 春夏新品订货会", text(first, R.id.tv_orderMeetName));
        assertEquals("2025-03-01 09:00:00 - 2027-12-31 18:00:00", text(first, R.id.tv_orderMeetTime));
        assertEquals(str(R.string.orderMeet_underway), text(first, R.id.tv_orderMeetStatus));

        // load more: the next offset holds nothing, so the one fair stays and the list stays shown
        View smf = list.getView().findViewById(R.id.smf);
        // A drag from y 800 to 200 pulls upward, which asks for the next page; the list moves up
        // while the footer shows.
        drag(smf, 800, 200);
        assertTrue(recycler.getTranslationY() < 0);
        Backend.await(() -> recycler.getTranslationY() == 0);
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, smf.getVisibility());
        assertEquals(View.GONE, list.getView().findViewById(R.id.iv_nodata).getVisibility());
        // A downward drag asks for a fresh first page: the list moves down, and its adapter is
        // emptied before the reply arrives.
        drag(smf, 200, 800);
        assertTrue(recycler.getTranslationY() > 0);
        assertNull(recycler.findViewHolderForAdapterPosition(0)); // emptied: no stale row before the reply

        // Settles once the list is back in place and the refreshed reply has laid out its one row.
        Backend.await(() -> recycler.getTranslationY() == 0 && recycler.getChildCount() == 1);
        assertEquals(1, recycler.getAdapter().getItemCount());

        // Tapping a fair's row opens the web page screen with that fair's id, 1 here.
        row(recycler, 0).findViewById(R.id.ll_root).performClick();
        Intent page = next();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1, page.getIntExtra("id", 0));
        c.pause().stop().destroy();
    }

    @Test
    public void upcomingFairShowsItsInfo() throws Exception {
        // The upcoming fair with id 2, passed as the "id" extra.
        ActivityController<BeAboutToStartActivity> c = Robolectric.buildActivity(BeAboutToStartActivity.class,
                new Intent(app, BeAboutToStartActivity.class).putExtra("id", 2)).setup();
        Activity activity = c.get();
        // The title text is filled from the reply, so it marks the moment the rest of the screen
        // can be read.
        Backend.await(() -> !text(activity, R.id.tv_orderMeetTitleText).isEmpty());
        assertEquals("2027 秋冬童鞋订货会", text(activity, R.id.tv_title));
        assertEquals("2027-08-01 09:00:00开始", text(activity, R.id.tv_beginTime));
        assertEquals("秋冬童鞋与学步鞋专场。", text(activity, R.id.tv_desc));
        FlowViewGroup tags = activity.findViewById(R.id.fg_tag);
        assertEquals(2, tags.getChildCount());
        // The second of the two tag views holds "秋冬".
        assertEquals("秋冬", text(tags.getChildAt(1)));
        // The detail WebView is added as the first child of ll_webRoot and filled through
        // loadDataWithBaseURL, whose HTML is checked.
        WebView detail = (WebView) ((LinearLayout) activity.findViewById(R.id.ll_webRoot)).getChildAt(0);
        assertTrue(shadowOf(detail).getLastLoadDataWithBaseURL().data.contains("<p>报名即可预约看样。</p>"));
        // The banner is checked through the address Glide was asked to load, built from
        // Config.BASE_URL_IMG.
        assertTrue(image(activity.findViewById(R.id.iv_banner)).contains("[model=" + Config.BASE_URL_IMG + "/img/fair-2.png,"));
        c.pause().stop().destroy();
    }

    @Test
    public void fairProductShowsItsDetailAndGoesIntoTheTrolleyAndOut() throws Exception {
        Backend.login("13800000001", "abc12345");
        // Products 1 and 2 are taken out first, so both add buttons start in their not-added
        // state.
        removeFromTrolley("[1,2]");
        ActivityController<OrderMeetProductDetailActivity> c = product(1);
        Activity activity = c.get();
        assertEquals("男士商务真皮皮鞋（订货会款）", text(activity, R.id.tv_productName));
        // The banner counter reads current over total: first of two pictures.
        assertEquals("1/2", text(activity, R.id.tv_curentBanner));
        assertEquals("228.0", text(activity, R.id.tv_price));
        assertEquals("30" + str(R.string.moqText), text(activity, R.id.tv_pifa));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_spotGoods).getVisibility());
        assertEquals("温州立达鞋业", text(activity, R.id.tv_supplierName));
        assertEquals("浙江省温州市鹿城区五马街道", text(activity, R.id.tv_address));
        assertTrue(image(activity.findViewById(R.id.iv_supplierHead)).contains("/img/ent-1-logo.png,"));
        RecyclerView colours = activity.findViewById(R.id.recycle_colorType);
        RecyclerView recommend = activity.findViewById(R.id.recycle_recommend);
        RecyclerView materials = activity.findViewById(R.id.recycle_witProduction);
        // Colours, recommendations and materials come in separate replies, so the wait needs all
        // three row counts.
        Backend.await(() -> materials.getChildCount() == 3 && recommend.getChildCount() == 3 && colours.getChildCount() == 2);
        assertEquals("黑色", text(row(colours, 0), R.id.tv_colorName));
        assertEquals("39 40 41 42", text(row(colours, 0), R.id.tv_size));
        assertEquals("男士轻便休闲鞋（订货会款）", text(row(recommend, 0), R.id.tv_productName));
        assertFalse(text(row(materials, 0), R.id.tv_matterialName).isEmpty());

        TextView add = activity.findViewById(R.id.tv_addShoppingTrolley);
        assertEquals(str(R.string.addShoppingTrolley), add.getText().toString());
        // A tap on the product's own button, then one on the first recommendation's trolley
        // button; each label changes once the server accepts, and the server's trolley then holds
        // both ids.
        add.performClick();
        Backend.await(() -> add.getText().toString().equals(str(R.string.addedToCart)));
        row(recommend, 0).findViewById(R.id.rll_shoppingTrolley).performClick();
        Backend.await(() -> text(row(recommend, 0), R.id.tv_shoptrolleyText).equals(str(R.string.addedToCart)));
        assertTrue(trolley().containsAll(java.util.Arrays.asList(1, 2)));

        // Taken out on the trolley screen: back here, the button offers to add it again, and adds.
        removeFromTrolley("[1]");
        // Pause and resume make the screen load its detail again, which reads whether the product
        // is still in the trolley.
        c.pause().resume();
        Backend.await(() -> add.getText().toString().equals(str(R.string.addShoppingTrolley)));
        add.performClick();
        Backend.await(() -> add.getText().toString().equals(str(R.string.addedToCart)));
        assertTrue(trolley().contains(1));

        // A tap on a button already showing added takes the product out, and the label goes back
        // to the add text.
        add.performClick();
        Backend.await(() -> add.getText().toString().equals(str(R.string.addShoppingTrolley)));
        row(recommend, 0).findViewById(R.id.rll_shoppingTrolley).performClick();
        Backend.await(() -> text(row(recommend, 0), R.id.tv_shoptrolleyText).equals(str(R.string.shoppingTrolley)));
        List<Integer> now = trolley();
        // Neither product is left in the server's trolley.
        assertFalse(now.contains(1) || now.contains(2));
        c.pause().stop().destroy();

        // An id the server has no product for makes the screen toast the server's message with
        // that id, 99.
        ActivityController<OrderMeetProductDetailActivity> gone = Robolectric.buildActivity(OrderMeetProductDetailActivity.class,
                new Intent(app, OrderMeetProductDetailActivity.class).putExtra("id", 99)).setup();
        Backend.await(() -> "订货会商品不存在: 99".equals(ShadowToast.getTextOfLatestToast()));
        gone.pause().stop().destroy();
    }

    @Test
    public void trolleyButtonsAskForALoginAndRemovingWhatIsGoneResetsTheLabel() throws Exception {
        // No login here, so the first taps run as a visitor.
        ActivityController<OrderMeetProductDetailActivity> c = product(4);
        Activity activity = c.get();
        TextView add = activity.findViewById(R.id.tv_addShoppingTrolley);
        RecyclerView recommend = activity.findViewById(R.id.recycle_recommend);
        Backend.await(() -> recommend.getChildCount() == 3);
        Dialog before = ShadowDialog.getLatestDialog();
        // A visitor's tap opens the login dialog straight away; the recommendation button below
        // does the same.
        add.performClick();
        idle();
        assertEquals(str(R.string.loginUse), loginDialogTip(before));
        before = ShadowDialog.getLatestDialog();
        row(recommend, 0).findViewById(R.id.rll_shoppingTrolley).performClick();
        idle();
        assertEquals(str(R.string.loginUse), loginDialogTip(before));

        // flagged as logged in without a session: the server's 555 opens the same dialog
        Backend.spf().setLogin(true);
        before = ShadowDialog.getLatestDialog();
        add.performClick();
        // A copy the lambda can capture, since before is assigned again and can't be used inside
        // it.
        Dialog stale = before;
        Backend.await(() -> ShadowDialog.getLatestDialog() != stale);
        assertEquals(str(R.string.loginUse), loginDialogTip(before));
        // The refused add leaves the label on its add text.
        assertEquals(str(R.string.addShoppingTrolley), add.getText().toString());

        // The flag goes back before a real login, so the buttons run with a true session.
        Backend.spf().setLogin(false);
        Backend.login("13800000001", "abc12345");
        add.performClick();
        Backend.await(() -> add.getText().toString().equals(str(R.string.addedToCart)));
        // Removed on the server behind the screen's back; the next tap then finds the label saying
        // added.
        removeFromTrolley("[4]");
        add.performClick();
        // That tap resets the label to the add text, and the server's trolley doesn't hold 4.
        Backend.await(() -> add.getText().toString().equals(str(R.string.addShoppingTrolley)));
        assertFalse(trolley().contains(4));
        c.pause().stop().destroy();
    }

    @Test
    public void instockListAndTestScreensOpenWithTheirLayouts() {
        // With no "type" extra the list screen shows the boutique title, and with type 2 the
        // second in-stock title; the test screen is only created and run through its life cycle.
        ActivityController<InstockListActivity> boutique = Robolectric.buildActivity(InstockListActivity.class).setup();
        assertEquals(str(R.string.home_boutique), text(boutique.get(), R.id.tv_title));
        ActivityController<InstockListActivity> instock = Robolectric.buildActivity(InstockListActivity.class,
                new Intent(app, InstockListActivity.class).putExtra("type", 2)).setup();
        assertEquals(str(R.string.home_instock2), text(instock.get(), R.id.tv_title));
        ActivityController<TestActivity> test = Robolectric.buildActivity(TestActivity.class).setup();
        boutique.pause().stop().destroy();
        instock.pause().stop().destroy();
        test.pause().stop().destroy();
    }
}
