/*
 * Extends HouseSearchFilter with the visible map Bounds and zoom level, and overrides the property
 * type accessors to use a field of its own.
 */
package com.garrivio.app.model.map;

import com.garrivio.app.model.HouseSearchFilter;

import java.io.Serializable;

/**
 * 地图搜索项参数
 */

public class MapSearch extends HouseSearchFilter implements Serializable {

    /**
     * The overridden getter and setter read and write only this field and never call super, so the
     * superclass's own property type handling is bypassed.
     */
    private int PropertyTypeID;
    private Bounds Bounds;
    private int MapZoomLevel;


    @Override
    public void setPropertyTypeID(int propertyTypeID) {
        PropertyTypeID = propertyTypeID;
    }

    public void setMapZoomLevel(int mapZoomLevel) {
        MapZoomLevel = mapZoomLevel;
    }

    public void setBounds(Bounds bounds) {
        Bounds = bounds;
    }

    @Override
    public int getPropertyTypeID() {
        return PropertyTypeID;
    }

    public int getMapZoomLevel() {
        return MapZoomLevel;
    }

    public Bounds getBounds() {
        return Bounds;
    }
}
