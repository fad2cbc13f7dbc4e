// Stand-in for the app's backend (shop API and login host), written for tests and the start command.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * One HTTP server answering every path of the app's Api.java under a single base URL, whichever
 * of Config.BASE_URL / BASE_LOGIN_URL the app used. Routes are "METHOD path" → handler; the
 * handler returns the payload and the router wraps it in the app's envelope:
 * {code, msg, message, result} on the shop API, plus ret on the login host's calls.
 * The chat websocket (ChatServer) runs beside it on a port of its own: see wsUrl().
 */
public class MallServer {

    /** A route handler: returns the result payload, or throws ApiError. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Refusal with the app's error envelope (code 0, or 555 for "log in first"). */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A payload with its own success message. */
    static final class Ok {
        final Object result;
        final String msg;

        Ok(Object result, String msg) {
            this.result = result;
            this.msg = msg;
        }
    }

    /** A web page the app loads from Config.SHAREURL: returns the HTML. */
    interface Page {
        String html(Req r);
    }

    private static final class Route {
        final Handler handler;
        final boolean loginHost;

        Route(Handler handler, boolean loginHost) {
            this.handler = handler;
            this.loginHost = loginHost;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final int port;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    final Store store;
    private HttpServer server;
    private ChatServer chat;
    private String baseUrl;

    public MallServer(int port) {
        this.port = port;
        this.store = new Store();
        new AccountRoutes(this).register();
        new CatalogueRoutes(this).register();
        new ShopRoutes(this).register();
    }

    /** Binds 127.0.0.1 and returns the base URL, e.g. "http://127.0.0.1:40123/". */
    public synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        server.createContext("/", this::exchange);
        chat = new ChatServer(store);
        chat.begin();
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "mall-http");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        log("listening on " + baseUrl);
        return baseUrl;
    }

    /** The chat websocket's URL up to the token, like Config.wsUrl: "ws://127.0.0.1:40124/websocket?access_token=". */
    public synchronized String wsUrl() {
        return chat == null ? null : "ws://127.0.0.1:" + chat.getPort() + "/websocket?access_token=";
    }

    /** The latest verification code sent to a phone (with or without "+86-") or an email, or null. */
    public String lastCode(String phoneOrEmail) {
        synchronized (store) {
            return store.lastCode(phoneOrEmail);
        }
    }

    /** Moves the chat clock on: chat messages from now on are stamped this much later. */
    public void passTime(Duration d) {
        synchronized (store) {
            chat.ahead = chat.ahead.plus(d);
        }
    }

    /** Puts an advertisement page's sections (JSON, as in seed.json) in place of the current ones, which it returns. */
    public String advertise(String pageKey, String sections) {
        synchronized (store) {
            JsonObject pages = store.seed.getAsJsonObject("advertisements");
            String old = GSON.toJson(pages.get(pageKey));
            pages.add(pageKey, GSON.fromJson(sections, JsonObject.class));
            return old;
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        System.out.println(new MallServer(port).start());
    }

    // ---- routing ----

    void get(String path, Handler h) {
        routes.put("GET " + path, new Route(h, false));
    }

    void post(String path, Handler h) {
        routes.put("POST " + path, new Route(h, false));
    }

    void page(String path, Page p) {
        pages.put(path, p);
    }

    /** A call the app makes on BASE_LOGIN_URL: its answers also carry ret. */
    void login(String method, String path, Handler h) {
        routes.put(method + " " + path, new Route(h, true));
    }

    static void log(String line) {
        System.out.println("[mall] " + line);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
            String method = ex.getRequestMethod().toUpperCase();
            Route route = routes.get(method + " " + path);
            if (route == null) {
                if (method.equals("GET") && pages.containsKey(path)) {
                    Req req = new Req(ex, path);
                    String html;
                    synchronized (store) {
                        html = pages.get(path).html(req);
                    }
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (method.equals("GET")) {
                    byte[][] file = new byte[1][];
                    String type;
                    synchronized (store) {
                        type = store.file("/" + path, file);
                    }
                    if (type != null) {
                        send(ex, 200, type, file[0]);
                        return;
                    }
                }
                JsonObject env = new JsonObject();
                env.addProperty("code", 404);
                env.addProperty("msg", "no such path: " + path);
                sendJson(ex, 404, env);
                return;
            }
            Req req = new Req(ex, path);
            sendJson(ex, 200, envelope(route, req));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            JsonObject env = new JsonObject();
            env.addProperty("code", 500);
            env.addProperty("msg", "server error: " + e);
            sendJson(ex, 500, env);
        } finally {
            ex.close();
        }
    }

    private JsonObject envelope(Route route, Req req) {
        int code = 1;
        String msg = "success";
        Object result = null;
        try {
            Object out;
            synchronized (store) {
                req.session = store.session(req.header("token"), req.header("key"));
                out = route.handler.handle(req);
            }
            if (out instanceof Ok) {
                result = ((Ok) out).result;
                msg = ((Ok) out).msg;
            } else {
                result = out;
            }
        } catch (ApiError e) {
            code = e.code;
            msg = e.getMessage();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        if (route.loginHost) {
            env.addProperty("ret", code);
        }
        env.addProperty("msg", msg);
        env.addProperty("message", msg);
        if (result != null) {
            env.add("result", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        }
        log(req.method + " /" + req.path + " -> " + code + (code == 1 ? "" : " " + msg));
        return env;
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
