/*
 * Binds the three views TopicListActivity uses from its inflated layout into its package-visible
 * fields, and clears them again. inject looks up each view by id and casts it to the field's type,
 * and reset nulls the same fields so the activity no longer holds the views.
 */
package com.garrivio.app.activities.matter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;
import com.garrivio.app.R;
import com.garrivio.lib.views.ChildViewPager;

public class TopicListActivity$$ViewInjector<T extends com.garrivio.app.activities.matter.TopicListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the given field when the id is absent, so the
    // layout must contain all three ids.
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
