package com.garrivio.app.chat.global;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads bitmaps from http URLs or local paths off the main thread and keeps them in a memory
 * buffer by URL. A view gets the bitmap only while its tag still holds that URL.
 */
public class ImageLoader {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ImageLoader");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final HashMap<String, Bitmap> mImageBuffer = new HashMap<String, Bitmap>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public HashMap<String, Bitmap> getImageBuffer() {
        return mImageBuffer;
    }

    /**
     * Shows the URL's bitmap in imageView, from the buffer or once loaded. progressBar (may be
     * null) shows while loading; defaultRes (0 for none) shows if the load fails. The two flags
     * are kept for the callers, which pass false.
     */
    public void getBitmap(Context context, final ImageView imageView, final ProgressBar progressBar,
                          final String url, final int defaultRes, boolean round, boolean fromCache) {
        Bitmap cached = mImageBuffer.get(url);
        if (cached != null) {
            show(imageView, progressBar, url, cached, defaultRes);
            return;
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            mImageBuffer.put(url, bitmap);
                        }
                        show(imageView, progressBar, url, bitmap, defaultRes);
                    }
                });
            }
        });
    }

    private static void show(ImageView imageView, ProgressBar progressBar, String url, Bitmap bitmap, int defaultRes) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (imageView == null || (imageView.getTag() != null && !url.equals(imageView.getTag()))) {
            return;
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (defaultRes != 0) {
            imageView.setImageResource(defaultRes);
        }
    }

    private static Bitmap load(String url) {
        if (!url.startsWith("http")) {
            return BitmapFactory.decodeFile(url);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(30000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
