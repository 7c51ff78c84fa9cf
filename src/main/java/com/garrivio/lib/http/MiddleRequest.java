/*
 * Parses replies that arrive as a BaseModel envelope. Before parsing, it stores an auth header and
 * a login cookie from the response in FileCache, then decodes the body as UTF-8 and maps it with
 * fastjson through the given TypeReference. A parsed reply becomes an error only when its state
 * code is not 0 and its message is non-empty; in that case the error listener gets a VolleyError
 * carrying the server's message. Successful replies go to the response listener and then release
 * the tag, just as BaseRequest does for errors.
 */
package com.garrivio.lib.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garrivio.lib.cache.FileCache;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.LogUtil;
import com.garrivio.lib.util.StringUtil;
import com.garrivio.lib.util.VolleyUtil;

import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

public class MiddleRequest<T extends BaseModel> extends BaseRequest<T> {
    private Response.Listener<T> mListener;
    private TypeReference<T> mTypeReference;
    /**
     * Kept only so the raw reply can be logged next to the address it came from.
     */
    private String url;

    public MiddleRequest(Context context, TypeReference<T> typeReference, int method, final String url, Object mRequest,
            Response.Listener<T> responseListener, Response.ErrorListener errlistener) {
        super(context, method, url, errlistener, mRequest);
        this.mListener = responseListener;
        this.mTypeReference = typeReference;
        this.url = url;
        LogUtil.i(method == 1 ? "PostUrl" + url : "GetUrl" + url);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> res = null;
        try {
            Map<String, String> headers = response.headers;
            String authKey = "X-Sotao-Authentication";
            String cookieKey = "Set-Cookie";
            if (headers != null) {
                if (headers.containsKey(authKey)) {
                    // Every reply that carries the header overwrites the stored value, so the
                    // latest token from the server wins.
                    FileCache.getsInstance().put("CACHE_KEY_AUTH", headers.get(authKey));
                }

                if (headers.containsKey(cookieKey)) {
                    String cookie = headers.get(cookieKey);
                    if (cookie != null && !StringUtil.isEmpty(cookie)) {
                        // HttpCookie.parse throws on a malformed header, and the catch-all below
                        // then turns the whole reply into an error.
                        List<HttpCookie> cookies = HttpCookie.parse(cookie);
                        if (cookies != null && cookies.size() > 0) {
                            // the cookie header is only cached when it carries the "at" cookie
                            for (HttpCookie xcookie : cookies) {
                                String name = xcookie.getName();
                                if ("at".equals(name)) {
                                    // The whole header string is cached, including any other
                                    // cookies it carries, not just the matching one.
                                    FileCache.getsInstance().put("CACHE_KEY_COOKIES", cookie);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            LogUtil.i("HttpStatus Code " + response.statusCode);
            // The body is always decoded as UTF-8, whatever charset the response declares.
            String parsed = new String(response.data, CHARSET);
            LogUtil.i("Parsed" + parsed);
            LogUtil.e("接口" + url + "===服务器数据===" + url + parsed);

            T t = JSON.parseObject(parsed, mTypeReference);
            String errMsg = null;
            if (t == null) {
                errMsg = "服务器异常";
            } else {
                // Example: a state code of 3 with the message "expired" becomes an error whose
                // text is expired, while code 3 with an empty message passes the emptiness test
                // below and is delivered as a success.
                if (t.getState().getCode() != 0) {
                    errMsg = t.getMessage();
                }
            }
            if (!TextUtils.isEmpty(errMsg)) {
                res = Response.error(new VolleyError(errMsg));
            } else {
                res = Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (JSONException e) {
            LogUtil.e("JSONException" + e.getMessage());
            e.printStackTrace();
            LogUtil.e("服务器数据格式异常");
            res = Response.error(new VolleyError(e));
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("UnsupportedEncodingException" + e.getMessage());
            e.printStackTrace();
            res = Response.error(new VolleyError(e));
        } catch (Exception e) {
            LogUtil.e("Exception" + e.getMessage());
            e.printStackTrace();
            res = Response.error(new VolleyError(e));
        }
        return res;
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
        // This is reached only for a successful parse, and the listener runs before the tag is
        // released.
        VolleyUtil.removeTag(mTagGroup, getTag());
    }
}
