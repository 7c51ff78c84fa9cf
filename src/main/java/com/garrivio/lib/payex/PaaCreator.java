/*
 * Builds a signed payment request from a PayExEntity. Eleven of its fields are copied into a
 * fastjson JSONObject. The same fields plus the key are joined into a "name=value&" string, the
 * trailing '&' is cut off, and the rest is MD5-hashed into uppercase hex that is stored as
 * signMsg. The key is signed but never written into the JSON.
 */
package com.garrivio.lib.payex;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.garrivio.lib.payex.model.PayExEntity;
import com.garrivio.lib.util.LogUtil;

import java.security.MessageDigest;

public class PaaCreator {

    public static JSONObject randomPaa(PayExEntity payExEntity) {
        JSONObject signParams = new JSONObject();
        try {
            signParams.put("inputCharset", payExEntity.getInputCharset());
            signParams.put("receiveUrl", payExEntity.getReceiveUrl());
            signParams.put("version", payExEntity.getVersion());
            signParams.put("signType", payExEntity.getSignType());
            signParams.put("merchantId", payExEntity.getMerchantId());
            signParams.put("orderNo", payExEntity.getOrderNo());
            signParams.put("orderAmount", payExEntity.getOrderAmount());
            signParams.put("orderCurrency", payExEntity.getOrderCurrency());
            signParams.put("orderDatetime", payExEntity.getOrderDatetime());
            signParams.put("productName", payExEntity.getProductName());
            signParams.put("payType", payExEntity.getPayType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paaParamsStr = getPaaParamsStr(payExEntity);
        // Drop the trailing '&' before signing
        String md5Target = paaParamsStr.substring(0, paaParamsStr.length() - 1);
        String md5Str = md5(md5Target);
        LogUtil.e("PaaCreator", "PaaCreator md5Str " + md5Str);
        // Put outside the try, so signMsg is set even if an earlier put failed. If hashing failed,
        // it is "".
        signParams.put("signMsg",md5Str);
        return signParams;
    }

    // Builds "name=value&" pairs, keeping the trailing '&'
    private static String getPaaParamsStr(PayExEntity payExEntity) {
        String[] params = paaParamsArray(payExEntity);
        String result = "";
        // The step is two because each pair is stored as value then name, so params[i+1] is the
        // name. A null value is appended as the text "null".
        for (int i = 0; i < params.length; i = i + 2) {
            result += params[i + 1] + "=" + params[i] + "&";
        }
        return result;
    }

    // Pairs of value followed by its parameter name
    private static String[] paaParamsArray(PayExEntity payExEntity) {
        // The array order fixes the field order in the signed string, and the key always comes
        // last. Appending "" turns the charset value into a String, as the String[] requires.
        String[] params = {
                payExEntity.getInputCharset() + "", "inputCharset",
                payExEntity.getReceiveUrl(), "receiveUrl",
                payExEntity.getVersion(), "version",
                payExEntity.getSignType(), "signType",
                payExEntity.getMerchantId(), "merchantId",
                payExEntity.getOrderNo(), "orderNo",
                payExEntity.getOrderAmount(), "orderAmount",
                payExEntity.getOrderCurrency(), "orderCurrency",
                payExEntity.getOrderDatetime(), "orderDatetime",
                payExEntity.getProductName(), "productName",
                payExEntity.getPayType(), "payType",
                payExEntity.getKey(), "key"
        };
        return params;
    }

    private static String md5(String string) {
        String returnStr = "";
        try {
            // Any failure here, such as a missing algorithm or encoding, is logged and yields ""
            // instead of throwing.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // The text is hashed as UTF-8 bytes, so the signature depends on that encoding.
            byte[] bytes = messageDigest.digest(string.getBytes("utf-8"));
            returnStr = hexString(bytes);
        } catch (Exception e) {
            LogUtil.e("Huh", e.getLocalizedMessage());
        }
        return returnStr;
    }

    private static final String hexString(byte[] bt) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bt.length; i++) {
            sb.append(hexString(bt[i]));
        }
        return sb.toString();
    }

    public static final String hexString(byte b) {
        char[] digit = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F' };
        // The byte is promoted to int before shifting, and each nibble is masked with 0x0f. For
        // byte -1 (0xFF), (b>>>4)&0x0f is 15, giving "FF". For 0x0A the result is "0A". So 16 MD5
        // bytes become 32 uppercase characters.
        char[] array = { digit[(b >>> 4) & 0x0f], digit[b & 0x0f] };
        return new String(array);
    }
}
