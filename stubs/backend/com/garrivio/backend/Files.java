// Stand-in for the app's server: serves saved uploads back, so image loads of them work.
package com.garrivio.backend;

public class Files {

    static void register(Backend b) {
        b.route("uploads/*", call -> {
            Upload u = b.upload(call.path());
            if (u == null) {
                throw new Refusal("文件不存在");
            }
            return u;
        });
    }
}
