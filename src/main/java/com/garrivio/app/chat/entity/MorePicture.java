package com.garrivio.app.chat.entity;

/**
 * A file to upload: the form field name and the local file path.
 */
public class MorePicture {

    public String key;
    public String filePath;
    public int type;

    public MorePicture() {
    }

    public MorePicture(String key, String filePath, int type) {
        this.key = key;
        this.filePath = filePath;
        this.type = type;
    }
}
