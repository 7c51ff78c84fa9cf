/*
 * Groups three parts of the map screen's data: the MapBuilding payload, a list of FilterGroup and
 * the zoom-level Configuration, each kept as a plain field.
 */
package com.garrivio.app.model.map;

import com.garrivio.app.model.FilterGroup;

import java.io.Serializable;
import java.util.List;

public class MapModel implements Serializable {

    private MapBuilding MapData;
    private List<FilterGroup> filterGroups;

    /**
     * The field name equals its type name, so the accessors below spell out
     * com.garrivio.app.model.map.Configuration in full.
     */
    private Configuration Configuration;

    public void setMapData(MapBuilding mapData) {
        MapData = mapData;
    }

    public void setFilterGroups(List<FilterGroup> filterGroups) {
        this.filterGroups = filterGroups;
    }

    public MapBuilding getMapData() {
        return MapData;
    }

    public List<FilterGroup> getFilterGroups() {
        return filterGroups;
    }

    public com.garrivio.app.model.map.Configuration getConfiguration() {
        return Configuration;
    }

    public void setConfiguration(com.garrivio.app.model.map.Configuration configuration) {
        Configuration = configuration;
    }
}
