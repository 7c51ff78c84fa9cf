package com.garrivio.app.model;

import java.io.Serializable;

public class CouponInfo implements Serializable {
    public int goods_id;
    public String name;
    public String shop_name;
    public double deducted_price;
    public long start_time;
    public long end_time;
    public int is_expire;// 1已过期
    public int is_use;// 0未使用 1已使用
}
