/*
 * Binds the views of the group-details screen to the activity's package-visible fields and wires
 * up its cancel control. inject finds each view by resource id in the given source, casts it to
 * the field's declared type and stores it on the target. It then attaches a click listener to the
 * cancel view that forwards to the activity's onCancel. reset clears the same fields back to null.
 * inject must run before the activity touches any of these fields, which is why the activity calls
 * ButterKnife.inject right after setting its content view.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

/**
 * Typed on T, so the same injector works for GroupDescActivity and any subclass of it, writing
 * straight into their fields.
 */
public class GroupDescActivity$$ViewInjector<T extends com.garrivio.app.activities.GroupDescActivity> implements ButterKnife.Injector<T> {
  /**
   * Each binding is required, so a missing id fails here rather than leaving a null field; the
   * quoted text names the field or method in that failure message. The single view local is reused
   * for every lookup.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_layout, "field 'mHeadLayout'");
    target.mHeadLayout = (LinearLayout) finder.castView(view, R.id.head_layout, "field 'mHeadLayout'");
    // The text_title view is stored in mDelGroup, and the activity uses it as its delete control.
    view = finder.findRequiredView(source, R.id.text_title, "field 'mDelGroup'");
    target.mDelGroup = (TextView) finder.castView(view, R.id.text_title, "field 'mDelGroup'");
    view = finder.findRequiredView(source, R.id.title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.name_edit, "field 'mGroupNameTextView'");
    target.mGroupNameTextView = (TextView) finder.castView(view, R.id.name_edit, "field 'mGroupNameTextView'");
    view = finder.findRequiredView(source, R.id.group_onerc_edit, "field 'mGroupOwnerTextView'");
    target.mGroupOwnerTextView = (TextView) finder.castView(view, R.id.group_onerc_edit, "field 'mGroupOwnerTextView'");
    view = finder.findRequiredView(source, R.id.group_oner_layout, "field 'mGroupOwnerLayout'");
    target.mGroupOwnerLayout = (LinearLayout) finder.castView(view, R.id.group_oner_layout, "field 'mGroupOwnerLayout'");
    view = finder.findRequiredView(source, R.id.desc_edit, "field 'mDescTextView'");
    target.mDescTextView = (TextView) finder.castView(view, R.id.desc_edit, "field 'mDescTextView'");
    view = finder.findRequiredView(source, R.id.ca_edit, "field 'mCatTextview'");
    target.mCatTextview = (TextView) finder.castView(view, R.id.ca_edit, "field 'mCatTextview'");
    view = finder.findRequiredView(source, R.id.rule_edit, "field 'mRuleTextView'");
    target.mRuleTextView = (TextView) finder.castView(view, R.id.rule_edit, "field 'mRuleTextView'");
    view = finder.findRequiredView(source, R.id.create_addr_edit, "field 'mCreatAddrTextView'");
    target.mCreatAddrTextView = (TextView) finder.castView(view, R.id.create_addr_edit, "field 'mCreatAddrTextView'");
    view = finder.findRequiredView(source, R.id.focus_Btn, "field 'mFocusBtn'");
    target.mFocusBtn = (TextView) finder.castView(view, R.id.focus_Btn, "field 'mFocusBtn'");
    view = finder.findRequiredView(source, R.id.resetNextBtn, "field 'mOkBtn'");
    target.mOkBtn = (TextView) finder.castView(view, R.id.resetNextBtn, "field 'mOkBtn'");
    view = finder.findRequiredView(source, R.id.focus_count_edit, "field 'mMemerCountTextView'");
    target.mMemerCountTextView = (TextView) finder.castView(view, R.id.focus_count_edit, "field 'mMemerCountTextView'");
    view = finder.findRequiredView(source, R.id.create_addr_layout, "field 'mCreateAddrLayout'");
    target.mCreateAddrLayout = (LinearLayout) finder.castView(view, R.id.create_addr_layout, "field 'mCreateAddrLayout'");
    view = finder.findRequiredView(source, R.id.rule_edittext, "field 'rule_edittext'");
    target.rule_edittext = (EditText) finder.castView(view, R.id.rule_edittext, "field 'rule_edittext'");
    view = finder.findRequiredView(source, R.id.desc_edittext, "field 'desc_edittext'");
    target.desc_edittext = (EditText) finder.castView(view, R.id.desc_edittext, "field 'desc_edittext'");
    view = finder.findRequiredView(source, R.id.ca_layout, "field 'ca_layout'");
    target.ca_layout = (LinearLayout) finder.castView(view, R.id.ca_layout, "field 'ca_layout'");
    view = finder.findRequiredView(source, R.id.group_oner_hint, "field 'group_oner_hint'");
    target.group_oner_hint = (TextView) finder.castView(view, R.id.group_oner_hint, "field 'group_oner_hint'");
    // The cancel view is looked up only to attach a listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not run onCancel
    // twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onCancel(view);
        }
      });
  }

  /**
   * Clears every field that inject set, so the activity no longer holds the views; the cancel
   * listener stays attached to its view.
   */
  @Override public void reset(T target) {
    target.mHeadLayout = null;
    target.mDelGroup = null;
    target.tvTitle = null;
    target.mGroupNameTextView = null;
    target.mGroupOwnerTextView = null;
    target.mGroupOwnerLayout = null;
    target.mDescTextView = null;
    target.mCatTextview = null;
    target.mRuleTextView = null;
    target.mCreatAddrTextView = null;
    target.mFocusBtn = null;
    target.mOkBtn = null;
    target.mMemerCountTextView = null;
    target.mCreateAddrLayout = null;
    target.rule_edittext = null;
    target.desc_edittext = null;
    target.ca_layout = null;
    target.group_oner_hint = null;
  }
}
