/*
 * Serializable record of one car order, bundling ids, times, places, driver and contact details,
 * status, price info and a list of CarTaskItem entries. Every method reads or writes one field
 * without checks or copies, so the Items list and PriceInfo come back as the same objects that
 * were set. Dates and times here are Strings, unlike the long SubscribeTime in CarRequestInfo, so
 * callers must parse them themselves.
 */
package com.garrivio.app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用车实体
 */
public class CarInfoItem implements Serializable {
    private Integer OrderID;
    private Integer UserID;
    private String SubscribeTime;
    private String DriverName;
    private String DriverTelephone;
    private String LastEditDate;
    private String Telephone;
    private String EstateName;
    private Integer DriverTaskID;
    /**
     * DriverTaskID and LastDriverTaskID are separate Integers, each null until set; neither setter
     * updates the other.
     */
    private Integer LastDriverTaskID;
    private String StartPlace;
    private String Comments;
    private String CustomerPreference;
    /**
     * Items starts as an empty ArrayList, so getItems is non-null until setItems replaces it,
     * possibly with null. Each CarTaskItem carries its own OrderID and DriverTaskID, and nothing
     * here keeps those matched with this order's fields.
     */
    private List<CarTaskItem> Items = new ArrayList<CarTaskItem>();
    /**
     * Status is an Integer whose codes are not defined in this class. It is null when unset, so
     * switching on it or unboxing it needs a null check first.
     */
    private Integer Status;
    private String SecondDomainName;// 二级域名
    /**
     * The field shares its name with its type. In declarations the name means the type, but inside
     * a method body an expression such as PriceInfo.something resolves to this field first.
     * Reaching static members of the type from inside this class therefore needs the fully
     * qualified name.
     */
    private PriceInfo PriceInfo;

    /**
     * 包车套餐ID
     */
    private Integer SubscribeEstateID;
    /**
     * 包车套餐名称
     */
    private String SubscribeEstateName;
    /**
     * 评论页地址
     */
    private String EvaluateWebPageUrl;

    public String getEvaluateWebPageUrl() {
        return EvaluateWebPageUrl;
    }

    public void setEvaluateWebPageUrl(String evaluateWebPageUrl) {
        EvaluateWebPageUrl = evaluateWebPageUrl;
    }

    public Integer getSubscribeEstateID() {
        return SubscribeEstateID;
    }

    public void setSubscribeEstateID(Integer subscribeEstateID) {
        SubscribeEstateID = subscribeEstateID;
    }

    public String getSubscribeEstateName() {
        return SubscribeEstateName;
    }

    public void setSubscribeEstateName(String subscribeEstateName) {
        SubscribeEstateName = subscribeEstateName;
    }

    public Integer getDriverTaskID() {
        return DriverTaskID;
    }

    public void setDriverTaskID(Integer driverTaskID) {
        DriverTaskID = driverTaskID;
    }

    public String getSecondDomainName() {
        return SecondDomainName;
    }

    public void setSecondDomainName(String secondDomainName) {
        SecondDomainName = secondDomainName;
    }

    public PriceInfo getPriceInfo() {
        return PriceInfo;
    }

    public void setPriceInfo(PriceInfo priceInfo) {
        PriceInfo = priceInfo;
    }

    public Integer getOrderID() {
        return OrderID;
    }
    public void setOrderID(Integer OrderID) {
        this.OrderID = OrderID;
    }
    public String getSubscribeTime() {
        return SubscribeTime;
    }
    public void setSubscribeTime(String SubscribeTime) {
        this.SubscribeTime = SubscribeTime;
    }
    public String getStartPlace() {
        return StartPlace;
    }
    public void setStartPlace(String StartPlace) {
        this.StartPlace = StartPlace;
    }
    public String getTelephone() {
        return Telephone;
    }
    public void setTelephone(String Telephone) {
        this.Telephone = Telephone;
    }
    public String getComments() {
        return Comments;
    }
    public void setComments(String Comments) {
        this.Comments = Comments;
    }
    public String getLastEditDate() {
        return LastEditDate;
    }
    public void setLastEditDate(String LastEditDate) {
        this.LastEditDate = LastEditDate;
    }
    public Integer getLastDriverTaskID() {
        return LastDriverTaskID;
    }
    public void setLastDriverTaskID(Integer LastDriverTaskID) {
        this.LastDriverTaskID = LastDriverTaskID;
    }
    public String getCustomerPreference() {
        return CustomerPreference;
    }
    public void setCustomerPreference(String CustomerPreference) {
        this.CustomerPreference = CustomerPreference;
    }
    public String getDriverName() {
        return DriverName;
    }
    public void setDriverName(String DriverName) {
        this.DriverName = DriverName;
    }
    public String getDriverTelephone() {
        return DriverTelephone;
    }
    public void setDriverTelephone(String DriverTelephone) {
        this.DriverTelephone = DriverTelephone;
    }
    public String getEstateName() {
        return EstateName;
    }
    public void setEstateName(String EstateName) {
        this.EstateName = EstateName;
    }
    public Integer getUserID() {
        return UserID;
    }
    public void setUserID(Integer UserID) {
        this.UserID = UserID;
    }

    public List<CarTaskItem> getItems() {
        return Items;
    }

    public void setItems(List<CarTaskItem> Items) {
        this.Items = Items;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer Status) {
        this.Status = Status;
    }

}
