package com.garrivio.app.model;

import com.garrivio.app.chat.entity.AppState;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    public AppState mState;
    // 新版本安装包地址
    public String url;
}
