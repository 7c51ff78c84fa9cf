// Stand-in for Baidu's map SDK setup (com.baidu.mapapi.SDKInitializer). The stand-in map needs
// no key or native library, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
