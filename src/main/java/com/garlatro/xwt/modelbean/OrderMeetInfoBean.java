/*
 * Holds one entry's info under a code; unlike most sibling beans there is no message field. Every
 * result value is a String, from the name and picture through to the tag and detail.
 */
package com.garlatro.xwt.modelbean;

public class OrderMeetInfoBean {
    private int code;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String name;
        private String showPic;
        /**
         * Kept as the String received; no date parsing happens here.
         */
        private String beginTime;
        private String description;
        private String tag;
        private String detail;

        public String getName() {
            return name;
        }

        public String getShowPic() {
            return showPic;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getDescription() {
            return description;
        }

        public String getTag() {
            return tag;
        }

        public String getDetail() {
            return detail;
        }
    }
}
