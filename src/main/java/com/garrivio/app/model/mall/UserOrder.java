/*
 * Serializable order record that mixes public fields read directly with private fields behind
 * getters and setters. It carries two MallOrder lists: the public goods_list and the private cart,
 * which are stored separately and not linked. Money is held partly as doubles (sum, transport,
 * pay, coupon, balance, cash on delivery) and partly as the string price. isChoose is a selection
 * flag carried with the order.
 */
package com.garrivio.app.model.mall;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class UserOrder implements Serializable {
    /**
     * id, sid, status, order_no, create_time and goods_list are public yet also have accessors, so
     * direct access and the accessors read and write the same field.
     */
    public int id;

    public String logo;//卖家logo

    public int sid;

    public int status;

    public String order_no;

    public long create_time;

    /**
     * The annotation names the key finish_time explicitly, the same as the field name, for this
     * private field reached through getFinish_time.
     */
    @JSONField(name = "finish_time")
    private long finish_time;

    public String goods_name;
    public int goods_id;
    public int buy_count;

    public String name;

    public List<MallOrder> goods_list;

    public String address;
    public String phone;
    public String price;
    public String user_name;
    public String receiver;
    /**
     * A double, unlike price, which is held as a string.
     */
    public double cash_on_delivery;
    public String press_logo;
    public String alias;
    public String uid;
    /**
     * Only values above 1 count as pay on delivery, so both 0 (the default) and 1 mean it is not.
     */
    public int is_hdfk;// 是否到付 大于1则到付

    public int type;// 运输方式

    public String intro;

    public int is_back;// 是否申请服务 1申请服务

    /**
     * A value of 0 selects the platform, which is also the default before any value is set.
     */
    public int coupon_gid;// 优惠卷所属供应商 若=0则为平台

    public int coupon_id;// 优惠卷id

    public int pro_status;//产品申请售后服务的状态

    public String reason;

    public boolean isChoose;//是否选中

    /**
     * These amounts are doubles: 0.1 + 0.2 gives 0.30000000000000004, so format or round them
     * before showing or comparing totals.
     */
    private double sum_price;

    private double transport_price;// 物流运费

    private int transport_method;// 物流方式 （1快递          2自提）

    private double pay_price;// 实付金额

    /**
     * Private and reached only through getCart and setCart; it stays null until set or filled from
     * JSON.
     */
    private List<MallOrder> cart;

    private double coupon_price;// 优惠金额

    /**
     * Despite the is_ prefix this is a count, so values above 1 are valid.
     */
    private int is_coupon; // 使用几张优惠券

    /**
     * Only 1 and 2 have a meaning, so the default 0 means neither.
     */
    private int is_balance; // 是否使用余额(1不使用 2使用)

    private double balance_price; // 抵扣金额

    public String supplier_name;// 供应商姓名

    public long getFinish_time() {
        return this.finish_time;
    }

    public void setFinish_time(long finish_time) {
        this.finish_time = finish_time;
    }

    public double getBalance_price() {
        return this.balance_price;
    }

    public void setBalance_price(double balance_price) {
        this.balance_price = balance_price;
    }

    public List<MallOrder> getCart() {
        return this.cart;
    }

    public void setCart(List<MallOrder> cart) {
        this.cart = cart;
    }

    public long getCreate_time() {
        return this.create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public double getCoupon_price() {
        return this.coupon_price;
    }

    public void setCoupon_price(double coupon_price) {
        this.coupon_price = coupon_price;
    }

    public List<MallOrder> getGoods_list() {
        return this.goods_list;
    }

    public void setGoods_list(List<MallOrder> goods_list) {
        this.goods_list = goods_list;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrder_no() {
        return this.order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public double getSum_price() {
        return this.sum_price;
    }

    public void setSum_price(double sum_price) {
        this.sum_price = sum_price;
    }

    public double getTransport_price() {
        return this.transport_price;
    }

    public void setTransport_price(double transport_price) {
        this.transport_price = transport_price;
    }

    public int getTransport_method() {
        return this.transport_method;
    }

    public void setTransport_method(int transport_method) {
        this.transport_method = transport_method;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * sid is an int here while GoodsInfo keeps its sid as a String, so converting between the two
     * takes parsing.
     */
    public int getSid() {
        return this.sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public double getPay_price() {
        return this.pay_price;
    }

    public void setPay_price(double pay_price) {
        this.pay_price = pay_price;
    }

    public int getIs_coupon() {
        return this.is_coupon;
    }

    public void setIs_coupon(int is_coupon) {
        this.is_coupon = is_coupon;
    }

    public int getIs_balance() {
        return this.is_balance;
    }

    public void setIs_balance(int is_balance) {
        this.is_balance = is_balance;
    }
}
