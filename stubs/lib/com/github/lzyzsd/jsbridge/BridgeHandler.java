/*
 * Stand-in for JsBridge (com.github.lzyzsd.jsbridge), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.github.lzyzsd.jsbridge;

/**
 * Handles the messages a page sends to one handler name.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
