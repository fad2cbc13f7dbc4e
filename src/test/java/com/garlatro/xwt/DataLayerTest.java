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


/**
 * The data layer against the backend stand-in: an open call gets its bean, a member's call gets
 * 555 without a token and the member's data once the login's token and key are stored.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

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
        new NewsDetailModel().getDetail(1, Backend.into(news));
        assertEquals(Config.resultCode, Backend.await(news).getCode());
        assertEquals("春夏订货会开幕，首日成交破千单", news.get().getResult().getTitle());
    }

    @Test
    public void memberCallNeedsTheStoredToken() throws Exception {
        AtomicReference<PersonalInfoBean> info = new AtomicReference<>();
        new MyFragmentModel().getInfo(Backend.into(info));
        assertEquals(Config.code, Backend.await(info).getCode());

        AtomicReference<LoginBean> login = new AtomicReference<>();
        new LoginModel().login("+86-13800000001", "abc12345", "test", Backend.into(login));
        assertEquals(1, Backend.await(login).getRet());
        SpfUtils spf = SpfUtils.getSpfUtils(RuntimeEnvironment.getApplication());
        spf.setToken(login.get().getResult().getToken());
        spf.setImel(login.get().getResult().getKey());

        info.set(null);
        new MyFragmentModel().getInfo(Backend.into(info));
        assertEquals(Config.resultCode, Backend.await(info).getCode());
        assertEquals("13800000001", info.get().getResult().getTelephone());
    }
}
