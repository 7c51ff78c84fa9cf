package com.garrivio.app.model;

import java.io.Serializable;

public class NearyPeople implements Serializable {
    public String uid;
    public String name;
    public String head;
    public String smallUrl;
    public String phone;
    public String distance;
    public int isfollow;
}
