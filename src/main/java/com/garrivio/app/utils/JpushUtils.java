/*
 * Sends this device's push registration ID to the app server. postData reads the current site and
 * the cached CACHE_KEY_PUSH_REGID, and sends DeviceID, BindID and Platform to the APP_BINDING URL
 * through WrappedRequest only when the site is non-null with a non-zero code and the registration
 * ID is non-empty.
 */
package com.garrivio.app.utils;

import android.content.Context;
import android.provider.Settings;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.lib.cache.FileCache;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.SiteList;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.DataUtil;
import com.garrivio.lib.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class JpushUtils {

    /**
     * 获取设备id
     */
    public static String getDeviceId(Context context) {
        // Reads ANDROID_ID from secure settings; postData sends it as DeviceID.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void postData(Context context) {
        SiteList siteList = DataUtil.getSite();
        String regId = (String) FileCache.getsInstance().get("CACHE_KEY_PUSH_REGID");
        // If any condition fails, no request is built and the method returns quietly.
        if (siteList != null && siteList.getSiteCode() != 0 && !StringUtil.isEmpty(regId)) {
            Map<String, String> info = new HashMap<>();
            info.put("DeviceID", getDeviceId(context));
            info.put("BindID", regId);
            info.put("Platform", "Android");

            // Both listeners are empty, so nothing here reacts to success or failure, and postData
            // returns without waiting for the request.
            new WrappedRequest.Builder<>(context, new TypeReference<BaseModel<Object>>() {
            }, HttpConfig.getFormatUrl(HttpConfig.APP_BINDING))
                    .setRequestInfo(info)
                    .setListener(new WrappedRequest.Listener<Object>() {
                        @Override
                        public void onResponse(BaseModel<Object> response) {

                        }

                    })
                    .setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    })
                    .execute("JpushUtils-postData");
        }
    }
}
