/*
 * Binds ListroyMessageActivity's title label, pull-to-refresh list and cancel area by id, failing
 * if any id is missing or has the wrong view type. reset nulls all three so the target no longer
 * refers to the views.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class ListroyMessageActivity$$ViewInjector<T extends ListroyMessageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The field mRightText is filled from the text_title id.
    view = finder.findRequiredView(source, R.id.text_title, "field 'mRightText'");
    target.mRightText = finder.castView(view, R.id.text_title, "field 'mRightText'");
    view = finder.findRequiredView(source, R.id.mall_list, "field 'mMallList'");
    target.mMallList = finder.castView(view, R.id.mall_list, "field 'mMallList'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancleBtn'");
    target.mCancleBtn = finder.castView(view, R.id.cancel, "field 'mCancleBtn'");
  }

  @Override public void reset(T target) {
    target.mRightText = null;
    target.mMallList = null;
    target.mCancleBtn = null;
  }
}
