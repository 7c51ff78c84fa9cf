package com.garrivio.app.chat.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered text parameters of a request; a key may repeat.
 */
public class Parameters {

    private final List<String> mKeys = new ArrayList<String>();
    private final List<String> mValues = new ArrayList<String>();

    public void add(String key, String value) {
        mKeys.add(key);
        mValues.add(value);
    }

    public int size() {
        return mKeys.size();
    }

    public String getKey(int index) {
        return mKeys.get(index);
    }

    public String getValue(int index) {
        return mValues.get(index);
    }

    public boolean isContainsKey(String key) {
        return mKeys.contains(key);
    }
}
