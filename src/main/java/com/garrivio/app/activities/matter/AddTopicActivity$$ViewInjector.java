/*
 * Binds the views and click handlers of AddTopicActivity for ButterKnife. inject looks up each
 * required view by id in the source, casts it to the type of the target field and stores it there.
 * It then wraps the cancel, category and location buttons in debouncing listeners that call back
 * into the activity. reset sets the ten view fields back to null so the activity no longer holds
 * them, but the click listeners stay attached to their views.
 */
package com.garrivio.app.activities.matter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

/**
 * Generic over AddTopicActivity and its subclasses, so target can be a subclass and still have its
 * fields filled by the same lookups.
 */
public class AddTopicActivity$$ViewInjector<T extends AddTopicActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, with the quoted description in its message, when the id is
        // absent from the layout. Every id used here must therefore exist in the layout the
        // activity has set.
        view = finder.findRequiredView(source, R.id.done, "field 'mDoneBtn'");
        // castView casts to the declared type of the target field through generic inference. A
        // widget of the wrong type under that id fails here, with the same description in the
        // message.
        target.mDoneBtn = finder.castView(view, R.id.done, "field 'mDoneBtn'");
        view = finder.findRequiredView(source, R.id.progressbar_layout, "field 'mProgressBarLayout'");
        // No cast is done here because mProgressBarLayout is declared as a plain View.
        target.mProgressBarLayout = view;
        view = finder.findRequiredView(source, R.id.main_bg, "field 'mMainBgImage'");
        target.mMainBgImage = finder.castView(view, R.id.main_bg, "field 'mMainBgImage'");
        view = finder.findRequiredView(source, R.id.cat_name, "field 'mCatNameText'");
        target.mCatNameText = finder.castView(view, R.id.cat_name, "field 'mCatNameText'");
        view = finder.findRequiredView(source, R.id.location_text, "field 'mLocTextView'");
        target.mLocTextView = finder.castView(view, R.id.location_text, "field 'mLocTextView'");
        view = finder.findRequiredView(source, R.id.header_layout, "field 'mImageContainer'");
        target.mImageContainer = finder.castView(view, R.id.header_layout, "field 'mImageContainer'");
        view = finder.findRequiredView(source, R.id.number_edit, "field 'mNumberEdit'");
        target.mNumberEdit = finder.castView(view, R.id.number_edit, "field 'mNumberEdit'");
        view = finder.findRequiredView(source, R.id.name_edit, "field 'mNameEdit'");
        target.mNameEdit = finder.castView(view, R.id.name_edit, "field 'mNameEdit'");
        view = finder.findRequiredView(source, R.id.sign_edit, "field 'mSignEdit'");
        target.mSignEdit = finder.castView(view, R.id.sign_edit, "field 'mSignEdit'");
        view = finder.findRequiredView(source, R.id.rule_edit, "field 'mRuleEdit'");
        target.mRuleEdit = finder.castView(view, R.id.rule_edit, "field 'mRuleEdit'");
        view = finder.findRequiredView(source, R.id.cancel, "method 'onCancel'");
        // DebouncingOnClickListener ignores clicks that arrive in quick succession after one has
        // been handled. A double tap therefore runs the handler once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        // onCancel takes the clicked view as its argument. The other two handlers
                        // take no argument, so p0 is dropped for them.
                        target.onCancel(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.select_cat, "method 'onSelectCatClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onSelectCatClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.select_location, "method 'onSelectLocationClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.onSelectLocationClick();
                    }
                });
    }

    /**
     * Clears only the view fields. The listeners set in inject stay on their views.
     */
    @Override public void reset(T target) {
        target.mDoneBtn = null;
        target.mProgressBarLayout = null;
        target.mMainBgImage = null;
        target.mCatNameText = null;
        target.mLocTextView = null;
        target.mImageContainer = null;
        target.mNumberEdit = null;
        target.mNameEdit = null;
        target.mSignEdit = null;
        target.mRuleEdit = null;
    }
}
