// Stand-in for Baidu's place record (com.baidu.mapapi.search.core.PoiInfo), one entry of the
// stand-in places file.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String province;
    public String city;
    public String district;
    public LatLng location;
}
