/*
 * Builds TRequest instances, which parse the raw body into T with no envelope check, through a
 * fluent Builder. The Builder writes every setting into one mutable RequestParams, and each create
 * or execute call builds a new request from the values held at that moment. One Builder can
 * therefore issue several requests, and a later setter affects only requests built after it. The
 * execute variants hand the request to VolleyUtil's queue with no extra argument, with a tag, or
 * with a cancel flag.
 */
package com.garrivio.lib.http;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.garrivio.lib.util.VolleyUtil;

public class NormalRequest<T> extends TRequest<T> {

    /**
     * Adds nothing to Response.Listener; it only fixes the listener type the Builder accepts.
     */
    public interface Listener<T> extends Response.Listener<T> {

    }

    public static class RequestParams<T> {
        public final Context context;
        public final TypeReference<T> typeReference;
        public final String url;
        /**
         * Defaults to GET, and unlike the other builders, setting requestInfo here does not switch
         * to POST, so sending a body needs an explicit setMethod.
         */
        public int method = Request.Method.GET;
        public Response.ErrorListener errorlistener;
        public Object requestInfo;
        public Listener<T> mListener;
        public String contentType;

        public RequestParams(Context context, TypeReference<T> typeReference, String url) {
            // Starts as JSON, so getBody sends requestInfo as a JSON object unless setContentType
            // picks another type.
            contentType = BaseRequest.CONTENT_TYPE_JSON;
            this.context = context;
            this.typeReference = typeReference;
            this.url = url;
        }

    }

    public static class Builder<T> {
        private final RequestParams<T> mRequestParams;

        public Builder(Context context, TypeReference<T> typeReference, String url) {
            mRequestParams = new RequestParams<T>(context, typeReference, url);
        }

        public Builder setMethod(int method) {
            mRequestParams.method = method;
            return this;
        }

        public Builder setListener(Listener<T> listener) {
            mRequestParams.mListener = listener;
            return this;
        }

        public Builder setErrorListener(Response.ErrorListener errorListener) {
            mRequestParams.errorlistener = errorListener;
            return this;
        }

        public Builder setRequestInfo(Object requestInfo) {
            mRequestParams.requestInfo = requestInfo;
            return this;
        }

        public Builder setContentType(String contentType) {
            mRequestParams.contentType = contentType;
            return this;
        }

        public void execute() {
            NormalRequest<T> request = new NormalRequest<T>(mRequestParams);
            VolleyUtil.addToRequestQueue(mRequestParams.context, request);
        }

        public NormalRequest<T> create() {
            return new NormalRequest<T>(mRequestParams);
        }

        public void execute(String tag) {
            NormalRequest<T> request = new NormalRequest<T>(mRequestParams);
            VolleyUtil.addToRequestQueue(mRequestParams.context, request, tag);
        }

        public void execute(boolean cancelable) {
            NormalRequest<T> request = new NormalRequest<T>(mRequestParams);
            VolleyUtil.addToRequestQueue(mRequestParams.context, request, cancelable);
        }
    }

    public NormalRequest(RequestParams requestParams) {
        super(requestParams.context, requestParams.typeReference, requestParams.method, requestParams.url,
                requestParams.requestInfo, requestParams.mListener, requestParams.errorlistener);
        // Called after super, so the builder's value replaces BaseRequest's default and becomes
        // what getHeaders and getBodyContentType report.
        setContentType(requestParams.contentType);
    }
}
