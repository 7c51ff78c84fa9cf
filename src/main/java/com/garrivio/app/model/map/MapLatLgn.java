/*
 * Holds the coordinates used for AreaInfo's nearest estate; it mirrors MapLatLng field for field
 * but is a distinct type.
 */
package com.garrivio.app.model.map;

import java.io.Serializable;

/**
 * 最近楼盘经纬度
 */

public class MapLatLgn implements Serializable {
    private double Longitude;
    private double Latitude;


    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public double getLatitude() {
        return Latitude;
    }
}
