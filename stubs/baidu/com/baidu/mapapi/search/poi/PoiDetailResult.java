// Stand-in for Baidu's place detail result (com.baidu.mapapi.search.poi.PoiDetailResult). The app
// asks for no details, so the stand-in PoiSearch never sends one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
