/*
 * Gives ViewPager pages a parallax effect by sliding one child view, found by id on each page,
 * against the page's offset by a fraction (divisor) of that child's width.
 */
package com.garrivio.lib.animation;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ReverseChildTransformer implements ViewPager.PageTransformer {
	private int childViewId;
	private float divisor = 0.3f;

	public ReverseChildTransformer(int childId) {
		childViewId = childId;
	}

	public int getChildViewId() {
		return childViewId;
	}

	public void setChildViewId(int childViewId) {
		this.childViewId = childViewId;
	}

	public float getDivisor() {
		return divisor;
	}

	public void setDivisor(float divisor) {
		this.divisor = divisor;
	}

	@Override
	public void transformPage(View view, float position) {

		View childView = view.findViewById(childViewId);
		float width = childView.getWidth();


		// Only pages partly on screen are moved, so pages at exactly -1 or 1 keep their last
		// translation; e.g. width 200, position 0.5 and divisor 0.3 give a translation of -30
		// pixels.
		if (position > -1 && position < 1) {
			childView.setTranslationX(-width * position * divisor);
		}

	}
}
