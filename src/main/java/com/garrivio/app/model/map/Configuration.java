/*
 * Carries four integer zoom levels, one for each kind of map data: the two area levels, the price
 * layer and the estate detail layer. The class only stores and returns them; no method here
 * compares them with a map's current zoom or checks their order.
 */
package com.garrivio.app.model.map;

import java.io.Serializable;

/**
 * 地图获取配置类
 */
public class Configuration implements Serializable {

    private int Level1AreaZoomLevel;//区域级别1 对应的 显示级别
    private int Level2AreaZoomLevel;//区域级别2 对应的 显示级别
    private int PriceInfoZoomLevel;//物业级别 对应的 显示级别
    private int EstateInfoZoomLevel;//物业详情 对应的 显示级别

    public void setLevel1AreaZoomLevel(int level1AreaZoomLevel) {
        Level1AreaZoomLevel = level1AreaZoomLevel;
    }

    public void setLevel2AreaZoomLevel(int level2AreaZoomLevel) {
        Level2AreaZoomLevel = level2AreaZoomLevel;
    }

    public void setPriceInfoZoomLevel(int priceInfoZoomLevel) {
        PriceInfoZoomLevel = priceInfoZoomLevel;
    }

    public void setEstateInfoZoomLevel(int estateInfoZoomLevel) {
        EstateInfoZoomLevel = estateInfoZoomLevel;
    }

    public int getLevel1AreaZoomLevel() {
        return Level1AreaZoomLevel;
    }

    public int getLevel2AreaZoomLevel() {
        return Level2AreaZoomLevel;
    }

    public int getPriceInfoZoomLevel() {
        return PriceInfoZoomLevel;
    }

    public int getEstateInfoZoomLevel() {
        return EstateInfoZoomLevel;
    }
}
