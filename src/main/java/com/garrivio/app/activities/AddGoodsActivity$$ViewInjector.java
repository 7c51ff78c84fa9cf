/*
 * Binds AddGoodsActivity's tab strip, pager and two title labels to its fields and wires the
 * cancel button to onCancel. reset clears those fields again.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;
import com.garrivio.lib.views.ParentViewPager;
import com.garrivio.lib.views.SlidingTabLayout;

public class AddGoodsActivity$$ViewInjector<T extends AddGoodsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so once inject
    // returns, each field holds a real view.
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.text_title, "field 'mRightTextView'");
    target.mRightTextView = finder.castView(view, R.id.text_title, "field 'mRightTextView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    // The debouncing listener drops taps that arrive before its reset runs on the main thread, so
    // a quick double tap reaches onCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancel(p0);
      }
    });
  }

  /**
   * Only the four view fields are nulled. The listener stays set on the cancel view.
   */
  @Override public void reset(T target) {
    target.mTabs = null;
    target.mViewPager = null;
    target.mRightTextView = null;
    target.mTitleTextView = null;
  }
}
