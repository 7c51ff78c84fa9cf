/*
 * Binds LookServiceActivity's title text, the container for after-sale entries and the apply
 * button to the target's fields by resource id, failing if any required view is absent. reset sets
 * all three back to null. No click handlers are attached here, since the activity wires the apply
 * button itself.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrivio.app.R;

public class LookServiceActivity$$ViewInjector<T extends LookServiceActivity> implements ButterKnife.Injector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
		target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
		view = (View) finder.findRequiredView(source, R.id.new_look_service_layout, "field 'mLookServiceLayout'");
		target.mLookServiceLayout = (LinearLayout) finder.castView(view, R.id.new_look_service_layout, "field 'mLookServiceLayout'");
		view = (View) finder.findRequiredView(source, R.id.apply_btn, "field 'mApplyBtn'");
		target.mApplyBtn = (Button) finder.castView(view, R.id.apply_btn, "field 'mApplyBtn'");
	}

	@Override public void reset(T target) {
		target.title = null;
		target.mLookServiceLayout = null;
		target.mApplyBtn = null;
	}
}
