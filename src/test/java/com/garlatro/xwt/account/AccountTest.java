/*
 * Robolectric tests that drive the account screens against the backend server started by Backend.
 * Each test clears the stored session first, fills in fields, taps views and then waits with
 * Backend.await on the stored login flag, a toast or a started screen. The server's last code per
 * phone or email stands in for reading the message a member would get. Tests that change a
 * password, email or phone register a fresh phone number of their own, so they do not disturb the
 * shared members or each other. Server state is also checked directly over HTTP through
 * app/member/info.
 */
package com.garlatro.xwt.account;

import static com.garlatro.xwt.Backend.str;
import static com.garlatro.xwt.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garlatro.xwt.Backend;
import com.garlatro.xwt.HomeActivity;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.login.FindPwdInputCodeActivity;
import com.garlatro.xwt.activity.login.PhoneLoginActivity;
import com.garlatro.xwt.activity.login.PwdLoginActivity;
import com.garlatro.xwt.activity.login.RegisterActivity;
import com.garlatro.xwt.activity.login.ResetPwdActivity;
import com.garlatro.xwt.activity.login.findPwdInputPhoneActivity;
import com.garlatro.xwt.activity.personal.FoegetPwdActivity;
import com.garlatro.xwt.activity.personal.InputEmailCodeActivity;
import com.garlatro.xwt.activity.personal.InputNewEmailActivity;
import com.garlatro.xwt.activity.personal.ModifyPwdActivity;
import com.garlatro.xwt.activity.personal.SetNewPwdActivity;
import com.garlatro.xwt.activity.personal.SettingActivity;
import com.garlatro.xwt.activity.personal.UpateEmailActivity;
import com.garlatro.xwt.activity.web.UserAgmentActivity;
import com.garlatro.xwt.utils.Config;
import com.github.lzyzsd.jsbridge.BridgeWebView;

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
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Comparator;
import java.util.Objects;
import java.util.stream.Stream;

import backend.MallServer;

/**
 * Account jobs: logging in by password or code, registering, the agreements, forgotten and changed
 * passwords, changing the bound email or phone, logging out and the settings' cache. Tests that
 * change a member register their own.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * OLD and NEW pass every screen's password rules; the tests show that an all-digit password
     * such as "98765432" and a five-character one such as "abc12" do not.
     */
    private static final String OLD = "abc12345";
    private static final String NEW = "xyz98765";
    private MallServer server;

    @Before
    public void setUp() {
        // Clears the stored token, ids and login flag, so every test starts logged out.
        server = Backend.start();
    }

    /**
     * setup() takes the screen through create, start and resume; close() below ends it in the
     * reverse order.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static void close(ActivityController<?> c) {
        c.pause().stop().destroy();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static boolean loggedIn() {
        return Backend.spf().getLoginStatuas();
    }

    /**
     * Advances the main looper's clock, used with 61 seconds to let a 60-second resend countdown
     * run out.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Waits for the screen to start another one, checks which, and returns its intent. */
    private static Intent next(Activity a, Class<?> expected) throws Exception {
        // The start follows an asynchronous server reply, hence the wait; peek leaves the intent
        // in place until getNextStartedActivity takes it.
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Drops the screens started so far, so that next() sees only later ones. */
    private static void forgetStarted() {
        // Idling between reads lets starts that are still posted on the looper be taken too.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for a code to the target other than the one it held before, and returns it. */
    private String newCode(String target, String before) throws Exception {
        // Comparing with the code held before keeps an earlier code sent to the same target from
        // counting as the new one; with before null any code counts.
        Backend.await(() -> server.lastCode(target) != null && !Objects.equals(before, server.lastCode(target)));
        return server.lastCode(target);
    }

    /** Types the phone, taps send-code and returns the code the server sent. */
    private String sendCode(Activity a, String phone) throws Exception {
        // Read before tapping, so newCode can tell this send's code from an older one.
        String before = server.lastCode(phone);
        type(a, R.id.et_userAccount, phone);
        click(a, R.id.tv_sendCode);
        shadowOf(Looper.getMainLooper()).idle();
        return newCode(phone, before);
    }

    /** Registers a buyer with password OLD on the register screen, leaving them logged in. */
    private void register(String phone) throws Exception {
        // Picks the buyer role from the role dialog and ticks the agreement, the two steps the
        // register button needs besides matching passwords; forgetStarted then drops the home
        // screen it opened, so later next() calls do not see it.
        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity a = c.get();
        type(a, R.id.et_code, sendCode(a, phone));
        type(a, R.id.et_newPwd, OLD);
        type(a, R.id.et_newPwdAgain, OLD);
        click(a, R.id.rll_selectRole);
        click(ShadowDialog.getLatestDialog(), R.id.tv_buyer);
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        click(a, R.id.tv_login);
        Backend.await(() -> loggedIn());
        forgetStarted();
        close(c);
    }

    /** Logs in on the login screen with no stored session: true, or false on the server's refusal. */
    private static boolean logsIn(String account, String pwd) throws Exception {
        // Restarting the backend clears the stored session, so the login flag reflects only this
        // attempt; resetting toasts keeps an earlier refusal toast from ending the wait at once.
        Backend.start();
        ShadowToast.reset();
        ActivityController<PwdLoginActivity> c = Robolectric.buildActivity(PwdLoginActivity.class).setup();
        type(c.get(), R.id.et_userAccount1, account);
        type(c.get(), R.id.et_pwd, pwd);
        click(c.get(), R.id.tv_login);
        // Ends on either outcome: the stored login flag or the server's refusal message as a
        // toast.
        Backend.await(() -> loggedIn() || ShadowToast.showedToast("账号或密码错误"));
        forgetStarted();
        close(c);
        return loggedIn();
    }

    /** The new password logs the account in, and the old one no longer does. */
    private static void onlyTheNewPasswordWorks(String account) throws Exception {
        // Each logsIn call starts logged out, so the two results do not affect each other.
        assertTrue(logsIn(account, NEW));
        assertFalse(logsIn(account, OLD));
    }

    /**
     * On the new-address screen (type 1 phone, 2 email) sends a code to the value, then enters it on
     * the code screen. Returns the code screen, showing its success dialog.
     */
    private ActivityController<InputEmailCodeActivity> confirmNew(Intent newAddress, String value) throws Exception {
        // The submit button starts disabled while the field is empty, and the code is captured
        // before sending, so only the code this send produced is typed.
        ActivityController<InputNewEmailActivity> c = open(InputNewEmailActivity.class, newAddress);
        String before = server.lastCode(value);
        assertFalse(c.get().findViewById(R.id.tv_submitCode).isEnabled());
        type(c.get(), R.id.et_email, value);
        click(c.get(), R.id.tv_submitCode);
        Intent codeScreen = next(c.get(), InputEmailCodeActivity.class);
        close(c);
        ActivityController<InputEmailCodeActivity> code = open(InputEmailCodeActivity.class, codeScreen);
        type(code.get(), R.id.et_emailCode, newCode(value, before));
        click(code.get(), R.id.tv_gainCode);
        Backend.await(() -> successShown());
        return code;
    }

    private static boolean successShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog counts only if it is showing and holds the reset-login button that the
        // success dialog has.
        return d != null && d.isShowing() && d.findViewById(R.id.tv_reserLogin) != null;
    }

    /** The server's answer to app/member/info for a session. */
    private static String memberInfo(String token, String key) throws Exception {
        // Asks the server with the given token and key headers, so a test can check server-side
        // session state without the app.
        URLConnection c = new URL(Config.BASE_URL + "app/member/info").openConnection();
        c.setRequestProperty("token", token);
        c.setRequestProperty("key", key);
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void passwordLoginEnablesOnValidInputAndStoresTheSession() throws Exception {
        ActivityController<PwdLoginActivity> c = Robolectric.buildActivity(PwdLoginActivity.class).setup();
        PwdLoginActivity a = c.get();
        View login = a.findViewById(R.id.tv_login);
        // Ten digits is too short for the account, and "abc12" too short for the password; both
        // keep login disabled.
        type(a, R.id.et_userAccount1, "1380000000");
        type(a, R.id.et_pwd, OLD);
        assertFalse(login.isEnabled());
        type(a, R.id.et_userAccount1, "13800000001");
        type(a, R.id.et_pwd, "abc12");
        assertFalse(login.isEnabled());
        type(a, R.id.et_pwd, OLD);
        assertTrue(login.isEnabled());
        login.performClick();
        Backend.await(() -> loggedIn());
        // Account 13800000001 is member 1 on the server, and its info confirms the stored token
        // belongs to that member.
        assertEquals(1, Backend.spf().getUserId());
        assertTrue(memberInfo(Backend.spf().getToken(), Backend.spf().getImel()).contains("\"id\":1,"));
        assertTrue(ShadowToast.showedToast(str(R.string.loginSuccess)));
        next(a, HomeActivity.class);
        close(c);

        // once logged in, the login screen passes straight on to the home screen
        ActivityController<PwdLoginActivity> again = Robolectric.buildActivity(PwdLoginActivity.class).setup();
        assertTrue(again.get().isFinishing());
        next(again.get(), HomeActivity.class);
        close(again);
    }

    @Test
    public void wrongPasswordGetsTheServerMessageAndAnEmailAccountLogsIn() throws Exception {
        // The email address logs into the same member as the phone, id 1.
        assertFalse(logsIn("13800000001", "wrong123"));
        assertTrue(logsIn("buyer@shoemall.test", OLD));
        assertEquals(1, Backend.spf().getUserId());
    }

    @Test
    public void codeModeSendsACodeWithACountdownAndLogsIn() throws Exception {
        ActivityController<PwdLoginActivity> c = Robolectric.buildActivity(PwdLoginActivity.class).setup();
        // Code mode is the same activity restarted with type 2, and the current one finishes.
        click(c.get(), R.id.ll_codeLogin);
        Intent codeMode = next(c.get(), PwdLoginActivity.class);
        assertEquals(2, codeMode.getIntExtra("type", 1));
        assertTrue(c.get().isFinishing());
        close(c);

        c = open(PwdLoginActivity.class, codeMode);
        PwdLoginActivity a = c.get();
        assertEquals(View.GONE, a.findViewById(R.id.rll_pwdLogin).getVisibility());
        // Nine digits fail the local phone check, so the toast shows and nothing is sent.
        type(a, R.id.et_userAccount, "138000000");
        click(a, R.id.tv_sendCode);
        assertTrue(ShadowToast.showedToast(str(R.string.phoneFromatErro)));
        String code = sendCode(a, "13800000002");
        // The send button counts down from 60s and stays disabled until the 61-second idle turns
        // it back to resend.
        assertEquals("60s", text(a, R.id.tv_sendCode));
        assertFalse(a.findViewById(R.id.tv_sendCode).isEnabled());
        idle(61);
        assertEquals(str(R.string.reSend), text(a, R.id.tv_sendCode));
        assertTrue(a.findViewById(R.id.tv_sendCode).isEnabled());

        View login = a.findViewById(R.id.tv_login);
        // Dropping the first character leaves the code too short, so login stays disabled.
        type(a, R.id.et_code, code.substring(1));
        assertFalse(login.isEnabled());
        type(a, R.id.et_code, code);
        assertTrue(login.isEnabled());
        login.performClick();
        Backend.await(() -> loggedIn());
        assertEquals(2, Backend.spf().getUserId());
        next(a, HomeActivity.class);
        close(c);
    }

    @Test
    public void phoneLoginScreenConfirmsTheCodeAndLogsIn() throws Exception {
        ActivityController<PhoneLoginActivity> c = Robolectric.buildActivity(PhoneLoginActivity.class).setup();
        PhoneLoginActivity a = c.get();
        type(a, R.id.et_code, sendCode(a, "13800000003"));
        // The send toast is awaited before login so the code send has finished first.
        Backend.await(() -> ShadowToast.showedToast(str(R.string.codeSendSuccess)));
        click(a, R.id.tv_login);
        Backend.await(() -> loggedIn());
        assertEquals(3, Backend.spf().getUserId());
        next(a, HomeActivity.class);
        close(c);
    }

    @Test
    public void weChatOnlyShowsTheInDevelopmentTip() {
        ActivityController<PwdLoginActivity> c = Robolectric.buildActivity(PwdLoginActivity.class).setup();
        click(c.get(), R.id.ll_wechatLogin);
        assertTrue(ShadowToast.showedToast(str(R.string.developTip)));
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        close(c);
    }

    @Test
    public void registerNeedsEveryRuleThenLogsTheNewMemberIn() throws Exception {
        // The steps below show that login stays disabled until a role is picked, an all-digit
        // password disables it again, and mismatched passwords are refused with a toast only on
        // tap.
        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity a = c.get();
        type(a, R.id.et_code, sendCode(a, "13977000001"));
        type(a, R.id.et_newPwd, OLD);
        type(a, R.id.et_newPwdAgain, OLD);
        View register = a.findViewById(R.id.tv_login);
        CheckBox agree = a.findViewById(R.id.checkbox);
        agree.setChecked(true);
        assertFalse(register.isEnabled());
        agree.setChecked(false);
        click(a, R.id.rll_selectRole);
        Dialog roles = ShadowDialog.getLatestDialog();
        click(roles, R.id.tv_design);
        assertFalse(roles.isShowing());
        assertEquals(str(R.string.design), text(a, R.id.tv_role));
        agree.setChecked(true);
        assertTrue(register.isEnabled());
        type(a, R.id.et_newPwd, "12345678");
        assertFalse(register.isEnabled());
        type(a, R.id.et_newPwd, OLD);
        type(a, R.id.et_newPwdAgain, OLD + "0");
        register.performClick();
        assertTrue(ShadowToast.showedToast(str(R.string.pwdnotFit)));
        type(a, R.id.et_newPwdAgain, OLD);

        register.performClick();
        Backend.await(() -> loggedIn());
        assertTrue(ShadowToast.showedToast(str(R.string.registerSuccess)));
        next(a, HomeActivity.class);
        String me = memberInfo(Backend.spf().getToken(), Backend.spf().getImel());
        assertTrue(me.contains("\"telephone\":\"13977000001\""));
        // Picking the designer role registers the member with server type SHOES_DESIGNER.
        assertTrue(me.contains("\"type\":\"SHOES_DESIGNER\""));
        assertTrue(me.contains("\"id\":" + Backend.spf().getUserId() + ","));
        close(c);
    }

    @Test
    public void registeringATakenPhoneShowsTheServerMessage() throws Exception {
        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity a = c.get();
        click(a, R.id.rll_xieyi);
        // The agreement row opens article 7.
        assertEquals(7, next(a, UserAgmentActivity.class).getIntExtra("id", 0));
        // 13800000004 already belongs to a member on the server, so registration is refused with
        // the server's message and no session is stored.
        type(a, R.id.et_code, sendCode(a, "13800000004"));
        type(a, R.id.et_newPwd, OLD);
        type(a, R.id.et_newPwdAgain, OLD);
        click(a, R.id.rll_selectRole);
        click(ShadowDialog.getLatestDialog(), R.id.tv_buyer);
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        click(a, R.id.tv_login);
        Backend.await(() -> ShadowToast.showedToast("该手机号已注册"));
        assertFalse(loggedIn());
        close(c);
    }

    @Test
    public void agreementAndPrivacyLinksShowTheirArticles() throws Exception {
        ActivityController<PwdLoginActivity> login = Robolectric.buildActivity(PwdLoginActivity.class).setup();
        int[] links = {R.id.tv_xieyi2, R.id.tv_xieyi3};
        String[] expected = {"欢迎注册", "我们仅为提供服务"};
        String agreement = str(R.string.userAgreement);
        // The agreement title is the userAgreement string without its first and last characters.
        String[] titles = {agreement.substring(1, agreement.length() - 1), str(R.string.loginServer)};
        for (int i = 0; i < 2; i++) {
            click(login.get(), links[i]);
            ActivityController<UserAgmentActivity> c = open(UserAgmentActivity.class, next(login.get(), UserAgmentActivity.class));
            BridgeWebView web = c.get().findViewById(R.id.webView);
            // The article text arrives from the server asynchronously, so the test waits until the
            // web view has loaded data.
            Backend.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(expected[i]));
            assertEquals(titles[i], text(c.get(), R.id.tv_title));
            close(c);
        }
        close(login);
    }

    @Test
    public void forgottenPasswordByPhoneSetsANewOne() throws Exception {
        String phone = "13977000011";
        register(phone);
        // Logs the new member out again, since the forgotten-password screen is used without a
        // session.
        Backend.start();
        ActivityController<FoegetPwdActivity> c = Robolectric.buildActivity(FoegetPwdActivity.class).setup();
        FoegetPwdActivity a = c.get();
        assertFalse(a.findViewById(R.id.tv_login).isEnabled());
        // A ten-digit number is neither a valid phone nor an email, so the toast shows and no code
        // is sent.
        type(a, R.id.et_account, "1397700001");
        click(a, R.id.tv_sendCode);
        assertTrue(ShadowToast.showedToast(str(R.string.inputCorrectEmailOrPhoneNumber)));
        type(a, R.id.et_account, phone);
        click(a, R.id.tv_sendCode);
        String code = newCode(phone, null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_sendCodeText).getVisibility());
        type(a, R.id.et_code, code.substring(1));
        assertFalse(a.findViewById(R.id.tv_login).isEnabled());
        type(a, R.id.et_code, code);
        click(a, R.id.tv_login);
        Intent setNew = next(a, SetNewPwdActivity.class);
        close(c);

        ActivityController<SetNewPwdActivity> s = open(SetNewPwdActivity.class, setNew);
        SetNewPwdActivity b = s.get();
        // All-digit passwords keep save disabled, and mismatched ones are refused with a toast.
        type(b, R.id.et_newPwd1, "98765432");
        type(b, R.id.et_newPwd2, "98765432");
        assertFalse(b.findViewById(R.id.tv_savePwd).isEnabled());
        type(b, R.id.et_newPwd1, NEW);
        type(b, R.id.et_newPwd2, NEW + "0");
        click(b, R.id.tv_savePwd);
        assertTrue(ShadowToast.showedToast(str(R.string.pwdnotFit)));
        type(b, R.id.et_newPwd2, NEW);
        click(b, R.id.tv_savePwd);
        Backend.await(() -> ShadowToast.showedToast(str(R.string.resetPwdSuceesee)));
        // The move to the login screen comes after a delay, covered by two seconds of looper time.
        idle(2);
        next(b, PwdLoginActivity.class);
        close(s);
        onlyTheNewPasswordWorks(phone);
    }

    @Test
    public void forgottenPasswordByEmailRefusesAWrongCode() throws Exception {
        String email = "forgot12@shoemall.test";
        register("13977000012");
        // Binds the email to the member first, so the forgotten-password flow can send a code
        // there.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), InputNewEmailActivity.class)
                .putExtra("type", 2).putExtra("pwd", OLD);
        close(confirmNew(bind, email));
        Backend.start();

        ActivityController<FoegetPwdActivity> c = Robolectric.buildActivity(FoegetPwdActivity.class).setup();
        FoegetPwdActivity a = c.get();
        type(a, R.id.et_account, email);
        click(a, R.id.tv_sendCode);
        String code = newCode(email, null);
        // Chooses a six-digit code that cannot be the real one: 000001 when the real code is
        // 000000, otherwise 000000.
        type(a, R.id.et_code, code.equals("000000") ? "000001" : "000000");
        click(a, R.id.tv_login);
        Backend.await(() -> ShadowToast.showedToast("验证码错误"));
        // A refused code starts no screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        type(a, R.id.et_code, code);
        click(a, R.id.tv_login);
        ActivityController<SetNewPwdActivity> s = open(SetNewPwdActivity.class, next(a, SetNewPwdActivity.class));
        close(c);
        type(s.get(), R.id.et_newPwd1, NEW);
        type(s.get(), R.id.et_newPwd2, NEW);
        click(s.get(), R.id.tv_savePwd);
        Backend.await(() -> ShadowToast.showedToast(str(R.string.resetPwdSuceesee)));
        close(s);
        onlyTheNewPasswordWorks(email);
    }

    @Test
    public void findPasswordChainOnlyNavigates() throws Exception {
        // These three screens move forward without needing any input or server answer.
        ActivityController<findPwdInputPhoneActivity> c = Robolectric.buildActivity(findPwdInputPhoneActivity.class).setup();
        click(c.get(), R.id.tv_login);
        ActivityController<FindPwdInputCodeActivity> d = open(FindPwdInputCodeActivity.class, next(c.get(), FindPwdInputCodeActivity.class));
        click(d.get(), R.id.tv_submitCode);
        close(open(ResetPwdActivity.class, next(d.get(), ResetPwdActivity.class)));
        close(d);
        close(c);
    }

    @Test
    public void changingThePasswordNeedsTheRightOldOne() throws Exception {
        // Without a session the change-password row only shows a toast and starts nothing.
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        click(c.get(), R.id.rll_updatePwd);
        assertTrue(ShadowToast.showedToast(str(R.string.loginUse)));
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        close(c);

        String phone = "13977000013";
        register(phone);
        c = Robolectric.buildActivity(SettingActivity.class).setup();
        click(c.get(), R.id.rll_updatePwd);
        ActivityController<ModifyPwdActivity> m = open(ModifyPwdActivity.class, next(c.get(), ModifyPwdActivity.class));
        ModifyPwdActivity a = m.get();
        type(a, R.id.et_curpwd, "wrong123");
        type(a, R.id.et_newPwd, NEW);
        type(a, R.id.et_confirmPwd, "98765432");
        assertFalse(a.findViewById(R.id.tv_confirmModify).isEnabled());
        type(a, R.id.et_confirmPwd, NEW + "0");
        click(a, R.id.tv_confirmModify);
        assertTrue(ShadowToast.showedToast(str(R.string.pwdnotFit)));
        type(a, R.id.et_confirmPwd, NEW);
        click(a, R.id.tv_confirmModify);
        // A wrong old password is refused with a toast and leaves the session in place; the right
        // one logs out and, after a delay, opens the login screen.
        Backend.await(() -> ShadowToast.showedToast(str(R.string.oldPwdErro)));
        assertTrue(loggedIn());

        type(a, R.id.et_curpwd, OLD);
        click(a, R.id.tv_confirmModify);
        Backend.await(() -> ShadowToast.showedToast(str(R.string.pwdUpdate)));
        assertFalse(loggedIn());
        idle(2);
        next(a, PwdLoginActivity.class);
        close(m);
        close(c);
        onlyTheNewPasswordWorks(phone);
    }

    @Test
    public void changingTheEmailChecksThePasswordAndSavesTheNewAddress() throws Exception {
        String email = "changed14@shoemall.test";
        register("13977000014");
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        click(c.get(), R.id.rll_email);
        ActivityController<UpateEmailActivity> u = open(UpateEmailActivity.class, next(c.get(), UpateEmailActivity.class));
        click(u.get(), R.id.tv_getCode);
        // The same dialog object is used again after the second tap below, where the test types
        // the right password into it.
        Dialog check = ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.verificationEmailPpw), text(check, R.id.tv_showTip));
        TextView pwd = check.findViewById(R.id.et_inputPwd);
        // Five characters keep the OK button disabled; a wrong password shows the server message
        // and empties the field.
        pwd.setText("abc12");
        assertFalse(check.findViewById(R.id.tv_ok).isEnabled());
        pwd.setText("wrong123");
        click(check, R.id.tv_ok);
        Backend.await(() -> ShadowToast.showedToast("密码错误"));
        assertEquals("", pwd.getText().toString());
        click(u.get(), R.id.tv_getCode);
        pwd.setText(OLD);
        click(check, R.id.tv_ok);
        Intent newAddress = next(u.get(), InputNewEmailActivity.class);

        ActivityController<InputEmailCodeActivity> code = confirmNew(newAddress, email);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.changEmailSuccess), text(done, R.id.tv_showTip));
        // The reset-login button ends the session and, after a one-second delay, opens the login
        // screen.
        click(done, R.id.tv_reserLogin);
        assertFalse(loggedIn());
        idle(1);
        next(code.get(), PwdLoginActivity.class);
        close(code);
        close(u);
        close(c);
        assertTrue(logsIn(email, OLD));
    }

    @Test
    public void changingThePhoneMovesTheLoginToTheNewNumber() throws Exception {
        register("13977000015");
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        // The settings screen loads the phone from the server, so the test waits for it to appear.
        Backend.await(() -> text(c.get(), R.id.tv_phone).equals("13977000015"));
        click(c.get(), R.id.rll_phone);
        ActivityController<UpateEmailActivity> u = open(UpateEmailActivity.class, next(c.get(), UpateEmailActivity.class));
        assertEquals("13977000015", text(u.get(), R.id.tv_emailAddress));
        click(u.get(), R.id.tv_getCode);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_inputPwd)).setText(OLD);
        click(ShadowDialog.getLatestDialog(), R.id.tv_ok);

        ActivityController<InputEmailCodeActivity> code = confirmNew(next(u.get(), InputNewEmailActivity.class), "13977000016");
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.changPhoneSuccess), text(done, R.id.tv_showTip));
        // Closing the success dialog also logs out, but it opens the home screen instead.
        click(done, R.id.iv_dimiss);
        assertFalse(loggedIn());
        next(code.get(), HomeActivity.class);
        close(code);
        close(u);
        close(c);
        assertTrue(logsIn("13977000016", OLD));
        // After the change the new number logs in and the old one no longer does.
        assertFalse(logsIn("13977000015", OLD));
    }

    @Test
    public void newEmailCodeCanBeResentAfterTheCountdownAndAWrongOneIsRefused() throws Exception {
        register("13977000017");
        String email = "resend17@shoemall.test";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputEmailCodeActivity.class)
                .putExtra("type", 2).putExtra("email", email).putExtra("pwd", OLD);
        ActivityController<InputEmailCodeActivity> c = open(InputEmailCodeActivity.class, intent);
        InputEmailCodeActivity a = c.get();
        // The resend button starts disabled, as the countdown begins when the screen opens.
        assertFalse(a.findViewById(R.id.tv_curentDown).isEnabled());
        idle(61);
        assertEquals(str(R.string.reSend), text(a, R.id.tv_curentDown));
        click(a, R.id.tv_curentDown);
        String code = newCode(email, null);
        type(a, R.id.et_emailCode, code.equals("000000") ? "000001" : "000000");
        click(a, R.id.tv_gainCode);
        Backend.await(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(successShown());
        close(c);
    }

    @Test
    public void newPhoneCodeCanBeResentAfterTheCountdown() throws Exception {
        String phone = "13977000018";
        // Type 1 means phone; the number goes in the "email" extra that the screen reads for both
        // kinds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputEmailCodeActivity.class)
                .putExtra("type", 1).putExtra("email", phone).putExtra("pwd", OLD);
        ActivityController<InputEmailCodeActivity> c = open(InputEmailCodeActivity.class, intent);
        idle(61);
        click(c.get(), R.id.tv_curentDown);
        newCode(phone, null);
        close(c);
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndHere() throws Exception {
        Backend.login("13800000001", OLD);
        String token = Backend.spf().getToken();
        String key = Backend.spf().getImel();
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        Backend.await(() -> text(c.get(), R.id.tv_phone).equals("13800000001"));
        assertEquals("buyer@shoemall.test", text(c.get(), R.id.tv_email));
        click(c.get(), R.id.tv_exitLogin);
        Backend.await(() -> !loggedIn());
        assertEquals("", Backend.spf().getToken());
        assertEquals("", text(c.get(), R.id.tv_phone));
        next(c.get(), HomeActivity.class);
        // The server answers the ended session's token with code 555.
        assertTrue(memberInfo(token, key).contains("\"code\":555"));
        close(c);
    }

    @Test
    public void settingsShowsTheCacheSizeAndClearsIt() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // Empties both cache roots; reverse order deletes files before the directories holding
        // them, and the roots themselves stay.
        for (File root : new File[]{cache, RuntimeEnvironment.getApplication().getExternalCacheDir()}) {
            if (root != null) {
                try (Stream<Path> all = Files.walk(root.toPath())) {
                    all.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(root.toPath())).forEach(p -> p.toFile().delete());
                }
            }
        }
        File blob = new File(cache, "pictures/blob");
        blob.getParentFile().mkdirs();
        // 3072 bytes is shown as 3072/1024 = "3.0KB".
        Files.write(blob.toPath(), new byte[3072]);
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        assertEquals("3.0KB", text(c.get(), R.id.tv_meroySize));
        click(c.get(), R.id.tv_cleanCatche);
        click(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
        // Clearing removes the subdirectory itself, and the size then shows "0".
        assertFalse(blob.getParentFile().exists());
        assertEquals("0", text(c.get(), R.id.tv_meroySize));
        close(c);
    }
}
