/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.umeng.socialize;

/**
 * Takes the app keys of each platform. Nothing here talks to a platform, so they are not kept.
 */
public class PlatformConfig {

    private PlatformConfig() {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setWeixin(String appId, String appSecret) {
    }
}
