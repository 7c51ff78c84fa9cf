package com.garrivio.app.model.matter;

import com.baidu.mapapi.search.core.PoiInfo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MatterPoi implements Serializable {
    private String name;
    private String address;
    private double lat;
    private double lng;
    private String city;
    private String province;
    private String area;

    public MatterPoi() {
    }

    public MatterPoi(PoiInfo info) {
        name = info.name;
        address = info.address;
        if (info.location != null) {
            lat = info.location.latitude;
            lng = info.location.longitude;
        }
        city = info.city;
        province = info.province;
        area = info.district;
    }
}
