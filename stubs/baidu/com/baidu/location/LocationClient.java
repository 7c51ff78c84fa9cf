// Stand-in for Baidu's location client (com.baidu.location.LocationClient). It reports Android's
// LocationManager last known fix (GPS, then network, then passive) to its listeners on the main
// thread; the address comes from the nearest place in the stand-in places file.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.Places;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (mOption.scanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.scanSpan);
            }
            BDLocation location = locate();
            // Listeners often unregister themselves while being called.
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        mHandler.removeCallbacks(mReport);
        mHandler.post(mReport);
    }

    public void stop() {
        mHandler.removeCallbacks(mReport);
    }

    private BDLocation locate() {
        BDLocation location = new BDLocation();
        for (String provider : PROVIDERS) {
            Location fix = mLocationManager.getLastKnownLocation(provider);
            if (fix == null) {
                continue;
            }
            location.locType = LocationManager.GPS_PROVIDER.equals(provider)
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
            location.latitude = fix.getLatitude();
            location.longitude = fix.getLongitude();
            if (mOption.isNeedAddress) {
                PoiInfo place = Places.nearest(new LatLng(fix.getLatitude(), fix.getLongitude()));
                if (place != null) {
                    location.addrStr = Places.addressOf(place);
                    location.city = place.city;
                }
            }
            break;
        }
        return location;
    }
}
