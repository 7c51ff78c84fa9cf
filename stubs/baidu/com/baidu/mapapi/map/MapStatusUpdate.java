// Stand-in for Baidu's map status change (com.baidu.mapapi.map.MapStatusUpdate).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    private final LatLng mTarget;
    private final float mZoom;

    /**
     * A null target or a NaN zoom keeps the current one.
     */
    MapStatusUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    MapStatus apply(MapStatus status) {
        return new MapStatus(mTarget != null ? mTarget : status.target,
                Float.isNaN(mZoom) ? status.zoom : mZoom);
    }
}
