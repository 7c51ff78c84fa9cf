/*
 * Holds a page of RedBagItems groups together with its ListInfoModel. Each group pairs a startDay
 * string with a list of RedBagItem entries.
 */
package com.garrivio.app.model;

import java.io.Serializable;
import java.util.List;

public class BuyGiftModel implements Serializable {
    private List<RedBagItems> itemList;
    private ListInfoModel listInfo;

    public ListInfoModel getListInfo() {
        return listInfo;
    }

    public void setListInfo(ListInfoModel listInfo) {
        this.listInfo = listInfo;
    }

    public List<RedBagItems> getItemList() {
        return itemList;
    }

    public void setItemList(List<RedBagItems> itemList) {
        this.itemList = itemList;
    }

    /**
     * As a non-static inner class, each instance keeps a reference to its enclosing BuyGiftModel,
     * so it cannot be built without one, and Java serialization writes that outer object along
     * with it.
     */
    public class RedBagItems implements Serializable {
        private String startDay;
        private List<RedBagItem> redBagItems;

        public String getStartDay() {
            return startDay;
        }

        public void setStartDay(String startDay) {
            this.startDay = startDay;
        }

        public List<RedBagItem> getRedBagItems() {
            return redBagItems;
        }

        public void setRedBagItems(List<RedBagItem> redBagItems) {
            this.redBagItems = redBagItems;
        }

    }
}
