package com.garlatro.xwt.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlatro.xwt.Backend;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.detail.ShoesDetailActivity;
import com.garlatro.xwt.activity.detail.ShopMallDetailActivity;
import com.garlatro.xwt.activity.im.ChatActivity;
import com.garlatro.xwt.activity.orderMeetDetail.OrderMeetProductDetailActivity;
import com.garlatro.xwt.activity.personal.MyOrderActivity;
import com.garlatro.xwt.activity.personal.ShoppingTrolleyActivity;
import com.garlatro.xwt.model.MyFragmentModel;
import com.garlatro.xwt.model.OrderMeetDetailModel;
import com.garlatro.xwt.model.RegisterModel;
import com.garlatro.xwt.model.ShoppingTrolleyModel;
import com.garlatro.xwt.model.ViewHistoryModel;
import com.garlatro.xwt.modelbean.BaseBean;
import com.garlatro.xwt.modelbean.LoginBean;
import com.garlatro.xwt.modelbean.ViewHistoryBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.MallServer;
import rx.Subscriber;

/**
 * The trolley (grouped by supplier, select, remove one or several, submit an order), my orders
 * (paged, contact the supplier) and the browsing history (list, clear), with the manage toggle
 * between the trolley and the history.
 */
@RunWith(RobolectricTestRunner.class)
public class TrolleyTest {
    private static final String SHOE_1 = "男士商务真皮皮鞋（订货会款）";
    private static final String SHOE_2 = "男士轻便休闲鞋（订货会款）";
    private static final String SHOE_3 = "女士细跟高跟鞋（订货会款）";
    private static int phones;
    private MallServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /** Registers a new buyer the way RegisterActivity does (code, then register) and logs in. */
    private void newMember() throws Exception {
        String phone = String.format("1357300%04d", ++phones);
        AtomicReference<LoginBean> reply = new AtomicReference<>();
        new RegisterModel().getCode(phone, into(reply));
        Backend.await(() -> reply.get() != null);
        reply.set(null);
        new RegisterModel().register(phone, server.lastCode(phone), "abc12345", "GENERAL", into(reply));
        Backend.await(() -> reply.get() != null);
        assertEquals(1, reply.get().getCode());
        Backend.login(phone, "abc12345");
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

    private static <T> T await(AtomicReference<T> result) throws Exception {
        Backend.await(() -> result.get() != null);
        return result.get();
    }

    /** Puts an order-fair product into the trolley with the product screen's button. */
    private static void addToTrolley(int goodsId) throws Exception {
        Intent intent = new Intent().putExtra("id", goodsId);
        ActivityController<OrderMeetProductDetailActivity> c = Robolectric.buildActivity(OrderMeetProductDetailActivity.class, intent).setup();
        TextView add = c.get().findViewById(R.id.tv_addShoppingTrolley);
        Backend.await(() -> text(c.get(), R.id.tv_productName).length() > 0);
        add.performClick();
        Backend.await(() -> text(add).equals(c.get().getString(R.string.addedToCart)));
        c.pause().stop().destroy();
    }

    private static int trolleyCount() throws Exception {
        AtomicReference<BaseBean> count = new AtomicReference<>();
        new MyFragmentModel().getCollectNum(into(count));
        return await(count).getResult();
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

    private static List<View> rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> suppliers(Activity trolley) {
        settle();
        List<String> names = new ArrayList<>();
        for (View group : rows(trolley.getWindow().getDecorView(), R.id.recycle_shoppingTrolley)) {
            names.add(text(group, R.id.tv_supplerName));
        }
        return names;
    }

    private static View goods(Activity trolley, String name) {
        settle();
        for (View group : rows(trolley.getWindow().getDecorView(), R.id.recycle_shoppingTrolley)) {
            for (View row : rows(group, R.id.recycle_childrenShopping)) {
                if (text(row, R.id.tv_productName).equals(name)) {
                    return row;
                }
            }
        }
        throw new AssertionError("no goods " + name);
    }

    private static void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 0, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 0, 0));
    }

    @Test
    public void trolleyGroupsBySupplierAndRemovesOneOrSeveral() throws Exception {
        newMember();
        addToTrolley(1);
        addToTrolley(2);
        addToTrolley(3);
        ActivityController<ShoppingTrolleyActivity> c = Robolectric.buildActivity(ShoppingTrolleyActivity.class).setup();
        ShoppingTrolleyActivity trolley = c.get();
        Backend.await(() -> suppliers(trolley).size() == 2);
        assertEquals(Arrays.asList("广州丽步鞋业", "温州立达鞋业"), suppliers(trolley));
        assertEquals(SHOE_2, text(goods(trolley, SHOE_2), R.id.tv_productName));

        trolley.findViewById(R.id.tv_submitOrder).performClick();
        assertEquals("请先勾选商品 在点击创建订单按钮", ShadowToast.getTextOfLatestToast());
        trolley.findViewById(R.id.tv_manage).performClick();
        assertEquals(trolley.getString(R.string.complete), text(trolley, R.id.tv_manage));
        trolley.findViewById(R.id.tv_delete).performClick();
        assertEquals("请先勾选商品 在点击删除按钮", ShadowToast.getTextOfLatestToast());

        goods(trolley, SHOE_3).findViewById(R.id.rll_shoesInfo).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_deleteDialog).performClick();
        Backend.await(() -> suppliers(trolley).equals(Arrays.asList("温州立达鞋业")));
        assertEquals(2, trolleyCount());

        rows(trolley.getWindow().getDecorView(), R.id.recycle_shoppingTrolley).get(0).findViewById(R.id.iv_parentSelect).performClick();
        trolley.findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要将这2个宝贝删除?", text(confirm.findViewById(R.id.tv_tip)));
        confirm.findViewById(R.id.tv_confirm).performClick();
        Backend.await(() -> trolley.findViewById(R.id.ll_noData).getVisibility() == View.VISIBLE);
        assertEquals(0, trolleyCount());
        c.pause().stop().destroy();
    }

    @Test
    public void submittedOrderShowsUnderMyOrdersPagedWithContactToTheSupplier() throws Exception {
        newMember();
        addToTrolley(1);
        addToTrolley(3);
        ActivityController<ShoppingTrolleyActivity> c = Robolectric.buildActivity(ShoppingTrolleyActivity.class).setup();
        ShoppingTrolleyActivity trolley = c.get();
        Backend.await(() -> suppliers(trolley).size() == 2);
        goods(trolley, SHOE_1).findViewById(R.id.iv_childSelect).performClick();
        trolley.findViewById(R.id.tv_submitOrder).performClick();
        Backend.await(() -> "您已成功提交订单，请等待商家联系".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent orders = shadowOf(trolley).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, trolleyCount());
        c.pause().stop().destroy();

        // Ten newer orders from the other supplier push the first one onto the second page.
        for (int i = 0; i < 10; i++) {
            AtomicReference<BaseBean> added = new AtomicReference<>();
            new OrderMeetDetailModel().addCollect(3, into(added));
            assertEquals(1, await(added).getCode());
            AtomicReference<BaseBean> ordered = new AtomicReference<>();
            new ShoppingTrolleyModel().createOrder("[3]", into(ordered));
            assertEquals(1, await(ordered).getCode());
        }
        ActivityController<MyOrderActivity> o = Robolectric.buildActivity(MyOrderActivity.class, orders).setup();
        MyOrderActivity screen = o.get();
        RecyclerView list = screen.findViewById(R.id.recycle_order);
        Backend.await(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        settle();
        pullUp(screen.findViewById(R.id.smf));
        Backend.await(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        settle();
        View first = list.findViewHolderForAdapterPosition(10).itemView;
        assertEquals("温州立达鞋业", text(first, R.id.tv_supplierName));
        first.findViewById(R.id.iv_conactSupplier).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getIntExtra("type", 0));
        assertEquals(2, chat.getIntExtra("id", 0));
        first.findViewById(R.id.tv_supplierName).performClick();
        Intent shop = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShopMallDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(1, shop.getIntExtra("id", 0));
        o.pause().stop().destroy();
    }

    @Test
    public void historyListsViewedShoesAndClearsAndManageSwitchesBackToTheTrolley() throws Exception {
        newMember();
        for (int id : new int[]{1, 3}) {
            Intent intent = new Intent().putExtra("id", id).putExtra("type", 1);
            ActivityController<ShoesDetailActivity> d = Robolectric.buildActivity(ShoesDetailActivity.class, intent).setup();
            Backend.await(() -> text(d.get(), R.id.tv_shoesName).length() > 0);
            d.pause().stop().destroy();
        }
        ActivityController<ShoppingTrolleyActivity> c = Robolectric.buildActivity(ShoppingTrolleyActivity.class).setup();
        ShoppingTrolleyActivity screen = c.get();
        TextView manage = screen.findViewById(R.id.tv_manage);
        screen.findViewById(R.id.tv_viewHistory).performClick();
        assertEquals(screen.getString(R.string.cleanAll), text(manage));
        View root = screen.getWindow().getDecorView();
        Backend.await(() -> {
            settle();
            return rows(root, R.id.recycle_viewHistory).size() == 1;
        });
        View day = rows(root, R.id.recycle_viewHistory).get(0);
        assertEquals(LocalDate.now().toString(), text(day, R.id.tv_time));
        List<String> names = new ArrayList<>();
        for (View cell : rows(day, R.id.recycle_childrenViewHistory)) {
            names.add(text(cell, R.id.tv_productName));
        }
        assertEquals(Arrays.asList("女士细跟高跟鞋", "男士商务真皮皮鞋"), names);

        manage.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.cleanHistoryRecord), text(confirm.findViewById(R.id.tv_tip)));
        confirm.findViewById(R.id.tv_confirm).performClick();
        settle();
        assertEquals(0, rows(root, R.id.recycle_viewHistory).size());
        Backend.await(() -> {
            AtomicReference<ViewHistoryBean> history = new AtomicReference<>();
            new ViewHistoryModel().getList(into(history));
            return await(history).getResult().isEmpty();
        });

        screen.findViewById(R.id.tv_shoppingTrolleyText).performClick();
        settle();
        assertEquals(screen.getString(R.string.manage), text(manage));
        assertEquals(View.GONE, screen.findViewById(R.id.viewHistoryView).getVisibility());
        assertFalse(root.findViewById(R.id.recycle_viewHistory).isShown());
        assertTrue(root.findViewById(R.id.rll_bottom).isShown() || root.findViewById(R.id.ll_noData).isShown());
        manage.performClick();
        assertEquals(screen.getString(R.string.complete), text(manage));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_delete).getVisibility());
        manage.performClick();
        assertEquals(screen.getString(R.string.manage), text(manage));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_delete).getVisibility());
        c.pause().stop().destroy();
    }

    @Test
    public void loggedOutTrolleyHistoryAndOrdersOpenTheLoginDialog() throws Exception {
        ActivityController<ShoppingTrolleyActivity> c = Robolectric.buildActivity(ShoppingTrolleyActivity.class).setup();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog login = ShadowDialog.getLatestDialog();
        assertEquals(c.get().getString(R.string.loginUse), text(login.findViewById(R.id.tv_tip)));
        login.dismiss();
        c.get().findViewById(R.id.tv_viewHistory).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != login && ShadowDialog.getLatestDialog().isShowing());
        c.pause().stop().destroy();

        Dialog before = ShadowDialog.getLatestDialog();
        ActivityController<MyOrderActivity> o = Robolectric.buildActivity(MyOrderActivity.class).setup();
        Backend.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(o.get().getString(R.string.loginUse), text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip)));
        o.pause().stop().destroy();
    }
}
