/*
 * Binds MatterLocationActivity's map view, list, location icon, locate text, title and right title
 * text by id, and nulls all six on reset. The locate text is wired to OnLocateClick and the right
 * title text to reBack, each through ButterKnife's debouncing listener so rapid repeat taps are
 * dropped. findRequiredView fails with the quoted field description when an id is missing from the
 * layout.
 */
package com.garrivio.app.activities.matter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.garrivio.app.R;

public class MatterLocationActivity$$ViewInjector<T extends MatterLocationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ml_map_view, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.ml_map_view, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.ml_list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.ml_list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.ml_location, "field 'mLocationIcon'");
    target.mLocationIcon = finder.castView(view, R.id.ml_location, "field 'mLocationIcon'");
    // The same view is stored as mLocationText and then given its listener, so the field and the
    // click binding refer to one view.
    view = finder.findRequiredView(source, R.id.ml_now_locate, "field 'mLocationText' and method 'OnLocateClick'");
    target.mLocationText = finder.castView(view, R.id.ml_now_locate, "field 'mLocationText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnLocateClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tvRight' and method 'reBack'");
    target.tvRight = finder.castView(view, R.id.tv_title_right, "field 'tvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.reBack(v);
      }
    });
  }

  /**
   * Reset only clears the fields; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.mMapView = null;
    target.mListView = null;
    target.mLocationIcon = null;
    target.mLocationText = null;
    target.title = null;
    target.tvRight = null;
  }
}
