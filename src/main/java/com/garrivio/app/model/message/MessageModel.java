package com.garrivio.app.model.message;

import com.garrivio.app.model.UserInfoModel;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MessageModel implements Serializable {
    private int id;
    private String content;
    private long createtime;
    private int distance;
    private int praisecount;
    private boolean ispraise;
    private UserInfoModel user;
    private MessageModel forward;
    private List<MessageImageModel> images;
    private List<MessageImageModel> video;
    private List<MessageCommentModel> reply;

    public boolean ispraise() {
        return ispraise;
    }
}
