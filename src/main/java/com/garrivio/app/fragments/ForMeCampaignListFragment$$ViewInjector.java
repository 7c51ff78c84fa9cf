/*
 * Fills ForMeCampaignListFragment's pull-to-refresh list field from the inflated layout when
 * ButterKnife.inject runs in onCreateView, and reset clears it to null again.
 */
package com.garrivio.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class ForMeCampaignListFragment$$ViewInjector<T extends ForMeCampaignListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blackList, "field 'mBlackList'");
    target.mBlackList = finder.castView(view, R.id.blackList, "field 'mBlackList'");
  }

  @Override public void reset(T target) {
    target.mBlackList = null;
  }
}
