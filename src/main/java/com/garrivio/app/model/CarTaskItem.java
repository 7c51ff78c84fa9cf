/*
 * Serializable entry for one task within a car order: driver task and order ids, start and arrival
 * times, comments, and an estate with its name, subdomain and price figures. Every method reads or
 * writes one field with no checks.
 */
package com.garrivio.app.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 用车实体
 */
public class CarTaskItem implements Serializable {
    private Integer DriverTaskID;
    /**
     * This OrderID is independent of the OrderID on any CarInfoItem that holds this entry; nothing
     * links or checks the two.
     */
    private Integer OrderID;
    private String StartTime;
    private String ArriveTime;
    private Integer EstateID;
    /**
     * AveragePrice and RoomMinPrice are Integers that stay null when absent, so code that unboxes
     * them into int must check for null first or get a NullPointerException.
     */
    private Integer AveragePrice;// 小区均价
    private Integer RoomMinPrice;// 房间最低价
    /**
     * fastjson reads and writes this field under the exact key IsDefaultPrice. Because it is a
     * Boolean, it is null rather than false when the key is missing.
     */
    @JSONField(name = "IsDefaultPrice")
    private Boolean IsDefaultPrice;// 是否显示均价
    private String EstateName;// 小区名称
    private String Comments;
    private String SecondDomainName;// 二级域名

    public Integer getDriverTaskID() {
        return DriverTaskID;
    }

    public void setDriverTaskID(Integer driverTaskID) {
        DriverTaskID = driverTaskID;
    }

    public Integer getOrderID() {
        return OrderID;
    }

    public void setOrderID(Integer OrderID) {
        this.OrderID = OrderID;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getArriveTime() {
        return ArriveTime;
    }

    public void setArriveTime(String ArriveTime) {
        this.ArriveTime = ArriveTime;
    }

    public Integer getEstateID() {
        return EstateID;
    }

    public void setEstateID(Integer EstateID) {
        this.EstateID = EstateID;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String Comments) {
        this.Comments = Comments;
    }

    public String getEstateName() {
        return EstateName;
    }

    public void setEstateName(String estateName) {
        EstateName = estateName;
    }

    public String getSecondDomainName() {
        return SecondDomainName;
    }

    public void setSecondDomainName(String secondDomainName) {
        SecondDomainName = secondDomainName;
    }

    public Integer getAveragePrice() {
        return AveragePrice;
    }

    public void setAveragePrice(Integer averagePrice) {
        AveragePrice = averagePrice;
    }

    public Integer getRoomMinPrice() {
        return RoomMinPrice;
    }

    public void setRoomMinPrice(Integer roomMinPrice) {
        RoomMinPrice = roomMinPrice;
    }

    public Boolean getIsDefaultPrice() {
        return IsDefaultPrice;
    }

    public void setIsDefaultPrice(Boolean isDefaultPrice) {
        IsDefaultPrice = isDefaultPrice;
    }

}
