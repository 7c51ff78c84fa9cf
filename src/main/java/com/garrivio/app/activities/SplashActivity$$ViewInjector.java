/*
 * Binds the splash layout's launch image view into SplashActivity's mLanchImage field and clears
 * it on reset; findRequiredView fails with the quoted field description if the id is missing.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.garrivio.app.R;

public class SplashActivity$$ViewInjector<T extends SplashActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.launch_image, "field 'mLanchImage'");
    target.mLanchImage = finder.castView(view, R.id.launch_image, "field 'mLanchImage'");
  }

  @Override public void reset(T target) {
    target.mLanchImage = null;
  }
}
