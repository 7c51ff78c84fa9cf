package com.garrivio.lib.cache;

import android.app.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A persistent key to Serializable store: one file a key in the app's files dir, read once into
 * memory.
 */
public class FileCache {
    private static FileCache sInstance;

    private final File mDir;
    private final Map<String, Object> mMemory = new HashMap<String, Object>();

    private FileCache(File dir) {
        mDir = dir;
    }

    public static void install(Application application) {
        sInstance = new FileCache(new File(application.getFilesDir(), "file_cache"));
    }

    public static FileCache getsInstance() {
        return sInstance;
    }

    /**
     * Makes the folder and drops entries that can no longer be read (e.g. after a class change).
     */
    public void cacheCheck() {
        mDir.mkdirs();
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (read(file) == null) {
                    file.delete();
                }
            }
        }
    }

    public synchronized Object get(String key) {
        if (!mMemory.containsKey(key)) {
            mMemory.put(key, read(file(key)));
        }
        return mMemory.get(key);
    }

    /**
     * The cached value, or def when there is none.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(String key, T def) {
        Object value = get(key);
        return value == null ? def : (T) value;
    }

    /**
     * Null removes the entry.
     */
    public synchronized void put(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        mMemory.put(key, value);
        mDir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject((Serializable) value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void remove(String key) {
        mMemory.remove(key);
        file(key).delete();
    }

    public synchronized void clearFileCacheStartWith(String prefix) {
        mMemory.keySet().removeIf(key -> key.startsWith(prefix));
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (key(file).startsWith(prefix)) {
                    file.delete();
                }
            }
        }
    }

    private File file(String key) {
        try {
            return new File(mDir, URLEncoder.encode(key, "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String key(File file) {
        try {
            return URLDecoder.decode(file.getName(), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object read(File file) {
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
