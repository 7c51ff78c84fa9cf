/*
 * Binds SearchTopicActivity's search field and search-type container to views found in the source.
 * It also wires the nearby-people and contact layouts to the activity's click handlers through
 * debouncing listeners. The target's fields are usable only after inject has run, and reset clears
 * only those two fields.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;

public class SearchTopicActivity$$ViewInjector<T extends SearchTopicActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout without
    // one of these ids stops injection at that view.
    view = finder.findRequiredView(source, R.id.search_edit, "field 'mSearchEdit'");
    target.mSearchEdit = finder.castView(view, R.id.search_edit, "field 'mSearchEdit'");
    view = finder.findRequiredView(source, R.id.search_type_layout, "field 'mSearchTypeLayout'");
    target.mSearchTypeLayout = finder.castView(view, R.id.search_type_layout, "field 'mSearchTypeLayout'");
    view = finder.findRequiredView(source, R.id.neary_people_ayout, "method 'nearyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.nearyClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.contact_layout, "method 'contactClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.contactClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay attached to
   * their views.
   */
  @Override public void reset(T target) {
    target.mSearchEdit = null;
    target.mSearchTypeLayout = null;
  }
}
