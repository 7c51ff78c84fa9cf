/*
 * Shows a Baidu map either to display a given location or to let the user pick one. The boolean
 * extra is_show selects the mode in onCreate. Display mode hides the list and locate text, gives
 * the map the parent's height and drops a marker at the passed point. Pick mode makes the map
 * square and shows a right title button. In pick mode, each time the map stops moving its center
 * is reverse geocoded, and onGetReverseGeoCodeResult rebuilds the list of nearby places and keeps
 * the address detail. reBack then returns the chosen place, with province and district, as a
 * MatterPoi result.
 */
package com.garrivio.app.activities.matter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.garrivio.app.R;
import com.garrivio.app.adapters.matter.MatterLocationAdapter;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.model.matter.MatterPoi;
import com.garrivio.lib.util.ScreenUtil;
import com.garrivio.lib.util.StringUtil;

import java.util.List;

public class MatterLocationActivity extends BaseActivity implements BDLocationListener, OnGetPoiSearchResultListener, OnGetGeoCoderResultListener {
    /**
     * This extra key is used both for the starting location read in onCreate and for the MatterPoi
     * returned by reBack.
     */
    public final static String PARAM_LOCATION_RESULT = "PARAM_LOCATION_RESULT";

    @InjectView(R.id.ml_map_view)
    MapView mMapView;
    @InjectView(R.id.ml_list_view)
    ListView mListView;
    @InjectView(R.id.ml_location)
    ImageView mLocationIcon;
    @InjectView(R.id.ml_now_locate)
    TextView mLocationText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.tv_title_right)
    TextView tvRight;
    private BaiduMap mBaiduMap;
    private static final int POI_SEARCH_RADIUS = 5000;
    private PoiSearch mPOISearch;
    private MatterLocationAdapter mAdapter;
    private GeoCoder mReverseSearch;

    /**
     * Holds the province and district of the latest successful reverse geocode, which reBack
     * copies into the returned place. It stays null until one succeeds.
     */
    private ReverseGeoCodeResult.AddressComponent mAddressComponent;

    private static final int REQUEST_CODE_SEARCH = 4;

    /**
     * True in display mode (extra is_show). It is checked again in the map-move callback, so
     * display mode never reverse geocodes on panning.
     */
    boolean mIsShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matter_location, false, false);
        mIsShow = getIntent().getBooleanExtra("is_show", false);
        setMap();

        // The map's existing layout params are edited in place. Pick mode makes the map a square
        // as wide as the screen, for example 1080 by 1080 pixels on a 1080-pixel-wide screen.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mMapView.getLayoutParams();
        if (mIsShow) {
            title.setText("查看地图地址");
            mListView.setVisibility(View.GONE);
            mLocationText.setVisibility(View.GONE);
            lp.width = ScreenUtil.getScreenWidth(mContext);
            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;

        } else {
            lp.width = ScreenUtil.getScreenWidth(mContext);
            lp.height = ScreenUtil.getScreenWidth(mContext);
            title.setText("选择地图地址");
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText("完成");
        }
        // A passed MatterPoi takes priority over the device position. Pick mode reverse geocodes
        // it at once to fill the list, while display mode marks it instead.
        if (getIntent() != null && getIntent().getSerializableExtra(PARAM_LOCATION_RESULT) != null) {
            MatterPoi poi = (MatterPoi) getIntent().getSerializableExtra(PARAM_LOCATION_RESULT);
            LatLng latLng = new LatLng(poi.getLat(), poi.getLng());
            setMapCenter(latLng);
            if (!mIsShow) {
                startReverseGeocode(latLng);
            } else {
                // This must come after setMapCenter, which makes the center icon visible; in
                // display mode the marker replaces that icon.
                mLocationIcon.setVisibility(View.GONE);
                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_location);
                OverlayOptions ooa = new MarkerOptions().position(latLng).icon(mCurrentMarker).zIndex(9).draggable(true);
                mBaiduMap.addOverlay(ooa);
            }
        } else {
            // Without a passed location, this activity's onReceiveLocation centers the map on the
            // device position.
            startLocate(this);
        }


    }

    /**
     * Runs before any centering, so zoom level 16 is already set when setMapCenter moves the map.
     */
    private void setMap() {
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //设置地图状态
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(16);
        mBaiduMap.setMapStatus(update);
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (!mIsShow) {
                    LatLng latLng = mapStatus.bound.getCenter();
                    startReverseGeocode(latLng);
                }

            }
        });
    }

    private void setMapCenter(LatLng latLng) {
        mLocationIcon.setVisibility(View.VISIBLE);
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
        mBaiduMap.setMapStatus(update);
    }

    private void startPOI(LatLng latLng) {
        mPOISearch = PoiSearch.newInstance();
        mPOISearch.setOnGetPoiSearchResultListener(this);
        mPOISearch.searchNearby(new PoiNearbySearchOption()
                .location(latLng)
                .radius(POI_SEARCH_RADIUS));
    }

    private void startReverseGeocode(LatLng latLng) {
        // The GeoCoder is created once and reused for every later request, with this activity as
        // its result listener; onDestroy releases it.
        if (mReverseSearch == null) {
            mReverseSearch = GeoCoder.newInstance();
            mReverseSearch.setOnGetGeoCodeResultListener(this);
        }
        mReverseSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(latLng));
    }

    @OnClick(R.id.tv_title_right)
    public void reBack(View v) {
        // Nothing happens until a reverse geocode has built the adapter and a row is selected, so
        // an early tap leaves the screen open.
        if (mAdapter != null) {
            Intent intent = new Intent();
            PoiInfo selection = mAdapter.getSelection();
            if (selection != null) {
                MatterPoi poi = new MatterPoi(selection);
                // Without an address detail, the result carries only what MatterPoi takes from the
                // selected PoiInfo.
                if (mAddressComponent != null) {
                    poi.setProvince(mAddressComponent.province);
                    poi.setArea(mAddressComponent.district);
                }
                intent.putExtra(PARAM_LOCATION_RESULT, poi);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A reading centers the map, starts a reverse geocode for the list and stops locating. A
        // null location is ignored.
        if (bdLocation != null) {
            LatLng nowLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            setMapCenter(nowLatLng);
            startReverseGeocode(nowLatLng);
            stopLocate();
        }
    }

    @OnClick(R.id.ml_now_locate)
    void OnLocateClick(View view) {
        // Stopping first and then starting with this activity as listener lets a tap re-center on
        // a fresh reading even after an earlier reading stopped location.
        stopLocate();
        startLocate(this);
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            poiResult.getAllPoi();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    protected void onDestroy() {
        // Stops locating and destroys both searches, if they were created, and the map view.
        super.onDestroy();
        stopLocate();
        if (mPOISearch != null) {
            mPOISearch.destroy();
        }
        if (mReverseSearch != null) {
            mReverseSearch.destroy();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null or failed result leaves the current list and address detail unchanged.
        if ((reverseGeoCodeResult == null) || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
        } else {
            List<PoiInfo> dumpList = reverseGeoCodeResult.getPoiList();
            // The address detail is kept even when the result has no places; in that case the list
            // is not replaced.
            mAddressComponent = reverseGeoCodeResult.getAddressDetail();
            if (dumpList != null && dumpList.size() > 0) {
                String address = reverseGeoCodeResult.getAddress();
                LatLng latLng = reverseGeoCodeResult.getLocation();
                // When the result has an address and a location, an entry named after the full
                // address is inserted at index 0 of the list taken from the result, ahead of the
                // nearby places.
                if (!StringUtil.isEmpty(address) && latLng != null) {
                    PoiInfo pioInfo = new PoiInfo();
                    pioInfo.address = address;
                    pioInfo.name = address;
                    pioInfo.location = latLng;

                    dumpList.add(0, pioInfo);
                }
                // Each result with places creates a fresh adapter, and reBack reads the selection
                // from this newest one.
                mAdapter = new MatterLocationAdapter(this, reverseGeoCodeResult.getPoiList());
                mListView.setAdapter(mAdapter);
            }
        }
    }
}
