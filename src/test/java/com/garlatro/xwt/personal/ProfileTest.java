package com.garlatro.xwt.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlatro.xwt.Backend;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.personal.ModifyAddressActivity;
import com.garlatro.xwt.activity.personal.PerseonalInfoActivity;
import com.garlatro.xwt.activity.personal.QrCodeActivity;
import com.garlatro.xwt.activity.personal.UpdateNickNameActivity;
import com.garlatro.xwt.model.PerseonalInfoModel;
import com.garlatro.xwt.model.RegisterModel;
import com.garlatro.xwt.modelbean.LoginBean;
import com.garlatro.xwt.modelbean.PersonalInfoBean;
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
import java.util.ArrayList;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import backend.MallServer;
import rx.Subscriber;

/**
 * The profile screen: the member's data, a new avatar picked in the gallery and uploaded, a new
 * nickname (never an empty one), the address picked level by level and saved; and the QR-code
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /** A 1x1 PNG picture. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    private static int phones;
    private MallServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /** Registers a new buyer the way RegisterActivity does (code, then register) and logs in. */
    private String newMember() throws Exception {
        String phone = String.format("1357200%04d", ++phones);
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

    private static PersonalInfoBean.ResultBean info() throws Exception {
        AtomicReference<PersonalInfoBean> info = new AtomicReference<>();
        new PerseonalInfoModel().getInfo(into(info));
        Backend.await(() -> info.get() != null);
        return info.get().getResult();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The row of a list that shows the given text. */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) {
                return child;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps an entry of the address selector's current list, by name. */
    private static void pickArea(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((CityInterface) list.getAdapter().getItem(i)).getCityName().equals(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no area " + name);
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void profileShowsTheMemberAndChangesTheNicknameButNotToEmpty() throws Exception {
        String phone = newMember();
        ActivityController<PerseonalInfoActivity> c = Robolectric.buildActivity(PerseonalInfoActivity.class).setup();
        PerseonalInfoActivity profile = c.get();
        String nick = "用户" + phone.substring(7);
        Backend.await(() -> text(profile, R.id.tv_nickName).equals(nick));
        assertEquals(nick, text(profile, R.id.tv_nickName1));
        assertEquals(profile.getString(R.string.buyer), text(profile, R.id.tv_role));

        profile.findViewById(R.id.rll_nickName).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivity();
        assertEquals(nick, edit.getStringExtra("name"));
        ActivityController<UpdateNickNameActivity> e = Robolectric.buildActivity(UpdateNickNameActivity.class, edit).setup();
        TextView name = e.get().findViewById(R.id.et_nicckName);
        View save = e.get().findViewById(R.id.tv_save);
        assertEquals(View.GONE, save.getVisibility());
        name.setText("  ");
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        settle();
        assertEquals(e.get().getString(R.string.nickNameNotNull), ShadowToast.getTextOfLatestToast());
        assertEquals(nick, info().getNickname());

        name.setText(" 鞋匠阿明 ");
        save.performClick();
        Backend.await(() -> e.get().getString(R.string.nickNameModifySuccess).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(e.get().isFinishing());
        e.pause().stop().destroy();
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
        Intent gallery = shadowOf(profile).getNextStartedActivity();

        // The gallery's answer, as PictureSelector builds it: a compressed picture in the cache.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(PNG));
        LocalMedia media = new LocalMedia();
        media.setPath("content://media/external/images/media/7");
        media.setCompressed(true);
        media.setCompressPath(picture.getPath());
        media.setMimeType("image/png");
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));

        Backend.await(() -> info().getAvatar().startsWith("/upload/"));
        String avatar = info().getAvatar();
        assertEquals(avatar, Backend.spf().getAvatar());
        try (InputStream served = new URL(Config.BASE_URL_IMG + avatar).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), served.readAllBytes());
        }
        Backend.await(() -> String.valueOf(profile.findViewById(R.id.cir_head2)
                .getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).contains(avatar));
        c.pause().stop().destroy();
    }

    @Test
    public void addressIsPickedLevelByLevelSavedAndShownAgain() throws Exception {
        newMember();
        ActivityController<ModifyAddressActivity> c = Robolectric.buildActivity(ModifyAddressActivity.class).setup();
        ModifyAddressActivity screen = c.get();
        settle();
        screen.findViewById(R.id.rll_cityInfo).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        Backend.await(() -> {
            screen.findViewById(R.id.rll_province).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        settle();
        RecyclerView provinces = ShadowDialog.getLatestDialog().findViewById(R.id.recycle_province);
        row(provinces, "广东省").performClick();
        assertEquals("广东省", text(screen, R.id.tv_province));
        Backend.await(() -> {
            screen.findViewById(R.id.rll_cityInfo).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView areas = listIn(popup.getContentView().findViewById(R.id.address));
        pickArea(areas, "广州市");
        Backend.await(() -> areas.getAdapter().getCount() > 0);
        pickArea(areas, "白云区");
        Backend.await(() -> areas.getAdapter().getCount() > 0);
        pickArea(areas, "三元里街道");
        assertFalse(popup.isShowing());
        assertEquals("广州市白云区三元里街道", text(screen, R.id.tv_city));

        // Without a detail line the save does nothing.
        screen.findViewById(R.id.tv_save).performClick();
        settle();
        assertFalse(screen.isFinishing());
        ((TextView) screen.findViewById(R.id.et_detailAddress)).setText("机场路 18 号");
        screen.findViewById(R.id.tv_save).performClick();
        Backend.await(screen::isFinishing);
        c.pause().stop().destroy();

        // Shown again, and saved again unchanged but for the detail, every level is kept.
        ActivityController<ModifyAddressActivity> again = Robolectric.buildActivity(ModifyAddressActivity.class).setup();
        Backend.await(() -> text(again.get(), R.id.tv_province).equals("广东省"));
        assertEquals("广州市白云区三元里街道", text(again.get(), R.id.tv_city));
        assertEquals("机场路 18 号", text(again.get(), R.id.et_detailAddress));
        ((TextView) again.get().findViewById(R.id.et_detailAddress)).setText("机场路 20 号");
        again.get().findViewById(R.id.tv_save).performClick();
        Backend.await(again.get()::isFinishing);
        again.pause().stop().destroy();
        assertEquals("广东省广州市白云区三元里街道机场路 20 号", info().getAddress());

        ActivityController<PerseonalInfoActivity> profile = Robolectric.buildActivity(PerseonalInfoActivity.class).setup();
        Backend.await(() -> text(profile.get(), R.id.tv_address).equals("广东省广州市白云区三元里街道机场路 20 号"));
        profile.pause().stop().destroy();
    }

    @Test
    public void qrCodeScreenOpensWithItsTitleAndCloses() {
        ActivityController<QrCodeActivity> c = Robolectric.buildActivity(QrCodeActivity.class).setup();
        assertEquals(c.get().getString(R.string.QrCode), text(c.get(), R.id.tv_title));
        c.get().findViewById(R.id.iv_back).performClick();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }
}
