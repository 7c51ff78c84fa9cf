/*
 * Holds one longitude/latitude pair; it matches MapLatLgn field for field, yet neither type can be
 * assigned to the other.
 */
package com.garrivio.app.model.map;

import java.io.Serializable;

/**
 * 当前点经纬度
 */

public class MapLatLng implements Serializable{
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
