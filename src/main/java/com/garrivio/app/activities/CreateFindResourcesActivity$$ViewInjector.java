/*
 * Binds the views and click handlers of CreateFindResourcesActivity. inject looks up the tab
 * strip, the done button and the pager by id and stores them in the target's fields. It also
 * routes done and cancel clicks, debounced, to the target's handlers, and reset clears the three
 * view fields.
 */
package com.garrivio.app.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyco.tablayout.SlidingTabLayout;
import com.garrivio.app.R;

public class CreateFindResourcesActivity$$ViewInjector<T extends CreateFindResourcesActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tab_layout, "field 'mTabs'");
    // The done view is both a field and a click source, so one lookup feeds both the cast and the
    // listener.
    view = finder.findRequiredView(source, R.id.done, "field 'mDone' and method 'onDonde'");
    target.mDone = finder.castView(view, R.id.done, "field 'mDone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDonde(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reourse_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.reourse_pager, "field 'mViewPager'");
    // Cancel has no field and only its click is bound, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancel(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.mTabs = null;
    target.mDone = null;
    target.mViewPager = null;
  }
}
