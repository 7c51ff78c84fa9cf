/*
 * Bundles the data for one map view: an int ModelType, a CityInfo, one list of AreaInfo for each
 * of the two area levels, and two lists of Estate. Getters return the stored list references
 * themselves, so a caller that modifies a returned list changes this object's contents.
 */
package com.garrivio.app.model.map;

import java.io.Serializable;
import java.util.List;

/**
 * 地图数据类
 */

public class MapBuilding implements Serializable {

    /**
     * Defaults to 0; no method in this class branches on its value.
     */
    private int ModelType;
    private CityInfo CityInfo;
    private List<AreaInfo> Level1AreaInfo;
    private List<AreaInfo> Level2AreaInfo;
    /**
     * Despite its name, PriceInfo is a list of Estate, the same element type as EstateList, and
     * not com.garrivio.app.model.PriceInfo.
     */
    private List<Estate> PriceInfo;
    /**
     * Shares its element type with PriceInfo; the two lists are set independently and nothing here
     * keeps them consistent with each other.
     */
    private List<Estate> EstateList;

    public List<Estate> getPriceInfo() {
        return PriceInfo;
    }

    public void setPriceInfo(List<Estate> priceInfo) {
        PriceInfo = priceInfo;
    }

    public List<Estate> getEstateList() {
        return EstateList;
    }

    public void setModelType(int modelType) {
        ModelType = modelType;
    }

    public void setCityInfo(CityInfo cityInfo) {
        CityInfo = cityInfo;
    }

    public void setLevel1AreaInfo(List<AreaInfo> level1AreaInfo) {
        Level1AreaInfo = level1AreaInfo;
    }

    public void setLevel2AreaInfo(List<AreaInfo> level2AreaInfo) {
        Level2AreaInfo = level2AreaInfo;
    }

    public int getModelType() {
        return ModelType;
    }

    public CityInfo getCityInfo() {
        return CityInfo;
    }

    public List<AreaInfo> getLevel1AreaInfo() {
        return Level1AreaInfo;
    }

    public List<AreaInfo> getLevel2AreaInfo() {
        return Level2AreaInfo;
    }

    public void setEstateList(List<Estate> estateList) {
        EstateList = estateList;
    }
}
