/*
 * Binds the views of an AddGoodsFragment layout to its fields. inject looks up each required view
 * by resource id in the source through the Butter Knife Finder, casts it to the field's type and
 * stores it on the target. reset clears the same eleven fields back to null. The quoted field
 * names are passed to the Finder to describe the field in its errors.
 */
package com.garrivio.app.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garrivio.app.R;
import com.garrivio.app.views.SwitchButton;

public class AddGoodsFragment$$ViewInjector<T extends AddGoodsFragment> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls finds a view and then casts it. findRequiredView makes every one of these
   * views mandatory, so a layout missing any of these ids fails here instead of leaving a null
   * field. The single view local is reused for each lookup.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.meeting_header_layout, "field 'mImageContainer'");
    target.mImageContainer = (LinearLayout) finder.castView(view, R.id.meeting_header_layout, "field 'mImageContainer'");
    view = (View) finder.findRequiredView(source, R.id.name_edit, "field 'mGoodsNameEditText'");
    target.mGoodsNameEditText = (EditText) finder.castView(view, R.id.name_edit, "field 'mGoodsNameEditText'");
    view = (View) finder.findRequiredView(source, R.id.desc_name, "field 'mGoodsDescEditText'");
    target.mGoodsDescEditText = (EditText) finder.castView(view, R.id.desc_name, "field 'mGoodsDescEditText'");
    view = (View) finder.findRequiredView(source, R.id.chep_price, "field 'mChepPriceEditText'");
    target.mChepPriceEditText = (EditText) finder.castView(view, R.id.chep_price, "field 'mChepPriceEditText'");
    view = (View) finder.findRequiredView(source, R.id.express_charge, "field 'mTranceportEditText'");
    target.mTranceportEditText = (EditText) finder.castView(view, R.id.express_charge, "field 'mTranceportEditText'");
    view = (View) finder.findRequiredView(source, R.id.original_price, "field 'mOriginalPriceEditText'");
    target.mOriginalPriceEditText = (EditText) finder.castView(view, R.id.original_price, "field 'mOriginalPriceEditText'");
    view = (View) finder.findRequiredView(source, R.id.goods_control_layout, "field 'mControlLayout'");
    target.mControlLayout = (LinearLayout) finder.castView(view, R.id.goods_control_layout, "field 'mControlLayout'");
    view = (View) finder.findRequiredView(source, R.id.checkbox_1, "field 'checkBox1'");
    target.checkBox1 = (CheckBox) finder.castView(view, R.id.checkbox_1, "field 'checkBox1'");
    view = (View) finder.findRequiredView(source, R.id.checkbox_2, "field 'checkBox2'");
    target.checkBox2 = (CheckBox) finder.castView(view, R.id.checkbox_2, "field 'checkBox2'");
    view = (View) finder.findRequiredView(source, R.id.checkbox_3, "field 'checkBox3'");
    target.checkBox3 = (CheckBox) finder.castView(view, R.id.checkbox_3, "field 'checkBox3'");
    view = (View) finder.findRequiredView(source, R.id.voucher_swichBtn, "field 'mCheapBtn'");
    target.mCheapBtn = (SwitchButton) finder.castView(view, R.id.voucher_swichBtn, "field 'mCheapBtn'");
  }

  /**
   * Sets back to null exactly the fields that inject assigned, so the fragment no longer holds the
   * views; any use of them before the next inject sees null.
   */
  @Override public void reset(T target) {
    target.mImageContainer = null;
    target.mGoodsNameEditText = null;
    target.mGoodsDescEditText = null;
    target.mChepPriceEditText = null;
    target.mTranceportEditText = null;
    target.mOriginalPriceEditText = null;
    target.mControlLayout = null;
    target.checkBox1 = null;
    target.checkBox2 = null;
    target.checkBox3 = null;
    target.mCheapBtn = null;
  }
}
