/*
 * Public-field record of a service request for one ordered item, with its type, status, times,
 * money and reason; unlike the other models here it does not implement Serializable.
 */
package com.garrivio.app.model.mall;

public class GoodsService {
    public int order_id;
    public int goods_id;
    public int buy_count;
    public String goods_name;
    public int type;//-1 未规定返修 1换货  2返修
    public int status;//申请状态(1待审核2已同意审核)
    public long finish_time;
    public long create_time;
    /**
     * price is a string while money is an int, so the two cannot be compared without converting
     * one.
     */
    public String price;
    public String intro;
    public int money;
    public String reason;
    public String uid;
}
