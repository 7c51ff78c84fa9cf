/*
 * Binds the views for BackOrdersFragment: inject stores the required order list view in the
 * target's field and attaches a debouncing click listener on the send button that calls
 * chat_box_btn_send; reset clears only the list field.
 */
package com.garrivio.app.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class BackOrdersFragment$$ViewInjector<T extends BackOrdersFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.sell_order_list, "field 'mSellOrderList'");
        target.mSellOrderList = finder.castView(view, R.id.sell_order_list, "field 'mSellOrderList'");
        // findRequiredView fails when the id is absent, so the layout given as source must contain
        // both the list and the send button.
        view = finder.findRequiredView(source, R.id.chat_box_btn_send, "method 'chat_box_btn_send'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
              @Override public void doClick(
                  View p0
              ) {
                target.chat_box_btn_send(p0);
              }
            });
    }

    @Override public void reset(T target) {
        target.mSellOrderList = null;
    }
}
