package com.garrivio.app.base;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.garrivio.app.model.UpdateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update file named by the "info" extra into the app's external files (or its own
 * files when there is no external storage), then stops.
 */
public class DownloadService extends Service {
    private UpdateInfo mInfo;
    private final DownloadBinder mBinder = new DownloadBinder();

    public class DownloadBinder extends Binder {
        public void start() {
            new Thread() {
                @Override
                public void run() {
                    download();
                    stopSelf();
                }
            }.start();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            mInfo = (UpdateInfo) intent.getSerializableExtra("info");
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        mInfo = (UpdateInfo) intent.getSerializableExtra("info");
        return mBinder;
    }

    private void download() {
        if (mInfo == null || mInfo.url == null) {
            return;
        }
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        String url = mInfo.url;
        File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            file.delete();
        }
    }
}
