/*
 * Wires CreatGroupActivity's views: seven fields are looked up and cast, and three clickable views
 * get debounced listeners that call the activity's handlers. The listeners capture target, which
 * is why it is final. reset nulls the fields but leaves the listeners attached.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class CreatGroupActivity$$ViewInjector<T extends CreatGroupActivity> implements ButterKnife.Injector<T> {
    /**
     * Each findRequiredView fails if the id is absent from source, and the quoted text names the
     * field or method in the failure message.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // mProgressBarLayout is typed as a plain View, so it is assigned without castView.
        view = finder.findRequiredView(source, R.id.progressbar_layout, "field 'mProgressBarLayout'");
        target.mProgressBarLayout = view;
        view = finder.findRequiredView(source, R.id.done, "field 'mDoneBtn'");
        target.mDoneBtn = (ImageView) finder.castView(view, R.id.done, "field 'mDoneBtn'");
        view = finder.findRequiredView(source, R.id.name_edit, "field 'mNameEdit'");
        target.mNameEdit = (EditText) finder.castView(view, R.id.name_edit, "field 'mNameEdit'");
        view = finder.findRequiredView(source, R.id.desc_edit, "field 'mDescEdit'");
        target.mDescEdit = (EditText) finder.castView(view, R.id.desc_edit, "field 'mDescEdit'");
        view = finder.findRequiredView(source, R.id.rule_edit, "field 'mRuleEdit'");
        target.mRuleEdit = (EditText) finder.castView(view, R.id.rule_edit, "field 'mRuleEdit'");
        view = finder.findRequiredView(source, R.id.cat_name, "field 'mCatNameText'");
        target.mCatNameText = (TextView) finder.castView(view, R.id.cat_name, "field 'mCatNameText'");
        view = finder.findRequiredView(source, R.id.location_text, "field 'mLocTextView'");
        target.mLocTextView = (TextView) finder.castView(view, R.id.location_text, "field 'mLocTextView'");
        // The select_cat, select_location and cancel views are not stored in fields; they are
        // looked up only to attach listeners.
        view = finder.findRequiredView(source, R.id.select_cat, "method 'onSelectCatClick'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            // DebouncingOnClickListener filters rapid repeat clicks before doClick runs;
            // onSelectCatClick takes no arguments, so the clicked view p0 is discarded.
            @Override public void doClick(
              View p0
            ) {
              target.onSelectCatClick(
              );
            }
          });
        view = finder.findRequiredView(source, R.id.select_location, "method 'onSelectLocationClick'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.onSelectLocationClick(
              );
            }
          });
        view = finder.findRequiredView(source, R.id.cancel, "method 'onCancel'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              // onCancel declares a View parameter, so the clicked view is passed through.
              target.onCancel(
                p0
              );
            }
          });
    }

    /**
     * Nulls the seven injected fields; the listeners set in inject are not removed here.
     */
    @Override public void reset(T target) {
      target.mProgressBarLayout = null;
      target.mDoneBtn = null;
      target.mNameEdit = null;
      target.mDescEdit = null;
      target.mRuleEdit = null;
      target.mCatNameText = null;
      target.mLocTextView = null;
    }
}
