package com.garrivio.app.model;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TopicInfo implements Serializable {
    private String id;
    private String uid;
    private String name;
    private String number;
    private String sign;
    private String remark;
    private String head;
    private String logo;
    private String qrcode;
    private String backgroundlarge;
    private String cateid;
    private String categoryname;
    private String address;
    private String lat;
    private String lng;
    private String followcount;
    private String isfollow;
    private String isblack;
    private String isdefault;
    private List<GalleryItem> gallery;
    private UserInfoModel user;
    public String group_id;
    public int is_join;
    public int is_shop;
    public int sid;
    public int status;// 店铺申请状态
    public String supplier_name;
    public String supplier_phone;
    public String supplier_ID_card_picture;
    public int unReadCount;
}
