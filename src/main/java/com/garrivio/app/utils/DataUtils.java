/*
 * Reads the user object cached in FileCache under CACHE_KEY_USER and casts it to UserInfoModel.
 */
package com.garrivio.app.utils;

import com.garrivio.app.model.UserInfoModel;
import com.garrivio.lib.cache.FileCache;

/**
 *
 * 用戶數據緩存管理類
 */

public class DataUtils {
    public static UserInfoModel getUser() {
        return (UserInfoModel) FileCache.getsInstance().get("CACHE_KEY_USER");
    }

}
