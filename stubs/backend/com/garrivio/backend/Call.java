// Stand-in for the app's server: one request, with its parameters and uploaded files parsed.
package com.garrivio.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Call {

    private final HttpExchange mExchange;
    private final String mPath;
    private final String mBody;
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private final Map<String, Upload> mFiles = new LinkedHashMap<>();
    private String mMessage = "";

    Call(HttpExchange exchange) throws IOException {
        mExchange = exchange;
        // A proxy request carries an absolute URI, a direct one only the path; getPath() fits both.
        URI uri = exchange.getRequestURI();
        mPath = Backend.routePath(uri.getPath());
        parseForm(uri.getRawQuery());
        byte[] raw = exchange.getRequestBody().readAllBytes();
        mBody = new String(raw, StandardCharsets.UTF_8);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.toLowerCase().startsWith("multipart/form-data") && boundary.find()) {
            parseMultipart(raw, boundary.group(1));
        } else if (!parseJson()) {
            // A body that is not JSON is read as a form.
            parseForm(mBody);
        }
    }

    public String param(String name) {
        return mParams.get(name);
    }

    public String param(String name, String def) {
        String v = mParams.get(name);
        return v == null ? def : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(mParams.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public double doubleParam(String name, double def) {
        try {
            return Double.parseDouble(mParams.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public Map<String, String> params() {
        return mParams;
    }

    public Map<String, Upload> files() {
        return mFiles;
    }

    public String body() {
        return mBody;
    }

    /** The routed path: lower case, without "/index.php" and the leading "/". */
    public String path() {
        return mPath;
    }

    public String host() {
        String host = mExchange.getRequestURI().getHost();
        return host != null ? host : mExchange.getRequestHeaders().getFirst("Host");
    }

    public String header(String name) {
        return mExchange.getRequestHeaders().getFirst(name);
    }

    public void setHeader(String name, String value) {
        mExchange.getResponseHeaders().set(name, value);
    }

    /** The message a successful answer carries in its state. */
    public void setMessage(String message) {
        mMessage = message;
    }

    public String message() {
        return mMessage;
    }

    public String method() {
        return mExchange.getRequestMethod();
    }

    private boolean parseJson() {
        if (!mBody.trim().startsWith("{")) {
            return false;
        }
        try {
            JSONObject o = JSON.parseObject(mBody);
            for (String k : o.keySet()) {
                if (o.get(k) != null) {
                    mParams.put(k, o.getString(k));
                }
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                mParams.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            } else if (!pair.isEmpty()) {
                mParams.put(decode(pair), "");
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    private void parseMultipart(byte[] raw, String boundary) {
        byte[] data = new byte[raw.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(raw, 0, data, 2, raw.length);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = indexOf(data, "\r\n".getBytes(StandardCharsets.ISO_8859_1), at + delimiter.length);
            int next = indexOf(data, delimiter, at + delimiter.length);
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (start < 0 || next < 0 || headEnd < 0 || headEnd > next) {
                return;
            }
            String head = new String(data, start + 2, headEnd - start - 2, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, headEnd + 4, next);
            String name = header(head, "[;\\s]name=\"([^\"]*)\"");
            String fileName = header(head, "[;\\s]filename=\"([^\"]*)\"");
            if (name != null && fileName != null) {
                mFiles.put(name, new Upload(fileName, header(head, "(?im)^content-type:\\s*([^\\r\\n]+)"), content));
            } else if (name != null) {
                mParams.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String header(String head, String regex) {
        Matcher m = Pattern.compile(regex).matcher(head);
        return m.find() ? m.group(1).trim() : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }
}
