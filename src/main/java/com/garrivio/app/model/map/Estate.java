/*
 * Describes one estate shown on the map: name, ID, property type, sale status, a coordinate pair,
 * a PriceInfo, an activity flag, a default image URL, an address and a zindex. All state is
 * private behind getter and setter pairs that copy values straight through without checks;
 * primitive fields read as 0 or false until set.
 */
package com.garrivio.app.model.map;

import com.garrivio.app.model.PriceInfo;

import java.io.Serializable;

/**
 * 楼盘数据
 */

public class Estate  implements Serializable{
    private String EstateName;
    private int EstateID;
    /**
     * Stored as a bare int code; nothing in this class names its values.
     */
    private int SaleStatus;
    private int PropertyTypeID;
    private double Longitude;
    private double Latitude;
    /**
     * The field shares the simple name PriceInfo with its type, so the accessors spell the type
     * out as com.garrivio.app.model.PriceInfo.
     */
    private PriceInfo PriceInfo;
    private boolean HasActivity;
    private String DefaultImageUrl;
    /**
     * Lower-case unlike every other field, so setZindex must assign through this.zindex because
     * the parameter has the same name.
     */
    private int zindex;
    private String EstateAddress;

    public int getZindex() {
        return zindex;
    }

    public void setZindex(int zindex) {
        this.zindex = zindex;
    }

    public String getEstateAddress() {
        return EstateAddress;
    }

    public void setEstateAddress(String estateAddress) {
        EstateAddress = estateAddress;
    }

    public void setEstateName(String estateName) {
        EstateName = estateName;
    }

    public String getEstateName() {
        return EstateName;
    }

    public void setPriceInfo(com.garrivio.app.model.PriceInfo priceInfo) {
        PriceInfo = priceInfo;
    }

    /**
     * Returns the same field as getHasActivity below; both getter names read HasActivity, which
     * stays false until setHasActivity(true) is called.
     */
    public boolean isHasActivity() {
        return HasActivity;
    }

    public com.garrivio.app.model.PriceInfo getPriceInfo() {
        return PriceInfo;
    }

    public int getSaleStatus() {
        return SaleStatus;
    }

    public int getEstateID() {
        return EstateID;
    }

    public int getPropertyTypeID() {
        return PropertyTypeID;
    }

    public double getLongitude() {
        return Longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public boolean getHasActivity() {
        return HasActivity;
    }

    public String getDefaultImageUrl() {
        return DefaultImageUrl;
    }

    public void setSaleStatus(int saleStatus) {
        SaleStatus = saleStatus;
    }

    public void setEstateID(int estateID) {
        EstateID = estateID;
    }

    public void setPropertyTypeID(int propertyTypeID) {
        PropertyTypeID = propertyTypeID;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setHasActivity(boolean hasActivity) {
        HasActivity = hasActivity;
    }

    public void setDefaultImageUrl(String defaultImageUrl) {
        DefaultImageUrl = defaultImageUrl;
    }
}
