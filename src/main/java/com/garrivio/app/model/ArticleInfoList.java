/*
 * Pairs a page of ArticleInfoItem entries with its ListInfoModel; the accessors only read or
 * replace each reference, and both fields stay null until set.
 */
package com.garrivio.app.model;

import java.io.Serializable;
import java.util.List;

public class ArticleInfoList implements Serializable {
    private ListInfoModel listInfo;
    private List<ArticleInfoItem> ItemList;

    public List<ArticleInfoItem> getItemList() {
        return ItemList;
    }

    public void setItemList(List<ArticleInfoItem> itemList) {
        ItemList = itemList;
    }

    public ListInfoModel getListInfo() {
        return listInfo;
    }

    public void setListInfo(ListInfoModel listInfo) {
        this.listInfo = listInfo;
    }

}
