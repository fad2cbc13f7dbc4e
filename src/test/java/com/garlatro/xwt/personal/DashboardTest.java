package com.garlatro.xwt.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import com.garlatro.xwt.activity.personal.MyOrderActivity;
import com.garlatro.xwt.activity.personal.PerseonalInfoActivity;
import com.garlatro.xwt.activity.personal.SettingActivity;
import com.garlatro.xwt.activity.personal.ShoppingTrolleyActivity;
import com.garlatro.xwt.home.MyFragment;
import com.garlatro.xwt.model.RegisterModel;
import com.garlatro.xwt.modelbean.LoginBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import backend.MallServer;
import rx.Subscriber;

/**
 * The "my" tab of the home screen: logged out it asks for a login, logged in it shows the member,
 * the trolley and order counts, a recommended supplier with its goods and the order-fair rows, and
 * its shortcuts open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private static int phones;
    private MallServer server;
    private Intent lastStarted;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /** Registers a new buyer the way RegisterActivity does (code, then register) and logs in. */
    private String newMember() throws Exception {
        String phone = String.format("1357100%04d", ++phones);
        AtomicReference<LoginBean> reply = new AtomicReference<>();
        new RegisterModel().getCode(phone, into(reply));
        Backend.await(() -> reply.get() != null);
        reply.set(null);
        new RegisterModel().register(phone, server.lastCode(phone), "abc12345", "GENERAL", into(reply));
        Backend.await(() -> reply.get() != null);
        assertEquals(1, reply.get().getCode());
        Backend.login(phone, "abc12345");
        return phone;
    }

    private static <T> Subscriber<T> into(AtomicReference<T> result) {
        return new Subscriber<T>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            public void onNext(T t) {
                result.set(t);
            }
        };
    }

    /** Puts an order-fair product into the trolley with the product screen's button. */
    private void addToTrolley(int goodsId) throws Exception {
        Intent intent = new Intent().putExtra("id", goodsId);
        ActivityController<OrderMeetProductDetailActivity> c = Robolectric.buildActivity(OrderMeetProductDetailActivity.class, intent).setup();
        TextView add = c.get().findViewById(R.id.tv_addShoppingTrolley);
        Backend.await(() -> text(c.get(), R.id.tv_productName).length() > 0);
        add.performClick();
        Backend.await(() -> add.getText().toString().equals(c.get().getString(R.string.addedToCart)));
        c.pause().stop().destroy();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Clicks a view and gives the class of the screen it starts (null for none). */
    private String click(Activity activity, View view) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        view.performClick();
        settle();
        lastStarted = shadowOf(activity).getNextStartedActivity();
        return lastStarted == null ? null : lastStarted.getComponent().getClassName();
    }

    private ActivityController<HomeActivity> myTab() throws Exception {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        c.get().findViewById(R.id.tv_tabMy).performClick();
        Backend.await(() -> text(c.get(), R.id.tv_recommendSupplierName).length() > 0);
        settle();
        return c;
    }

    /** The views of the "my" tab (other tabs reuse some of its ids). */
    private View tab(HomeActivity home) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no my tab");
    }

    @Test
    public void loggedOutTheTabAsksForALoginBeforeChat() throws Exception {
        ActivityController<HomeActivity> c = myTab();
        HomeActivity home = c.get();
        View my = tab(home);
        assertEquals(home.getString(R.string.loginUse), text(my, R.id.tv_personPhone));
        assertEquals(View.GONE, my.findViewById(R.id.tv_shoppingTrolleyNum).getVisibility());

        assertEquals(null, click(home, my.findViewById(R.id.tv_recommendConactSupplier)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.loginUse), text(dialog.findViewById(R.id.tv_tip)));
        assertEquals(PwdLoginActivity.class.getName(), click(home, dialog.findViewById(R.id.tv_confirm)));
        c.pause().stop().destroy();
    }

    @Test
    public void loggedInTheTabShowsTheMemberCountsSupplierAndShortcuts() throws Exception {
        String phone = newMember();
        addToTrolley(2);
        ActivityController<HomeActivity> c = myTab();
        HomeActivity home = c.get();
        View my = tab(home);
        Backend.await(() -> text(my, R.id.tv_personPhone).equals(phone)
                && my.findViewById(R.id.tv_shoppingTrolleyNum).getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.buyer), text(my, R.id.tv_roleText));
        assertEquals("1", text(my, R.id.tv_shoppingTrolleyNum));
        assertEquals(View.GONE, my.findViewById(R.id.tv_orderNum).getVisibility());
        for (int row : new int[]{R.id.recycle_OrderMeet, R.id.recycle_createDesign, R.id.recycle_fashion}) {
            assertTrue(((RecyclerView) my.findViewById(row)).getChildCount() > 0);
        }

        // The recommended supplier is picked at random among the seed's three shoe companies
        // (ids 1-3, member ids 2-4).
        String supplier = text(my, R.id.tv_recommendSupplierName);
        int index = Arrays.asList("温州立达鞋业", "广州丽步鞋业", "晋江小脚丫童鞋").indexOf(supplier);
        assertTrue(supplier, index >= 0);
        RecyclerView goods = my.findViewById(R.id.recycle_recommendSupplier);
        assertTrue(goods.getChildCount() > 0 && goods.getChildCount() <= 3);
        assertEquals(ShoesDetailActivity.class.getName(), click(home, goods.getChildAt(0).findViewById(R.id.ll_root)));

        assertEquals(ShopMallDetailActivity.class.getName(), click(home, my.findViewById(R.id.tv_goSupplier)));
        assertEquals(index + 1, lastStarted.getIntExtra("id", 0));
        assertEquals(ChatActivity.class.getName(), click(home, my.findViewById(R.id.tv_recommendConactSupplier)));
        assertEquals(2, lastStarted.getIntExtra("type", 0));
        assertEquals(index + 2, lastStarted.getIntExtra("id", 0));

        assertEquals(PerseonalInfoActivity.class.getName(), click(home, my.findViewById(R.id.civ_head)));
        assertEquals(ShoppingTrolleyActivity.class.getName(), click(home, my.findViewById(R.id.rll_shoppingTrolley)));
        assertEquals(MyOrderActivity.class.getName(), click(home, my.findViewById(R.id.rll_myOrder)));
        assertEquals(SettingActivity.class.getName(), click(home, my.findViewById(R.id.iv_setting)));
        assertEquals(HistoryMessageActivity.class.getName(), click(home, my.findViewById(R.id.iv_msg)));
        assertEquals(ShowPersonalInfoActivity.class.getName(), click(home, my.findViewById(R.id.rll_qrcode)));
        assertEquals(BeAboutToStartActivity.class.getName(), click(home, my.findViewById(R.id.tv_beAboutToStart)));
        assertEquals(2, lastStarted.getIntExtra("id", 0));
        click(home, my.findViewById(R.id.tv_join));
        assertTrue(home.findViewById(R.id.tv_tabOrderMeet).isSelected());
        c.pause().stop().destroy();
    }
}
