package com.garrivio.app.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GroupInfo implements Serializable {
    public String id;
    public String group_id;
    private String uid;
    private String name;
    private String type;
    private String description;
    private String rule;
    private String address;
    private String count;
    private String cat_id;
    private String cat_name;
    public String categoryname;
    public String smallUrl;
    private String logolarge;
    public int isjoin;
    public int unReadCount;
}
