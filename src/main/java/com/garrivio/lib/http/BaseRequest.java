/*
 * Supplies the shared Volley plumbing for the typed requests in this package: subclasses decide
 * how a response body is parsed, while this class fixes the retry policy, builds the body and
 * headers, and turns network failures into user messages. The optional parameter object becomes a
 * String map in getParams. getBody then writes that map as JSON or in Volley's form encoding,
 * depending on mContentType, which is also what getBodyContentType and the content-type header
 * report. On a network failure Volley calls parseNetworkError on its worker thread, which may
 * broadcast a forbidden event or post a toast before deliverError hands the error on and releases
 * the request's tag.
 */
package com.garrivio.lib.http;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.garrivio.lib.model.SiteList;
import com.garrivio.lib.util.DataUtil;
import com.garrivio.lib.util.DeviceConfig;
import com.garrivio.lib.util.LogUtil;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.ToastUtil;
import com.garrivio.lib.util.VolleyUtil;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest<T> extends Request<T> {

    /**
     * Intent action broadcast through mContext when an authorization failure carries HTTP status
     * 403.
     */
    public static final String BROADCAST_FOR_AUTH_FORBIDDEN = "BROADCAST_FOR_AUTH_FORBIDDEN";
    private static final int HTTP_STATUS_AUTH_ERROR_FORBIDDEN = 403;
    private static final int HTTP_STATUS_SERVER_ERROR = 500;
    protected static final String CHARSET = "utf-8";
    /**
     * Resolves to application/json with the UTF-8 charset; getBody only tests the application/json
     * prefix, so a different charset suffix would still select JSON encoding.
     */
    public static final String CONTENT_TYPE_JSON = String.format("application/json; charset=%1$s", CHARSET);
    public static final String CONTENT_TYPE_TEXT_PLAIN = String.format("text/plain; charset=%1$s", CHARSET);

    private boolean mCancelable = true;
    private boolean mNeedCheckAuth = true;

    private String mContentType = CONTENT_TYPE_JSON;

    protected Context mContext;
    /**
     * Group name passed with getTag to VolleyUtil.removeTag once a response or an error has been
     * delivered; it stays null unless setTagGroup is called.
     */
    protected String mTagGroup;
    /**
     * Optional body parameters: a Map<String, String> or a request bean.
     */
    private Object mRequest;

    //请求超时设置
    private static final int REQUEST_TIMEOUT_MS = 5000;
    //请求最大重试
    private static final int REQUEST_MAX_RETRIES = 3;

    public boolean isNeedCheckAuth() {
        return mNeedCheckAuth;
    }

    public void setNeedCheckAuth(boolean isCheckAuth) {
        mNeedCheckAuth = isCheckAuth;
    }

    protected BaseRequest(Context context, int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
        mContext = context;
        // Both constructors install the same retry policy, so every subclass starts with a 5
        // second timeout and 3 retries unless it sets another policy afterwards.
        setRetry();
    }

    protected BaseRequest(Context context, int method, String url, Response.ErrorListener listener, Object request) {
        super(method, url, listener);
        mRequest = request;
        mContext = context;
        setRetry();
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public void setTagGroup(String tagGroup) {
        mTagGroup = tagGroup;
    }

    /**
     * With Volley's default backoff multiplier of 1, each retry adds the current timeout to
     * itself, so the attempts wait 5000, 10000, 20000 and 40000 ms: one try plus three retries.
     */
    private void setRetry() {
        setRetryPolicy(new DefaultRetryPolicy(
                REQUEST_TIMEOUT_MS,
                REQUEST_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Returns mRequest as the body parameters (a request bean by its properties), or Volley's
     * default when none were given.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // A Map argument is returned as it stands and the cast is not checked, so callers must
        // pass String keys and String values.
        if (mRequest instanceof Map) {
            return (Map<String, String>) mRequest;
        } else if (mRequest != null) {
            // Any other object is written to JSON text and read back as a String map, so its
            // top-level JSON properties become the entries.
            return JSON.parseObject(JSON.toJSONString(mRequest), new TypeReference<Map<String, String>>() {
            });
        } else {
            // With no parameters Volley's default returns null, and getBody then falls through to
            // super and sends no body.
            return super.getParams();
        }
    }

    @Override
    public String getBodyContentType() {
        return mContentType;
    }

    /**
     * A JSON content type sends the parameters as a JSON object; any other type keeps Volley's
     * form encoding.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        // Example: params {name=a} with the default content type gives the bytes {"name":"a"},
        // while with CONTENT_TYPE_TEXT_PLAIN the same map goes to Volley's form encoding as
        // name=a.
        if (params != null && mContentType.startsWith("application/json")) {
            return JSON.toJSONString(params).getBytes(Charset.forName(CHARSET));
        }
        return super.getBody();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        // Repeating mContentType here keeps the header in step with getBodyContentType.
        headers.put("content-type", mContentType);
        SiteList site = DataUtil.getSite();
        if (site != null) {
            // Appending "" turns the site code into a String whatever its declared type.
            headers.put("x-sitecode", site.getSiteCode() + "");
        }
        // The site, auth key and device id are read again on every call, so a token stored after
        // login applies to requests sent after that point.
        if (!StringUtil.isEmpty(DataUtil.getAuthKey())) {
            headers.put("x-sotao-authentication", DataUtil.getAuthKey());
        }
        if (!StringUtil.isEmpty(DeviceConfig.sDeviceID)) {
            headers.put("x-deviceid", DeviceConfig.sDeviceID);
        }
        headers.put("x-user-agent", DataUtil.USER_AGENT);
        // the auth token is masked so it never reaches the log
        Map<String, String> loggedHeaders = new HashMap<String, String>(headers);
        if (loggedHeaders.containsKey("x-sotao-authentication")) {
            loggedHeaders.put("x-sotao-authentication", "***");
        }
        LogUtil.i("Header:  " + loggedHeaders.toString());
        return headers;
    }


    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        // This runs after the error listener and matches the removeTag call in the subclasses'
        // deliverResponse, so the tag is released on both outcomes.
        VolleyUtil.removeTag(mTagGroup, getTag());
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // sErrMsg decides the outcome: when it is null or empty the original error is kept and
        // nothing is shown, and any other text is toasted and replaces the error.
        String sErrMsg = null;
        if (volleyError != null) {
            if (volleyError instanceof AuthFailureError) {
                // Volley reports both 401 and 403 as AuthFailureError; only 403 broadcasts, and
                // the empty message that follows means no toast and the original error, with its
                // networkResponse, reaches the listener.
                if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == HTTP_STATUS_AUTH_ERROR_FORBIDDEN) {
                    Intent broadcast = new Intent(BROADCAST_FOR_AUTH_FORBIDDEN);
                    mContext.sendBroadcast(broadcast);
                    sErrMsg = "";
                } else {
                    // Any other auth failure, such as a 401 or one with no response, gets a fixed
                    // message that is toasted and replaces the error.
                    sErrMsg = "服务端授权异常";
                }
                LogUtil.e("volleyError instanceof AuthFailureError");
            } else if (volleyError instanceof NoConnectionError || volleyError instanceof NetworkError) {
                LogUtil.e("volleyError instanceof NoConnectionError or NetworkError");
                sErrMsg = "网络异常,请检查您的网络设置";
            } else if (volleyError instanceof ServerError) {
                LogUtil.e("volleyError instanceof ServerError");
            } else {
                // Any other error, such as a timeout, is toasted only when it carries a message.
                if (!TextUtils.isEmpty(volleyError.getMessage())) {
                    sErrMsg = volleyError.getMessage();
                    LogUtil.e("Error response : " + sErrMsg);
                }
            }
            if (!TextUtils.isEmpty(sErrMsg)) {
                showToast(sErrMsg);
            }
        }

        // A replacement VolleyError holds only the message, so in those cases the listener no
        // longer sees the networkResponse.
        return super.parseNetworkError(TextUtils.isEmpty(sErrMsg) ? volleyError : new VolleyError(sErrMsg));
    }

    protected void showToast(final String toast) {
        // Volley calls parseNetworkError off the main thread, so the toast is posted to the main
        // looper, where UI work has to run.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                ToastUtil.show(mContext, toast);
            }
        });
    }

}
