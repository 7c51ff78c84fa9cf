package com.garrivio.app.model.message;

import com.garrivio.app.model.UserInfoModel;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MessageCommentModel implements Serializable {
    private int id;
    private String uid;
    private String content;
    private long createtime;
    private UserInfoModel user;
    private UserInfoModel fuser;
}
