/*
 * Stand-in for JsBridge (com.github.lzyzsd.jsbridge), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A WebView that passes page messages to named handlers. A page sends a message by navigating to
 * "yy://" + handlerName + "/" + URL-encoded data; the message is caught by BridgeWebViewClient
 * and the handler gets the decoded data. The app's handlers never reply, so they get no
 * CallBackFunction.
 */
public class BridgeWebView extends WebView {

    private static final String SCHEME = "yy://";
    private static final String TAG = "BridgeWebView";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * Delivers a bridge message to its handler. Returns false for any other url.
     */
    boolean handleBridgeUrl(String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return false;
        }
        String rest = url.substring(SCHEME.length());
        int slash = rest.indexOf('/');
        String name = slash < 0 ? rest : rest.substring(0, slash);
        String data = slash < 0 ? "" : decode(rest.substring(slash + 1));
        BridgeHandler handler = handlers.get(name);
        if (handler == null) {
            Log.w(TAG, "No handler registered for " + name);
            return true;
        }
        handler.handler(data, null);
        return true;
    }

    private static String decode(String encoded) {
        try {
            return URLDecoder.decode(encoded, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return encoded;
        }
    }
}
