/*
 * Fades RecyclerView items in and out: a removed item's view animates to alpha 0 over the remove
 * duration, while an added item is first made fully transparent and then animated to alpha 1 over
 * the add duration.
 */
package com.garrivio.lib.animation;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

public class FadeInAnimator extends BaseItemAnimator {

	@Override
	protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
		ViewCompat.animate(holder.itemView)
				.alpha(0)
				.setDuration(getRemoveDuration())
				.setListener(new DefaultRemoveVpaListener(holder))
				.start();
		mRemoveAnimations.add(holder);
	}

	@Override
	protected void preAnimateAdd(RecyclerView.ViewHolder holder) {
		// The item must start at alpha 0, or the fade-in would begin from whatever opacity the
		// view already had.
		ViewCompat.setAlpha(holder.itemView, 0);
	}

	@Override
	protected void animateAddImpl(RecyclerView.ViewHolder holder) {
		ViewCompat.animate(holder.itemView)
				.alpha(1)
				.setDuration(getAddDuration())
				.setListener(new DefaultAddVpaListener(holder))
				.start();
		mAddAnimations.add(holder);
	}
}
