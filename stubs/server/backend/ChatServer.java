// Stand-in for the app's backend: the chat websocket at Config.wsUrl, written for tests and the start command.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The chat endpoint "/websocket?access_token=<login token>&client=xwtApp" on its own loopback port.
 * The token is a login token of the HTTP side; each member chats under a chat id of its own, given
 * on first use and told to the member in every "init" reply (data.id). Every frame is an envelope
 * {cmd, msgtype, url, sender, receiver, content} whose content is itself a JSON string: cmd 6 is a
 * request, answered under the same url; cmd 4 a chat message, echoed to its sender and delivered
 * to its receiver; cmd 3 closes. A member who reads a chat gets its records marked read, and the
 * other member is told with url "readMessage". Friends, friend requests and chat records live
 * here; members and tokens come from the Store, under whose monitor all of it runs.
 */
final class ChatServer extends WebSocketServer {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm");

    /** One chat message. */
    static final class Record {
        int from;
        int to;
        String content;
        int type;
        String created;
        boolean read;
    }

    /** A friend request; status 0 waiting, 1 accepted, 2 refused. */
    static final class Apply {
        int id;
        int fromid;
        int toid;
        String postscript;
        int status;
    }

    private final Store store;
    private final CountDownLatch started = new CountDownLatch(1);
    private final Map<Integer, Integer> chatIdOfMember = new HashMap<>();
    private final Map<Integer, Integer> memberOfChatId = new HashMap<>();
    /** Friendships as "smaller chat id:larger chat id". */
    private final Set<String> friends = new HashSet<>();
    private final List<Apply> applies = new ArrayList<>();
    private final List<Record> records = new ArrayList<>();
    private final Map<Integer, Set<WebSocket>> online = new HashMap<>();
    /** How far the chat clock runs ahead of the real one (MallServer.passTime). */
    Duration ahead = Duration.ZERO;
    private int nextChatId = 10001;
    private int nextId = 1;

    ChatServer(Store store) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.store = store;
        setReuseAddr(true);
        setDaemon(true);
    }

    /** Starts the server and waits until its port is bound. */
    void begin() {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("the chat websocket did not start");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        synchronized (store) {
            Store.Session s = path.startsWith("/websocket?") ? store.session(query(path, "access_token"), null) : null;
            if (s == null) {
                MallServer.log("ws refused " + path);
                conn.close(CloseFrame.POLICY_VALIDATION, "请先登录");
                return;
            }
            int me = chatId(s.memberId);
            conn.setAttachment(me);
            online.computeIfAbsent(me, k -> new HashSet<>()).add(conn);
            MallServer.log("ws open: member " + s.memberId + " as chat id " + me);
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Integer me = conn.getAttachment();
        if (me == null) {
            return;
        }
        synchronized (store) {
            Set<WebSocket> conns = online.get(me);
            if (conns != null) {
                conns.remove(conn);
            }
            MallServer.log("ws closed: chat id " + me + " " + code);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        MallServer.log("ws error: " + ex);
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        Integer me = conn.getAttachment();
        if (me == null) {
            return;
        }
        JsonObject msg = JsonParser.parseString(text).getAsJsonObject();
        int cmd = Store.i(msg, "cmd");
        String url = Store.s(msg, "url");
        String raw = Store.s(msg, "content");
        JsonObject content = raw.isEmpty() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
        synchronized (store) {
            MallServer.log("ws cmd " + cmd + (url.isEmpty() ? "" : " " + url) + " from chat id " + me);
            if (cmd == 4) {
                chat(me, Store.i(msg, "receiver"), content);
            } else if (cmd == 3) {
                conn.close(CloseFrame.NORMAL, "bye");
            } else if (cmd == 6) {
                JsonObject answer = answer(me, url, content);
                if (answer != null) {
                    conn.send(MallServer.GSON.toJson(envelope(6, url, 0, me, answer)));
                }
            }
        }
    }

    // ---- requests (cmd 6) ----

    private JsonObject answer(int me, String url, JsonObject c) {
        switch (url) {
            case "init": {
                List<JsonObject> list = new ArrayList<>();
                for (int friend : friendsOf(me)) {
                    list.add(person(friend));
                }
                int applyNum = 0;
                for (Apply a : applies) {
                    applyNum += a.toid == me && a.status == 0 ? 1 : 0;
                }
                JsonObject group = Routes.obj("list", Store.array(list));
                List<JsonObject> groups = new ArrayList<>();
                groups.add(group);
                return ok(Routes.obj("id", me, "applyNum", applyNum, "list", Store.array(groups)));
            }
            case "findUseridRecordCustom":
                return conversations(me, Store.s(c, "search").trim(), Store.i(c, "start"), c.has("limit") ? Store.i(c, "limit") : 10);
            case "getSSOIdUserAndRecord": {
                Store.Member m = store.members.get(Store.i(c, "topic"));
                if (m == null) {
                    return fail(404, "用户不存在");
                }
                int peer = chatId(m.id);
                JsonObject data = person(peer);
                data.addProperty("freind", isFriend(me, peer));
                return ok(data);
            }
            case "pageNowRecord":
                return page(me, Store.i(c, "toId"), c.has("start") ? Store.i(c, "start") : null,
                        c.has("limit") ? Store.i(c, "limit") : 10);
            case "UserIdRecord":
                markRead(me, Store.i(c, "toId"));
                return null;
            case "getFriends":
                return apply(me, Store.i(c, "toId"), Store.s(c, "postscript"));
            case "getApplyFriendList": {
                List<JsonObject> list = new ArrayList<>();
                for (int i = applies.size() - 1; i >= 0; i--) {
                    Apply a = applies.get(i);
                    if (a.fromid == me || a.toid == me) {
                        Store.Member from = member(a.fromid);
                        list.add(Routes.obj("id", a.id, "fromid", a.fromid, "fromusername", name(from),
                                "avatar", from.avatar, "postscript", a.postscript, "status", a.status));
                    }
                }
                return ok(Store.array(list));
            }
            case "updApplyUser":
                return answerApply(me, Store.i(c, "applyuserid"), Store.i(c, "state"));
            case "delFriendAndRecord": {
                int peer = Store.i(c, "friendid");
                if (!friends.remove(pair(me, peer))) {
                    return fail(400, "对方不是您的好友");
                }
                records.removeIf(r -> (r.from == me && r.to == peer) || (r.from == peer && r.to == me));
                return Routes.obj("code", 200, "msg", "删除成功");
            }
            default:
                return fail(404, "未知的请求: " + url);
        }
    }

    /** Recent chats: one row per member I have records with, the latest first. */
    private JsonObject conversations(int me, String search, int start, int limit) {
        Map<Integer, Record> last = new LinkedHashMap<>();
        for (Record r : records) {
            if (r.from == me || r.to == me) {
                int peer = r.from == me ? r.to : r.from;
                last.remove(peer);
                last.put(peer, r);
            }
        }
        List<Integer> peers = new ArrayList<>(last.keySet());
        List<JsonObject> items = new ArrayList<>();
        for (int i = peers.size() - 1; i >= 0; i--) {
            int peer = peers.get(i);
            Store.Member m = member(peer);
            if (m == null || (!search.isEmpty() && !name(m).contains(search))) {
                continue;
            }
            int unread = 0;
            for (Record r : records) {
                unread += r.from == peer && r.to == me && !r.read ? 1 : 0;
            }
            Record r = last.get(peer);
            items.add(Routes.obj("to", person(peer), "existsfriends", isFriend(me, peer), "created", r.created,
                    "noreadcount", unread, "content", r.type == 1 ? "[图片]" : r.content));
        }
        return ok(Routes.obj("start", start, "totalCount", items.size(), "items", Store.array(Routes.window(items, start, limit))));
    }

    /**
     * Records with a peer, oldest first: [start, start+limit), or the newest limit when no start is
     * given. Reading them marks the peer's records to me read.
     */
    private JsonObject page(int me, int peer, Integer start, int limit) {
        List<Record> pair = new ArrayList<>();
        for (Record r : records) {
            if ((r.from == me && r.to == peer) || (r.from == peer && r.to == me)) {
                pair.add(r);
            }
        }
        int total = pair.size();
        int from = Math.min(Math.max(start == null ? total - limit : start, 0), total);
        List<JsonObject> items = new ArrayList<>();
        for (Record r : Routes.window(pair, from, limit)) {
            items.add(item(r, r.from == me));
        }
        markRead(me, peer);
        return ok(Routes.obj("totalCount", total, "start", from, "bool", from > 0, "items", Store.array(items)));
    }

    private JsonObject apply(int me, int peer, String postscript) {
        if (member(peer) == null) {
            return fail(404, "用户不存在");
        }
        if (peer == me) {
            return fail(400, "不能添加自己为好友");
        }
        if (isFriend(me, peer)) {
            return fail(400, "对方已经是您的好友");
        }
        for (Apply a : applies) {
            if (a.fromid == me && a.toid == peer && a.status == 0) {
                return fail(400, "已发送过申请，请等待对方验证");
            }
        }
        Apply a = new Apply();
        a.id = nextId++;
        a.fromid = me;
        a.toid = peer;
        a.postscript = postscript;
        applies.add(a);
        return Routes.obj("code", 200, "msg", "好友申请已发送");
    }

    private JsonObject answerApply(int me, int applyId, int state) {
        for (Apply a : applies) {
            if (a.id == applyId && a.toid == me) {
                if (a.status != 0) {
                    return fail(400, "该申请已处理");
                }
                if (state != 1 && state != 2) {
                    return fail(400, "未知的处理结果: " + state);
                }
                a.status = state;
                if (state == 1) {
                    friends.add(pair(a.fromid, a.toid));
                }
                return Routes.obj("code", 200, "msg", state == 1 ? "已添加" : "已拒绝");
            }
        }
        return fail(404, "好友申请不存在");
    }

    // ---- chat messages (cmd 4) and read marks ----

    private void chat(int me, int receiver, JsonObject c) {
        if (member(receiver) == null) {
            MallServer.log("ws message to unknown chat id " + receiver + " dropped");
            return;
        }
        Record r = new Record();
        r.from = me;
        r.to = receiver;
        r.content = Store.s(c, "content");
        r.type = Store.i(c, "type");
        r.created = LocalDateTime.now().plus(ahead).format(TIME);
        records.add(r);
        send(me, envelope(4, null, me, receiver, item(r, true)));
        if (receiver != me) {
            send(receiver, envelope(4, null, me, receiver, item(r, false)));
        }
    }

    /** Marks the peer's records to me read and tells the peer, if any were unread. */
    private void markRead(int me, int peer) {
        boolean changed = false;
        for (Record r : records) {
            if (r.from == peer && r.to == me && !r.read) {
                r.read = true;
                changed = true;
            }
        }
        if (changed) {
            send(peer, envelope(6, "readMessage", me, peer, Routes.obj("code", 200, "msg", "已读")));
        }
    }

    private void send(int chatId, JsonObject envelope) {
        Set<WebSocket> conns = online.get(chatId);
        if (conns != null) {
            String text = MallServer.GSON.toJson(envelope);
            for (WebSocket conn : conns) {
                if (conn.isOpen()) {
                    conn.send(text);
                }
            }
        }
    }

    // ---- helpers ----

    private static JsonObject envelope(int cmd, String url, int sender, int receiver, JsonObject content) {
        return Routes.obj("cmd", cmd, "msgtype", 0, "url", url, "sender", sender, "receiver", receiver,
                "content", MallServer.GSON.toJson(content));
    }

    private static JsonObject item(Record r, boolean mine) {
        return Routes.obj("content", r.content, "type", r.type, "created", r.created, "date", r.created,
                "issend", mine, "state", r.read);
    }

    private static JsonObject ok(Object data) {
        return Routes.obj("code", 200, "msg", "success", "data", data);
    }

    private static JsonObject fail(int code, String msg) {
        return Routes.obj("code", code, "msg", msg);
    }

    private int chatId(int memberId) {
        Integer id = chatIdOfMember.get(memberId);
        if (id == null) {
            id = nextChatId++;
            chatIdOfMember.put(memberId, id);
            memberOfChatId.put(id, memberId);
        }
        return id;
    }

    private Store.Member member(int chatId) {
        Integer memberId = memberOfChatId.get(chatId);
        return memberId == null ? null : store.members.get(memberId);
    }

    private JsonObject person(int chatId) {
        Store.Member m = member(chatId);
        return Routes.obj("id", chatId, "username", name(m), "avatar", m.avatar);
    }

    private static String name(Store.Member m) {
        return m.nickname.isEmpty() ? m.phone : m.nickname;
    }

    private List<Integer> friendsOf(int me) {
        List<Integer> list = new ArrayList<>();
        for (String f : friends) {
            String[] ids = f.split(":");
            int a = Integer.parseInt(ids[0]);
            int b = Integer.parseInt(ids[1]);
            if (a == me || b == me) {
                int friend = a == me ? b : a;
                if (member(friend) != null) {
                    list.add(friend);
                }
            }
        }
        return list;
    }

    private boolean isFriend(int a, int b) {
        return friends.contains(pair(a, b));
    }

    private static String pair(int a, int b) {
        return Math.min(a, b) + ":" + Math.max(a, b);
    }

    private static String query(String path, String key) {
        int q = path.indexOf('?');
        if (q < 0) {
            return null;
        }
        for (String kv : path.substring(q + 1).split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0 && kv.substring(0, eq).equals(key)) {
                return Req.decode(kv.substring(eq + 1));
            }
        }
        return null;
    }
}
