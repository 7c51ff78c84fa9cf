// Stand-in for Alipay's payment call (com.alipay.sdk.app.PayTask). Paying is a remote service
// that is not rebuilt: pay() answers as a user who cancelled, always.
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.HttpURLConnection;
import java.net.URL;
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
            notifyMerchant(orderInfo);
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }

    /** Alipay's server tells the merchant's notify_url that the trade succeeded. */
    private static void notifyMerchant(String orderInfo) {
        Matcher url = Pattern.compile("notify_url=\"([^\"]+)\"").matcher(orderInfo);
        Matcher no = Pattern.compile("out_trade_no=\"([^\"]+)\"").matcher(orderInfo);
        if (url.find() && no.find()) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url.group(1) + "?trade_status=TRADE_SUCCESS&out_trade_no="
                        + no.group(1)).openConnection();
                c.getResponseCode();
                c.disconnect();
            } catch (java.io.IOException e) {
                // An unreachable merchant simply misses the notice.
            }
        }
    }
}
