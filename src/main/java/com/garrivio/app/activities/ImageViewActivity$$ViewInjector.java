/*
 * Binds ImageViewActivity's pager, page-count label and save label by id, and reset nulls those
 * three fields so the target stops holding the views.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrivio.app.R;
import com.garrivio.lib.widget.PhotoViewPager;

public class ImageViewActivity$$ViewInjector<T extends ImageViewActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required and castView casts to the field's type, so a missing id or a
    // mismatched view type fails here rather than later.
    view = finder.findRequiredView(source, R.id.iv_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.iv_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.image_count, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.image_count, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.image_save, "field 'mSaveImage'");
    target.mSaveImage = finder.castView(view, R.id.image_save, "field 'mSaveImage'");
  }

  @Override public void reset(T target) {
    target.mViewPager = null;
    target.mTextView = null;
    target.mSaveImage = null;
  }
}
