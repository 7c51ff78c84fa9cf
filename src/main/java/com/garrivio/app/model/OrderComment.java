package com.garrivio.app.model;

import java.io.Serializable;

/**
 * 订单中一件商品的评价、售后申请或卖家回复
 */
public class OrderComment implements Serializable {
    public int pos;
    public int goods_id;
    public float score;
    public String content;
    public int status;
    public String intro;

    public OrderComment(int goods_id, String content) {
        this.goods_id = goods_id;
        this.content = content;
    }

    public OrderComment(int pos, int goods_id, float score, String content) {
        this.pos = pos;
        this.goods_id = goods_id;
        this.score = score;
        this.content = content;
    }

    public OrderComment(int pos, int goods_id, float score, String content, int status) {
        this(pos, goods_id, score, content);
        this.status = status;
    }

    public OrderComment(int pos, int goods_id, String intro, int status) {
        this.pos = pos;
        this.goods_id = goods_id;
        this.intro = intro;
        this.status = status;
    }
}
