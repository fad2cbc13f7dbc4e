/*
 * Holds one user's profile under the usual code and message envelope. Every profile value except
 * the int id is a String, and no member of these classes changes a field.
 */
package com.garlatro.xwt.modelbean;

public class PersonalInfoBean {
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
        private int id;
        private String nickname;
        /**
         * A String rather than an enum, so whatever value is sent comes through unchecked.
         */
        private String type;
        /**
         * Stored as given; this class neither builds nor checks it.
         */
        private String avatar;
        private String address;
        private String company;
        private String email;
        /**
         * Like the other fields, it has no setter.
         */
        private String telephone;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getType() {
            return type;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAddress() {
            return address;
        }

        public String getCompany() {
            return company;
        }

        public String getEmail() {
            return email;
        }

        public String getTelephone() {
            return telephone;
        }
    }
}
