/*
 * Binds an ApplyShopActivity's views to its fields by resource id and routes clicks on the cancel
 * view to the activity's onClick. inject looks each id up through the finder on the given source,
 * casts the view to the field's type and stores it. The quoted text names the field or method and
 * is used in the error raised when a required view is absent. reset is meant to run after inject;
 * it nulls the twelve view fields but leaves the cancel view's listener in place.
 */
package com.garrivio.app.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class ApplyShopActivity$$ViewInjector<T extends com.garrivio.app.activities.ApplyShopActivity> implements ButterKnife.Injector<T> {
  /**
   * The finder hides where views come from, so the same lookups work for any source object; target
   * is final so the anonymous click listener below can call back into it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.check_appky, "field 'mCheckApplyLinearLayout'");
    target.mCheckApplyLinearLayout = finder.castView(view, R.id.check_appky, "field 'mCheckApplyLinearLayout'");
    view = finder.findRequiredView(source, R.id.apply_layout, "field 'mApplyLayout'");
    target.mApplyLayout = finder.castView(view, R.id.apply_layout, "field 'mApplyLayout'");
    view = finder.findRequiredView(source, R.id.check_value, "field 'mCheckStateTextView'");
    target.mCheckStateTextView = finder.castView(view, R.id.check_value, "field 'mCheckStateTextView'");
    view = finder.findRequiredView(source, R.id.resubmit, "field 'mResubmitBtn'");
    target.mResubmitBtn = finder.castView(view, R.id.resubmit, "field 'mResubmitBtn'");
    view = finder.findRequiredView(source, R.id.accpet_name, "field 'mAcceptNameEditText'");
    target.mAcceptNameEditText = finder.castView(view, R.id.accpet_name, "field 'mAcceptNameEditText'");
    view = finder.findRequiredView(source, R.id.accpet_phone, "field 'mAcceptPhoneEditText'");
    target.mAcceptPhoneEditText = finder.castView(view, R.id.accpet_phone, "field 'mAcceptPhoneEditText'");
    view = finder.findRequiredView(source, R.id.progressbar_layout, "field 'mProgressBarLayout'");
    // The progress layout field is declared as a plain View, so the found view is stored directly
    // without a cast.
    target.mProgressBarLayout = view;
    view = finder.findRequiredView(source, R.id.idcard_icon, "field 'mAddBtn'");
    target.mAddBtn = finder.castView(view, R.id.idcard_icon, "field 'mAddBtn'");
    view = finder.findRequiredView(source, R.id.normal_icon, "field 'mNormalIcon'");
    target.mNormalIcon = finder.castView(view, R.id.normal_icon, "field 'mNormalIcon'");
    view = finder.findRequiredView(source, R.id.commit, "field 'mCommitBtn'");
    target.mCommitBtn = finder.castView(view, R.id.commit, "field 'mCommitBtn'");
    view = finder.findRequiredView(source, R.id.done, "field 'mDoneBtn'");
    target.mDoneBtn = finder.castView(view, R.id.done, "field 'mDoneBtn'");
    view = finder.findRequiredView(source, R.id.apply_shop_title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.apply_shop_title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a quick double tap on cancel calls onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only drops the field references so the views can be released; the cancel listener set in
   * inject is not removed.
   */
  @Override public void reset(T target) {
    target.mCheckApplyLinearLayout = null;
    target.mApplyLayout = null;
    target.mCheckStateTextView = null;
    target.mResubmitBtn = null;
    target.mAcceptNameEditText = null;
    target.mAcceptPhoneEditText = null;
    target.mProgressBarLayout = null;
    target.mAddBtn = null;
    target.mNormalIcon = null;
    target.mCommitBtn = null;
    target.mDoneBtn = null;
    target.mTitleTextView = null;
  }
}
