/*
 * Converts a BD-09 latitude/longitude to GCJ-02: it subtracts fixed offsets, then corrects the
 * radius and angle with small sine and cosine terms.
 */
package com.garrivio.app.utils;

import com.baidu.mapapi.model.LatLng;

public class MapUtils {
	private static double x_pi = Math.PI * 3000.0 / 180.0;
	//百度转高德
	public static LatLng Convert_BD09_To_GCJ02(double lat, double lng) {

		double x = lng - 0.0065;
		double y = lat - 0.0060;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		double lon = z * Math.cos(theta);
		double lat1 = z * Math.sin(theta);
        // Latitude goes first, as LatLng's constructor expects.
        return new LatLng(lat1, lon);
    }
}
