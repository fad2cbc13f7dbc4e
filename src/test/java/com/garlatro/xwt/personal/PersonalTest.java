/*
 * Robolectric tests of the member's own screens, run against the MallServer that Backend.start
 * returns before each test. Most tests register a fresh buyer with newMember, set up state through
 * the models or through the product screen's button, then build a screen and wait with
 * Backend.await for its replies. The remaining helpers find rows in nested RecyclerViews, the
 * newest showing dialog, and the intent a tap starts, so assertions can name views by their text.
 * Some tests go through the screens as a visitor and expect the login dialog.
 */
package com.garlatro.xwt.personal;

import static com.garlatro.xwt.Backend.drag;
import static com.garlatro.xwt.Backend.fragment;
import static com.garlatro.xwt.Backend.idle;
import static com.garlatro.xwt.Backend.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlatro.xwt.Backend;
import com.garlatro.xwt.HomeActivity;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.detail.ShoesDetailActivity;
import com.garlatro.xwt.activity.detail.ShopMallDetailActivity;
import com.garlatro.xwt.activity.im.ChatActivity;
import com.garlatro.xwt.activity.im.HistoryMessageActivity;
import com.garlatro.xwt.activity.im.ShowPersonalInfoActivity;
import com.garlatro.xwt.activity.login.PwdLoginActivity;
import com.garlatro.xwt.activity.orderMeetDetail.BeAboutToStartActivity;
import com.garlatro.xwt.activity.orderMeetDetail.OrderMeetProductDetailActivity;
import com.garlatro.xwt.activity.personal.ModifyAddressActivity;
import com.garlatro.xwt.activity.personal.MyOrderActivity;
import com.garlatro.xwt.activity.personal.PerseonalInfoActivity;
import com.garlatro.xwt.activity.personal.QrCodeActivity;
import com.garlatro.xwt.activity.personal.SettingActivity;
import com.garlatro.xwt.activity.personal.ShoppingTrolleyActivity;
import com.garlatro.xwt.activity.personal.UpdateNickNameActivity;
import com.garlatro.xwt.home.MyFragment;
import com.garlatro.xwt.model.MyFragmentModel;
import com.garlatro.xwt.model.OrderMeetDetailModel;
import com.garlatro.xwt.model.PerseonalInfoModel;
import com.garlatro.xwt.model.RegisterModel;
import com.garlatro.xwt.model.ShoppingTrolleyModel;
import com.garlatro.xwt.model.ViewHistoryModel;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.HomeBannerBean;
import com.garlatro.xwt.modelbean.LoginBean;
import com.garlatro.xwt.modelbean.PersonalInfoBean;
import com.garlatro.xwt.modelbean.ViewHistoryBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.widgt.addressselector.CityInterface;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.MallServer;

/**
 * The member's own screens: the "my" tab, the profile (nickname, avatar, address), the QR-code
 * screen, the trolley, my orders and the browsing history, and the login dialog they open for a
 * visitor.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {
    /**
     * Names of seed order-fair products as trolley rows show them, used to find a row by its text.
     */
    private static final String SHOE_1 = "男士商务真皮皮鞋（订货会款）";
    private static final String SHOE_3 = "女士细跟高跟鞋（订货会款）";
    /**
     * Base64 picture data written to the cache and uploaded as the avatar; the test only compares
     * the served bytes with it.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    /**
     * A counter kept across the tests of this run, so each newMember gets a phone number not used
     * before.
     */
    private static int phones;
    /**
     * Kept to read the verification code the server last sent to a phone.
     */
    private MallServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /** Registers a new buyer the way RegisterActivity does (code, then register) and logs in. */
    private String newMember() throws Exception {
        // Seven fixed digits and the counter padded to four, for instance count 1 gives
        // "13574000001"; past 9999 the number grows to twelve digits.
        String phone = String.format("1357400%04d", ++phones);
        AtomicReference<LoginBean> reply = new AtomicReference<>();
        new RegisterModel().getCode(phone, Backend.into(reply));
        Backend.await(reply);
        // Cleared so the next await waits for the register reply instead of returning the code
        // reply.
        reply.set(null);
        // The code is read from the server, as a user would read it from the message; a reply code
        // of 1 means the registration was accepted.
        new RegisterModel().register(phone, server.lastCode(phone), "abc12345", "GENERAL", Backend.into(reply));
        assertEquals(1, Backend.await(reply).getCode());
        Backend.login(phone, "abc12345");
        return phone;
    }

    /**
     * The member's profile as the server holds it now, for checks that don't depend on a screen.
     */
    private static PersonalInfoBean.ResultBean info() throws Exception {
        AtomicReference<PersonalInfoBean> info = new AtomicReference<>();
        new PerseonalInfoModel().getInfo(Backend.into(info));
        return Backend.await(info).getResult();
    }

    /**
     * The number of goods in the server's trolley, taken from the reply's result.
     */
    private static int trolleyCount() throws Exception {
        AtomicReference<BaseBean> count = new AtomicReference<>();
        new MyFragmentModel().getCollectNum(Backend.into(count));
        return Backend.await(count).getResult();
    }

    /**
     * Puts an order-fair product into the trolley with the product screen's button. It waits for
     * the server's trolley: the screen loads its detail twice, and a late first answer can reset
     * the button's label.
     */
    private static void addToTrolley(int goodsId) throws Exception {
        int before = trolleyCount();
        ActivityController<OrderMeetProductDetailActivity> c = Robolectric.buildActivity(
                OrderMeetProductDetailActivity.class, new Intent().putExtra("id", goodsId)).setup();
        // Waits for the first detail reply before tapping, so the tap doesn't come before the
        // screen knows the product.
        Backend.await(() -> text(c.get(), R.id.tv_productName).length() > 0);
        c.get().findViewById(R.id.tv_addShoppingTrolley).performClick();
        // Done once the server counts one more item than before the tap.
        Backend.await(() -> trolleyCount() == before + 1);
        c.pause().stop().destroy();
    }

    /** Clicks a view and gives the screen it starts, checking its class. */
    private static Intent opens(Class<?> screen, Activity activity, View view) {
        // Reads away every intent already recorded, so the one read after the tap is the one it
        // started.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        view.performClick();
        idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private static Dialog dialogAfter(Dialog before) throws Exception {
        // A showing dialog other than before; before may be null when none was shown yet.
        Backend.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static List<View> rows(View root, int listId) {
        // Runs pending work so the list has laid out; only attached children are returned, not
        // every adapter item.
        idle();
        RecyclerView list = root.findViewById(listId);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * The supplier group names in the order the trolley shows them.
     */
    private static List<String> suppliers(Activity trolley) {
        List<String> names = new ArrayList<>();
        for (View group : rows(trolley.getWindow().getDecorView(), R.id.recycle_shoppingTrolley)) {
            names.add(text(group, R.id.tv_supplerName));
        }
        return names;
    }

    /**
     * Trolley goods sit in a child list inside each supplier's row; the first row whose product
     * name matches is returned.
     */
    private static View goods(Activity trolley, String name) {
        for (View group : rows(trolley.getWindow().getDecorView(), R.id.recycle_shoppingTrolley)) {
            for (View row : rows(group, R.id.recycle_childrenShopping)) {
                if (text(row, R.id.tv_productName).equals(name)) {
                    return row;
                }
            }
        }
        throw new AssertionError("no goods " + name);
    }

    /** Waits for the address selector's list, then taps the entry with that name. */
    private static void pickArea(ListView list, String name) throws Exception {
        // One ListView shows each level in turn and its entries come from a reply, so each pick
        // waits for the list to be filled again.
        Backend.await(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((CityInterface) list.getAdapter().getItem(i)).getCityName().equals(name)) {
                // The row view built by the adapter is passed, with the position used as both
                // position and id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no area " + name);
    }

    /** The home screen on its fourth tab, and that tab's views (other tabs reuse some ids). */
    private static View myTab(ActivityController<HomeActivity> c) throws Exception {
        c.get().findViewById(R.id.tv_tabMy).performClick();
        idle();
        View my = fragment(c.get(), MyFragment.class).getView();
        // The recommended supplier's name comes from a reply and is taken as the sign that the tab
        // has loaded.
        Backend.await(() -> text(my, R.id.tv_recommendSupplierName).length() > 0);
        idle();
        return my;
    }

    @Test
    public void myTabShowsTheMemberCountsSupplierAndShortcuts() throws Exception {
        String phone = newMember();
        // Product 2 in the trolley makes the count below 1; no order was made, so the order count
        // stays hidden.
        addToTrolley(2);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        View my = myTab(c);
        Backend.await(() -> text(my, R.id.tv_personPhone).equals(phone)
                && my.findViewById(R.id.tv_shoppingTrolleyNum).getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.buyer), text(my, R.id.tv_roleText));
        assertEquals("1", text(my, R.id.tv_shoppingTrolleyNum));
        assertEquals(View.GONE, my.findViewById(R.id.tv_orderNum).getVisibility());
        // The fair, design and fashion lists must each show at least one row.
        for (int row : new int[]{R.id.recycle_OrderMeet, R.id.recycle_createDesign, R.id.recycle_fashion}) {
            assertFalse(rows(my, row).isEmpty());
        }

        // A seed shoe company picked at random: ids 1-3, member ids 2-4.
        String supplier = text(my, R.id.tv_recommendSupplierName);
        // A name outside the list gives index -1 and id 0, and the check below fails with the
        // name; for instance "广州丽步鞋业" gives id 2 and a chat id of 3.
        int id = Arrays.asList("温州立达鞋业", "广州丽步鞋业", "晋江小脚丫童鞋").indexOf(supplier) + 1;
        assertTrue(supplier, id > 0);
        List<View> goods = rows(my, R.id.recycle_recommendSupplier);
        assertTrue(goods.size() > 0 && goods.size() <= 3);
        // The first recommended shoe opens the shoe detail, and the supplier link opens its shop
        // with the company id.
        opens(ShoesDetailActivity.class, home, goods.get(0).findViewById(R.id.ll_root));
        assertEquals(id, opens(ShopMallDetailActivity.class, home, my.findViewById(R.id.tv_goSupplier)).getIntExtra("id", 0));
        Intent chat = opens(ChatActivity.class, home, my.findViewById(R.id.tv_recommendConactSupplier));
        assertEquals(2, chat.getIntExtra("type", 0));
        assertEquals(id + 1, chat.getIntExtra("id", 0));

        opens(PerseonalInfoActivity.class, home, my.findViewById(R.id.civ_head));
        opens(ShoppingTrolleyActivity.class, home, my.findViewById(R.id.rll_shoppingTrolley));
        opens(MyOrderActivity.class, home, my.findViewById(R.id.rll_myOrder));
        opens(SettingActivity.class, home, my.findViewById(R.id.iv_setting));
        opens(HistoryMessageActivity.class, home, my.findViewById(R.id.iv_msg));
        opens(ShowPersonalInfoActivity.class, home, my.findViewById(R.id.rll_qrcode));
        // A banner section of one line fills the first banner and keeps the fair already shown.
        AtomicReference<HomeBannerBean> banner = new AtomicReference<>();
        new MyFragmentModel().getOrderMeetData(Backend.into(banner));
        // The second line of section 1 is deleted, and the trimmed banner is handed straight to
        // the fragment.
        Backend.await(banner).getResult().getSection_1().getLines().remove(1);
        fragment(home, MyFragment.class).showOrderMeetData(banner.get());
        // The upcoming-fair link still opens fair 2 after the trimmed banner is shown.
        assertEquals(2, opens(BeAboutToStartActivity.class, home, my.findViewById(R.id.tv_beAboutToStart)).getIntExtra("id", 0));
        my.findViewById(R.id.tv_join).performClick();
        // The join button switches the home screen to its order-fair tab.
        assertTrue(home.findViewById(R.id.tv_tabOrderMeet).isSelected());
        c.pause().stop().destroy();
    }

    @Test
    public void profileShowsTheMemberAndChangesTheNicknameButNotToEmpty() throws Exception {
        String phone = newMember();
        ActivityController<PerseonalInfoActivity> c = Robolectric.buildActivity(PerseonalInfoActivity.class).setup();
        PerseonalInfoActivity profile = c.get();
        // A new member's nickname is the prefix and the phone's last four digits, for instance
        // "13574000001" gives "用户0001".
        String nick = "用户" + phone.substring(7);
        Backend.await(() -> text(profile, R.id.tv_nickName).equals(nick));
        assertEquals(nick, text(profile, R.id.tv_nickName1));
        assertEquals(profile.getString(R.string.buyer), text(profile, R.id.tv_role));

        Intent edit = opens(UpdateNickNameActivity.class, profile, profile.findViewById(R.id.rll_nickName));
        ActivityController<UpdateNickNameActivity> e = Robolectric.buildActivity(UpdateNickNameActivity.class, edit).setup();
        TextView name = e.get().findViewById(R.id.et_nicckName);
        View save = e.get().findViewById(R.id.tv_save);
        // The save button stays hidden until the field is edited; whitespace alone counts as
        // empty, so the save is refused and the server keeps the nickname.
        assertEquals(View.GONE, save.getVisibility());
        name.setText("  ");
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        idle();
        assertEquals(e.get().getString(R.string.nickNameNotNull), ShadowToast.getTextOfLatestToast());
        assertEquals(nick, info().getNickname());

        // Saved with the spaces around it trimmed off.
        name.setText(" 鞋匠阿明 ");
        save.performClick();
        Backend.await(() -> e.get().getString(R.string.nickNameModifySuccess).equals(ShadowToast.getTextOfLatestToast()));
        // The edit screen finishes after a delay, so the looper clock is moved on by a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(e.get().isFinishing());
        e.pause().stop().destroy();
        // Taking the profile through restart and resume makes it fetch the new nickname.
        c.pause().stop().restart().start().resume();
        Backend.await(() -> text(profile, R.id.tv_nickName).equals("鞋匠阿明"));
        c.pause().stop().destroy();
    }

    @Test
    public void pickedAvatarIsUploadedSavedAndShown() throws Exception {
        newMember();
        ActivityController<PerseonalInfoActivity> c = Robolectric.buildActivity(PerseonalInfoActivity.class).setup();
        PerseonalInfoActivity profile = c.get();
        Backend.await(() -> text(profile, R.id.tv_nickName).length() > 0);
        profile.findViewById(R.id.cir_head2).performClick();
        // The tap on the avatar starts the picture selector; its intent is kept so a result can be
        // sent back for it.
        Intent gallery = shadowOf(profile).getNextStartedActivity();

        // The gallery's answer as PictureSelector builds it, for a compressed picture in the cache.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(PNG));
        LocalMedia media = new LocalMedia();
        media.setPath("content://media/external/images/media/7");
        media.setCompressed(true);
        // The compressed path points at the cached file, whose bytes are later compared with what
        // the server serves.
        media.setCompressPath(picture.getPath());
        media.setMimeType("image/png");
        // Delivered to the profile as that intent's result, in the form PictureSelector puts it.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media))));

        // The avatar field starts with "/upload/" once the server has stored the upload.
        Backend.await(() -> info().getAvatar().startsWith("/upload/"));
        String avatar = info().getAvatar();
        // The saved address is also kept in the local preferences.
        assertEquals(avatar, Backend.spf().getAvatar());
        // The server serves the file under the image base URL, with the same bytes that were
        // uploaded.
        try (InputStream served = new URL(Config.BASE_URL_IMG + avatar).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), served.readAllBytes());
        }
        // Glide keeps the request it draws into a view under this tag.
        Backend.await(() -> String.valueOf(profile.findViewById(R.id.cir_head2)
                .getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).contains(avatar));
        c.pause().stop().destroy();
    }

    @Test
    public void addressIsPickedLevelByLevelSavedAndShownAgain() throws Exception {
        newMember();
        ActivityController<ModifyAddressActivity> c = Robolectric.buildActivity(ModifyAddressActivity.class).setup();
        ModifyAddressActivity screen = c.get();
        idle();
        screen.findViewById(R.id.rll_cityInfo).performClick();
        // Before a province is picked, the city row opens no popup.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // The tap is repeated until the province dialog shows, since its list comes from a reply.
        Backend.await(() -> {
            screen.findViewById(R.id.rll_province).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        for (View row : rows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.recycle_province)) {
            if (text(row).equals("广东省")) {
                row.performClick();
            }
        }
        assertEquals("广东省", text(screen, R.id.tv_province));
        Backend.await(() -> {
            screen.findViewById(R.id.rll_cityInfo).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The selector shows its tabs, a divider and the list of the current level.
        ListView areas = (ListView) ((ViewGroup) popup.getContentView().findViewById(R.id.address)).getChildAt(2);
        pickArea(areas, "广州市");
        pickArea(areas, "白云区");
        pickArea(areas, "三元里街道");
        // The popup closes after the third level, the street, is picked.
        assertFalse(popup.isShowing());
        assertEquals("广州市白云区三元里街道", text(screen, R.id.tv_city));

        // Without a detail line the save is refused and the screen stays open.
        screen.findViewById(R.id.tv_save).performClick();
        idle();
        assertFalse("saved without a detail line", screen.isFinishing());
        ((TextView) screen.findViewById(R.id.et_detailAddress)).setText("机场路 18 号");
        screen.findViewById(R.id.tv_save).performClick();
        Backend.await(screen::isFinishing);
        c.pause().stop().destroy();

        // Shown again; saved again with only the detail changed, every level is kept.
        ActivityController<ModifyAddressActivity> again = Robolectric.buildActivity(ModifyAddressActivity.class).setup();
        Backend.await(() -> text(again.get(), R.id.tv_province).equals("广东省"));
        assertEquals("广州市白云区三元里街道", text(again.get(), R.id.tv_city));
        assertEquals("机场路 18 号", text(again.get(), R.id.et_detailAddress));
        ((TextView) again.get().findViewById(R.id.et_detailAddress)).setText("机场路 20 号");
        // A save that can't reach the server says so and leaves the screen open.
        String base = Config.BASE_URL;
        // Port 1 on the loopback address takes no connection, so the save fails and the toast
        // carries the address.
        Config.BASE_URL = "http://127.0.0.1:1/";
        again.get().findViewById(R.id.tv_save).performClick();
        Backend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("127.0.0.1:1"));
        assertFalse(again.get().isFinishing());
        // The base URL is a static field shared with later tests, so it is put back before the
        // save is tried again.
        Config.BASE_URL = base;
        again.get().findViewById(R.id.tv_save).performClick();
        Backend.await(again.get()::isFinishing);
        again.pause().stop().destroy();
        ActivityController<PerseonalInfoActivity> profile = Robolectric.buildActivity(PerseonalInfoActivity.class).setup();
        // The profile shows the province, city, district, street and detail joined with no
        // separators.
        Backend.await(() -> text(profile.get(), R.id.tv_address).equals("广东省广州市白云区三元里街道机场路 20 号"));
        profile.pause().stop().destroy();
    }

    @Test
    public void qrCodeScreenOpensWithItsTitle() {
        ActivityController<QrCodeActivity> c = Robolectric.buildActivity(QrCodeActivity.class).setup();
        // The title comes from the QrCode string, and the back arrow finishes the screen.
        assertEquals(c.get().getString(R.string.QrCode), text(c.get(), R.id.tv_title));
        c.get().findViewById(R.id.iv_back).performClick();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void trolleyGroupsBySupplierAndRemovesOneOrSeveral() throws Exception {
        newMember();
        // Products 1 and 2 share one supplier and product 3 belongs to the other, so the trolley
        // shows two groups.
        addToTrolley(1);
        addToTrolley(2);
        addToTrolley(3);
        ActivityController<ShoppingTrolleyActivity> c = Robolectric.buildActivity(ShoppingTrolleyActivity.class).setup();
        ShoppingTrolleyActivity trolley = c.get();
        Backend.await(() -> suppliers(trolley).size() == 2);
        assertEquals(Arrays.asList("广州丽步鞋业", "温州立达鞋业"), suppliers(trolley));

        trolley.findViewById(R.id.tv_submitOrder).performClick();
        // With nothing selected, submitting or deleting only shows a toast asking for a selection
        // first.
        assertEquals("请先勾选商品 在点击创建订单按钮", ShadowToast.getTextOfLatestToast());
        trolley.findViewById(R.id.tv_manage).performClick();
        assertEquals(trolley.getString(R.string.complete), text(trolley, R.id.tv_manage));
        trolley.findViewById(R.id.tv_delete).performClick();
        assertEquals("请先勾选商品 在点击删除按钮", ShadowToast.getTextOfLatestToast());

        // A long press on a goods row opens a delete dialog for that single product; with shoe 3
        // gone its supplier group goes too.
        goods(trolley, SHOE_3).findViewById(R.id.rll_shoesInfo).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_deleteDialog).performClick();
        Backend.await(() -> suppliers(trolley).equals(Arrays.asList("温州立达鞋业")));
        assertEquals(2, trolleyCount());

        // Selecting the remaining group selects both its goods, which is why the confirmation
        // counts 2.
        rows(trolley.getWindow().getDecorView(), R.id.recycle_shoppingTrolley).get(0).findViewById(R.id.iv_parentSelect).performClick();
        trolley.findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要将这2个宝贝删除?", text(confirm.findViewById(R.id.tv_tip)));
        confirm.findViewById(R.id.tv_confirm).performClick();
        // Once everything is deleted the trolley shows its empty view, and the server counts 0.
        Backend.await(() -> trolley.findViewById(R.id.ll_noData).getVisibility() == View.VISIBLE);
        assertEquals(0, trolleyCount());
        c.pause().stop().destroy();
    }

    @Test
    public void submittedOrderShowsUnderMyOrdersPagedWithContactToTheSupplier() throws Exception {
        newMember();
        addToTrolley(1);
        addToTrolley(3);
        // Shoes 1 and 3 come from different suppliers, so the trolley has two groups; only shoe 1
        // is submitted.
        ActivityController<ShoppingTrolleyActivity> c = submitShoe1(2);
        // The orders screen is started after a delay, so the clock is moved on by 1.5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent orders = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        // Shoe 3 is still in the trolley after the order.
        assertEquals(1, trolleyCount());
        c.pause().stop().destroy();

        // Ten newer orders from the other supplier push the first one onto the second page.
        for (int i = 0; i < 10; i++) {
            AtomicReference<BaseBean> added = new AtomicReference<>();
            new OrderMeetDetailModel().addCollect(3, Backend.into(added));
            assertEquals(1, Backend.await(added).getCode());
            AtomicReference<BaseBean> ordered = new AtomicReference<>();
            new ShoppingTrolleyModel().createOrder("[3]", Backend.into(ordered));
            assertEquals(1, Backend.await(ordered).getCode());
        }
        ActivityController<MyOrderActivity> o = Robolectric.buildActivity(MyOrderActivity.class, orders).setup();
        MyOrderActivity screen = o.get();
        RecyclerView list = screen.findViewById(R.id.recycle_order);
        // The first page holds ten orders.
        Backend.await(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        idle();
        // After scrolling to the end, an upward drag loads the next page, which holds the first
        // order as item 11.
        drag(screen.findViewById(R.id.smf), 400, 0);
        Backend.await(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        idle();
        // The oldest order, from supplier 1, whose chat goes to member 2.
        View first = list.findViewHolderForAdapterPosition(10).itemView;
        assertEquals("温州立达鞋业", text(first, R.id.tv_supplierName));
        Intent chat = opens(ChatActivity.class, screen, first.findViewById(R.id.iv_conactSupplier));
        assertEquals(2, chat.getIntExtra("type", 0));
        assertEquals(2, chat.getIntExtra("id", 0));
        assertEquals(1, opens(ShopMallDetailActivity.class, screen, first.findViewById(R.id.tv_supplierName)).getIntExtra("id", 0));
        o.pause().stop().destroy();
    }

    @Test
    public void leavingTheTrolleyRightAfterSubmittingOpensNoOrdersScreen() throws Exception {
        newMember();
        addToTrolley(1);
        // The screen is destroyed before the delayed start of the orders screen comes due.
        submitShoe1(1).pause().stop().destroy();
        // Cleared after the destroy, so only a start during the moved-on delay would show here.
        Backend.clearStarted();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(null, Backend.started());
    }

    /** Opens the trolley once it shows its suppliers, selects shoe 1 and submits it as an order. */
    private static ActivityController<ShoppingTrolleyActivity> submitShoe1(int suppliers) throws Exception {
        // The count of supplier groups is passed in, since it tells when the trolley's reply has
        // been shown.
        ActivityController<ShoppingTrolleyActivity> c = Robolectric.buildActivity(ShoppingTrolleyActivity.class).setup();
        ShoppingTrolleyActivity trolley = c.get();
        Backend.await(() -> suppliers(trolley).size() == suppliers);
        goods(trolley, SHOE_1).findViewById(R.id.iv_childSelect).performClick();
        trolley.findViewById(R.id.tv_submitOrder).performClick();
        Backend.await(() -> "您已成功提交订单，请等待商家联系".equals(ShadowToast.getTextOfLatestToast()));
        return c;
    }

    @Test
    public void historyListsViewedShoesAndClearsAndManageSwitchesBackToTheTrolley() throws Exception {
        newMember();
        for (int id : new int[]{1, 3}) {
            // Opening the shoe screen with type 1 records a view in the member's history.
            Intent intent = new Intent().putExtra("id", id).putExtra("type", 1);
            ActivityController<ShoesDetailActivity> d = Robolectric.buildActivity(ShoesDetailActivity.class, intent).setup();
            Backend.await(() -> text(d.get(), R.id.tv_shoesName).length() > 0);
            d.pause().stop().destroy();
        }
        ActivityController<ShoppingTrolleyActivity> c = Robolectric.buildActivity(ShoppingTrolleyActivity.class).setup();
        ShoppingTrolleyActivity screen = c.get();
        View root = screen.getWindow().getDecorView();
        TextView manage = screen.findViewById(R.id.tv_manage);
        screen.findViewById(R.id.tv_viewHistory).performClick();
        // On the history tab the manage button offers to clear everything.
        assertEquals(screen.getString(R.string.cleanAll), text(manage));
        // Both views were made today, so they fall into one day group.
        Backend.await(() -> rows(root, R.id.recycle_viewHistory).size() == 1);
        View day = rows(root, R.id.recycle_viewHistory).get(0);
        assertEquals(LocalDate.now().toString(), text(day, R.id.tv_time));
        List<String> names = new ArrayList<>();
        for (View cell : rows(day, R.id.recycle_childrenViewHistory)) {
            names.add(text(cell, R.id.tv_productName));
        }
        // The newer view, of shoe 3, is listed first.
        assertEquals(Arrays.asList("女士细跟高跟鞋", "男士商务真皮皮鞋"), names);

        manage.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.cleanHistoryRecord), text(confirm.findViewById(R.id.tv_tip)));
        confirm.findViewById(R.id.tv_confirm).performClick();
        // The list is emptied at once; the server's history is then polled until it is empty too.
        assertEquals(0, rows(root, R.id.recycle_viewHistory).size());
        Backend.await(() -> {
            AtomicReference<ViewHistoryBean> history = new AtomicReference<>();
            new ViewHistoryModel().getList(Backend.into(history));
            return Backend.await(history).getResult().isEmpty();
        });

        // Back on the trolley tab the button returns to its manage text, and the empty trolley
        // shows its no-data view.
        screen.findViewById(R.id.tv_shoppingTrolleyText).performClick();
        idle();
        assertEquals(screen.getString(R.string.manage), text(manage));
        assertFalse(root.findViewById(R.id.recycle_viewHistory).isShown());
        assertTrue(root.findViewById(R.id.ll_noData).isShown());
        // Manage toggles: the first tap shows the delete button, the second hides it again.
        manage.performClick();
        assertEquals(screen.getString(R.string.complete), text(manage));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_delete).getVisibility());
        manage.performClick();
        assertEquals(screen.getString(R.string.manage), text(manage));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_delete).getVisibility());
        c.pause().stop().destroy();
    }

    @Test
    public void visitorGetsTheLoginDialogOnTheMyTabTrolleyHistoryAndOrders() throws Exception {
        ActivityController<HomeActivity> h = Robolectric.buildActivity(HomeActivity.class).setup();
        View my = myTab(h);
        // A visitor's tab shows the login prompt in place of a phone number, with no trolley
        // count.
        assertEquals(h.get().getString(R.string.loginUse), text(my, R.id.tv_personPhone));
        assertEquals(View.GONE, my.findViewById(R.id.tv_shoppingTrolleyNum).getVisibility());
        my.findViewById(R.id.tv_recommendConactSupplier).performClick();
        // Contacting the supplier as a visitor opens the login dialog, whose confirm button opens
        // the password login screen.
        Dialog login = dialogAfter(null);
        assertEquals(h.get().getString(R.string.loginUse), text(login.findViewById(R.id.tv_tip)));
        opens(PwdLoginActivity.class, h.get(), login.findViewById(R.id.tv_confirm));
        h.pause().stop().destroy();

        // The trolley opens the login dialog as soon as it is set up, and its history tab opens
        // another.
        ActivityController<ShoppingTrolleyActivity> c = Robolectric.buildActivity(ShoppingTrolleyActivity.class).setup();
        login = dialogAfter(login);
        login.dismiss();
        c.get().findViewById(R.id.tv_viewHistory).performClick();
        login = dialogAfter(login);
        c.pause().stop().destroy();

        ActivityController<MyOrderActivity> o = Robolectric.buildActivity(MyOrderActivity.class).setup();
        // The orders screen also opens the login dialog on setup.
        assertEquals(o.get().getString(R.string.loginUse), text(dialogAfter(login).findViewById(R.id.tv_tip)));
        o.pause().stop().destroy();
    }
}
