/*
 * Binds the topic detail screen's views and click handlers to a TopicDetailActivity after its
 * layout is set. inject looks up each required view by resource id in source through the finder,
 * casts it to the field's declared type and stores it on the target. It then wires five layout
 * areas to the target's click methods through debouncing listeners. reset clears every view field
 * that inject stored. The description strings name the field or method each id serves, and Butter
 * Knife's finder uses them in the exception it throws when a required view is absent.
 */
package com.garrivio.app.activities.matter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrivio.app.R;
import com.garrivio.lib.views.DrawableCenterTextView;

/**
 * Typed on T so the same injector also serves subclasses of TopicDetailActivity; it writes the
 * package-private fields directly, which is why it lives in the same package.
 */
public class TopicDetailActivity$$ViewInjector<T extends TopicDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * source is whatever holds the views, here the activity itself. Every lookup is required, so a
   * layout missing any of these ids fails here, before the activity's own code touches the views.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The progress bar layout is stored as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.progressbar_layout, "field 'mProgressBarLayout'");
    target.mProgressBarLayout = view;
    view = finder.findRequiredView(source, R.id.userName, "field 'mNameText'");
    // castView casts to the field's declared type. A layout whose view type differs from the field
    // fails at this point with the given description.
    target.mNameText = finder.castView(view, R.id.userName, "field 'mNameText'");
    view = finder.findRequiredView(source, R.id.userName_et, "field 'mNameEdit'");
    target.mNameEdit = finder.castView(view, R.id.userName_et, "field 'mNameEdit'");
    view = finder.findRequiredView(source, R.id.nick_name, "field 'mNickNameText'");
    target.mNickNameText = finder.castView(view, R.id.nick_name, "field 'mNickNameText'");
    view = finder.findRequiredView(source, R.id.phoneNumber, "field 'mPhoneNumText'");
    target.mPhoneNumText = finder.castView(view, R.id.phoneNumber, "field 'mPhoneNumText'");
    view = finder.findRequiredView(source, R.id.host_name, "field 'mHostNameText'");
    target.mHostNameText = finder.castView(view, R.id.host_name, "field 'mHostNameText'");
    view = finder.findRequiredView(source, R.id.host_header, "field 'mHostHeaderImage'");
    target.mHostHeaderImage = finder.castView(view, R.id.host_header, "field 'mHostHeaderImage'");
    view = finder.findRequiredView(source, R.id.qrcode, "field 'mQRCodeImage'");
    target.mQRCodeImage = finder.castView(view, R.id.qrcode, "field 'mQRCodeImage'");
    view = finder.findRequiredView(source, R.id.sign, "field 'mSignText'");
    target.mSignText = finder.castView(view, R.id.sign, "field 'mSignText'");
    view = finder.findRequiredView(source, R.id.sign_et, "field 'mSignEdit'");
    target.mSignEdit = finder.castView(view, R.id.sign_et, "field 'mSignEdit'");
    view = finder.findRequiredView(source, R.id.rule, "field 'mRuleText'");
    target.mRuleText = finder.castView(view, R.id.rule, "field 'mRuleText'");
    view = finder.findRequiredView(source, R.id.category_name, "field 'mCategoryNameText'");
    target.mCategoryNameText = finder.castView(view, R.id.category_name, "field 'mCategoryNameText'");
    view = finder.findRequiredView(source, R.id.follow_count, "field 'mFollowCountText'");
    target.mFollowCountText = finder.castView(view, R.id.follow_count, "field 'mFollowCountText'");
    view = finder.findRequiredView(source, R.id.location, "field 'mLocationText'");
    target.mLocationText = finder.castView(view, R.id.location, "field 'mLocationText'");
    view = finder.findRequiredView(source, R.id.follow, "field 'mFollowText'");
    target.mFollowText = finder.castView(view, R.id.follow, "field 'mFollowText'");
    view = finder.findRequiredView(source, R.id.blacklist, "field 'mBlackListText'");
    target.mBlackListText = finder.castView(view, R.id.blacklist, "field 'mBlackListText'");
    view = finder.findRequiredView(source, R.id.private_msg, "field 'mPrivateMsgText'");
    target.mPrivateMsgText = finder.castView(view, R.id.private_msg, "field 'mPrivateMsgText'");
    view = finder.findRequiredView(source, R.id.main_bg, "field 'mMainBGView'");
    target.mMainBGView = finder.castView(view, R.id.main_bg, "field 'mMainBGView'");
    view = finder.findRequiredView(source, R.id.header_layout, "field 'mImageContainer'");
    target.mImageContainer = finder.castView(view, R.id.header_layout, "field 'mImageContainer'");
    view = finder.findRequiredView(source, R.id.create_topic_scroll, "field 'mCreateTopicScrollLayout'");
    target.mCreateTopicScrollLayout = finder.castView(view, R.id.create_topic_scroll, "field 'mCreateTopicScrollLayout'");
    view = finder.findRequiredView(source, R.id.follow_topic_scroll, "field 'mFollowTopicScrollLayout'");
    target.mFollowTopicScrollLayout = finder.castView(view, R.id.follow_topic_scroll, "field 'mFollowTopicScrollLayout'");
    view = finder.findRequiredView(source, R.id.issue_btn, "field 'mRightBtn'");
    target.mRightBtn = finder.castView(view, R.id.issue_btn, "field 'mRightBtn'");
    view = finder.findRequiredView(source, R.id.message_ll, "field 'messageLayout'");
    target.messageLayout = finder.castView(view, R.id.message_ll, "field 'messageLayout'");
    view = finder.findRequiredView(source, R.id.create_group_scroll, "field 'mCreateGroupScroll'");
    target.mCreateGroupScroll = finder.castView(view, R.id.create_group_scroll, "field 'mCreateGroupScroll'");
    // The five click-only views are looked up but not kept in fields. Each listener holds the
    // target and calls its method.
    view = finder.findRequiredView(source, R.id.location_layout, "method 'onLocationClick'");
    // DebouncingOnClickListener ignores a click that arrives before a previous click has been
    // processed, so a double tap starts one action, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The clicked view is not passed on; each target method reads its own state.
        @Override public void doClick(
          View p0
        ) {
          target.onLocationClick();
        }
      });
    view = finder.findRequiredView(source, R.id.qrcode_layout, "method 'onQRCodeClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onQRCodeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.group_number_layout, "method 'onNumberClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNumberClick();
        }
      });
    view = finder.findRequiredView(source, R.id.topic_layout, "method 'topicOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.topicOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.report, "method 'reportOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.reportOnClick();
        }
      });
  }

  /**
   * Only the view fields are cleared. The click listeners set in inject stay attached to their
   * views.
   */
  @Override public void reset(T target) {
    target.mProgressBarLayout = null;
    target.mNameText = null;
    target.mNameEdit = null;
    target.mNickNameText = null;
    target.mPhoneNumText = null;
    target.mHostNameText = null;
    target.mHostHeaderImage = null;
    target.mQRCodeImage = null;
    target.mSignText = null;
    target.mSignEdit = null;
    target.mRuleText = null;
    target.mCategoryNameText = null;
    target.mFollowCountText = null;
    target.mLocationText = null;
    target.mFollowText = null;
    target.mBlackListText = null;
    target.mPrivateMsgText = null;
    target.mMainBGView = null;
    target.mImageContainer = null;
    target.mCreateTopicScrollLayout = null;
    target.mFollowTopicScrollLayout = null;
    target.mRightBtn = null;
    target.messageLayout = null;
    target.mCreateGroupScroll = null;
  }
}
