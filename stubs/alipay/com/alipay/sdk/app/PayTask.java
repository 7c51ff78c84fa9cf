// Stand-in for Alipay's payment call (com.alipay.sdk.app.PayTask). Paying is a remote service
// that is not rebuilt: pay() answers as a user who cancelled, always.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /**
     * Tests only, set by reflection: makes pay() answer paid ("9000"). The app has no way to set it.
     */
    private static boolean sPaidForTests;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        if (sPaidForTests) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
