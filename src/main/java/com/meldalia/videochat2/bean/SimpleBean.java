/*
 * Serializable response carrying only a status code and a message.
 */
package com.meldalia.videochat2.bean;

import java.io.Serializable;

public class SimpleBean implements Serializable {

    public int code;
    public String msg;
}
