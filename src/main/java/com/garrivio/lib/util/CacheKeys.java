/*
 * Holds the string keys for cached values; DataUtil passes them to FileCache to read, write and
 * remove stored data. Each value equals its constant's name, so renaming a constant keeps the key,
 * but changing a value leaves data saved under the old key unreachable.
 */
package com.garrivio.lib.util;

public class CacheKeys {
    public static final String CACHE_KEY_USER = "CACHE_KEY_USER";

    public static final String CACHE_KEY_USER_PHONE = "CACHE_KEY_USER_PHONE";

    public static final String CACHE_KEY_AUTH = "CACHE_KEY_AUTH";

    public static final String CACHE_KEY_CONFIG = "CACHE_KEY_CONFIG";

    public static final String CACHE_KEY_GUIDE = "CACHE_KEY_GUIDE";

    public static final String CACHE_KEY_SITE_INFO = "CACHE_KEY_SITE_INFO";

    public static final String CACHE_KEY_COOKIES = "CACHE_KEY_COOKIES";

    public static final String CACHE_KEY_ESTATE_EVALUATION = "CACHE_KEY_ESTATE_EVALUATION";

    public static final String CACHE_KEY_IGNORE_VERSIONS = "CACHE_KEY_IGNORE_VERSIONS";

    /**
     * Used as a prefix rather than a whole key: logout clears every cache entry whose key starts
     * with it.
     */
    public static final String CACHE_KEY_CHAT_LIST_PREFIX = "CACHE_KEY_CHAT_LIST_PREFIX";

    /**
     * Stores the selected SiteList, which DataUtil also keeps in memory after the first read.
     */
    public static final String CACHE_KEY_SELECT_SITE = "CACHE_KEY_SELECT_SITE";

    public static final String CACHE_KEY_SEEK_ESTATE = "CACHE_KEY_SEEK_ESTATE";

    public static final String CACHE_KEY_CAR_INF0_LIST = "CACHE_KEY_CAR_INF0_LIST";

    public static final String CACHE_KEY_PAYMENT_INFO = "CACHE_KEY_PAYMENT_INFO";

    public static final String CACHE_KEY_FOUCS_ESTATE_INFO = "CACHE_KEY_FOUCS_ESTATE_INFO";

    public static final String CACHE_KEY_ACCEPT_USER = "CACHE_KEY_ACCEPT_USER";

    public static final String CACHE_KEY_AUTOLOGIN = "CACHE_KEY_AUTOLOGIN";

    public static final String CACHE_KEY_TEXT_SIZE = "CACHE_KEY_TEXT_SIZE";

    public static final String CACHE_KEY_PUSH = "CACHE_KEY_PUSH";

    public static final String CACHE_KEY_CHAT_INFO = "CACHE_KEY_CHAT_INFO";

    public static final String CACHE_KEY_GUIDE_ANONYMITY = "CACHE_KEY_GUIDE_ANONYMITY";

    /**
     * Stores the Integer 1 for debug or 2 for production; a missing entry reads as debug.
     */
    public static final String CACHE_KEY_DEBUG_MENU_VALUE = "CACHE_KEY_DEBUG_MENU_VALUE";

    public static final String CACHE_KEY_PUSH_REGID = "CACHE_KEY_PUSH_REGID";

    public static final String CACHE_KEY_LOCATED_BEFORE = "CACHE_KEY_LOCATED_BEFORE";

    public static final String  CACHE_KEY_STATISTICS_INFO = "CACHE_KEY_STATISTICS_INFO";

    public static final String CACHE_KEY_PAY_UTIL = "CACHE_KEY_PAY_UTIL";
}
