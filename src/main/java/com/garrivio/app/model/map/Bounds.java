/*
 * Describes a rectangular map region by its south-west and north-east corners, each a Baidu SDK
 * LatLng; both stay null until their setters run.
 */
package com.garrivio.app.model.map;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * 地图范围数据
 */
public class Bounds implements Serializable {
    private LatLng SouthWest;
    private LatLng NorthEast;

    public LatLng getSouthWest() {
        return SouthWest;
    }

    public LatLng getNorthEast() {
        return NorthEast;
    }

    public void setSouthWest(LatLng southWest) {
        SouthWest = southWest;
    }

    public void setNorthEast(LatLng northEast) {
        NorthEast = northEast;
    }
}
