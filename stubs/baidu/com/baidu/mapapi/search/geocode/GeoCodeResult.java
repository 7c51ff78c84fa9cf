// Stand-in for Baidu's forward geocoding result (com.baidu.mapapi.search.geocode.GeoCodeResult).
// The app asks for reverse geocoding only, so the stand-in GeoCoder never sends one.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
