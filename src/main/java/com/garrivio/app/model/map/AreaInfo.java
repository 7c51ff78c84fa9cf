/*
 * Holds one area's summary as a serializable bean: a name and integer ID, a longitude/latitude
 * point, an estate count, an average price and the position of the nearest estate. Every field is
 * private and is reached only through its own getter and setter, with no checks and no derived
 * values, so whatever a setter receives is returned unchanged.
 */
package com.garrivio.app.model.map;

import java.io.Serializable;

/**
 * 区域数据
 */

public class AreaInfo implements Serializable {

    private String EstateAreaName;
    private int EstateAreaID;
    private double Longitude;
    private double Latitude;
    private int EstateCount;
    private int AveragePrice;
    /**
     * Typed as MapLatLgn, not MapLatLng; the two classes are separate and not interchangeable. It
     * stays null until setNearestEstate is called.
     */
    private MapLatLgn NearestEstate;


    public void setNearestEstate(MapLatLgn nearestEstate) {
        NearestEstate = nearestEstate;
    }

    public MapLatLgn getNearestEstate() {
        return NearestEstate;
    }

    public String getEstateAreaName() {
        return EstateAreaName;
    }

    public int getEstateAreaID() {
        return EstateAreaID;
    }

    public double getLongitude() {
        return Longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public int getEstateCount() {
        return EstateCount;
    }

    public int getAveragePrice() {
        return AveragePrice;
    }

    public void setEstateAreaName(String estateAreaName) {
        EstateAreaName = estateAreaName;
    }

    public void setEstateAreaID(int estateAreaID) {
        EstateAreaID = estateAreaID;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setEstateCount(int estateCount) {
        EstateCount = estateCount;
    }

    public void setAveragePrice(int averagePrice) {
        AveragePrice = averagePrice;
    }
}
