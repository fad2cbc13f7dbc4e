/*
 * Stand-in for XBanner (com.stx.xhb.androidx), not the real library.
 * Written for this project; it holds only the members the app uses.
 */
package com.stx.xhb.androidx.entity;

/**
 * One banner page's data.
 */
public interface BaseBannerInfo {

    Object getXBannerUrl();

    String getXBannerTitle();
}
