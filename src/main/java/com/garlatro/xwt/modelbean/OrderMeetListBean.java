/*
 * Holds a list of entries, each with an id, a name, a picture and a begin and end time. The result
 * is an object that wraps the list, not the list itself.
 */
package com.garlatro.xwt.modelbean;

import java.util.List;

public class OrderMeetListBean {
    private int code;
    private String msg;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ItemsBean> items;

        /**
         * Returns the held list directly, so changes a caller makes show in this bean.
         */
        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private int id;
            private String name;
            private String showPic;
            /**
             * Both times stay Strings as sent; comparing or formatting them is left to callers.
             */
            private String beginTime;
            private String endTime;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getShowPic() {
                return showPic;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public String getEndTime() {
                return endTime;
            }
        }
    }
}
