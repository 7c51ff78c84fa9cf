// Stand-in for Baidu's map status (com.baidu.mapapi.map.MapStatus): centre, zoom level and the
// area shown.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
        // Each zoom level halves the area, a 256 px wide world at level 0.
        double half = 180 / Math.pow(2, zoom);
        bound = new LatLngBounds(new LatLng(target.latitude + half / 2, target.longitude + half),
                new LatLng(target.latitude - half / 2, target.longitude - half));
    }
}
