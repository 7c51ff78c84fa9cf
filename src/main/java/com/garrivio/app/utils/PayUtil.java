/*
 * Holds payment key, merchant number and mode as static strings, set once in a static initializer,
 * plus a fixed pay type.
 */
package com.garrivio.app.utils;

public class PayUtil {
    
    
    public static String PAY_KEY;
    
    
    public static String MECHANT_NO;
    
    
    public static String PAY_MODE;
    
    static {
        // The two compared literals differ, so the second branch runs and mode is "00".
        if ("release".equalsIgnoreCase("debug")) {
        	PAY_KEY = "YOUR_DEBUG_PAY_KEY";
            MECHANT_NO = "YOUR_DEBUG_MERCHANT_NO";
            PAY_MODE = "01";
        } else {
        	PAY_KEY = "YOUR_PAY_KEY";
            MECHANT_NO = "YOUR_MERCHANT_NO";
            PAY_MODE = "00";
        }
    }
    
    public static final String PAY_TYPE = "27";
    
}
