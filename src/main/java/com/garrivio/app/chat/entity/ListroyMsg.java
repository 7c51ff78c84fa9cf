package com.garrivio.app.chat.entity;

/**
 * A message of a group's chat history. typefile 1 is text, 2 a picture (image holds a ChatImage).
 */
public class ListroyMsg {

    public String fromid;
    public String fromname;
    public String fromhead;
    public long time;
    public int typefile;
    public String content;
    public String image;
}
