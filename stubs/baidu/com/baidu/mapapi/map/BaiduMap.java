// Stand-in for Baidu's map controller (com.baidu.mapapi.map.BaiduMap): it keeps the map status
// and the overlays it is given, and tells its listener when the status changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    // A new map shows central Beijing.
    private MapStatus mMapStatus = new MapStatus(new LatLng(39.915, 116.404), 12);
    private final List<OverlayOptions> mOverlays = new ArrayList<>();
    private OnMapStatusChangeListener mListener;
    private boolean mMyLocationEnabled;

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus old = mMapStatus;
        mMapStatus = update.apply(old);
        if (mListener != null) {
            mListener.onMapStatusChangeStart(old);
            mListener.onMapStatusChange(mMapStatus);
            mListener.onMapStatusChangeFinish(mMapStatus);
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mListener = listener;
    }

    public void addOverlay(OverlayOptions options) {
        mOverlays.add(options);
    }
}
