/*
 * Binds SettingTypefaceActivity's four size-indicator ImageViews and five click handlers to views
 * found in the source. inject looks up each view by resource id with findRequiredView, which fails
 * with the given description if the id is missing. It casts and assigns the four image fields,
 * then attaches debouncing click listeners that pass the clicked view on to the target's matching
 * method. reset clears the image fields again.
 */
package com.garrivio.app.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class SettingTypefaceActivity$$ViewInjector<T extends SettingTypefaceActivity> implements ButterKnife.Injector<T> {
  /**
   * target is final because the anonymous listeners capture it and call into it long after inject
   * has returned.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each field or listener is finished before the next
    // lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.typeface_more_big_imageView, "field 'mTypefaceMoreBigImageView'");
    target.mTypefaceMoreBigImageView = finder.castView(view, R.id.typeface_more_big_imageView, "field 'mTypefaceMoreBigImageView'");
    view = finder.findRequiredView(source, R.id.typeface_big_imageView, "field 'mTypefaceBigImageView'");
    target.mTypefaceBigImageView = finder.castView(view, R.id.typeface_big_imageView, "field 'mTypefaceBigImageView'");
    view = finder.findRequiredView(source, R.id.typeface_normal_imageView, "field 'mTypefaceNormalImageView'");
    target.mTypefaceNormalImageView = finder.castView(view, R.id.typeface_normal_imageView, "field 'mTypefaceNormalImageView'");
    view = finder.findRequiredView(source, R.id.typeface_small_imageView, "field 'mTypefaceSmallImageView'");
    target.mTypefaceSmallImageView = finder.castView(view, R.id.typeface_small_imageView, "field 'mTypefaceSmallImageView'");
    // The view with id logout_button is the one that runs setTextSize and so saves the size; the
    // four layouts bound below only change which option is selected.
    view = finder.findRequiredView(source, R.id.logout_button, "method 'setTextSize'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot save and finish
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.setTextSize(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.typeface_more_big_layout, "method 'typefaceMoreBigClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.typefaceMoreBigClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.typeface_big_layout, "method 'typefaceBigClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.typefaceBigClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.typeface_normal_layout, "method 'typefaceNormalClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.typefaceNormalClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.typeface_small_layout, "method 'typefaceSmallClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.typefaceSmallClick(p0);
      }
    });
  }

  /**
   * Only the four image references are nulled; the click listeners set in inject are left on their
   * views.
   */
  @Override public void reset(T target) {
    target.mTypefaceMoreBigImageView = null;
    target.mTypefaceBigImageView = null;
    target.mTypefaceNormalImageView = null;
    target.mTypefaceSmallImageView = null;
  }
}
