/*
 * Runs the chat websocket. onStartCommand opens the socket, the service asks the server for the
 * member's chat id once the socket is open, and then it routes every incoming text. Socket
 * callbacks come on the library's own thread and are posted to the main looper before sendInit or
 * dispatch runs. The id of the chat now on screen arrives through EventBus as an "id" event, and
 * it decides whether a chat message becomes an onReceive event or a broadcast. getInstance exposes
 * the running service for sendMsg, isConnect and closeConnect, and it is null while no service
 * exists.
 */
package com.garlatro.xwt.client;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garlatro.xwt.App;
import com.garlatro.xwt.modelbean.EventMessageBean;
import com.garlatro.xwt.modelbean.im.ImInitBean;
import com.garlatro.xwt.modelbean.im.SendConetBean;
import com.garlatro.xwt.modelbean.im.SendMessageBean;
import com.garlatro.xwt.receive.ChatMessageReceiver;
import com.garlatro.xwt.utils.Config;
import com.garlatro.xwt.utils.SpfUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * The chat connection: one websocket to Config.wsUrl with the member's token. Everything the
 * server sends is handed on from the main thread: replies go on EventBus by their url, chat
 * messages to the open chat or, for any other peer, to ChatMessageReceiver as a broadcast.
 */
public class JWebSocketClientService extends Service {

    /**
     * The broadcast sent in dispatch and the receiver's filter use this one action; if the two
     * differ, broadcast messages are lost.
     */
    private static final String ACTION_MESSAGE = "com.garlatro.xwt.chat.MESSAGE";
    private static JWebSocketClientService instance;
    /**
     * Bound to the main looper, so each socket callback that touches app state runs there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private WebSocketClient client;
    private ChatMessageReceiver chatMessageReceiver;
    //当前打开的聊天对象 由ChatActivity发送
    private int chatId;

    public static JWebSocketClientService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance works as soon as the service exists; onDestroy clears it.
        instance = this;
        EventBus.getDefault().register(this);
        chatMessageReceiver = new ChatMessageReceiver();
        IntentFilter filter = new IntentFilter(ACTION_MESSAGE);
        // On API 33 and up the flag form registers the receiver as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(chatMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(chatMessageReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start requests may repeat; a new socket is built only when none exists or the last one
        // has closed, so an open connection is kept.
        if (client == null || client.isClosed()) {
            connect();
        }
        // START_STICKY asks the system to recreate the service after it is killed, and
        // onStartCommand then connects again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bound; other components reach the service through getInstance.
        return null;
    }

    private void connect() {
        // The token sits between the base url and the client suffix; URI.create throws
        // IllegalArgumentException if the joined text is not a valid URI.
        URI uri = URI.create(Config.wsUrl + SpfUtils.getSpfUtils(App.getInstance()).getToken() + Config.xwtClient);
        client = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendInit();
                    }
                });
            }

            @Override
            public void onMessage(final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(message);
                    }
                });
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // A close is only logged and nothing reconnects here, so a new socket needs
                // another onStartCommand.
                Log.e("jwsocket", "closed " + code + " " + reason);
            }

            @Override
            public void onError(Exception ex) {
                Log.e("jwsocket", "" + ex);
            }
        };
        client.connect();
    }

    /**
     * Asks for "init" as soon as the socket opens: its reply carries the member's own chat id.
     */
    private void sendInit() {
        SendMessageBean bean = new SendMessageBean();
        bean.setCmd(6);
        bean.setMsgtype(0);
        bean.setUrl("init");
        SendConetBean sendConetBean = new SendConetBean();
        sendConetBean.setUserid(SpfUtils.getSpfUtils(App.getInstance()).getImUserId());
        // content is itself a JSON string nested in the outer JSON, the same shape dispatch reads
        // from the init reply with getAsString.
        bean.setContent(gson.toJson(sendConetBean));
        // sendMsg drops the text when the socket is not open; here it runs from the task posted by
        // onOpen.
        sendMsg(gson.toJson(bean));
    }

    private void dispatch(String message) {
        // Expects every message to be a JSON object.
        JsonObject json = JsonParser.parseString(message).getAsJsonObject();
        EventMessageBean eventMessageBean = new EventMessageBean();
        eventMessageBean.msg = message;
        int sender = intOf(json, "sender");
        // Messages with cmd 4 are routed by sender: the member's own id gives sendSuccess and the
        // open chat's id gives onReceive. Any other sender goes to ChatMessageReceiver as a
        // broadcast and is never posted on EventBus.
        if (intOf(json, "cmd") == 4) {
            if (sender == SpfUtils.getSpfUtils(App.getInstance()).getImUserId()) {
                eventMessageBean.type = "sendSuccess";
            } else if (sender == chatId) {
                eventMessageBean.type = "onReceive";
            } else {
                Intent intent = new Intent(ACTION_MESSAGE);
                // setPackage makes the broadcast explicit to this app's package.
                intent.setPackage(getPackageName());
                intent.putExtra("message", message);
                sendBroadcast(intent);
                return;
            }
        } else {
            // Other replies are named by their url, and a reply without a url is dropped.
            JsonElement url = json.get("url");
            if (url == null || url.isJsonNull()) {
                return;
            }
            eventMessageBean.type = url.getAsString();
            // A read mark concerns only the chat with the member who read.
            if (eventMessageBean.type.equals("readMessage") && sender != chatId) {
                return;
            }
            if (eventMessageBean.type.equals("init")) {
                // The init content is a JSON string parsed again into ImInitBean; the returned id
                // is stored only when code is 200 and data is present, and later sender checks
                // compare against that id.
                ImInitBean bean = gson.fromJson(json.get("content").getAsString(), ImInitBean.class);
                if (bean.getCode() == 200 && bean.getData() != null) {
                    SpfUtils.getSpfUtils(App.getInstance()).setImUserId(bean.getData().getId());
                }
            }
        }
        EventBus.getDefault().post(eventMessageBean);
    }

    /**
     * Gives 0 when the key is absent or JSON null; for {"cmd":4}, sender reads 0. getAsInt throws
     * on a value that is not numeric.
     */
    private static int intOf(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    @Subscribe
    public void onEvent(EventMessageBean eventMessageBean) {
        // Only "id" events change chatId; every other type is ignored here.
        if ("id".equals(eventMessageBean.type)) {
            chatId = eventMessageBean.chatId;
        }
    }

    public boolean isConnect() {
        return client != null && client.isOpen();
    }

    /**
     * When the socket is not open, msg is dropped and nothing is queued.
     */
    public void sendMsg(String msg) {
        if (isConnect()) {
            client.send(msg);
        }
    }

    public void closeConnect() {
        if (client != null) {
            // Nulling the client after close makes isConnect false and lets the next
            // onStartCommand build a new socket.
            client.close();
            client = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes onCreate's registrations: the socket, EventBus, the receiver, then the instance.
        closeConnect();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(chatMessageReceiver);
        instance = null;
    }
}
