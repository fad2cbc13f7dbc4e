package com.garlatro.xwt.modelbean;

/**
 * Reply of app/member/isLogin; no caller reads it yet.
 */
public class IsLoginBean {
}
