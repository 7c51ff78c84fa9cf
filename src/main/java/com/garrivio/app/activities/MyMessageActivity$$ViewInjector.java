/*
 * Fills MyMessageActivity's list and title fields from the views found in the given source, and
 * reset sets both fields back to null.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class MyMessageActivity$$ViewInjector<T extends com.garrivio.app.activities.MyMessageActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, so both views must exist in the layout.
    // castView then checks that each view has its field's type.
    view = finder.findRequiredView(source, R.id.message_list, "field 'mMessageList'");
    target.mMessageList = (PullToRefreshRecycleView) finder.castView(view, R.id.message_list, "field 'mMessageList'");
    view = finder.findRequiredView(source, R.id.title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.title, "field 'tvTitle'");
  }

  @Override public void reset(T target) {
    target.mMessageList = null;
    target.tvTitle = null;
  }
}
