package com.garrivio.app.chat.entity;

import java.io.Serializable;

/**
 * The state of a server reply; code 0 is success.
 */
public class AppState implements Serializable {

    private static final long serialVersionUID = 1L;

    public int code;
    public String errorMsg;
    public String debugMsg;
}
