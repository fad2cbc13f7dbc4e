package com.garlatro.xwt.chat;

import static com.garlatro.xwt.Backend.count;
import static com.garlatro.xwt.Backend.drag;
import static com.garlatro.xwt.Backend.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlatro.xwt.Backend;
import com.garlatro.xwt.HomeActivity;
import com.garlatro.xwt.R;
import com.garlatro.xwt.activity.im.AddFriendVerficationActivity;
import com.garlatro.xwt.activity.im.ChatActivity;
import com.garlatro.xwt.activity.im.ConactListActivity;
import com.garlatro.xwt.activity.im.HistoryMessageActivity;
import com.garlatro.xwt.activity.im.ShowPersonalInfoActivity;
import com.garlatro.xwt.activity.im.SystemMessageActivity;
import com.garlatro.xwt.activity.personal.SettingActivity;
import com.garlatro.xwt.client.JWebSocketClientService;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.utils.Foreground;
import com.garlatro.xwt.widgt.SideBar;
import com.garlatro.xwt.zxing.android.CameraStandIn;
import com.garlatro.xwt.zxing.android.CaptureActivity;
import com.garlatro.xwt.zxing.encode.CodeCreator;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import backend.MallServer;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The chat jobs. The app's member is a fresh one who logs in on the app; the home screen starts the
 * chat service. The other members are fresh too and speak the socket protocol through plain clients.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Every registered member gets this password; member() registers with it and login() and the
     * tests log in with it.
     */
    private static final String PWD = "abc12345";
    /**
     * Bumped by member() for each new member, so no two members registered in the same run share a
     * phone number.
     */
    private static int phones;
    private MallServer server;
    /**
     * Every controller opened through open() or login(), in opening order, so tearDown can close
     * the latest screens first.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Connected peers, closed one by one in tearDown.
     */
    private final List<Peer> peers = new ArrayList<>();
    /**
     * Set only by login(); it stays null in tests that never log into the app, and tearDown checks
     * for that.
     */
    private ServiceController<JWebSocketClientService> service;
    /**
     * The home screen from the latest login(); some jobs pause, stop or destroy it themselves.
     */
    private ActivityController<HomeActivity> home;

    /**
     * A registered member. token and key come from the HTTP login and are sent as headers and in
     * the socket URL, id is the member id, and chatId is the chat-side id, which stays 0 until
     * login(), peer() or a test fills it.
     */
    static final class Member {
        String phone, token, key;
        int id, chatId;
    }

    /** Another member on a plain websocket client. */
    private final class Peer extends WebSocketClient {
        /**
         * Every parsed server message lands here until next() polls it; next() drops the ones it
         * does not want.
         */
        final BlockingQueue<JsonObject> inbox = new LinkedBlockingQueue<>();
        final Member m;

        Peer(Member m) {
            // The socket URL is the server's websocket base, then the member's token, then
            // Config.xwtClient; the server must accept the token, or connectBlocking in peer()
            // returns false.
            super(URI.create(server.wsUrl() + m.token + Config.xwtClient));
            this.m = m;
        }

        @Override
        public void onMessage(String message) {
            // Each frame is parsed as a JSON object before it is queued, so next() can key it by
            // url or cmd.
            inbox.add(JsonParser.parseString(message).getAsJsonObject());
        }

        @Override
        public void onOpen(ServerHandshake handshake) { }

        @Override
        public void onClose(int code, String reason, boolean remote) { }

        @Override
        public void onError(Exception ex) { }

        /**
         * Sends a cmd 6 request named by url, with this member's chat id as receiver and the
         * key-value pairs as a nested JSON string. For example, ask("init", "userid", 0) sends
         * {"cmd":6,"url":"init","receiver":<chatId>,"content":"{\"userid\":0}"}.
         */
        void ask(String url, Object... content) {
            send(obj("cmd", 6, "url", url, "receiver", m.chatId, "content", obj(content).toString()).toString());
        }

        /**
         * Sends a cmd 4 chat from this member's chat id to the given chat id. The content is a
         * nested JSON string with type 0; the image job below expects type 1 for an image.
         */
        void say(int to, String text) {
            send(obj("cmd", 4, "sender", m.chatId, "receiver", to, "content", obj("content", text, "type", 0).toString()).toString());
        }

        /** The content of the next message under this url ("cmd4": chat) from this sender (-1: any). */
        JsonObject next(String url, int sender) throws Exception {
            // A one-slot array, because the lambda cannot assign a local variable.
            JsonObject[] got = new JsonObject[1];
            // Backend.await reruns the check until it returns true. Each pass drains everything
            // queued so far, so a message that does not match is gone for later calls.
            Backend.await(() -> {
                for (JsonObject o; (o = inbox.poll()) != null; ) {
                    // Replies to cmd 6 requests carry a url and are keyed by it; other messages
                    // are keyed as "cmd" plus their number, so a chat echo is "cmd4".
                    String key = o.has("url") ? o.get("url").getAsString() : "cmd" + o.get("cmd").getAsInt();
                    if (key.equals(url) && (sender < 0 || o.get("sender").getAsInt() == sender)) {
                        // The content field is itself a JSON string, so it is parsed a second time
                        // to give the caller an object.
                        got[0] = JsonParser.parseString(o.get("content").getAsString()).getAsJsonObject();
                        return true;
                    }
                }
                return false;
            });
            return got[0];
        }
    }

    @Before
    public void setUp() {
        // Each test gets its own server, so members, chats and friendships from one test do not
        // reach the next.
        server = Backend.start();
    }

    @After
    public void tearDown() throws Exception {
        // Walks the list backwards so the screens opened last close first. Screens a test already
        // destroyed (the request screen, or home in the notification job) are skipped.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).pause().stop().destroy();
            }
        }
        if (service != null) {
            service.destroy();
        }
        for (Peer p : peers) {
            // closeBlocking waits until each socket is closed before the next test starts a new
            // server.
            p.closeBlocking();
        }
        // Clears any QR code left pointed at by the scanning job, so a later CaptureActivity does
        // not read it.
        CameraStandIn.pointAt(null);
    }

    // ---- jobs ----

    @Test
    public void homeStartsTheChatServiceAndLogoutClosesItWithTheCloseMessage() throws Exception {
        Member a = appMember();
        // A peer looking the app's member up by member id must get the same chat id the app stored
        // at login.
        assertEquals(a.chatId, chatIdOf(a, peer("贝")));

        // System.out is swapped for a UTF-8 buffer so the service's log lines about the closing
        // socket can be read.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            open(SettingActivity.class, null).get().findViewById(R.id.tv_exitLogin).performClick();
            // Waits until the preferences say logged out and the log shows this chat id's socket
            // closed.
            Backend.await(() -> !Backend.spf().getLoginStatuas() && log.toString("UTF-8").contains("ws closed: chat id " + a.chatId));
        } finally {
            // Restores the real stdout even when the wait fails, so later output is not lost in
            // the buffer.
            System.setOut(out);
        }
        // The log must also show the close message, cmd 3, from the same chat id.
        assertTrue(log.toString("UTF-8").contains("ws cmd 3 CloseMessage from chat id " + a.chatId));
        assertFalse(JWebSocketClientService.getInstance().isConnect());
    }

    @Test
    public void messageCentreShowsRecentChatsUnreadCountsBadgesAndSearches() throws Exception {
        Member a = appMember();
        Peer b = peer("贝壳");
        Peer c = peer("陈皮");
        // Each chat is echoed back to its sender, and waiting for the echo after each send keeps
        // the server's order: b's two messages, then c's, which is newer.
        b.say(a.chatId, "第一句");
        b.say(a.chatId, "第二句");
        b.next("cmd4", b.m.chatId);
        b.next("cmd4", b.m.chatId);
        c.say(a.chatId, "你好");
        c.next("cmd4", c.m.chatId);
        // The friend request from c is what later raises the contacts badge in the message centre
        // to 1.
        ask(c, a, "加个好友");

        HistoryMessageActivity centre = open(HistoryMessageActivity.class, null).get();
        RecyclerView list = centre.findViewById(R.id.recycle_historyChat);
        // the badge is in the header, which is attached only once the system messages have come back;
        // the friend-request badge comes with the "init" reply, sent after the chats' request
        Backend.await(() -> count(list) == 3 && "3".equals(text(row(list, 0), R.id.tv_unReadSystemMessageNum))
                && centre.findViewById(R.id.num).getVisibility() == View.VISIBLE);
        // the system-message header, then the latest chat first
        assertEquals("2025-03-02", text(row(list, 0), R.id.tv_systemMessageTime));
        // Trimmed because the row's text may carry whitespace around the welcome message.
        assertEquals("欢迎加入鞋贸通，完善资料后即可参加订货会。", text(row(list, 0), R.id.tv_systemMessageContent).trim());
        // chatRow gives name, last message and unread count. 陈皮 sent the latest message, so its
        // row comes right after the header, with 1 unread; 贝壳 has 2.
        assertEquals("陈皮 你好 1", chatRow(row(list, 1)));
        assertEquals("贝壳 第二句 2", chatRow(row(list, 2)));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.num).getVisibility());
        assertEquals("1", text(centre, R.id.num));

        EditText search = centre.findViewById(R.id.et_search);
        // The IME search action filters the chats by name. 贝 keeps the header and 贝壳's row, hence
        // a count of 2.
        search.setText("贝");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.await(() -> count(list) == 2);
        assertEquals("贝壳 第二句 2", chatRow(row(list, 1)));

        // Tapping the row starts the chat screen, with the peer's chat id as its id extra.
        row(list, 1).findViewById(R.id.ll_chatRoot).performClick();
        Intent chat = shadowOf(centre).getNextStartedActivity();
        assertEquals(b.m.chatId, chat.getIntExtra("id", 0));
    }

    @Test
    public void contactsAreSortedByInitialWithTheSideBarAndALongPressDeletesAFriend() throws Exception {
        Member a = appMember();
        Peer wang = peer("王五");
        // Three friend requests with empty postscripts; the contacts screen then lists them as
        // requests.
        ask(wang, a, "");
        ask(peer("张三"), a, "");
        ask(peer("李四"), a, "");
        ActivityController<ConactListActivity> controller = open(ConactListActivity.class, null);
        ConactListActivity contacts = controller.get();
        RecyclerView requests = requests(contacts);
        Backend.await(() -> count(requests) == 3);
        for (int i = 0; i < 3; i++) {
            // Each accept is a separate click, by position in the request list.
            row(requests, i).findViewById(R.id.tv_accept).performClick();
        }
        // Pausing and resuming the contacts screen makes it reload the friend list that now holds
        // the three new friends.
        controller.pause().resume();
        RecyclerView list = contacts.findViewById(R.id.recycle_conactList);
        Backend.await(() -> count(list) == 3);
        // Friends are sorted by the initial of the name's reading: 李 under L, 王 under W, 张 under
        // Z. contactRows prints the letter only where a section starts.
        assertEquals("L 李四, W 王五, Z 张三", contactRows(list));

        // the side bar jumps to a letter's first friend; a letter without friends keeps the place
        SideBar bar = contacts.findViewById(R.id.slibar);
        TextView letter = contacts.findViewById(R.id.dialog);
        // Lays the window out so the side bar has a height; touch() turns a letter into a y
        // coordinate from that height.
        shown(bar);
        touch(bar, MotionEvent.ACTION_DOWN, "W");
        // W's first friend, 王五, is at position 1, so the 50 px list measured in firstShown starts
        // there.
        assertEquals(1, firstShown(list));
        assertEquals("W", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        // A has no friends, so moving onto it keeps the list where it was.
        touch(bar, MotionEvent.ACTION_MOVE, "A");
        assertEquals(1, firstShown(list));
        touch(bar, MotionEvent.ACTION_UP, "A");
        // Lifting the finger hides the letter overlay.
        assertEquals(View.GONE, letter.getVisibility());

        // The long press opens a dialog whose delete action removes 王五 both on screen and on the
        // server, as the friend list 王五 then gets from the server shows.
        row(list, 1).findViewById(R.id.rll_friendInfo).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_deleteDialog).performClick();
        Backend.await(() -> count(list) == 2);
        assertEquals("L 李四, Z 张三", contactRows(list));
        assertEquals(0, friendsOf(wang).size());
    }

    @Test
    public void friendRequestsAreAcceptedOrRefusedAndAFriendIsNotOfferedAgain() throws Exception {
        Member a = appMember();
        Peer p = peer("潘");
        Peer q = peer("秦");
        ask(p, a, "我是潘");
        ask(q, a, "我是秦");

        ActivityController<ConactListActivity> controller = open(ConactListActivity.class, null);
        ConactListActivity contacts = controller.get();
        TextView badge = contacts.findViewById(R.id.tv_applyNum);
        // The badge on the contacts screen counts the two pending requests.
        Backend.await(() -> badge.getVisibility() == View.VISIBLE && "2".contentEquals(badge.getText()));
        RecyclerView list = requests(contacts);
        Backend.await(() -> count(list) == 2);
        // the newest request first
        assertEquals("秦", text(row(list, 0), R.id.tv_apply_name));
        assertEquals("我是秦", text(row(list, 0), R.id.tv_remark));
        // Refuses 秦 (row 0, the newer request) and accepts 潘 (row 1). Each row then shows its own
        // status text in place.
        row(list, 0).findViewById(R.id.tv_refuse).performClick();
        row(list, 1).findViewById(R.id.tv_accept).performClick();
        assertEquals(contacts.getString(R.string.hasRefused), text(row(list, 0), R.id.tv_addStatus));
        assertEquals(contacts.getString(R.string.AddedFriend), text(row(list, 1), R.id.tv_addStatus));

        // Resuming reloads the friends and the badge after the two answers.
        controller.pause().resume();
        // the request screen, the last one opened, stops listening once closed
        ActivityController<?> requestScreen = screens.get(screens.size() - 1);
        // Destroying this screen must unregister it from the default EventBus.
        requestScreen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(requestScreen.get()));
        RecyclerView friends = contacts.findViewById(R.id.recycle_conactList);
        // Only 潘 became a friend, and no request is pending, so the badge hides.
        Backend.await(() -> count(friends) == 1 && badge.getVisibility() == View.GONE);
        assertEquals("P 潘", contactRows(friends));
        // Both ends must agree: 潘's server-side friend list holds the app member's chat id, and
        // 秦's list is empty.
        assertEquals(a.chatId, friendsOf(p).get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(0, friendsOf(q).size());

        // a friend's chat offers no add-friend button
        ChatActivity chat = open(ChatActivity.class, chat(2, p.m.id)).get();
        Backend.await(() -> "潘".equals(text(chat, R.id.tv_title)));
        assertEquals(View.GONE, chat.findViewById(R.id.menu).getVisibility());
    }

    @Test
    public void chatPagesHistorySendsTextAndImagesLiveAndFollowsReadMarks() throws Exception {
        // the other member writes while the app's member is away
        Member a = member("安");
        Peer b = peer("贝");
        // The peer looks up a's chat id by member id before a has ever connected.
        a.chatId = chatIdOf(a, b);
        for (int i = 1; i <= 12; i++) {
            b.say(a.chatId, "第" + i + "条");
            // Waiting for each echo keeps the twelve messages stored in order before the app opens
            // the chat.
            b.next("cmd4", b.m.chatId);
        }
        login(a);
        // Type 1 opens a chat by chat id; the name and avatar extras come with it.
        ChatActivity chat = open(ChatActivity.class, chat(1, b.m.chatId).putExtra("userName", "贝").putExtra("avater", "")).get();
        RecyclerView list = chat.findViewById(R.id.recycle_chatList);
        // The first page holds the ten newest messages, 第3条 to 第12条, oldest at the top.
        Backend.await(() -> count(list) == 10);
        assertEquals("贝", text(chat, R.id.tv_title));
        assertEquals("第3条", text(row(list, 0), R.id.tv_receiveContent));
        // Opening the chat tells the sender its messages were read, with a's chat id as sender.
        b.next("readMessage", a.chatId);

        // Scrolls to the top and lays the list out before the pull gesture.
        row(list, 0);
        // Dragging down on the refresh layout from y 700 to 1300 loads the older page, the two
        // remaining messages.
        drag(chat.findViewById(R.id.smf), 700, 1300);
        Backend.await(() -> count(list) == 12);
        assertEquals("第1条", text(row(list, 0), R.id.tv_receiveContent));

        // an empty text is not sent; a text shows once the server echoes it, unread until read
        EditText input = chat.findViewById(R.id.et_chatInput);
        // The send click with an empty input must not send anything; otherwise the next cmd4 at
        // the peer would not be "你好".
        chat.findViewById(R.id.tv_chatSend).performClick();
        input.setText("你好");
        chat.findViewById(R.id.tv_chatSend).performClick();
        assertEquals("你好", b.next("cmd4", a.chatId).get("content").getAsString());
        Backend.await(() -> count(list) == 13);
        assertEquals("你好", text(row(list, 12), R.id.tv_sendMessage));
        assertEquals("未读", text(row(list, 12), R.id.tv_sendMessageTextReadState));
        // Once b pages its own conversation with a, the app's row turns from 未读 to 已读.
        b.ask("pageNowRecord", "fromid", b.m.chatId, "toId", a.chatId, "limit", 10);
        // Drains b's reply to the paging request.
        b.next("pageNowRecord", -1);
        Backend.await(() -> "已读".equals(text(row(list, 12), R.id.tv_sendMessageTextReadState)));

        // the other member's message arrives live, and the sender is told it was read
        b.say(a.chatId, "收到");
        Backend.await(() -> count(list) == 14);
        assertEquals("收到", text(row(list, 13), R.id.tv_receiveContent));
        // A message shown live is also reported back to its sender as read.
        b.next("readMessage", a.chatId);

        // an image: picked, uploaded, then sent as its address
        chat.findViewById(R.id.iv_chatImage).performClick();
        // The image button starts the picker; its result is faked below.
        Intent picker = shadowOf(chat).getNextStartedActivity();
        // A PNG signature followed by three bytes. The server stores the upload as it is, and the
        // check below compares the bytes read back.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        File file = File.createTempFile("pic", ".png");
        Files.write(file.toPath(), png);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // Hands the chat screen the picked file in the result format PictureSelector itself
        // builds.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // The upload comes through as a cmd 4 chat of type 1, whose content is the stored path
        // under Config.BASE_URL_IMG.
        JsonObject image = b.next("cmd4", a.chatId);
        assertEquals(1, image.get("type").getAsInt());
        // Fetching that path over HTTP must return exactly the bytes written.
        assertArrayEquals(png, HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create(Config.BASE_URL_IMG + image.get("content").getAsString())).build(),
                HttpResponse.BodyHandlers.ofByteArray()).body());
        Backend.await(() -> count(list) == 15);
        assertEquals(View.VISIBLE, row(list, 14).findViewById(R.id.iv_sendMessageShow).getVisibility());
    }

    @Test
    public void aMessageOverTenMinutesAfterThePreviousOneShowsItsTime() throws Exception {
        Member a = member("安");
        Peer b = peer("贝");
        a.chatId = chatIdOf(a, b);
        b.say(a.chatId, "早");
        b.next("cmd4", b.m.chatId);
        // The server clock jumps 11 minutes, more than the 10-minute gap, so 午 comes long after 早
        // while 好 follows 午 at once.
        server.passTime(Duration.ofMinutes(11));
        b.say(a.chatId, "午");
        b.next("cmd4", b.m.chatId);
        b.say(a.chatId, "好");
        b.next("cmd4", b.m.chatId);
        login(a);
        ChatActivity chat = open(ChatActivity.class, chat(1, b.m.chatId).putExtra("userName", "贝").putExtra("avater", "")).get();
        RecyclerView list = chat.findViewById(R.id.recycle_chatList);
        Backend.await(() -> count(list) == 3);
        // Row 1 (午) shows its time; row 2 (好) does not, since no time passed after 午.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_receviceTime).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.tv_receviceTime).getVisibility());

        // Another 11 minutes pass, so the app's own message 晚 shows its send time too.
        server.passTime(Duration.ofMinutes(11));
        ((EditText) chat.findViewById(R.id.et_chatInput)).setText("晚");
        chat.findViewById(R.id.tv_chatSend).performClick();
        Backend.await(() -> count(list) == 4);
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.tv_sendtime).getVisibility());
    }

    @Test
    public void supplierChatFindsThePeerByMemberIdAndAnUnknownSupplierLoadsNothing() throws Exception {
        Member a = member("安");
        Peer s = peer("鞋厂");
        // The supplier writes to a's chat id, found by member id while a is still not logged into
        // the app.
        s.say(chatIdOf(a, s), "欢迎光临");
        s.next("cmd4", s.m.chatId);
        login(a);
        // Type 2 with the supplier's member id; the dialog shown at opening is the loading
        // indicator checked below.
        ChatActivity chat = open(ChatActivity.class, chat(2, s.m.id)).get();
        Dialog hud = ShadowDialog.getLatestDialog();
        RecyclerView list = chat.findViewById(R.id.recycle_chatList);
        Backend.await(() -> "鞋厂".equals(text(chat, R.id.tv_title)) && count(list) == 1);
        // The indicator hides once the title and history have loaded.
        assertFalse(hud.isShowing());
        assertEquals("欢迎光临", text(row(list, 0), R.id.tv_receiveContent));
        // The two members are not friends, so the chat offers the add-friend menu.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.menu).getVisibility());
        // a.chatId was filled in by login(), so this message reaches the open chat live.
        s.say(a.chatId, "有新款");
        Backend.await(() -> count(list) == 2);

        // No member has id 999999, so the title keeps its initial text, the list stays empty and
        // the indicator still closes.
        ChatActivity unknown = open(ChatActivity.class, chat(2, 999999)).get();
        String title = text(unknown, R.id.tv_title);
        Dialog hud2 = ShadowDialog.getLatestDialog();
        Backend.await(() -> !hud2.isShowing());
        assertEquals(title, text(unknown, R.id.tv_title));
        assertEquals(0, count(unknown.findViewById(R.id.recycle_chatList)));
    }

    @Test
    public void theCardShowsTheMembersIdAsAQrCode() throws Exception {
        Member a = member("卡");
        // Logged in without the home screen; the card screen needs only the login.
        Backend.login(a.phone, PWD);
        ImageView qr = open(ShowPersonalInfoActivity.class, null).get().findViewById(R.id.iv_scan);
        Backend.await(() -> qr.getDrawable() != null);
        // The QR image decodes to the member id, not the chat id.
        assertEquals(String.valueOf(a.id), decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));
    }

    @Test
    public void scanningAMembersCodeOpensAStrangerChatThatOffersFriendship() throws Exception {
        Member a = appMember();
        Peer b = peer("路人");
        // With the camera permission granted, the scan button starts CaptureActivity instead of
        // asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.get().findViewById(R.id.iv_scanbtn).performClick();
        Intent scan = shadowOf(home.get()).getNextStartedActivity();
        CaptureActivity capture = open(CaptureActivity.class, scan).get();
        CameraStandIn.pointAt(CodeCreator.createQRCode(String.valueOf(b.m.id)));
        assertTrue(capture.isFinishing());
        // Passes the capture screen's result back to home, which then starts a chat of type 3 with
        // the scanned member id.
        shadowOf(home.get()).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        Intent stranger = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(3, stranger.getIntExtra("type", 0));
        assertEquals(b.m.id, stranger.getIntExtra("id", 0));

        ChatActivity chat = open(ChatActivity.class, stranger).get();
        // A stranger chat opens with the friend-request dialog already showing.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        Backend.await(() -> "路人".equals(text(chat, R.id.tv_title)));
        ((EditText) offer.findViewById(R.id.et_remark)).setText("扫码加你");
        offer.findViewById(R.id.tv_confirm).performClick();
        assertFalse(offer.isShowing());
        JsonArray[] requests = new JsonArray[1];
        // Each pass asks again and waits for a fresh reply, until b's pending requests hold the
        // one from a.
        Backend.await(() -> {
            b.ask("getApplyFriendList", "userid", b.m.chatId);
            requests[0] = b.next("getApplyFriendList", -1).getAsJsonArray("data");
            return requests[0].size() == 1;
        });
        JsonObject request = requests[0].get(0).getAsJsonObject();
        assertEquals(a.chatId, request.get("fromid").getAsInt());
        assertEquals("扫码加你", request.get("postscript").getAsString());
    }

    @Test
    public void systemMessagesArePagedAndATappedOneIsMarkedRead() throws Exception {
        Member a = member("系");
        Backend.login(a.phone, PWD);
        ActivityController<HistoryMessageActivity> controller = open(HistoryMessageActivity.class, null);
        HistoryMessageActivity centre = controller.get();
        // The system-message header appears only after its reply comes back, here with 3 unread.
        Backend.await(() -> centre.findViewById(R.id.rll_System_root) != null
                && "3".equals(text(centre, R.id.tv_unReadSystemMessageNum)));
        centre.findViewById(R.id.rll_System_root).performClick();
        SystemMessageActivity messages = open(SystemMessageActivity.class, shadowOf(centre).getNextStartedActivity()).get();
        RecyclerView list = messages.findViewById(R.id.recycle_system);
        Backend.await(() -> count(list) == 3);
        assertTrue(text(row(list, 2), R.id.tv_systemContent).contains("系统维护"));
        View smf = messages.findViewById(R.id.smf);
        // Dragging up from 700 to 100 asks for the next page. There is none, so the footer text
        // appears; texts(..., false) also reads views that are not shown.
        drag(smf, 700, 100);
        Backend.await(() -> texts(smf, false).contains("没有更多数据了"));

        // Tapping the second message marks it read on the server, so the unread count there drops
        // from 3 to 2.
        row(list, 1).performClick();
        Backend.await(() -> "2".equals(http(a, "app/msg/unread").get("result").getAsString()));
        // Resuming the message centre fetches the count again for its header.
        controller.pause().resume();
        Backend.await(() -> "2".equals(text(centre, R.id.tv_unReadSystemMessageNum)));
    }

    @Test
    public void theUnreadBadgeShowsAgainWhenAnotherMemberWithUnreadMessagesLogsIn() throws Exception {
        Member a = member("读");
        for (int id = 1; id <= 3; id++) {
            // Marks messages 1 to 3 read over HTTP, so a has nothing unread and the badge turns
            // INVISIBLE.
            http(a, "app/msg/read", "id", String.valueOf(id));
        }
        Backend.login(a.phone, PWD);
        ActivityController<HistoryMessageActivity> controller = open(HistoryMessageActivity.class, null);
        HistoryMessageActivity centre = controller.get();
        Backend.await(() -> centre.findViewById(R.id.rll_System_root) != null
                && centre.findViewById(R.id.tv_unReadSystemMessageNum).getVisibility() == View.INVISIBLE);
        controller.pause();
        // Backend.start() is called again, its result unused, before a second member with unread
        // messages logs in.
        Backend.start();
        Backend.login(member("未").phone, PWD);
        // the header's text comes back with the list reply, which is awaited too
        ((TextView) centre.findViewById(R.id.tv_systemMessageContent)).setText("");
        controller.resume();
        Backend.await(() -> "3".equals(text(centre, R.id.tv_unReadSystemMessageNum))
                && !text(centre, R.id.tv_systemMessageContent).isEmpty());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.tv_unReadSystemMessageNum).getVisibility());
    }

    @Test
    public void aChatMessageWhileTheAppIsInTheBackgroundShowsANotification() throws Exception {
        // Foreground counts the screens of the first application of this process; count ours.
        Field instance = Foreground.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the static instance by reflection so init registers the lifecycle counter with
        // this test's application.
        instance.set(null, null);
        Foreground.init(RuntimeEnvironment.getApplication());
        Member a = appMember();
        Peer b = peer("夜");
        // Pausing and stopping the only screen puts the app in the background, so the chat service
        // posts a notification instead.
        home.pause().stop();
        b.say(a.chatId, "睡了吗");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Backend.await(() -> shadowOf(manager).size() == 1);
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("睡了吗", shadowOf(n).getContentText().toString());
        // Tapping the notification opens the message centre.
        assertEquals(HistoryMessageActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Destroyed here, so tearDown skips it.
        home.destroy();
    }

    // ---- helpers ----

    /** A fresh member logs in on the app and lands on the home screen, which starts the chat service. */
    private Member appMember() throws Exception {
        return login(member("安"));
    }

    /**
     * Logs the member in and builds the home screen, which only asks to start the service. The
     * test builds that service from the recorded intent itself, with flags 0 and start id 1, since
     * Robolectric records started services without running them.
     */
    private Member login(Member a) throws Exception {
        Backend.login(a.phone, PWD);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        screens.add(home);
        Intent started = shadowOf(home.get()).getNextStartedService();
        assertEquals(JWebSocketClientService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(JWebSocketClientService.class, started).create().startCommand(0, 1);
        // Waits until the socket is connected and the server has given the app a chat id, then
        // copies that id into the member.
        Backend.await(() -> JWebSocketClientService.getInstance().isConnect() && Backend.spf().getImUserId() != 0);
        a.chatId = Backend.spf().getImUserId();
        return a;
    }

    /** Registers a fresh member with this nickname and logs it in over HTTP. */
    private Member member(String nickname) throws Exception {
        Member m = new Member();
        // The phone is "1366" plus the counter padded to seven digits, so the first member gets
        // 13660000001.
        m.phone = String.format("1366%07d", ++phones);
        // Requests an SMS code so the server has one to hand back through lastCode for the
        // registration.
        http(null, "member/valid_phone/send_short_message", "phone", m.phone);
        http(null, "app/member/register", "mobile", m.phone, "password", PWD, "mobileCode", server.lastCode(m.phone));
        // The login result gives the token and key later sent as headers and in the socket URL,
        // and data.id gives the member id.
        JsonObject login = http(null, "member/app/login", "loginName", m.phone, "pwd", PWD).getAsJsonObject("result");
        m.token = login.get("token").getAsString();
        m.key = login.get("key").getAsString();
        m.id = login.getAsJsonObject("data").get("id").getAsInt();
        http(m, "app/member/editNickname", "nickname", nickname);
        return m;
    }

    /** The chat id of member m, as another member looks it up by member id. */
    private static int chatIdOf(Member m, Peer asker) throws Exception {
        // The asker sends its own chat id and the member id as topic. The reply's data.id is the
        // chat id of that member.
        asker.ask("getSSOIdUserAndRecord", "userid", asker.m.chatId, "topic", m.id);
        return asker.next("getSSOIdUserAndRecord", -1).getAsJsonObject("data").get("id").getAsInt();
    }

    /** Peer p asks member a for friendship. */
    private static void ask(Peer p, Member a, String postscript) throws Exception {
        // getFriends from p to a carries the postscript and files a friend request; the wait
        // drains its reply.
        p.ask("getFriends", "fromid", p.m.chatId, "toId", a.chatId, "postscript", postscript);
        p.next("getFriends", -1);
    }

    /** The friends the server lists for a member in its "init" reply. */
    private static JsonArray friendsOf(Peer p) throws Exception {
        p.ask("init", "userid", p.m.chatId);
        // The reply's data.list holds groups; the friends are taken from the list of the first
        // group.
        return p.next("init", -1).getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonArray("list");
    }

    private Peer peer(String nickname) throws Exception {
        Peer p = new Peer(member(nickname));
        // The socket must open before anything is sent.
        assertTrue(p.connectBlocking());
        peers.add(p);
        // The first init goes out with userid 0 and receiver 0, since the chat id is not known
        // yet; the reply's data.id supplies it.
        p.ask("init", "userid", 0);
        p.m.chatId = p.next("init", -1).getAsJsonObject("data").get("id").getAsInt();
        return p;
    }

    /** A request to the server as member m (null: nobody): a form POST, or a GET without a form. */
    private static JsonObject http(Member m, String path, String... form) throws Exception {
        // The form is read as key-value pairs with URL-encoded values, so ("phone", "13660000001")
        // gives "phone=13660000001" and further pairs are joined with "&".
        String body = "";
        for (int i = 0; i < form.length; i += 2) {
            body += (i == 0 ? "" : "&") + form[i] + "=" + URLEncoder.encode(form[i + 1], "UTF-8");
        }
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(Config.BASE_URL + path));
        // Requests without a member carry no token or key, as the registration and login steps
        // need.
        if (m != null) {
            request.header("token", m.token).header("key", m.key);
        }
        // With no form the builder keeps its default GET, which the unread-count check uses.
        if (form.length > 0) {
            request.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(body));
        }
        return JsonParser.parseString(HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume, so its first requests go out
        // before open returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller;
    }

    /** The friend-request screen, opened from the contacts. */
    private RecyclerView requests(ConactListActivity contacts) {
        // Clicking the entry on the contacts screen records a start intent, which is then built as
        // a real screen.
        contacts.findViewById(R.id.rll_addFriends).performClick();
        return open(AddFriendVerficationActivity.class, shadowOf(contacts).getNextStartedActivity()).get().findViewById(R.id.recycle_applyList);
    }

    private static Intent chat(int type, int id) {
        // The type says how id is read: 1 with a chat id, 2 with a member id, and 3 as sent after
        // a scan.
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("type", type).putExtra("id", id);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            // Numbers stay JSON numbers; every other value is added as a string.
            if (kv[i + 1] instanceof Number) {
                o.addProperty((String) kv[i], (Number) kv[i + 1]);
            } else {
                o.addProperty((String) kv[i], (String) kv[i + 1]);
            }
        }
        return o;
    }

    private static int exactly(int px) {
        // An EXACTLY spec, so the measured size is the given pixel count.
        return View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY);
    }

    /** Lays the window out at 1080x1920 and gives the texts shown under view, each followed by " | ". */
    private static String shown(View view) {
        View root = view.getRootView();
        // Measuring and laying out the whole window at a fixed size gives every view real bounds,
        // which row(), touch() and isShown() rely on.
        root.measure(exactly(1080), exactly(1920));
        root.layout(0, 0, 1080, 1920);
        return texts(view, true);
    }

    private static String texts(View view, boolean onlyShown) {
        // With onlyShown, a hidden view and its whole subtree add nothing.
        if (onlyShown && !view.isShown()) {
            return "";
        }
        // EditTexts are left out, so typed input does not count as shown text. A group holding the
        // texts "A" and "B" gives "A | B | ".
        String texts = view instanceof TextView && !(view instanceof EditText) ? ((TextView) view).getText() + " | " : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i), onlyShown);
        }
        return texts;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first and then laying out makes the list bind a holder at that position;
        // before layout the lookup would find none.
        list.scrollToPosition(position);
        shown(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A message-centre row: name, last message and the unread count when shown. */
    private static String chatRow(View row) {
        TextView unread = row.findViewById(R.id.tv_unReadMessageNum);
        // For example, 贝壳's row with last message 第二句 and 2 unread gives "贝壳 第二句 2"; with the
        // count hidden, the count is left off.
        return text(row, R.id.tv_friendName) + " " + text(row, R.id.tv_message)
                + (unread.getVisibility() == View.VISIBLE ? " " + unread.getText() : "");
    }

    /** Contact rows as "letter name" (the letter only where a section starts). */
    private static String contactRows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // row() scrolls to each position in turn, so rows beyond the first screen are bound too.
        for (int i = 0; i < count(list); i++) {
            View row = row(list, i);
            TextView tag = row.findViewById(R.id.tv_tag);
            rows.add((tag.getVisibility() == View.VISIBLE ? tag.getText() + " " : "") + text(row, R.id.tv_conactName));
        }
        return String.join(", ", rows);
    }

    /** The first row shown when the list is only 50 px high. */
    private static int firstShown(RecyclerView list) {
        // At 50 px high, the first visible position shows where a side-bar jump left the list.
        list.measure(exactly(1080), exactly(50));
        list.layout(0, 0, 1080, 50);
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private static void touch(SideBar bar, int action, String letter) {
        // Aims at the middle of the letter's band: (index + 0.5) × bar height / number of letters.
        // A 1000 px bar with 20 letters puts index 2 at 125 px.
        float y = (Arrays.asList(SideBar.LETTERS).indexOf(letter) + 0.5f) * bar.getHeight() / SideBar.LETTERS.length;
        long t = SystemClock.uptimeMillis();
        // Down and up times are the same instant; x is the middle of the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, bar.getWidth() / 2f, y, 0));
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The pixels are turned into luminance, binarized and read as a QR code, and the decoded
        // text is returned.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
