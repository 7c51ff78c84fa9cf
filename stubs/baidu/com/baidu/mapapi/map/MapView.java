// Stand-in for Baidu's map view (com.baidu.mapapi.map.MapView): a blank view holding a stand-in
// BaiduMap; no map is drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap mMap = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /**
     * The blank view draws no zoom controls either way.
     */
    public void showZoomControls(boolean show) {
    }

    public void onDestroy() {
    }
}
