/*
 * Finds the view with id sct_list_view in the source through the finder, casts it and stores it in
 * the target's mListView; reset sets that field back to null.
 */
package com.garrivio.app.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.garrivio.app.R;

public class SalesControlFragment$$ViewInjector<T extends SalesControlFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sct_list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.sct_list_view, "field 'mListView'");
  }

  @Override public void reset(T target) {
    target.mListView = null;
  }
}
