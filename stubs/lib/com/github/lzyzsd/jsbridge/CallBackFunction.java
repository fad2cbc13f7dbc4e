/*
 * Stand-in for JsBridge (com.github.lzyzsd.jsbridge), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.github.lzyzsd.jsbridge;

/**
 * Would let a handler answer the page; the app's handlers never do, so it has no methods.
 */
public interface CallBackFunction {
}
