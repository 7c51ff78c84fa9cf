package com.garrivio.app.model;

import com.garrivio.app.model.message.MessageImageModel;

import java.io.Serializable;
import java.util.List;

import me.iwf.photopicker.entity.PhotoItem;

public class ShareModle implements Serializable {
    public int id;
    public String content;
    public List<MessageImageModel> images;
    public List<MessageImageModel> video;
    // 编辑时选中的图片，不上传
    public transient PhotoItem photoItem;
    public transient List<PhotoItem> photoItems;

    public ShareModle() {
    }

    public ShareModle(String content, List<PhotoItem> photoItems, int id) {
        this.content = content;
        this.photoItems = photoItems;
        this.id = id;
    }

    public ShareModle(String content, PhotoItem photoItem, int id) {
        this.content = content;
        this.photoItem = photoItem;
        this.id = id;
    }
}
