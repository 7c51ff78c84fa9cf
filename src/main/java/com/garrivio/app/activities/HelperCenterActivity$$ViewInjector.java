/*
 * Wires the help-center screen's six entry views to HelperCenterActivity's click handlers. inject
 * looks up each view by id in the given source and attaches a debouncing listener that passes the
 * tapped view to the matching target method. The target is captured as final so the anonymous
 * listeners can still reach it after inject returns.
 */
package com.garrivio.app.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class HelperCenterActivity$$ViewInjector<T extends HelperCenterActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the bound method when the id is absent, so all
    // six ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.hc_instructions, "method 'instructionsClick'");
    // The same local is reused for each view; each listener keeps its own reference to target, not
    // to view, so reassigning view later does not affect it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.instructionsClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hc_member_instructions, "method 'memberInstructionsClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.memberInstructionsClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hc_illegal_punishment, "method 'illegalPunishmentClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.illegalPunishmentClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hc_feed_back, "method 'feedBackClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.feedBackClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hc_checked_update, "method 'checkedUpdateClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.checkedUpdateClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hc_about_us, "method 'aboutUsClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.aboutUsClick(p0);
        }
      });
  }

  /**
   * Nothing to clear here: inject attaches only listeners and assigns no fields on the target.
   */
  @Override public void reset(T target) {
  }
}
