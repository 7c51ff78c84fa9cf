/*
 * Binds the fragment's list view by resource ID on inject and clears that field on reset, so the
 * fragment's mTopicList is usable only between the two calls.
 */
package com.garrivio.app.fragments.matter;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class MatterFragment$$ViewInjector<T extends com.garrivio.app.fragments.matter.MatterFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.matter_list, "field 'mTopicList'");
    target.mTopicList = (PullToRefreshRecycleView) finder.castView(view, R.id.matter_list, "field 'mTopicList'");
  }

  /**
   * Nulling the field lets the fragment drop its view reference when its views are destroyed.
   */
  @Override public void reset(T target) {
    target.mTopicList = null;
  }
}
