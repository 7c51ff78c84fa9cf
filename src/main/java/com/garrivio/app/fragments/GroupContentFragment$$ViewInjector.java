/*
 * Binds the view with id topicList in the given source to the target fragment's mTopicList field,
 * casting it to the field's type, and reset sets that field back to null.
 */
package com.garrivio.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class GroupContentFragment$$ViewInjector<T extends com.garrivio.app.fragments.GroupContentFragment> implements ButterKnife.Injector<T> {
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView looks the view up in source by id; the description string names the
		// field for its error message.
		view = finder.findRequiredView(source, R.id.topicList, "field 'mTopicList'");
		target.mTopicList = finder.castView(view, R.id.topicList, "field 'mTopicList'");
	}

	@Override public void reset(T target) {
		target.mTopicList = null;
	}
}
