// Stand-in for the app's server: serves saved uploads back, so image loads of them work, and the
// seed's own pictures (static/, beside seed.json).
package com.garrivio.backend;

import java.io.IOException;
import java.io.InputStream;

public class Files {

    static void register(Backend b) {
        b.route("uploads/*", call -> {
            Upload u = b.upload(call.path());
            if (u == null) {
                throw new Refusal("文件不存在");
            }
            return u;
        });
        b.route("static/*", call -> {
            try (InputStream in = Files.class.getResourceAsStream(call.path())) {
                if (in == null) {
                    throw new Refusal("文件不存在");
                }
                return new Upload(call.path(), "image/png", in.readAllBytes());
            } catch (IOException e) {
                throw new Refusal("文件不存在");
            }
        });
    }
}
