package com.garrivio.app.model.mall;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MallOrder implements Serializable {
    public int id;
    private int goods_id;
    private String name;
    public String goods_name;
    public int buy_count;
    private int pay_count;
    private double pay_price;
    private Double price;
    public int type;
    public String status;
    public int transport_method;
    public int is_back;
    public int is_finish;
    public boolean isCheck;
    public CommentInfo commentInfo;
    public ServiceInfo serviceInfo;

    public MallOrder() {
    }

    public MallOrder(String goods_name, int buy_count, String price, int id) {
        this.goods_name = goods_name;
        this.buy_count = buy_count;
        this.price = Double.valueOf(price);
        this.id = id;
    }

    // 售后服务
    public static class ServiceInfo implements Serializable {
        public int type;
        public int status;
        public long create_time;
        public long finish_time;
        public String express_no;
        public String reason;
        public String intro;
    }
}
