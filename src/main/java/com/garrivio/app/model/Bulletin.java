/*
 * Carries a list of ChildBulletin entries with their PageInfo and AppState in public fields. The
 * three-argument constructor stores the given references as they are, and the no-argument one
 * leaves all three null.
 */
package com.garrivio.app.model;

import com.garrivio.app.chat.entity.AppState;
import com.garrivio.app.chat.entity.PageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻
 */
public class Bulletin implements Serializable {
    public List<ChildBulletin> bulletinList;
    public PageInfo pageInfo;
    public AppState state;

    /**
     * Fixed so that Java deserialization does not rely on a computed default id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 构造
     * 
     * @param bulletinList
     * @param pageInfo
     * @param state
     */
    public Bulletin(List<ChildBulletin> bulletinList, PageInfo pageInfo,
            AppState state) {
        this.bulletinList = bulletinList;
        this.pageInfo = pageInfo;
        this.state = state;
    }

    public Bulletin() {
    }

}
