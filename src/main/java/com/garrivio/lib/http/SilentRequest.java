/*
 * Wraps MiddleRequest for calls whose envelope carries a String payload, so replies get the same
 * state-code check as any MiddleRequest while callers build them through a small Builder. The
 * Builder keeps one mutable RequestParams, and each create or execute call makes a fresh request
 * from it. There is no content-type setter, so these requests keep BaseRequest's JSON default and
 * any requestInfo is sent as a JSON object.
 */
package com.garrivio.lib.http;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.VolleyUtil;

public class SilentRequest extends MiddleRequest<BaseModel<String>> {
    /**
     * Through WrappedRequest.Listener this receives BaseModel<String>, which is the type
     * MiddleRequest delivers here.
     */
    public interface Listener extends WrappedRequest.Listener<String> {

    }

    public static class RequestParams {
        public final Context context;
        public final String url;
        public int method = Request.Method.GET;
        public Response.ErrorListener errorlistener;
        public Object requestInfo;
        public Listener mListener;

        public RequestParams(Context context, String url) {
            this.context = context;
            this.url = url;
        }
    }

    public static class Builder {
        private final RequestParams mRequestParams;

        public Builder(Context context, String url) {
            mRequestParams = new RequestParams(context, url);
        }

        public Builder setMethod(int method) {
            mRequestParams.method = method;
            return this;
        }

        public Builder setListener(Listener listener) {
            mRequestParams.mListener = listener;
            return this;
        }

        public Builder setErrorListener(Response.ErrorListener errorListener) {
            mRequestParams.errorlistener = errorListener;
            return this;
        }

        public Builder setRequestInfo(Object requestInfo) {
            // A non-null requestInfo switches the method to POST, so call order matters: a
            // setMethod made after this wins, and a later null leaves the POST in place.
            if (requestInfo != null) {
                mRequestParams.method = Request.Method.POST;
            }
            mRequestParams.requestInfo = requestInfo;
            return this;
        }

        public SilentRequest create() {
            return new SilentRequest(mRequestParams);
        }

        public void execute(final String tag) {
            SilentRequest request = new SilentRequest(mRequestParams);
            VolleyUtil.addToRequestQueue(mRequestParams.context, request, tag);
        }

        public void execute() {
            SilentRequest request = new SilentRequest(mRequestParams);
            VolleyUtil.addToRequestQueue(mRequestParams.context, request);
        }

        public void execute(boolean isCheckAuth) {
            SilentRequest request = new SilentRequest(mRequestParams);
            // The flag is set on the request before it is queued, so it is already in place
            // whenever it is read.
            request.setNeedCheckAuth(isCheckAuth);
            VolleyUtil.addToRequestQueue(mRequestParams.context, request);
        }
    }

    public SilentRequest(RequestParams requestParams) {
        // The anonymous TypeReference subclass keeps BaseModel<String> in its generic superclass,
        // and fastjson reads it from there to type the payload.
        super(requestParams.context, new TypeReference<BaseModel<String>>() {
            }, requestParams.method, requestParams.url,
                requestParams.requestInfo, requestParams.mListener, requestParams.errorlistener);
    }
}
