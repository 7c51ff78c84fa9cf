/*
 * Binds the view with id matter_mListView from the activity's layout into the target's mListView
 * field as a PagingListView when inject runs, and sets that field back to null in reset.
 */
package com.garrivio.app.activities.matter;

import android.view.View;

import butterknife.ButterKnife;

import com.garrivio.app.R;
import com.garrivio.lib.views.paginglistview.PagingListView;

public class MatterDetailsActivity$$ViewInjector<T extends MatterDetailsActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.matter_mListView, "field 'mListView'");
        target.mListView = (PagingListView) finder.castView(view, R.id.matter_mListView, "field 'mListView'");
    }

    @Override public void reset(T target) {
        target.mListView = null;
    }
}
