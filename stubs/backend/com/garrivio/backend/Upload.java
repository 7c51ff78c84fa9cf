// Stand-in for the app's server: a file part of a multipart request, or a saved file.
package com.garrivio.backend;

public class Upload {
    public final String name;
    public final String contentType;
    public final byte[] bytes;

    public Upload(String name, String contentType, byte[] bytes) {
        this.name = name;
        this.contentType = contentType;
        this.bytes = bytes;
    }
}
