// Stand-in for the app's server: the update check against the newest row of "app_version" (seed:
// version, url, package) and that version's package file, served at its url.
package com.garrivio.backend;

import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;

public class AppInfo {

    static void register(Backend b) {
        Store s = b.store();
        b.route("user/api/getNewVersion", c -> {
            JSONObject latest = null;
            for (JSONObject row : s.table("app_version")) {
                if (latest == null || compare(row.getString("version"), latest.getString("version")) > 0) {
                    latest = row;
                }
            }
            if (latest == null || compare(latest.getString("version"), c.param("version", "")) <= 0) {
                throw new Refusal("已是最新版本");
            }
            JSONObject data = new JSONObject(true);
            data.put("version", latest.getString("version"));
            data.put("url", latest.getString("url"));
            return data;
        });
        b.route("apk/*", c -> {
            for (JSONObject row : s.table("app_version")) {
                String path = URI.create(row.getString("url")).getPath();
                if (Backend.routePath(path).equals(c.path())) {
                    return new Upload(path.substring(path.lastIndexOf('/') + 1), "application/vnd.android.package-archive",
                            row.getString("package").getBytes(StandardCharsets.UTF_8));
                }
            }
            throw new Refusal("文件不存在");
        });
    }

    /** Compares dotted version numbers part by part: 1.10 is newer than 1.9. */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
