/*
 * Application subclass that sets up process-wide services once at startup: device, screen, file
 * cache and data helpers, the Baidu map SDK, a default cookie handler, a Baidu location client,
 * ShareSDK and Universal Image Loader. The location client is built and configured here, and this
 * class never starts it; other code reaches it through getLocationClient.
 */
package com.garrivio.lib.app;

import android.app.Application;
import android.webkit.CookieSyncManager;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.garrivio.lib.cache.FileCache;
import com.garrivio.lib.util.DataUtil;
import com.garrivio.lib.util.DeviceConfig;
import com.garrivio.lib.util.ScreenUtil;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class BaseApplication extends Application {
    private LocationClient locationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        DeviceConfig.init(getApplicationContext());
        // install runs before getsInstance, so the cache check works on the instance created from
        // this application.
        FileCache.install(this);
        FileCache.getsInstance().cacheCheck();
        ScreenUtil.init(this);
        DataUtil.install(this);
        SDKInitializer.initialize(this);
        setCookies();
        locationClient = new LocationClient(this);
        LocationClientOption locationClientOption = new LocationClientOption();
        // bd09ll asks the SDK for coordinates in Baidu's own latitude/longitude system, and the
        // address flag below adds address details to each result.
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setScanSpan(-1);
        locationClientOption.setIsNeedAddress(true);
        locationClient.setLocOption(locationClientOption);
        ShareSDK.initSDK(this);
        // 初始化universalimageloader的各项配置
        initImageLoader();

    }

    private void initImageLoader() {
        // Two worker threads at priority 3 share a weakly referenced memory cache, so images can
        // be dropped under memory pressure, and only one decoded size per image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(2)
                .threadPriority(3)
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory()
                .build();
        ImageLoader.getInstance().init(config);
    }

    private void setCookies() {
        CookieSyncManager.createInstance(getApplicationContext());
        // A null store makes CookieManager use its default in-memory store, and ACCEPT_ALL keeps
        // cookies from any server instead of only the request's origin; setting it as the default
        // lets HttpURLConnection send and store cookies through it.
        CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL); // 默认为ACCEPT_ORIGINAL_SERVER
        CookieHandler.setDefault(cookieManager);
    }

    public LocationClient getLocationClient() {
        return locationClient;
    }

    public void setLocationClient(LocationClient locationClient) {
        this.locationClient = locationClient;
    }
}
