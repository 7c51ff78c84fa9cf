/*
 * Binds TopicHomeActivity's topic list and its two toolbar buttons from the inflated layout, and
 * wires the buttons to the activity's chat and search handlers. inject looks up each required view
 * by id, casts it into the target's field and attaches a click listener that passes the clicked
 * view on. reset nulls the same three fields so the views are released.
 */
package com.garrivio.app.activities.matter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class TopicHomeActivity$$ViewInjector<T extends com.garrivio.app.activities.matter.TopicHomeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.topicList, "field 'mTopicList'");
    target.mTopicList = (PullToRefreshRecycleView) finder.castView(view, R.id.topicList, "field 'mTopicList'");
    view = (View) finder.findRequiredView(source, R.id.add_btn, "field 'mChatBtn' and method 'chat'");
    target.mChatBtn = (ImageView) finder.castView(view, R.id.add_btn, "field 'mChatBtn'");
    // The debouncing listener ignores a rapid repeat tap, so a quick double tap calls chat only
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.chat(p0);
        }
      });
    // findRequiredView fails when the layout lacks the id, so the layout must declare all three
    // ids.
    view = (View) finder.findRequiredView(source, R.id.search_btn, "field 'mShopBtn' and method 'search'");
    target.mShopBtn = (ImageView) finder.castView(view, R.id.search_btn, "field 'mShopBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.search(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.mTopicList = null;
    target.mChatBtn = null;
    target.mShopBtn = null;
  }
}
