/*
 * Binds the sign-up screen's views to SignUpCampaignActivity's fields through ButterKnife. inject
 * finds each view by id in the source, casts it to the field's type and assigns it, and reset
 * clears the same seven fields. The quoted field names only label the error ButterKnife raises
 * when an id is missing, so inject must run after the layout is set.
 */
package com.garrivio.app.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garrivio.app.R;

/**
 * Typed to T so a subclass of SignUpCampaignActivity can use it too; fields are assigned directly,
 * which is why they are package-visible in the activity.
 */
public class SignUpCampaignActivity$$ViewInjector<T extends SignUpCampaignActivity> implements ButterKnife.Injector<T> {

    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null, so a layout lacking any of these ids
        // stops inject at that field.
        view = finder.findRequiredView(source, R.id.name_edit, "field 'mMeetingNameEditText'");
        target.mMeetingNameEditText = finder.castView(view, R.id.name_edit, "field 'mMeetingNameEditText'");
        view = finder.findRequiredView(source, R.id.addr_edit, "field 'mMeetingAddrEditText'");
        target.mMeetingAddrEditText = finder.castView(view, R.id.addr_edit, "field 'mMeetingAddrEditText'");
        view = finder.findRequiredView(source, R.id.time_edit, "field 'mTimeEditText'");
        target.mTimeEditText = finder.castView(view, R.id.time_edit, "field 'mTimeEditText'");
        view = finder.findRequiredView(source, R.id.money_edit, "field 'mMoneyEditText'");
        target.mMoneyEditText = finder.castView(view, R.id.money_edit, "field 'mMoneyEditText'");
        view = finder.findRequiredView(source, R.id.user_name_edit, "field 'mUserNameEditText'");
        target.mUserNameEditText = finder.castView(view, R.id.user_name_edit, "field 'mUserNameEditText'");
        view = finder.findRequiredView(source, R.id.user_phone_edit, "field 'mUserPhoneEdit'");
        target.mUserPhoneEdit = finder.castView(view, R.id.user_phone_edit, "field 'mUserPhoneEdit'");
        view = finder.findRequiredView(source, R.id.sign_btn, "field 'mSignBtn'");
        target.mSignBtn = finder.castView(view, R.id.sign_btn, "field 'mSignBtn'");
    }

    @Override public void reset(T target) {
        target.mMeetingNameEditText = null;
        target.mMeetingAddrEditText = null;
        target.mTimeEditText = null;
        target.mMoneyEditText = null;
        target.mUserNameEditText = null;
        target.mUserPhoneEdit = null;
        target.mSignBtn = null;
    }
}
