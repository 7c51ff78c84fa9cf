// Stand-in for Baidu's marker image (com.baidu.mapapi.map.BitmapDescriptor).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
