// Stand-in for Flyco Animation's SlideBottomExit: the view slides down and fades out.
package com.flyco.animation.SlideExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class SlideBottomExit extends BaseAnimatorSet {

    @Override
    protected void setAnimation(View view) {
        float to = view.getResources().getDisplayMetrics().heightPixels / 2f;
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", 0, to),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0));
    }
}
