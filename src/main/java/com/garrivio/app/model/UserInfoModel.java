package com.garrivio.app.model;

import com.garrivio.lib.model.LoginUser;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 当前用户，与 LoginUser 同存于 CACHE_KEY_USER
 */
@Getter
@Setter
public class UserInfoModel extends LoginUser {
    private String uid;
    private String password;
    private String name;
    private String head;
    private String sign;
    private String lv;
    private String qrcode;
    private String background;
    private String backgroundlarge;
    private List<GalleryItem> gallery;
    private String balance;
    private String integral;
    private String isfollow;
    private String isblack;
    private boolean ismember;
    private VipInfo memberAccess;
    private List<TopicInfo> mycreategroup;
    private List<TopicInfo> myfollowgroup;
    public String memberid;
    public int coupon_count;

    public boolean ismember() {
        return ismember;
    }
}
