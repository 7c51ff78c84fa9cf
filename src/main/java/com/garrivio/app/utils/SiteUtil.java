/*
 * Holds one mutable static site code, "1" by default.
 */
package com.garrivio.app.utils;

/**
 * 运营区代码定义
 */
public class SiteUtil {
    
    
    public static String SITE_CODE = "1";
    
}
