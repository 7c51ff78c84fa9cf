/*
 * Serializable holder for three nested payment parts: one AllInPay object and two PayUrl objects,
 * one for coupons and one for product.
 */
package com.garrivio.lib.model;

import java.io.Serializable;

/**
 * Java serialization of this object fails with NotSerializableException unless any non-null
 * AllInPay and PayUrl it holds are Serializable too.
 */
public class PaymentInfo implements Serializable{

    private AllInPay allinpay;

    private PayUrl coupons;

    private PayUrl product;

    public AllInPay getAllinpay() {
        return allinpay;
    }

    public void setAllinpay(AllInPay allinpay) {
        this.allinpay = allinpay;
    }

    public PayUrl getCoupons() {
        return coupons;
    }

    public void setCoupons(PayUrl coupons) {
        this.coupons = coupons;
    }

    public PayUrl getProduct() {
        return product;
    }

    public void setProduct(PayUrl product) {
        this.product = product;
    }
}
