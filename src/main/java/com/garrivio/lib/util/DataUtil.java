package com.garrivio.lib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.CookieManager;

import com.garrivio.lib.cache.FileCache;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.LoginUser;
import com.garrivio.lib.model.PaymentInfo;
import com.garrivio.lib.model.SiteList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps app-wide session data in static fields and the FileCache: the user agent, selected site,
 * auth key, cookies, user, payment info, ignored update versions and the debug menu flag. install
 * builds USER_AGENT from the package version, device model and OS release; getWebViewHeader puts
 * it, the site code, auth key and device ID into request headers. logoutClear drops account-bound
 * cache entries and all WebView cookies.
 */
public class DataUtil {

    public static String APPLICATION="Acme Android App";

    /**
     * Stays equal to APPLICATION until install succeeds.
     */
    public static String USER_AGENT=DataUtil.APPLICATION;

    public static void install(Context context) {

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The app's task affinity picks which of two user-agent prefixes is used; both append
            // version, model and OS release separated by semicolons.
            if(packageInfo.applicationInfo.taskAffinity.equals("app.sotao.com.sotaoanalyser")){
                USER_AGENT="AcmeAnalyser Android App/v" + packageInfo.versionName + ";" + Build.MODEL + ";" + Build.VERSION.RELEASE;
            } else {
                USER_AGENT="Acme Android App/v" + packageInfo.versionName + ";" + Build.MODEL + ";" + Build.VERSION.RELEASE;
            }

        } catch (PackageManager.NameNotFoundException e) {
            // On failure USER_AGENT keeps its earlier value.
            e.printStackTrace();
        }

    }

    /**
     * In-memory copy of the selected site; filled from the cache on first read and replaced by
     * setSite.
     */
    private static SiteList site;


    public static SiteList getSite() {
        if(site==null){
            site=(SiteList)FileCache.getsInstance().get(CacheKeys.CACHE_KEY_SELECT_SITE);
        }
        return site;
    }

    public static void setSite(SiteList site,WrappedRequest.Builder builder) {
        DataUtil.site = site;
        FileCache.getsInstance().put(CacheKeys.CACHE_KEY_SELECT_SITE, site);
        // After switching site, the builder's request runs only when an auth key is stored; it
        // gets a fresh random UUID string each time.
        if(builder != null && !StringUtil.isEmpty(getAuthKey())){
            builder.execute(UUID.randomUUID().toString());
        }
    }

    public static String getAuthKey() {
         return (String)FileCache.getsInstance().get(CacheKeys.CACHE_KEY_AUTH);
    }

    public static String getCookie() {
        return (String)FileCache.getsInstance().get(CacheKeys.CACHE_KEY_COOKIES);
    }

    public static LoginUser getUser(){
         return (LoginUser)FileCache.getsInstance().get(CacheKeys.CACHE_KEY_USER);
    }

    public static void setIgnoreVersion(String version){
        if(!StringUtil.isEmpty(version)){
            // Reads the stored list, appends and writes it back; adding the same version twice
            // stores it twice, and versionHasIgnore matches either copy.
            List<String> versions = (List<String>) FileCache.getsInstance().get(CacheKeys.CACHE_KEY_IGNORE_VERSIONS);

            if(versions == null){
                versions = new ArrayList<>();
            }
            versions.add(version);
            FileCache.getsInstance().put(CacheKeys.CACHE_KEY_IGNORE_VERSIONS, versions);
        }
    }

    public static boolean versionHasIgnore(String version){

        if(!StringUtil.isEmpty(version)){
            List<String> versions = (List<String>) FileCache.getsInstance().get(CacheKeys.CACHE_KEY_IGNORE_VERSIONS);

            if(versions != null){
                // Exact, case-sensitive string match against each ignored version; an empty or
                // null version is never ignored.
                for(String ignoredVersion : versions){
                    if(version.equals(ignoredVersion)){
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private static PaymentInfo paymentInfo;

    public static PaymentInfo getPaymentInfo(){
        if(paymentInfo == null){
           paymentInfo = (PaymentInfo)FileCache.getsInstance().get(CacheKeys.CACHE_KEY_PAYMENT_INFO);
        }
        return paymentInfo;
    }

    public static void setPaymentInfo(PaymentInfo paymentInfo){
        // A null argument is ignored, so the stored payment info can't be cleared through this
        // method.
        if(paymentInfo != null){
            DataUtil.paymentInfo = paymentInfo;
            FileCache.getsInstance().put(CacheKeys.CACHE_KEY_PAYMENT_INFO, paymentInfo);
        }
    }


    public static final int DEBUG_MENU_DEBUG=1;
    public static final int DEBUG_MENU_PRD=2;

    public static void setDebugMenuValue(boolean debug){
        FileCache.getsInstance().put(CacheKeys.CACHE_KEY_DEBUG_MENU_VALUE, debug?DEBUG_MENU_DEBUG:DEBUG_MENU_PRD);
    }

    public static boolean getDebugMenuValue(){
        Integer value=(Integer)FileCache.getsInstance().get(CacheKeys.CACHE_KEY_DEBUG_MENU_VALUE);
        // A missing value counts as debug, so before setDebugMenuValue is called this returns
        // true.
        return value==null || value==1;
    }

    /**
     * Clears the user, auth, cookies and other account data, plus every chat list entry by prefix;
     * the selected site, payment info, ignored versions and debug flag stay, and the in-memory
     * site and paymentInfo fields are not reset.
     */
    public static void logoutClear() {
        FileCache.getsInstance().remove(CacheKeys.CACHE_KEY_USER);
        FileCache.getsInstance().remove(CacheKeys.CACHE_KEY_AUTH);
        FileCache.getsInstance().remove(CacheKeys.CACHE_KEY_ESTATE_EVALUATION);
        FileCache.getsInstance().remove(CacheKeys.CACHE_KEY_SEEK_ESTATE);
        FileCache.getsInstance().remove(CacheKeys.CACHE_KEY_CAR_INF0_LIST);
        FileCache.getsInstance().remove(CacheKeys.CACHE_KEY_FOUCS_ESTATE_INFO);
        FileCache.getsInstance().remove(CacheKeys.CACHE_KEY_COOKIES);
        FileCache.getsInstance().remove(CacheKeys.CACHE_KEY_STATISTICS_INFO);

        FileCache.getsInstance().clearFileCacheStartWith(CacheKeys.CACHE_KEY_CHAT_LIST_PREFIX);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    public static Map<String, String> getWebViewHeader(){
        Map<String, String> extraHeaders = new HashMap<String, String>();
        SiteList siteList = DataUtil.getSite();
        if (siteList != null) {
            // The site code header is added only when a site is selected, the auth and device ID
            // headers only when non-empty, and the user agent header always.
            extraHeaders.put("x-sitecode", siteList.getSiteCode() + "");
        }
        if (!StringUtil.isEmpty(DataUtil.getAuthKey())) {
            extraHeaders.put("x-sotao-authentication", DataUtil.getAuthKey());
        }

        if(!StringUtil.isEmpty(DeviceConfig.sDeviceID)){
            extraHeaders.put("x-deviceid", DeviceConfig.sDeviceID);
        }

        extraHeaders.put("x-user-agent", USER_AGENT);
        return extraHeaders;
    }
}
