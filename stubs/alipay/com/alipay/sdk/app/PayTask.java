// Stand-in for Alipay's payment call (com.alipay.sdk.app.PayTask). Paying is a remote service
// that is not rebuilt: pay() answers as a user who cancelled, always.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
