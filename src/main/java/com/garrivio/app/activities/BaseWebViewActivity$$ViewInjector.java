package com.garrivio.app.activities;

import butterknife.ButterKnife;

/**
 * BaseWebViewActivity binds no views itself; its subclasses' injectors extend this one.
 */
public class BaseWebViewActivity$$ViewInjector<T extends BaseWebViewActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
  }

  @Override public void reset(T target) {
  }
}
