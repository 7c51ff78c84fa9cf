package com.garrivio.lib.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * The logged-in user as cached under "CACHE_KEY_USER"; the app's UserInfoModel extends it.
 */
@Getter
@Setter
public class LoginUser implements Serializable {
    private String loginName;
    private String nickName;
    private String avatarImageName;
    private String avatarImageUrl;
}
