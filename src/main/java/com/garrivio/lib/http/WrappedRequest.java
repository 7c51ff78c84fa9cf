/*
 * Builds MiddleRequest instances typed as BaseModel<T>, so a reply is rejected when its state code
 * is not 0 and it carries a message, and the listener receives the whole envelope. A fluent
 * Builder stores settings in one mutable RequestParams, and each create or execute call constructs
 * a fresh request from it, so the Builder can be reused. Callers pass the full
 * TypeReference<BaseModel<T>> because fastjson reads the payload type from it when parsing.
 */
package com.garrivio.lib.http;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.VolleyUtil;

public class WrappedRequest<T> extends MiddleRequest<BaseModel<T>> {

    /**
     * Fixes the listener to receive the whole envelope, not just the payload.
     */
    public interface Listener<T> extends Response.Listener<BaseModel<T>> {

    }

    public static class RequestParams<T> {
        public final Context context;
        public final TypeReference<BaseModel<T>> typeReference;
        public final String url;
        public int method = Request.Method.GET;
        public Response.ErrorListener errorlistener;
        public Object requestInfo;
        public Listener<T> listener;
        public String contentType;

        public RequestParams(Context context, TypeReference<BaseModel<T>> typeReference, String url) {
            // Requests default to JSON bodies unless setContentType is called.
            contentType = BaseRequest.CONTENT_TYPE_JSON;
            this.context = context;
            this.typeReference = typeReference;
            this.url = url;
        }
    }

    public static class Builder<T> {
        private final RequestParams<T> mRequestParams;

        public Builder(Context context, TypeReference<BaseModel<T>> typeReference, String url) {
            mRequestParams = new RequestParams<T>(context, typeReference, url);
        }

        public Builder setMethod(int method) {
            mRequestParams.method = method;
            return this;
        }

        public Builder setContentType(String contentType) {
            mRequestParams.contentType = contentType;
            return this;
        }

        public Builder setListener(Listener<T> listener) {
            mRequestParams.listener = listener;
            return this;
        }

        public Builder setErrorListener(Response.ErrorListener errorListener) {
            mRequestParams.errorlistener = errorListener;
            return this;
        }

        public Builder setRequestInfo(Object requestInfo) {
            // A non-null requestInfo switches the method to POST, so a setMethod call made
            // afterwards overrides it, and a later null leaves the POST in place.
            if (requestInfo != null) {
                mRequestParams.method = Request.Method.POST;
            }
            mRequestParams.requestInfo = requestInfo;
            return this;
        }

        public WrappedRequest<T> create() {
            return new WrappedRequest<T>(mRequestParams);
        }

        /**
         * Each execute builds a new request from the current params, so calling it twice queues
         * two separate requests.
         */
        public void execute() {
            WrappedRequest<T> request = new WrappedRequest<T>(mRequestParams);
            VolleyUtil.addToRequestQueue(mRequestParams.context, request);
        }

        public void execute(String tag) {
            WrappedRequest<T> request = new WrappedRequest<T>(mRequestParams);
            VolleyUtil.addToRequestQueue(mRequestParams.context, request, tag);
        }

        public void execute(boolean cancelable) {
            WrappedRequest<T> request = new WrappedRequest<T>(mRequestParams);
            VolleyUtil.addToRequestQueue(mRequestParams.context, request, cancelable);
        }
    }

    public WrappedRequest(RequestParams requestParams) {
        super(requestParams.context, requestParams.typeReference, requestParams.method, requestParams.url,
                requestParams.requestInfo, requestParams.listener, requestParams.errorlistener);
        // This runs after super so it replaces BaseRequest's JSON default. It is returned by
        // getBodyContentType, and getHeaders sends it as the content-type.
        setContentType(requestParams.contentType);
    }

}
