/*
 * Binds PublicNumberActivity's pager, issue button and segment tab layout, all as required views;
 * reset nulls the three fields.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;
import com.garrivio.app.R;
import com.garrivio.lib.views.ChildViewPager;

public class PublicNumberActivity$$ViewInjector<T extends com.garrivio.app.activities.PublicNumberActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing and names the field in its message. castView
    // then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.child_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.child_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.issue_btn, "field 'mIssueBtn'");
    target.mIssueBtn = finder.castView(view, R.id.issue_btn, "field 'mIssueBtn'");
    view = finder.findRequiredView(source, R.id.segmentTabLayout, "field 'segmentTabLayout'");
    target.segmentTabLayout = finder.castView(view, R.id.segmentTabLayout, "field 'segmentTabLayout'");
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
    target.mIssueBtn = null;
    target.segmentTabLayout = null;
  }
}
