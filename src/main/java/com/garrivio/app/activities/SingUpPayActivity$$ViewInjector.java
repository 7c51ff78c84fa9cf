/*
 * Connects SingUpPayActivity's fields to the payment layout's views with ButterKnife and routes
 * clicks on the back view to the activity's cnacle method. inject resolves each id through the
 * finder, casts it to the field's type and assigns it; reset later nulls those six fields.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;
import com.garrivio.app.views.SwitchButton;

public class SingUpPayActivity$$ViewInjector<T extends SingUpPayActivity> implements ButterKnife.Injector<T> {

    /**
     * A missing id makes findRequiredView fail with the quoted description, so the layout must
     * hold all seven ids, back included.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pay_now_price_tv, "field 'nowPaypriceTextView'");
        target.nowPaypriceTextView = finder.castView(view, R.id.pay_now_price_tv, "field 'nowPaypriceTextView'");
        view = finder.findRequiredView(source, R.id.pay_price_tv, "field 'mPriceTextView'");
        target.mPriceTextView = finder.castView(view, R.id.pay_price_tv, "field 'mPriceTextView'");
        view = finder.findRequiredView(source, R.id.sell_price_tv, "field 'mSellPriceTextView'");
        target.mSellPriceTextView = finder.castView(view, R.id.sell_price_tv, "field 'mSellPriceTextView'");
        view = finder.findRequiredView(source, R.id.swichBtn, "field 'mSwitchButton'");
        target.mSwitchButton = finder.castView(view, R.id.swichBtn, "field 'mSwitchButton'");
        view = finder.findRequiredView(source, R.id.sumbit_tv, "field 'sumbit_tv'");
        target.sumbit_tv = finder.castView(view, R.id.sumbit_tv, "field 'sumbit_tv'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTopTitleTextView'");
        target.mTopTitleTextView = finder.castView(view, R.id.title, "field 'mTopTitleTextView'");
        // The back view is not kept in a field; it only receives a DebouncingOnClickListener,
        // which drops repeat clicks arriving in quick succession, so a fast double tap calls
        // cnacle once.
        view = finder.findRequiredView(source, R.id.back, "method 'cnacle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.cnacle(
                    p0
                );
            }
        });
    }

    /**
     * Only the fields are cleared; the click listener stays attached to the back view.
     */
    @Override public void reset(T target) {
        target.nowPaypriceTextView = null;
        target.mPriceTextView = null;
        target.mSellPriceTextView = null;
        target.mSwitchButton = null;
        target.sumbit_tv = null;
        target.mTopTitleTextView = null;
    }
}
