package com.garrivio.lib.views.paginglistview;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a PagingListView: it keeps its own copy of the rows, and each loaded page is
 * appended with addMoreItems.
 */
public abstract class PagingBaseAdapter<T> extends BaseAdapter {
    protected List<T> items;

    public PagingBaseAdapter() {
        this(null);
    }

    public PagingBaseAdapter(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
    }

    public List<T> getItems() {
        return items;
    }

    public void addMoreItems(List<T> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void removeAllItems() {
        items.clear();
        notifyDataSetChanged();
    }
}
