/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.umeng.socialize.bean;

/**
 * The platforms the app offers.
 */
public enum SHARE_MEDIA {
    SINA,
    WEIXIN,
    WEIXIN_CIRCLE
}
