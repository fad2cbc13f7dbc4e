/*
 * Stand-in for JsBridge (com.github.lzyzsd.jsbridge), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.github.lzyzsd.jsbridge;

/**
 * Lets a handler answer the page.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
