package com.garrivio.app.chat.entity;

/**
 * The picture of a chat message, as JSON in its image field.
 */
public class ChatImage {

    public String urlsmall;
    public String urllarge;
}
