package com.garrivio.app.chat.entity;

import java.io.Serializable;

public class PageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int page;
    public int pageCount;
    public int total;
}
