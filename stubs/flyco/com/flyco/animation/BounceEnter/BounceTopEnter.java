// Stand-in for Flyco Animation's BounceTopEnter: the view drops in from above and bounces.
package com.flyco.animation.BounceEnter;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.flyco.animation.BaseAnimatorSet;

public class BounceTopEnter extends BaseAnimatorSet {

    @Override
    protected void setAnimation(View view) {
        float from = -view.getResources().getDisplayMetrics().heightPixels / 2f;
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", from, 0),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1));
        animatorSet.setInterpolator(new BounceInterpolator());
    }
}
