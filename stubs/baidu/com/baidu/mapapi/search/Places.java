// Part of the Baidu stand-in: the places that the stand-in search and location answer from,
// read from places.json beside this file (an array of {name, address, province, city, district,
// lat, lng}).
package com.baidu.mapapi.search;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Places {
    /** How far from a place a point still takes its address. */
    private static final double ADDRESS_RADIUS = 50000;

    private static List<PoiInfo> sPlaces;

    /**
     * The places within radius metres of at, nearest first.
     */
    public static List<PoiInfo> near(final LatLng at, double radius) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo place : all()) {
            if (distance(at, place.location) <= radius) {
                found.add(place);
            }
        }
        Collections.sort(found, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(at, a.location), distance(at, b.location));
            }
        });
        return found;
    }

    /**
     * The nearest place whose address a point at takes, or null when none is close enough.
     */
    public static PoiInfo nearest(LatLng at) {
        List<PoiInfo> found = near(at, ADDRESS_RADIUS);
        return found.isEmpty() ? null : found.get(0);
    }

    public static String addressOf(PoiInfo place) {
        String province = place.province.equals(place.city) ? "" : place.province;
        return province + place.city + place.district + place.address;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static synchronized List<PoiInfo> all() {
        if (sPlaces == null) {
            String text;
            try (InputStream in = Places.class.getResourceAsStream("places.json")) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            JSONArray array = JSON.parseArray(text);
            sPlaces = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject o = array.getJSONObject(i);
                PoiInfo place = new PoiInfo();
                place.name = o.getString("name");
                place.address = o.getString("address");
                place.province = o.getString("province");
                place.city = o.getString("city");
                place.district = o.getString("district");
                place.location = new LatLng(o.getDoubleValue("lat"), o.getDoubleValue("lng"));
                sPlaces.add(place);
            }
        }
        return sPlaces;
    }
}
