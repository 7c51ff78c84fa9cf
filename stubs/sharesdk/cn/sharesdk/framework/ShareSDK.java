// Stand-in for ShareSDK's setup (cn.sharesdk.framework.ShareSDK). Sharing is a remote service
// that is not rebuilt, so there is nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
