package com.garrivio.lib.payex.model;

import lombok.Data;

@Data
public class PayExEntity {
    private int inputCharset;
    private String receiveUrl;
    private String version;
    private String signType;
    private String merchantId;
    private String orderNo;
    private String orderAmount;
    private String orderCurrency;
    private String orderDatetime;
    private String productName;
    private String payType;
    private String key;
}
