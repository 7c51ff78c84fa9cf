package com.garrivio.app;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tests only, with {@code @Config(shadows = ShadowPaidPayTask.class)}: Alipay answers paid and
 * sends the seller's server the paid notice at the order's notify_url, as the service does.
 */
@Implements(PayTask.class)
public class ShadowPaidPayTask {

    @Implementation
    protected String pay(String orderInfo) throws Exception {
        Matcher url = Pattern.compile("notify_url=\"([^\"]*)\"").matcher(orderInfo);
        Matcher no = Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(orderInfo);
        if (url.find() && no.find()) {
            HttpURLConnection conn = (HttpURLConnection) new URL(url.group(1)).openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(("out_trade_no=" + URLEncoder.encode(no.group(1), "UTF-8") + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
            }
            conn.getResponseCode();
            conn.disconnect();
        }
        return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
    }
}
