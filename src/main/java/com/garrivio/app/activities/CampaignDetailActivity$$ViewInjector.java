/*
 * Binds the detail screen's view fields and click handlers from its layout. inject looks up each
 * id on the source through the finder, casts the view to the field's type and assigns it on the
 * target, so every listed field is set once inject returns. The issue button and the back button
 * also get debounced click listeners that call the target's showMore and cnacle. reset undoes only
 * the field part by nulling the same fields, so inject must run before the activity touches any
 * field, and after reset the fields stay null until the next inject.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;
import com.garrivio.app.views.adsview.AdsView;

/**
 * The type bound lets one binder serve CampaignDetailActivity or any subclass of it, because it
 * only reads and writes fields and methods declared on that activity.
 */
public class CampaignDetailActivity$$ViewInjector<T extends com.garrivio.app.activities.CampaignDetailActivity> implements ButterKnife.Injector<T> {

  /**
   * The finder decides how source is searched. findRequiredView fails for a missing id and
   * castView fails for a wrong view type, and both put the quoted description in the error, so a
   * layout change shows up here at bind time rather than as a null field later.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One view local is reused throughout. Each pair looks the view up, then casts it, and the
    // cast result goes straight into the target field.
    view = (View) finder.findRequiredView(source, R.id.comment_list, "field 'mCommentList'");
    target.mCommentList = (ListView) finder.castView(view, R.id.comment_list, "field 'mCommentList'");
    view = (View) finder.findRequiredView(source, R.id.source_name, "field 'mSourceNameTextView'");
    target.mSourceNameTextView = (TextView) finder.castView(view, R.id.source_name, "field 'mSourceNameTextView'");
    view = (View) finder.findRequiredView(source, R.id.source_addr, "field 'mSourceAddrTextView'");
    target.mSourceAddrTextView = (TextView) finder.castView(view, R.id.source_addr, "field 'mSourceAddrTextView'");
    view = (View) finder.findRequiredView(source, R.id.ads_layout, "field 'mAdsLayout'");
    target.mAdsLayout = (AdsView) finder.castView(view, R.id.ads_layout, "field 'mAdsLayout'");
    view = (View) finder.findRequiredView(source, R.id.circlelayout, "field 'mCircleLayout'");
    target.mCircleLayout = (LinearLayout) finder.castView(view, R.id.circlelayout, "field 'mCircleLayout'");
    view = (View) finder.findRequiredView(source, R.id.root, "field 'mRootView'");
    target.mRootView = (RelativeLayout) finder.castView(view, R.id.root, "field 'mRootView'");
    view = (View) finder.findRequiredView(source, R.id.title, "field 'mTopTitleTextView'");
    target.mTopTitleTextView = (TextView) finder.castView(view, R.id.title, "field 'mTopTitleTextView'");
    view = (View) finder.findRequiredView(source, R.id.idshare_layout, "field 'mSourceLayout'");
    target.mSourceLayout = (LinearLayout) finder.castView(view, R.id.idshare_layout, "field 'mSourceLayout'");
    view = (View) finder.findRequiredView(source, R.id.meeting_layout, "field 'mMeetingLayout'");
    target.mMeetingLayout = (LinearLayout) finder.castView(view, R.id.meeting_layout, "field 'mMeetingLayout'");
    view = (View) finder.findRequiredView(source, R.id.order, "field 'mOrderTextView'");
    target.mOrderTextView = (TextView) finder.castView(view, R.id.order, "field 'mOrderTextView'");
    view = (View) finder.findRequiredView(source, R.id.effective_data, "field 'mEffectiveDateTextView'");
    target.mEffectiveDateTextView = (TextView) finder.castView(view, R.id.effective_data, "field 'mEffectiveDateTextView'");
    view = (View) finder.findRequiredView(source, R.id.campaign_state, "field 'mSignTextView'");
    target.mSignTextView = (TextView) finder.castView(view, R.id.campaign_state, "field 'mSignTextView'");
    view = (View) finder.findRequiredView(source, R.id.expandable_desc, "field 'mDescTextView'");
    target.mDescTextView = (TextView) finder.castView(view, R.id.expandable_desc, "field 'mDescTextView'");
    view = (View) finder.findRequiredView(source, R.id.select_mark, "field 'mMarkTextView'");
    target.mMarkTextView = (TextView) finder.castView(view, R.id.select_mark, "field 'mMarkTextView'");
    view = (View) finder.findRequiredView(source, R.id.people_count, "field 'mPeopleCountTextView'");
    target.mPeopleCountTextView = (TextView) finder.castView(view, R.id.people_count, "field 'mPeopleCountTextView'");
    view = (View) finder.findRequiredView(source, R.id.price, "field 'mPriceTextView'");
    target.mPriceTextView = (TextView) finder.castView(view, R.id.price, "field 'mPriceTextView'");
    view = (View) finder.findRequiredView(source, R.id.idshare_price, "field 'mSourcePriceTextView'");
    target.mSourcePriceTextView = (TextView) finder.castView(view, R.id.idshare_price, "field 'mSourcePriceTextView'");
    view = (View) finder.findRequiredView(source, R.id.fees_type, "field 'fees_type'");
    target.fees_type = (TextView) finder.castView(view, R.id.fees_type, "field 'fees_type'");
    view = (View) finder.findRequiredView(source, R.id.resource_bottom_menu, "field 'resourcemenu'");
    target.resourcemenu = (LinearLayout) finder.castView(view, R.id.resource_bottom_menu, "field 'resourcemenu'");
    // The issue button is both a field and a click target, so it is looked up once with a
    // description naming both, and that same view then gets the listener below.
    view = (View) finder.findRequiredView(source, R.id.issue_btn, "field 'imageMune' and method 'showMore'");
    target.imageMune = (ImageView) finder.castView(view, R.id.issue_btn, "field 'imageMune'");
    // Clicks go through DebouncingOnClickListener, which drops rapid repeat clicks until the first
    // one has been handled, so a double tap runs showMore once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showMore(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // The back view has no field, only a handler, so it is looked up but never stored, and reset
    // has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.back, "method 'cnacle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cnacle(p0);
        }
      });
  }

  /**
   * Nulls each field that inject assigned. The click listeners stay on the views, because only the
   * target's references are dropped.
   */
  @Override public void reset(T target) {
    target.mCommentList = null;
    target.mSourceNameTextView = null;
    target.mSourceAddrTextView = null;
    target.mAdsLayout = null;
    target.mCircleLayout = null;
    target.mRootView = null;
    target.mTopTitleTextView = null;
    target.mSourceLayout = null;
    target.mMeetingLayout = null;
    target.mOrderTextView = null;
    target.mEffectiveDateTextView = null;
    target.mSignTextView = null;
    target.mDescTextView = null;
    target.mMarkTextView = null;
    target.mPeopleCountTextView = null;
    target.mPriceTextView = null;
    target.mSourcePriceTextView = null;
    target.fees_type = null;
    target.resourcemenu = null;
    target.imageMune = null;
    target.scrollView = null;
  }
}
