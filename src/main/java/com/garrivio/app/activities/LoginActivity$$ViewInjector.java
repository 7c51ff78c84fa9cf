/*
 * Binds the login screen's views to a LoginActivity. inject finds each required view in the source
 * by resource id, casts it into the matching target field, and attaches click listeners that call
 * the target's forgot-password, register and login handlers. reset clears the four field
 * references again. inject must run before any of those fields are read, and after reset they are
 * null.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The description string names the field, so a missing view or a wrong type is reported
		// against it; findRequiredView fails rather than skipping an absent id.
		view = (View) finder.findRequiredView(source, R.id.login_username, "field 'mLoginName'");
		target.mLoginName = (EditText) finder.castView(view, R.id.login_username, "field 'mLoginName'");
		view = (View) finder.findRequiredView(source, R.id.login_password, "field 'mLoginPassword'");
		target.mLoginPassword = (EditText) finder.castView(view, R.id.login_password, "field 'mLoginPassword'");
		view = (View) finder.findRequiredView(source, R.id.back_button, "field 'mBackButton'");
		target.mBackButton = (ImageButton) finder.castView(view, R.id.back_button, "field 'mBackButton'");
		view = (View) finder.findRequiredView(source, R.id.cb_interests_select, "field 'mAutoLoginCheckBox'");
		target.mAutoLoginCheckBox = (CheckBox) finder.castView(view, R.id.cb_interests_select, "field 'mAutoLoginCheckBox'");
		view = (View) finder.findRequiredView(source, R.id.loginForgetpsd, "method 'forgetpwdClick'");
		// DebouncingOnClickListener ignores further clicks on debounced views until a re-enable
		// posted to the main thread runs, so a fast double tap reaches the handler once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.forgetpwdClick();
			}
		});
		view = (View) finder.findRequiredView(source, R.id.regist, "method 'registClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.registClick();
			}
		});
		view = (View) finder.findRequiredView(source, R.id.login_button, "method 'loginButtonClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.loginButtonClick(view);
			}
		});
	}

	/**
	 * Only the fields are cleared; the click listeners set in inject stay attached to their views.
	 */
	@Override public void reset(T target) {
		target.mLoginName = null;
		target.mLoginPassword = null;
		target.mBackButton = null;
		target.mAutoLoginCheckBox = null;
	}
}
