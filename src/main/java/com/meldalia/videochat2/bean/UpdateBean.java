/*
 * Serializable response nested as resp, then data, then sysConfig, a single configuration record
 * with id, key, value, remark and status. The outer object and resp each carry their own code, so
 * the two codes are read separately.
 */
package com.meldalia.videochat2.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable {

    public RespBean resp;
    public int code;

    public static class RespBean {

        public String message;
        public DataBean data;
        public int code;

        public static class DataBean {

            public SysConfigBean sysConfig;

            public static class SysConfigBean {

                public int id;
                public String key;
                public String value;
                public String remark;
                public int status;
            }
        }
    }
}
