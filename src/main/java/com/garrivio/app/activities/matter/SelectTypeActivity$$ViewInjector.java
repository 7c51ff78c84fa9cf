/*
 * Binds the two RecyclerView fields of SelectTypeActivity from its view hierarchy by id, throwing
 * if either view is absent, and reset sets both back to null.
 */
package com.garrivio.app.activities.matter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.garrivio.app.R;

public class SelectTypeActivity$$ViewInjector<T extends SelectTypeActivity> implements ButterKnife.Injector<T>{
  /**
   * Each lookup passes a field description, which appears in the failure message if that id is not
   * found.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cat_list, "field 'mCatList'");
    target.mCatList = finder.castView(view, R.id.cat_list, "field 'mCatList'");
    view = finder.findRequiredView(source, R.id.hao_list, "field 'topicList'");
    target.topicList = finder.castView(view, R.id.hao_list, "field 'topicList'");
  }

  @Override public void reset(T target) {
    target.mCatList = null;
    target.topicList = null;
  }
}
