/*
 * Serializable set of a start place with its latitude and longitude, an estate id and a subscribe
 * time, with a fastjson annotation on each getter.
 */
package com.garrivio.app.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CarRequestInfo implements Serializable {
    private String StartPlace;
    /**
     * The coordinates, estate id and time are primitives, so unset values read as 0 rather than
     * null.
     */
    private double StartPlaceLatitude;
    private double StartPlaceLongitude;
    private int EstateID;
    private long SubscribeTime;

    @JSONField(name = "StartPlace")
    public String getStartPlace() {
        return StartPlace;
    }

    public void setStartPlace(String startPlace) {
        StartPlace = startPlace;
    }

    @JSONField(name = "StartPlaceLatitude")
    public double getStartPlaceLatitude() {
        return StartPlaceLatitude;
    }

    public void setStartPlaceLatitude(double startPlaceLatitude) {
        StartPlaceLatitude = startPlaceLatitude;
    }

    @JSONField(name = "StartPlaceLongitude")
    public double getStartPlaceLongitude() {
        return StartPlaceLongitude;
    }

    public void setStartPlaceLongitude(double startPlaceLongitude) {
        StartPlaceLongitude = startPlaceLongitude;
    }

    @JSONField(name = "EstateID")
    public int getEstateID() {
        return EstateID;
    }

    public void setEstateID(int estateID) {
        this.EstateID = estateID;
    }

    @JSONField(name = "SubscribeTime")
    public long getSubscribeTime() {
        return SubscribeTime;
    }

    public void setSubscribeTime(long subscribeTime) {
        SubscribeTime = subscribeTime;
    }
}
