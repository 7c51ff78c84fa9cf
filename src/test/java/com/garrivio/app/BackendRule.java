package com.garrivio.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.garrivio.backend.Backend;
import com.garrivio.lib.util.VolleyUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in once per JVM and resets it before each test:
 * {@code @Rule public BackendRule backend = new BackendRule();}
 */
public class BackendRule extends ExternalResource {

    public Backend backend;
    private final AtomicInteger mInFlight = new AtomicInteger();
    /** The URL of every request the app has queued in this test. */
    public final List<String> urls = new CopyOnWriteArrayList<>();

    @Override
    protected void before() throws Exception {
        // Butterknife ignores clicks until a runnable posted by the last click runs; one left
        // pending by an earlier test would swallow this test's first click.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        backend = Backend.start();
        backend.reset();
        RequestQueue queue = VolleyUtil.getRequestQueue(RuntimeEnvironment.getApplication());
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                mInFlight.incrementAndGet();
                urls.add(request.getUrl());
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                mInFlight.decrementAndGet();
            }
        });
    }

    /** Runs the main looper until every queued request has been answered and delivered. */
    public void settle() {
        until(() -> mInFlight.get() == 0);
    }

    /** Runs the main looper until the condition holds (e.g. a background upload has answered). */
    public void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
