package com.garrivio.app.chat.net;

import com.garrivio.app.chat.entity.MorePicture;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class Utility {

    private static final String BOUNDARY = "----ThinkchatFormBoundary7MA4YWxkTrZu0gW";

    /**
     * Sends the parameters and files as multipart/form-data and returns the response body.
     * Blocks, so callers run it off the main thread.
     */
    public static String openUrl(String url, String method, Parameters params, List<MorePicture> files)
            throws ThinkchatException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod(method);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            OutputStream out = conn.getOutputStream();
            for (int i = 0; params != null && i < params.size(); i++) {
                String value = params.getValue(i) == null ? "" : params.getValue(i);
                write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
                        + params.getKey(i) + "\"\r\n\r\n" + value + "\r\n");
            }
            for (int i = 0; files != null && i < files.size(); i++) {
                File file = new File(files.get(i).filePath);
                String type = URLConnection.guessContentTypeFromName(file.getName());
                write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + files.get(i).key
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                        + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                write(out, "\r\n");
            }
            write(out, "--" + BOUNDARY + "--\r\n");
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new ThinkchatException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            copy(in, body);
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            throw new ThinkchatException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
