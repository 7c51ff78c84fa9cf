/*
 * Binds ChatSendActivity's views for Butter Knife. inject looks up the preview image, the done
 * button and the emoji button in the given source, stores the first two in the activity's fields,
 * and attaches debounced click listeners that call addImage, goBack and onEmojClick. reset later
 * clears the two stored fields.
 */
package com.garrivio.app.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.garrivio.app.R;

// Generated code from Butter Knife. Do not modify!
public class ChatSendActivity$$ViewInjector<T extends com.garrivio.app.activities.ChatSendActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing view fails with a message
    // that covers each binding.
    view = finder.findRequiredView(source, R.id.view_preview_image, "field 'imageView' and method 'addImage'");
    target.imageView = finder.castView(view, R.id.view_preview_image, "field 'imageView'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addImage();
        }
      });
    view = finder.findRequiredView(source, R.id.done, "field 'mDoneBtn' and method 'goBack'");
    target.mDoneBtn = finder.castView(view, R.id.done, "field 'mDoneBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.goBack(p0);
        }
      });
    // The emoji button is only wired to a click handler and is not stored, so reset has nothing of
    // it to clear.
    view = finder.findRequiredView(source, R.id.im_emoj_btn, "method 'onEmojClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onEmojClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.imageView = null;
    target.mDoneBtn = null;
  }
}
