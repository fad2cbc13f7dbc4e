package com.garlatro.xwt;

import static org.junit.Assert.assertEquals;

import com.garlatro.xwt.model.LoginModel;
import com.garlatro.xwt.model.MyFragmentModel;
import com.garlatro.xwt.model.NewsDetailModel;
import com.garlatro.xwt.modelbean.LoginBean;
import com.garlatro.xwt.modelbean.NewsDetailBean;
import com.garlatro.xwt.modelbean.PersonalInfoBean;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.utils.SpfUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscriber;

/**
 * The data layer against the backend stand-in: an open call gets its bean, a member's call gets
 * 555 without a token and the member's data once the login's token and key are stored.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private static <T> Subscriber<T> into(final AtomicReference<T> result) {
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

    @Before
    public void setUp() {
        Backend.start();
        SpfUtils spf = SpfUtils.getSpfUtils(RuntimeEnvironment.getApplication());
        spf.setToken("");
        spf.setImel("");
    }

    @Test
    public void openCallGetsItsBean() throws Exception {
        AtomicReference<NewsDetailBean> news = new AtomicReference<>();
        new NewsDetailModel().getDetail(1, into(news));
        assertEquals(Config.resultCode, await(news).getCode());
        assertEquals("春夏订货会开幕，首日成交破千单", news.get().getResult().getTitle());
    }

    @Test
    public void memberCallNeedsTheStoredToken() throws Exception {
        AtomicReference<PersonalInfoBean> info = new AtomicReference<>();
        new MyFragmentModel().getInfo(into(info));
        assertEquals(Config.code, await(info).getCode());

        AtomicReference<LoginBean> login = new AtomicReference<>();
        new LoginModel().login("+86-13800000001", "abc12345", "test", into(login));
        assertEquals(1, await(login).getRet());
        SpfUtils spf = SpfUtils.getSpfUtils(RuntimeEnvironment.getApplication());
        spf.setToken(login.get().getResult().getToken());
        spf.setImel(login.get().getResult().getKey());

        info.set(null);
        new MyFragmentModel().getInfo(into(info));
        assertEquals(Config.resultCode, await(info).getCode());
        assertEquals("13800000001", info.get().getResult().getTelephone());
    }
}
