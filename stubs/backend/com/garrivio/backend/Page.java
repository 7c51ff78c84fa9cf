// Stand-in for the app's server: one page of a list, with the envelope's pageInfo.
package com.garrivio.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Page {
    final List<?> data;
    final JSONObject pageInfo = new JSONObject(true);

    private Page(List<?> data, int page, int pageCount, int total) {
        this.data = data;
        pageInfo.put("page", page);
        pageInfo.put("pageCount", pageCount);
        pageInfo.put("total", total);
    }

    /** Reads "page" (or "spage") from 1 and "pageSize" (or "pagesize", default 20). */
    public static Page of(List<?> list, Call call) {
        int page = Math.max(1, call.intParam("page", call.intParam("spage", 1)));
        int size = call.intParam("pageSize", call.intParam("pagesize", 20));
        size = size > 0 ? size : 20;
        int total = list.size();
        int from = Math.min(total, (page - 1) * size);
        return new Page(new ArrayList<>(list.subList(from, Math.min(total, from + size))), page,
                (total + size - 1) / size, total);
    }
}
