package com.garrivio.app.activities.matter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class AddShareActivity$$ViewInjector<T extends AddShareActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.resize_layout, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.resize_layout, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.control_layout, "field 'mControlLayout'");
    target.mControlLayout = finder.castView(view, R.id.control_layout, "field 'mControlLayout'");
    view = finder.findRequiredView(source, R.id.done, "field 'mDoneBtn'");
    target.mDoneBtn = finder.castView(view, R.id.done, "field 'mDoneBtn'");
    view = finder.findRequiredView(source, R.id.progressbar_layout, "field 'mProgressBarLayout'");
    target.mProgressBarLayout = view;
    view = finder.findRequiredView(source, R.id.cat_name, "field 'mCatNameText'");
    target.mCatNameText = finder.castView(view, R.id.cat_name, "field 'mCatNameText'");
    view = finder.findRequiredView(source, R.id.item_view, "field 'mItemView'");
    target.mItemView = finder.castView(view, R.id.item_view, "field 'mItemView'");
    view = finder.findRequiredView(source, R.id.pic_listview, "field 'mPicListView'");
    target.mPicListView = finder.castView(view, R.id.pic_listview, "field 'mPicListView'");
    view = finder.findRequiredView(source, R.id.test_layout, "field 'mTestLayout'");
    target.mTestLayout = finder.castView(view, R.id.test_layout, "field 'mTestLayout'");
    view = finder.findRequiredView(source, R.id.server_data, "field 'mServerDataTextView'");
    target.mServerDataTextView = finder.castView(view, R.id.server_data, "field 'mServerDataTextView'");
    view = finder.findRequiredView(source, R.id.cancel, "method 'onCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onCancel(v);
      }
    });
    view = finder.findRequiredView(source, R.id.choose_cat_layout, "method 'onSelectCatClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSelectCatClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.mScrollView = null;
    target.mControlLayout = null;
    target.mDoneBtn = null;
    target.mProgressBarLayout = null;
    target.mCatNameText = null;
    target.mItemView = null;
    target.mPicListView = null;
    target.mTestLayout = null;
    target.mServerDataTextView = null;
  }
}
