/*
 * Serializable response with a code, a message and a nested client location record whose address
 * accessor keeps only the first space-separated token.
 */
package com.meldalia.videochat2.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class EquipInfoBean implements Serializable {

    public int code;
    public String msg;
    public ClientInfoBean clientInfo;

    public static class ClientInfoBean {

        public String country;
        public String city;
        public String address;

        /**
         * Returns "" for a null or empty address, otherwise the text before the first space, e.g.
         * "A B C" gives "A"; a leading space yields "".
         */
        public String getAddress() {
            if (TextUtils.isEmpty(address)) return "";
            String[] split = address.split(" ");
            return split[0];
        }
    }
}
