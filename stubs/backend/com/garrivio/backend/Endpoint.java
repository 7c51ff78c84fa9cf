// Stand-in for the app's server: one request handler; its return value becomes the envelope's "data".
package com.garrivio.backend;

public interface Endpoint {
    Object handle(Call call) throws Refusal;
}
