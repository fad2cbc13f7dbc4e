/*
 * Holds app-wide constants: server URLs, site and version tags, WebSocket address pieces, record
 * keys, scan-result intent keys, input patterns and an HTML wrapper.
 */
package com.garlatro.xwt.utils;

public class Config {

    public static String BASE_URL = "https://www.shoemall.example/";
    public static String SHAREURL = "https://www.shoemall.example";
    public static String BASE_URL_IMG = "https://img.shoemall.example";
    public static String BASE_LOGIN_URL = "https://sso.shoemall.example";
    public static String FROMSITE = "xwt";
    public static String VERSION = "v1";

    public static int resultCode = 1;

    public static int type = 0;


    /**
     * A socket address is built as wsUrl, then the access token, then xwtClient, because wsUrl
     * ends at access_token= and xwtClient starts with &.
     */
    public static String wsUrl = "wss://www.shoemall.example/websocket?access_token=";
    public static String xwtClient = "&client=xwtApp";


    public static int code = 555;

    public static String GETSSOID = "getSSOIdUserAndRecord";
    public static String SELECTRECORD = "UserIdRecord";
    public static String GETFRIENDS = "getFriends";


    /**
     * 扫描二维码
     */
    public static final String DECODED_CONTENT_KEY = "codedContent";
    public static final String DECODED_BITMAP_KEY = "codedBitmap";

    /**
     * Accepts 8 to 32 characters drawn from digits, letters and the listed symbols. The three
     * lookaheads reject strings made only of digits, only of letters or only of symbols, so
     * 12345678 fails and abc12345 passes.
     */
    public static String pwdMattch = "^(?![0-9]+$)(?![a-zA-Z]+$)(?![\\\\\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\_\\+\\{\\}\\|\\\"\\:\\?\\>\\<\\,\\.\\/\\;\\'\\[\\]\\=\\-]+$)[0-9A-Za-z\\\\\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\_\\+\\{\\}\\|\\\"\\:\\?\\>\\<\\,\\.\\/\\;\\'\\[\\]\\=\\-]{8,32}$";

    public static String emailMattch = "[\\w.]{1,32}@(\\w{1,15}.)+\\w{2,5}";
    /**
     * Exactly 11 digits beginning with 1, as in 12345678901.
     */
    public static String phoneChinaStrict = "^1\\d{10}$";

    /**
     * Content goes between htmlHead and htmlEnd, and the style scales images to full width and
     * sets the font size.
     */
    public static String htmlHead = "<html lang=\"zh-cn\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, user-scalable=no\"></meta><style>img{width: 100%; height:auto;}*{font-size:0.875rem;}</style></head><body>";

    public static String htmlEnd = "</body></html>";

}
