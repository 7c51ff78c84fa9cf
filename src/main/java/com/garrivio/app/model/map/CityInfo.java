/*
 * Holds a city's name, a count and a longitude/latitude pair as a serializable bean whose getters
 * and setters only read and write the fields.
 */
package com.garrivio.app.model.map;

import java.io.Serializable;

/**
 * 城市数据
 */

public class CityInfo implements Serializable {
    private String CityName;
    /**
     * An int, so it reads as 0 until setCount is called.
     */
    private int Count;
    private double Longitude;
    private double Latitude;

    public String getCityName() {
        return CityName;
    }

    public int getCount() {
        return Count;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public void setCount(int count) {
        Count = count;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLatitude() {
        return Latitude;
    }
}
