// Stand-in for the app's server: a loopback HTTP server the app reaches through the JVM's HTTP proxy setting.
package com.garrivio.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Backend {

    public static final String FILE_HOST = "http://www.app-backend.example/";
    // Each Robolectric sandbox loads its own copy of this class, so the stopper of the server
    // holding the port is kept where every copy sees it.
    private static final String STOPPER = "backend.stopper";
    private static Backend sInstance;

    private final HttpServer mServer;
    private final Map<String, Endpoint> mRoutes = new ConcurrentHashMap<>();
    private final Store mStore = new Store();
    private final Map<String, Upload> mFiles = new ConcurrentHashMap<>();
    private final AtomicInteger mFileCount = new AtomicInteger();
    public final Map<String, String> lastCodes = new ConcurrentHashMap<>();

    private Backend(int port) throws IOException {
        Files.register(this);
        ChatRelay.register(this);
        Account.register(this);
        AppInfo.register(this);
        Find.register(this);
        Money.register(this);
        Messages.register(this);
        Shares.register(this);
        Spaces.register(this);
        People.register(this);
        Mall.register(this);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::serve);
        mServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        mServer.start();
    }

    public static synchronized Backend start() {
        if (sInstance == null) {
            Object stopper = System.getProperties().remove(STOPPER);
            if (stopper != null) {
                ((Runnable) stopper).run();
            }
            try {
                sInstance = new Backend(Integer.getInteger("backend.port", 18080));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.getProperties().put(STOPPER, (Runnable) sInstance::stop);
            sInstance.reset();
        }
        return sInstance;
    }

    public static Backend get() {
        return sInstance;
    }

    public void stop() {
        mServer.stop(0);
        synchronized (Backend.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    public void reset() {
        try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
            mStore.load(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mFiles.clear();
        lastCodes.clear();
    }

    public Store store() {
        return mStore;
    }

    public String codeFor(String phone) {
        return lastCodes.get(phone);
    }

    /** A path ending in "*" matches every path that starts with the part before it. */
    public void route(String path, Endpoint e) {
        mRoutes.put(path.toLowerCase(Locale.ROOT), e);
    }

    public String saveFile(Upload u) {
        String ext = u.name != null && u.name.contains(".") ? u.name.substring(u.name.lastIndexOf('.') + 1)
                : u.contentType != null && u.contentType.contains("/") ? u.contentType.substring(u.contentType.indexOf('/') + 1)
                : "bin";
        String path = "uploads/" + mFileCount.incrementAndGet() + "." + ext.toLowerCase(Locale.ROOT);
        mFiles.put(path, u);
        return FILE_HOST + path;
    }

    public byte[] file(String url) {
        Upload u = upload(URI.create(url).getPath());
        return u == null ? null : u.bytes;
    }

    Upload upload(String path) {
        return mFiles.get(routePath(path));
    }

    static String routePath(String path) {
        String p = path == null ? "" : path;
        if (p.startsWith("/index.php")) {
            p = p.substring("/index.php".length());
        }
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p.toLowerCase(Locale.ROOT);
    }

    private Endpoint find(String path) {
        Endpoint e = mRoutes.get(path);
        for (Map.Entry<String, Endpoint> r : mRoutes.entrySet()) {
            String k = r.getKey();
            if (e == null && k.endsWith("*") && path.startsWith(k.substring(0, k.length() - 1))) {
                e = r.getValue();
            }
        }
        return e;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Call call = new Call(ex);
            Endpoint e = find(call.path());
            if (e == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no route: " + call.path()).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject state = new JSONObject(true);
            Object data;
            try {
                data = e.handle(call);
                state.put("code", 0);
                state.put("msg", call.message());
            } catch (Refusal r) {
                data = null;
                state.put("code", 1);
                state.put("msg", r.getMessage());
            }
            if (data instanceof Upload) {
                Upload u = (Upload) data;
                send(ex, 200, u.contentType == null ? "application/octet-stream" : u.contentType, u.bytes);
                return;
            }
            JSONObject envelope = new JSONObject(true);
            envelope.put("state", state);
            if (data instanceof Page) {
                envelope.put("data", ((Page) data).data);
                envelope.put("pageInfo", ((Page) data).pageInfo);
            } else {
                envelope.put("data", data);
            }
            send(ex, 200, "application/json; charset=utf-8",
                    JSON.toJSONString(envelope, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
