package com.garrivio.app.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VipInfo implements Serializable {
    private String id;
    private String name;
    private String type;
    private String monthfee;
    private String begintime;
    private String expiretime;
    private String headcount;
    public int groupheadcount;
    public int goods_img_count;
    public int activity_img_count;
    public int source_img_count;
    public int allEdit;
}
