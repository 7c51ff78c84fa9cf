/*
 * Binds the view with id public_number_list into the fragment's mPublicNumberList field when the
 * fragment's views are injected; findRequiredView fails if the layout lacks that id.
 */
package com.garrivio.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class TopicLisGroupFragment$$ViewInjector<T extends com.garrivio.app.fragments.TopicLisGroupFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.public_number_list, "field 'mPublicNumberList'");
        target.mPublicNumberList = finder.castView(view, R.id.public_number_list, "field 'mPublicNumberList'");
    }

    /**
     * Clears the reference so the fragment keeps no stale view.
     */
    @Override public void reset(T target) {
        target.mPublicNumberList = null;
    }
}
