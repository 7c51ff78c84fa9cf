/*
 * Binds the fragment's pull-to-refresh list view by id into its field on inject and clears that
 * field on reset.
 */
package com.garrivio.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class BackEvaluatedFragment$$ViewInjector<T extends BackEvaluatedFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails with this field description if the id is absent from
    // the layout.
    view = finder.findRequiredView(source, R.id.sell_order_list, "field 'mSellOrderList'");
    target.mSellOrderList = finder.castView(view, R.id.sell_order_list, "field 'mSellOrderList'");
  }

  @Override public void reset(T target) {
    target.mSellOrderList = null;
  }
}
