/*
 * Attaches click handling to ten views of SettingActivity's layout. inject finds each view by id
 * on source and sets a debounced listener that forwards the click to the matching method on the
 * target. No view is stored in a field, so reset has nothing to clear and leaves the listeners in
 * place.
 */
package com.garrivio.app.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class SettingActivity$$ViewInjector<T extends com.garrivio.app.activities.SettingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from source, so each of these views must exist
    // in the layout; the description string names the handler in that error.
    view = finder.findRequiredView(source, R.id.logout_button, "method 'logoutClick'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run once more, so
    // a fast double tap runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Each forwarder hands the clicked view p0 straight to a handler that takes a View
          // parameter.
          target.logoutClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting_typeface, "method 'typefaceClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.typefaceClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting_update_pwd, "method 'pdatePwdClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pdatePwdClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.blacklist_item, "method 'blackListClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // blackListClick takes no parameter, so p0 is dropped here, unlike in the other
          // forwarders.
          target.blackListClick();
        }
      });
    view = finder.findRequiredView(source, R.id.hc_instructions, "method 'instructionsClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.instructionsClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hc_member_instructions, "method 'memberInstructionsClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.memberInstructionsClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hc_illegal_punishment, "method 'illegalPunishmentClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.illegalPunishmentClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hc_feed_back, "method 'feedBackClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.feedBackClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hc_checked_update, "method 'checkedUpdateClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.checkedUpdateClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hc_about_us, "method 'aboutUsClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.aboutUsClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
  }
}
