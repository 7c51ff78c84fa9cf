/*
 * Fades a view in or out with a ViewPropertyAnimator and switches its visibility around the
 * animation. The toggle and target-state overloads feed the timed overload, which sets the start
 * alpha, animates to the end alpha and changes visibility from the listener.
 */
package com.garrivio.lib.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class AnimatorUtil {
    public static final int FADE_ANIMATION_DURATION = 500;

    public static void fadeView(final View view){

        fadeView(view, view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public static void fadeView(final View view, int state){

        // Does nothing when the view already has the requested visibility, so repeat calls don't
        // restart the fade.
        if(view.getVisibility() != state){
            fadeView(view, state, FADE_ANIMATION_DURATION);
        }
    }

    public static void fadeView(final View view, final int state, int duratioin){

        // Any state other than VISIBLE, including INVISIBLE, is treated as hiding and ends as
        // GONE.
        final boolean showing = state == View.VISIBLE;
        view.setAlpha(showing ? 0 : 1);
        ViewPropertyAnimator animator = view.animate();
        animator
            .alpha(showing ? 1 : 0)
            .setDuration(duratioin)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if(showing){
                        view.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if(!showing){
                        view.setVisibility(View.GONE);
                    }
                }
            })
            .start();
    }

}
