/*
 * Binds PublicNumberFragment's list field for ButterKnife. inject finds the required view
 * R.id.public_number_list and casts it into mPublicNumberList, and reset clears that field so the
 * fragment stops holding the view.
 */
package com.garrivio.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class PublicNumberFragment$$ViewInjector<T extends com.garrivio.app.fragments.PublicNumberFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.public_number_list, "field 'mPublicNumberList'");
    target.mPublicNumberList = finder.castView(view, R.id.public_number_list, "field 'mPublicNumberList'");
  }

  @Override public void reset(T target) {
    target.mPublicNumberList = null;
  }
}
