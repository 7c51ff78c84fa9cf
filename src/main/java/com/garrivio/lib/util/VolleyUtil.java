package com.garrivio.lib.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.garrivio.lib.http.BaseRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The app's one request queue. Requests are tagged but never cancelled by tag, because many
 * requests share the tag "postData".
 */
public class VolleyUtil {
    private static RequestQueue sQueue;
    private static Context sAppContext;
    private static final Map<Context, Boolean> sPastApps = new WeakHashMap<Context, Boolean>();
    private static final Map<String, Set<Object>> sTagGroups = new HashMap<String, Set<Object>>();

    public static synchronized RequestQueue getRequestQueue(Context context) {
        // A new Application (a new process) gets a new queue; a late caller from a past one uses
        // the current queue.
        Context app = context.getApplicationContext();
        if (sQueue == null || sAppContext != app && !sPastApps.containsKey(app)) {
            if (sQueue != null) {
                sQueue.stop();
                sPastApps.put(sAppContext, Boolean.TRUE);
            }
            sAppContext = app;
            sQueue = new RequestQueue(new DiskBasedCache(new File(sAppContext.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            sQueue.start();
        }
        return sQueue;
    }

    public static void addToRequestQueue(Context context, Request<?> request) {
        getRequestQueue(context).add(request);
    }

    public static void addToRequestQueue(Context context, Request<?> request, String tag) {
        request.setTag(tag);
        getRequestQueue(context).add(request);
    }

    public static void addToRequestQueue(Context context, Request<?> request, boolean cancelable) {
        if (request instanceof BaseRequest) {
            ((BaseRequest<?>) request).setCancelable(cancelable);
        }
        getRequestQueue(context).add(request);
    }

    /**
     * Drops a delivered request's tag from its group; requests without a group have none.
     */
    public static synchronized void removeTag(String group, Object tag) {
        Set<Object> tags = group == null ? null : sTagGroups.get(group);
        if (tags != null) {
            tags.remove(tag);
        }
    }
}
