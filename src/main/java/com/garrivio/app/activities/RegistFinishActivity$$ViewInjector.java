/*
 * Binds RegistFinishActivity's views and clicks. inject finds the nickname EditText and the avatar
 * ImageView by resource id and stores them in the target's fields. It also wires clicks on the
 * avatar, the next button and the back button to onAddImageClick, restClick and backClick through
 * debouncing listeners. reset nulls only the two stored view fields and leaves the listeners on
 * the views.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class RegistFinishActivity$$ViewInjector<T extends RegistFinishActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when source has no view with this id, and the quoted description is
    // used in that error's message.
    view = (View) finder.findRequiredView(source, R.id.nickname, "field 'mNickNameEdit'");
    target.mNickNameEdit = (EditText) finder.castView(view, R.id.nickname, "field 'mNickNameEdit'");
    // The same select_header view fills mImageView and also receives the listener that opens the
    // photo picker, so one lookup serves both.
    view = (View) finder.findRequiredView(source, R.id.select_header, "field 'mImageView' and method 'onAddImageClick'");
    target.mImageView = (ImageView) finder.castView(view, R.id.select_header, "field 'mImageView'");
    // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddImageClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.resetNextBtn, "method 'restClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.restClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.back_button, "method 'backClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.backClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.mNickNameEdit = null;
    target.mImageView = null;
  }
}
