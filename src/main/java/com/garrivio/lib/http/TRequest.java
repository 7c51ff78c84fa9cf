/*
 * Parses a reply body straight into T with fastjson, decoding it as UTF-8, with no envelope or
 * status-code check. Only a null parse result or an exception becomes an error, and it is wrapped
 * as ParseError. Any parsed object goes to the listener, after which the request's tag is
 * released.
 */
package com.garrivio.lib.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garrivio.lib.util.LogUtil;
import com.garrivio.lib.util.VolleyUtil;

import java.io.UnsupportedEncodingException;

public class TRequest<T> extends BaseRequest<T> {
    private Response.Listener<T> mListener;
    private TypeReference<T> mTypeReference;

    public TRequest(Context context, TypeReference<T> typeReference, int method, String url, Object mRequest,
            Response.Listener<T> responseListener, Response.ErrorListener errlistener) {
        super(context, method, url, errlistener, mRequest);
        this.mListener = responseListener;
        this.mTypeReference = typeReference;
        // Method 1 is Volley's POST; every other method is logged as Get.
        LogUtil.i(method == 1 ? "PostUrl" + url : "GetUrl" + url);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> res = null;
        try {
            LogUtil.i("HttpStatus Code " + response.statusCode);
            String parsed = new String(response.data, CHARSET);
            LogUtil.i("Parsed" + parsed);
            T t = JSON.parseObject(parsed, mTypeReference);
            String errMsg = null;
            // Only a null result fails here, so an object whose fields were all left unset is
            // still delivered as a success.
            if (t == null) {
                errMsg = "服务端异常";
            }
            if (!TextUtils.isEmpty(errMsg)) {
                res = Response.error(new VolleyError(errMsg));
            } else {
                res = Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("UnsupportedEncodingException" + e.getMessage());
            e.printStackTrace();
            // ParseError marks these as body problems, while MiddleRequest wraps the same failures
            // in a plain VolleyError.
            res = Response.error(new ParseError(e));
        } catch (Exception e) {
            LogUtil.e("Exception" + e.getMessage());
            e.printStackTrace();
            res = Response.error(new ParseError(e));
        }
        return res;
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
        // This is reached only for a successful parse, after the listener has run.
        VolleyUtil.removeTag(mTagGroup, getTag());
    }
}
