/*
 * Drives the product and shop detail screens in Robolectric against the test backend: each test
 * opens a screen, waits for its first server answer, then reads views, opens dialogs and clicks
 * links. Screens are started through the screens rule with id and type extras. awaitText polls
 * until a known text view is filled. dialog fetches the newest dialog after idling the main
 * looper, and assertOpens checks the intent recorded for the last start. Tests that read started
 * intents call clearStarted first, and the login gate is checked before Backend.login and then
 * again with the same clicks after it.
 */
package com.garlatro.xwt.market;

import static com.garlatro.xwt.Backend.clearStarted;
import static com.garlatro.xwt.Backend.count;
import static com.garlatro.xwt.Backend.idle;
import static com.garlatro.xwt.Backend.row;
import static com.garlatro.xwt.Backend.started;
import static com.garlatro.xwt.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlatro.xwt.Backend;
import com.garlatro.xwt.HomeActivity;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.detail.ShoesDetailActivity;
import com.garlatro.xwt.activity.detail.ShopMallDetailActivity;
import com.garlatro.xwt.activity.im.ChatActivity;
import com.garlatro.xwt.activity.im.HistoryMessageActivity;
import com.garlatro.xwt.activity.personal.ShoppingTrolleyActivity;
import com.garlatro.xwt.dialog.CleanCatcheDialog;
import com.garlatro.xwt.dialog.detail.DetailColorSizeDialog;
import com.garlatro.xwt.dialog.detail.FunctionDialog;
import com.garlatro.xwt.dialog.detail.MatterialDetailColorSizeDialog;
import com.garlatro.xwt.dialog.detail.ShoesAttributeDialog;
import com.garlatro.xwt.utils.Config;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The product page (shoe or material) and the supplier / material mall page: what they show from
 * the server, their dialogs and links, the login gate in front of chat and messages, sharing, and
 * an id the server does not know.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Every screen in these tests is opened through this rule via open, not by building
     * controllers here.
     */
    @Rule
    public final Backend.Screens screens = new Backend.Screens();

    /**
     * Both detail screens read the same two extras: id picks the record, and type is 1 for a shoe
     * or supplier and 2 for a material or mall, as the tests use them. For example,
     * open(ShoesDetailActivity.class, 3, 2) loads material 3.
     */
    private <T extends Activity> T open(Class<T> screen, int id, int type) {
        return screens.open(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id).putExtra("type", type));
    }

    /**
     * A non-empty text view is the sign that the server answer has arrived. The extra idle lets
     * lists and prices filled in the same pass lay out before the assertions run.
     */
    private static void awaitText(Activity a, int id) throws Exception {
        Backend.await(() -> text(a, id).length() > 0);
        idle();
    }

    /**
     * Idling first makes sure a dialog shown by the preceding click exists before ShadowDialog
     * reports the latest one. Calling it again returns the same dialog until another one is shown,
     * which is why dialog().dismiss() works after an instanceof check.
     */
    private static Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The default of -1 makes an intent that lacks id or type fail the comparison, so a missing
     * extra is never mistaken for zero.
     */
    private static void assertOpens(Class<?> screen, int id, int type) {
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra("id", -1));
        assertEquals(type, intent.getIntExtra("type", -1));
    }

    /** Gives a request time to come back (for answers that change nothing on screen). */
    private static void settle() throws InterruptedException {
        // Fifty rounds of idle plus a 20 ms sleep give about one second of wall time, with the
        // looper drained between sleeps so that answers from background threads can post back.
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void shoeDetailShowsTheShoeWithItsDialogsAndLinks() throws Exception {
        // In the test data shoe 1 has two banner images, a 268–298 price range, two colours and
        // two related shoes.
        ShoesDetailActivity a = open(ShoesDetailActivity.class, 1, 1);
        awaitText(a, R.id.tv_shoesName);
        assertEquals("男士商务真皮皮鞋", text(a, R.id.tv_shoesName));
        assertEquals("1/2", text(a, R.id.tv_curentBanner));
        assertEquals("¥ 268.0 - ¥ 298.0", text(a, R.id.tv_shoesPrice));
        assertEquals("共2种颜色分类可选", text(a, R.id.tv_typeNum));
        assertEquals(2, count(a.findViewById(R.id.recycle_color)));
        assertEquals("温州立达鞋业", text(a, R.id.tv_storeTitle));
        assertEquals("男鞋", text(a, R.id.tv_shoesType));
        assertEquals(2, count(a.findViewById(R.id.recycle_shoes)));
        // The description HTML is loaded into a WebView added as the first child of ll_webview, so
        // the loaded data is read through its shadow.
        WebView web = (WebView) ((ViewGroup) a.findViewById(R.id.ll_webview)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("头层牛皮鞋面"));

        // The shoe's colour and size dialog starts with four sizes. Picking the second colour
        // narrows the size flow to that colour's two sizes.
        a.findViewById(R.id.rll_colorSize).performClick();
        Dialog colours = dialog();
        assertTrue(colours instanceof DetailColorSizeDialog && colours.isShowing());
        assertEquals("¥ 268.0 - ¥ 298.0", text(colours, R.id.tv_price));
        ViewGroup sizes = colours.findViewById(R.id.fg_size);
        assertEquals(4, sizes.getChildCount());
        ((ViewGroup) colours.findViewById(R.id.fg_color)).getChildAt(1).performClick();
        assertEquals(2, sizes.getChildCount());
        colours.dismiss();

        a.findViewById(R.id.rll_attribute).performClick();
        Dialog attributes = dialog();
        assertTrue(attributes instanceof ShoesAttributeDialog && attributes.isShowing());
        RecyclerView lines = attributes.findViewById(R.id.dialog_recycle_attribute);
        assertEquals(2, count(lines));
        assertEquals("头层牛皮", text(row(lines, 0), R.id.tv_name));
        attributes.dismiss();

        // Cleared so that the store link's start is the one that assertOpens reads.
        clearStarted();
        a.findViewById(R.id.tv_gotoShopDeatail).performClick();
        assertOpens(ShopMallDetailActivity.class, 1, 1);
        // Shoe 1 links to supplier 1 as type 1, and its first related shoe is id 2.
        row(a.findViewById(R.id.recycle_shoes), 0).performClick();
        assertOpens(ShoesDetailActivity.class, 2, 1);
    }

    @Test
    public void materialDetailShowsTheMaterialAndItsMall() throws Exception {
        // Type 2 puts the same activity into material mode. The colour dialog becomes the material
        // variant, and the shop link is tv_shopmall rather than tv_gotoShopDeatail.
        ShoesDetailActivity a = open(ShoesDetailActivity.class, 3, 2);
        awaitText(a, R.id.tv_shoesName);
        assertEquals("耐磨橡胶大底", text(a, R.id.tv_shoesName));
        assertEquals("¥ 8.0 - ¥ 15.0", text(a, R.id.tv_shoesPrice));
        assertEquals("1/1", text(a, R.id.tv_curentBanner));
        assertEquals("莆田优底鞋材", text(a, R.id.tv_storeTitle));
        assertEquals(1, count(a.findViewById(R.id.recycle_shoes)));

        a.findViewById(R.id.rll_colorSize).performClick();
        Dialog colours = dialog();
        assertTrue(colours instanceof MatterialDetailColorSizeDialog && colours.isShowing());
        assertEquals("¥ 8.0 - ¥ 15.0", text(colours, R.id.tv_price));
        assertEquals(1, ((ViewGroup) colours.findViewById(R.id.fg_color)).getChildCount());
        colours.dismiss();
        a.findViewById(R.id.rll_attribute).performClick();
        RecyclerView lines = dialog().findViewById(R.id.dialog_recycle_attribute);
        assertEquals("60A", text(row(lines, 0), R.id.tv_name));
        dialog().dismiss();

        clearStarted();
        a.findViewById(R.id.tv_shopmall).performClick();
        // Material 3 links to mall 2, and both that link and the related material keep type 2.
        assertOpens(ShopMallDetailActivity.class, 2, 2);
        row(a.findViewById(R.id.recycle_shoes), 0).performClick();
        assertOpens(ShoesDetailActivity.class, 4, 2);
    }

    @Test
    public void productButtonsAskForLoginThenOpenChatAndMessages() throws Exception {
        // Opened while logged out, so collect, contact and the menu's message entry each raise the
        // login dialog instead of starting a screen.
        ShoesDetailActivity a = open(ShoesDetailActivity.class, 3, 1);
        awaitText(a, R.id.tv_shoesName);
        clearStarted();
        a.findViewById(R.id.tv_addCollect).performClick();
        assertTrue(dialog() instanceof CleanCatcheDialog && dialog().isShowing());
        dialog().dismiss();
        a.findViewById(R.id.tv_conactService).performClick();
        assertTrue(dialog() instanceof CleanCatcheDialog && dialog().isShowing());
        dialog().dismiss();
        a.findViewById(R.id.menu).performClick();
        Dialog menu = dialog();
        assertTrue(menu instanceof FunctionDialog && menu.isShowing());
        menu.findViewById(R.id.tv_dialogMessage).performClick();
        assertFalse(menu.isShowing());
        assertTrue(dialog() instanceof CleanCatcheDialog && dialog().isShowing());
        dialog().dismiss();
        // None of the gated clicks started an activity before login.
        assertNull(started());
        a.findViewById(R.id.menu).performClick();
        // The home entry is not gated. The test reuses the menu reference, relying on the menu
        // button showing the same FunctionDialog again.
        menu.findViewById(R.id.tv_dialogHome).performClick();
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());

        Backend.login("13800000001", "abc12345");
        clearStarted();
        // After login, tv_addCollect opens chat (id 3, type 2 for product 3), the menu's service
        // entry does the same, and tv_conactService opens the shopping trolley.
        a.findViewById(R.id.tv_addCollect).performClick();
        assertOpens(ChatActivity.class, 3, 2);
        a.findViewById(R.id.menu).performClick();
        menu.findViewById(R.id.tv_dialogService).performClick();
        assertOpens(ChatActivity.class, 3, 2);
        a.findViewById(R.id.menu).performClick();
        menu.findViewById(R.id.tv_dialogMessage).performClick();
        assertEquals(HistoryMessageActivity.class.getName(), started().getComponent().getClassName());
        a.findViewById(R.id.tv_conactService).performClick();
        assertEquals(ShoppingTrolleyActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void supplierAndMaterialMallShowTheirGoodsAndOpenChatAfterLogin() throws Exception {
        // Supplier 1 shows three recommended goods, and the second one is shoe 2.
        ShopMallDetailActivity a = open(ShopMallDetailActivity.class, 1, 1);
        awaitText(a, R.id.tv_shopMallName);
        assertEquals("温州立达鞋业", text(a, R.id.tv_shopMallName));
        assertEquals("男鞋", text(a, R.id.tv_shopMallType));
        assertTrue(text(a, R.id.tv_introduce).startsWith("专注男士皮鞋"));
        assertEquals(3, count(a.findViewById(R.id.recycle_recommend)));
        clearStarted();
        row(a.findViewById(R.id.recycle_recommend), 1).performClick();
        assertOpens(ShoesDetailActivity.class, 2, 1);

        // While logged out, collect shows the loginUse toast together with the login dialog and
        // starts nothing.
        a.findViewById(R.id.collect).performClick();
        assertEquals(a.getString(R.string.loginUse), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog() instanceof CleanCatcheDialog && dialog().isShowing());
        dialog().dismiss();
        assertNull(started());
        Backend.login("13800000001", "abc12345");
        clearStarted();
        a.findViewById(R.id.collect).performClick();
        // The chat id differs from the shop id passed in: supplier 1 opens chat 2, and mall 2
        // below opens chat 6.
        assertOpens(ChatActivity.class, 2, 2);

        ShopMallDetailActivity mall = open(ShopMallDetailActivity.class, 2, 2);
        awaitText(mall, R.id.tv_shopMallName);
        assertEquals("莆田优底鞋材", text(mall, R.id.tv_shopMallName));
        assertEquals(2, count(mall.findViewById(R.id.recycle_recommend)));
        row(mall.findViewById(R.id.recycle_recommend), 0).performClick();
        assertOpens(ShoesDetailActivity.class, 3, 2);
        mall.findViewById(R.id.collect).performClick();
        assertOpens(ChatActivity.class, 6, 2);
    }

    @Test
    public void productAndShopSharesRecordTheirLinkAndSucceed() throws Exception {
        // Sharing is observed through the log. ShareAction records the platform, URL and title,
        // and each share also logs a message starting with fenx under tag syq.
        ShoesDetailActivity product = open(ShoesDetailActivity.class, 2, 1);
        awaitText(product, R.id.tv_shoesName);
        product.findViewById(R.id.menu).performClick();
        dialog().findViewById(R.id.tv_dialogShare).performClick();
        idle();
        // The product link is built from Config.SHAREURL plus detailGoods with the screen's own id
        // and type.
        assertEquals("platform=SINA url=" + Config.SHAREURL + "/mobile/detailGoods?id=2&type=1 title=男士轻便休闲鞋",
                ShadowLog.getLogsForTag("ShareAction").get(0).msg);
        assertEquals(1, ShadowLog.getLogsForTag("syq").stream().filter(l -> l.msg.startsWith("fenx")).count());

        // On the shop screen the menu button shares directly, with no dialog. The log lists build
        // up across the test, so this share is ShareAction entry 1 and the fenx count reaches 2.
        ShopMallDetailActivity shop = open(ShopMallDetailActivity.class, 2, 2);
        awaitText(shop, R.id.tv_shopMallName);
        shop.findViewById(R.id.menu).performClick();
        idle();
        assertEquals("platform=SINA url=" + Config.SHAREURL + "/mobile/shopDetail?id=2&type=2 title=莆田优底鞋材",
                ShadowLog.getLogsForTag("ShareAction").get(1).msg);
        assertEquals(2, ShadowLog.getLogsForTag("syq").stream().filter(l -> l.msg.startsWith("fenx")).count());
    }

    @Test
    public void unknownIdsLeaveThePagesEmpty() throws Exception {
        // All four combinations of screen and type are opened with id 99, which the test data
        // lacks. Since no text ever appears, settle waits a fixed time instead of awaitText.
        ShoesDetailActivity shoe = open(ShoesDetailActivity.class, 99, 1);
        ShoesDetailActivity material = open(ShoesDetailActivity.class, 99, 2);
        ShopMallDetailActivity supplier = open(ShopMallDetailActivity.class, 99, 1);
        ShopMallDetailActivity mall = open(ShopMallDetailActivity.class, 99, 2);
        settle();
        assertEquals("", text(shoe, R.id.tv_shoesName));
        assertEquals("", text(material, R.id.tv_shoesName));
        assertEquals("", text(supplier, R.id.tv_shopMallName));
        assertEquals("", text(mall, R.id.tv_shopMallName));
        // The mall's recommended list also stays empty when the id is unknown.
        assertEquals(0, count(mall.findViewById(R.id.recycle_recommend)));
    }
}
