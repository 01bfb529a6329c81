/*
 * Serializable response holding a status code, a message and an app ID string.
 */
package com.meldalia.videochat2.bean;

import java.io.Serializable;

public class AppIdBean implements Serializable {

    public int code;
    public String msg;
    public String appId;
}
