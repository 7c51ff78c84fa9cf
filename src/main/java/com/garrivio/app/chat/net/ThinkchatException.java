package com.garrivio.app.chat.net;

public class ThinkchatException extends Exception {

    public ThinkchatException(String message) {
        super(message);
    }

    public ThinkchatException(Throwable cause) {
        super(cause);
    }
}
