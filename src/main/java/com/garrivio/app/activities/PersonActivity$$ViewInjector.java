/*
 * Binds PersonActivity's seven view fields and two click handlers. inject finds each required id,
 * casts it where the field has a widget type, and wires the photo view and the name row to
 * onImageUploadClick and nameClick. reset nulls only the fields; the listeners stay attached to
 * their views.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class PersonActivity$$ViewInjector<T extends PersonActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phoneNumber, "field 'mPhoneNumber'");
    target.mPhoneNumber = (TextView) finder.castView(view, R.id.phoneNumber, "field 'mPhoneNumber'");
    view = finder.findRequiredView(source, R.id.userName, "field 'mUserName'");
    target.mUserName = (TextView) finder.castView(view, R.id.userName, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.oc_upload_layout, "field 'mUploadLayout'");
    target.mUploadLayout = view;
    view = finder.findRequiredView(source, R.id.oc_upload_info_layout, "field 'mUploadInfoLayout'");
    target.mUploadInfoLayout = view;
    view = finder.findRequiredView(source, R.id.oc_upload_progress_bar, "field 'mUploadProgressBar'");
    target.mUploadProgressBar = (ProgressBar) finder.castView(view, R.id.oc_upload_progress_bar, "field 'mUploadProgressBar'");
    view = finder.findRequiredView(source, R.id.oc_upload_info_text, "field 'mUploadInfoText'");
    target.mUploadInfoText = (TextView) finder.castView(view, R.id.oc_upload_info_text, "field 'mUploadInfoText'");
    // The photo view backs both a field and a click method, so one lookup serves both, and its
    // failure message names both.
    view = finder.findRequiredView(source, R.id.ps_upload_photo, "field 'mUploadPhoto' and method 'onImageUploadClick'");
    target.mUploadPhoto = (ImageView) finder.castView(view, R.id.ps_upload_photo, "field 'mUploadPhoto'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap opens the picture dialog once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onImageUploadClick(p0);
        }
      });
    // The name row has no field, only a click binding, so its view is looked up just to attach the
    // listener.
    view = finder.findRequiredView(source, R.id.userNameLayout, "method 'nameClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.nameClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.mPhoneNumber = null;
    target.mUserName = null;
    target.mUploadLayout = null;
    target.mUploadInfoLayout = null;
    target.mUploadProgressBar = null;
    target.mUploadInfoText = null;
    target.mUploadPhoto = null;
  }
}
