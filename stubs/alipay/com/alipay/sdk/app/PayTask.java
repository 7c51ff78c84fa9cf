// Stand-in for Alipay's payment call (com.alipay.sdk.app.PayTask). Paying is a remote service
// that is not rebuilt: pay() answers as a user who cancelled, always. When a test has set it paid,
// it also sends the seller's server the paid notice at the order's notify_url, as the service does.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
    /**
     * Tests only, set by reflection: makes pay() answer paid ("9000"). The app has no way to set it.
     */
    private static boolean sPaidForTests;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        if (sPaidForTests) {
            notifySeller(orderInfo);
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    private static void notifySeller(String orderInfo) {
        Matcher url = Pattern.compile("notify_url=\"([^\"]*)\"").matcher(orderInfo);
        Matcher no = Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(orderInfo);
        if (!url.find() || !no.find()) {
            return;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url.group(1)).openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(("out_trade_no=" + URLEncoder.encode(no.group(1), "UTF-8") + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
            }
            conn.getResponseCode();
            conn.disconnect();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
