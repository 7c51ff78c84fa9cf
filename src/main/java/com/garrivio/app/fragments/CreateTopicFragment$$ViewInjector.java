/*
 * Connects CreateTopicFragment to its inflated layout. inject looks up each required view by
 * resource id, casts it to the type of the matching field on the target, and attaches click
 * handlers that call the fragment's category and location methods. reset clears the same nine view
 * fields so the fragment keeps no views after teardown. inject must run before the fragment
 * touches those fields, and reset only after it stops using them.
 */
package com.garrivio.app.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class CreateTopicFragment$$ViewInjector<T extends CreateTopicFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if source lacks the id, and the quoted text names the field in
        // that error. A layout missing any of these ids therefore fails during injection instead
        // of leaving a null field to fail later.
        view = finder.findRequiredView(source, R.id.header_layout, "field 'mImageContainer'");
        target.mImageContainer = finder.castView(view, R.id.header_layout, "field 'mImageContainer'");
        view = finder.findRequiredView(source, R.id.name_edit, "field 'mNameEditText'");
        target.mNameEditText = finder.castView(view, R.id.name_edit, "field 'mNameEditText'");
        view = finder.findRequiredView(source, R.id.sign_edit, "field 'mSignEditText'");
        target.mSignEditText = finder.castView(view, R.id.sign_edit, "field 'mSignEditText'");
        view = finder.findRequiredView(source, R.id.rule_edit, "field 'mRuleEditText'");
        target.mRuleEditText = finder.castView(view, R.id.rule_edit, "field 'mRuleEditText'");
        view = finder.findRequiredView(source, R.id.cat_name, "field 'mCatNameTextView'");
        target.mCatNameTextView = finder.castView(view, R.id.cat_name, "field 'mCatNameTextView'");
        view = finder.findRequiredView(source, R.id.location_text, "field 'mLocationTextView'");
        target.mLocationTextView = finder.castView(view, R.id.location_text, "field 'mLocationTextView'");
        view = finder.findRequiredView(source, R.id.main_bg, "field 'mMainBgImage'");
        target.mMainBgImage = finder.castView(view, R.id.main_bg, "field 'mMainBgImage'");
        view = finder.findRequiredView(source, R.id.control_layout, "field 'mControlLayout'");
        target.mControlLayout = finder.castView(view, R.id.control_layout, "field 'mControlLayout'");
        view = finder.findRequiredView(source, R.id.click_change, "field 'click_change'");
        target.click_change = finder.castView(view, R.id.click_change, "field 'click_change'");
        // For these two ids only listeners are attached and no field keeps the view, so reset has
        // nothing of theirs to clear.
        view = finder.findRequiredView(source, R.id.select_cat, "method 'onSelectCatClick'");
        // DebouncingOnClickListener drops clicks that arrive right after one it has already
        // handled, so a quick double tap starts the picker screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectCatClick();
            }
        });
        view = finder.findRequiredView(source, R.id.select_location, "method 'onSelectLocationClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectLocationClick();
            }
        });
    }

    @Override
    public void reset(T target) {
        // Listeners set in inject stay on their views; only the field references are cleared here.
        target.mImageContainer = null;
        target.mNameEditText = null;
        target.mSignEditText = null;
        target.mRuleEditText = null;
        target.mCatNameTextView = null;
        target.mLocationTextView = null;
        target.mMainBgImage = null;
        target.mControlLayout = null;
        target.click_change = null;
    }
}
