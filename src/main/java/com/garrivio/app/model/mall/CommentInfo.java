package com.garrivio.app.model.mall;

import java.io.Serializable;

public class CommentInfo implements Serializable {
    public String content;
    public String intro;// 卖家回复
    public float score;
    public int is_auto;

    public CommentInfo() {
    }

    public CommentInfo(String content, String intro, float score) {
        this.content = content;
        this.intro = intro;
        this.score = score;
    }
}
