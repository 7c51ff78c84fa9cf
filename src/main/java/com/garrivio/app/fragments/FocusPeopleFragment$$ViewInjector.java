/*
 * Fills FocusPeopleFragment's pager and category list fields from the source view during
 * ButterKnife.inject, which FocusPeopleFragment.onCreateView calls right after inflating. Both ids
 * are looked up as required views through the finder, and reset sets both fields back to null.
 */
package com.garrivio.app.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.garrivio.app.R;
import com.garrivio.lib.views.ParentViewPager;

public class FocusPeopleFragment$$ViewInjector<T extends FocusPeopleFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");

    view = finder.findRequiredView(source, R.id.topic_type_list, "field 'mTopicTypeList'");
    target.mTopicTypeList = finder.castView(view, R.id.topic_type_list, "field 'mTopicTypeList'");
  }

  @Override public void reset(T target) {
    target.mPager = null;
    target.mTopicTypeList = null;
  }
}
