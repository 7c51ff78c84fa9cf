/*
 * Groups three enums that map named choices to fixed int codes, which callers read through
 * getValue.
 */
package com.garrivio.app.utils;

public class EnumUtils {
    /**
     * Codes skip 2: search is 0, evaluation 1 and houseChoose 3, so getValue, not ordinal(), gives
     * the code; houseChoose.ordinal() is 2.
     */
    public enum SearchType {

        //搜索 3 看房通
        search(0),
        evaluation(1),
        houseChoose(3);
        private final int val;

        SearchType(int val) {
            this.val = val;
        }

        public int getValue() {
            return val;
        }

    }

    public enum HouseSearchType {
        newHouse(0),
        endingHouse(1),
        villa(2),
        store(3),
        office(4);

        private final int val;

        HouseSearchType(int val) {
            this.val = val;
        }

        public int getValue() {
            return val;
        }
    }


    /**
     * Here the codes run 0 to 3 in declaration order; the comma after carAppoint before the
     * semicolon is allowed by Java and adds no constant.
     */
    public enum HouseChoose {
        result(0),
        itemClick(1),
        chooseOnline(2),
        carAppoint(3),;
        private final int val;

        HouseChoose(int val) {
            this.val = val;
        }

        public int getValue() {
            return val;
        }
    }
}
