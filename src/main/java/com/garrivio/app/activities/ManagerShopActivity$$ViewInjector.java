/*
 * Fills ManagerShopActivity's goods list and two text views from its layout, and routes clicks on
 * the cancel view to the activity's onCancle. inject assigns each field directly after a required
 * lookup and cast. reset clears only those three fields and leaves the click listener in place.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;
import com.garrivio.app.R;

public class ManagerShopActivity$$ViewInjector<T extends com.garrivio.app.activities.ManagerShopActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.manager_goods_list, "field 'mGoodsList'");
        target.mGoodsList = (PullToRefreshRecycleView) finder.castView(view, R.id.manager_goods_list, "field 'mGoodsList'");
        view = finder.findRequiredView(source, R.id.text_title, "field 'mRightText'");
        target.mRightText = (TextView) finder.castView(view, R.id.text_title, "field 'mRightText'");
        view = finder.findRequiredView(source, R.id.shop_title, "field 'mManagerTitleTextView'");
        target.mManagerTitleTextView = (TextView) finder.castView(view, R.id.shop_title, "field 'mManagerTitleTextView'");
        view = finder.findRequiredView(source, R.id.cancel, "method 'onCancle'");
        // DebouncingOnClickListener drops further clicks until the main thread has handled the
        // current one, so a quick double tap calls onCancle once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onCancle(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.mGoodsList = null;
        target.mRightText = null;
        target.mManagerTitleTextView = null;
    }
}
