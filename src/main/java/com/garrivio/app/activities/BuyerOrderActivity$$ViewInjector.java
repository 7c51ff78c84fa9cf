/*
 * Connects BuyerOrderActivity's views to its fields and handlers. inject looks up the order list
 * in the source, casts it into mBuyerOrderList, and makes clicks on the back view call target.back
 * through a debouncing listener. reset clears only the list field.
 */
package com.garrivio.app.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class BuyerOrderActivity$$ViewInjector<T extends BuyerOrderActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.buyer_order_list, "field 'mBuyerOrderList'");
    target.mBuyerOrderList = finder.castView(view, R.id.buyer_order_list, "field 'mBuyerOrderList'");
    // findRequiredView fails at injection if either id is missing from the inflated layout.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.mBuyerOrderList = null;
  }
}
