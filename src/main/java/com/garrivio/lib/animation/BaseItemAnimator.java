package com.garrivio.lib.animation;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import java.util.ArrayList;

/**
 * Item animator whose subclasses only say how a removed item leaves and an added item arrives.
 * Moves slide the item to its new place; changes are not animated.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {
    private final ArrayList<RecyclerView.ViewHolder> mPendingRemovals = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> mPendingAdditions = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> mPendingMoves = new ArrayList<>();
    private final ArrayList<RecyclerView.ViewHolder> mMoveAnimations = new ArrayList<>();
    protected final ArrayList<RecyclerView.ViewHolder> mAddAnimations = new ArrayList<>();
    protected final ArrayList<RecyclerView.ViewHolder> mRemoveAnimations = new ArrayList<>();

    public BaseItemAnimator() {
        // Changed items keep their holder, so a change is at most a move.
        setSupportsChangeAnimations(false);
    }

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    protected abstract void preAnimateAdd(RecyclerView.ViewHolder holder);

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        mPendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        preAnimateAdd(holder);
        mPendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY,
                               int toX, int toY) {
        View view = holder.itemView;
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        endAnimation(holder);
        if (fromX == toX && fromY == toY) {
            dispatchMoveFinished(holder);
            return false;
        }
        view.setTranslationX(fromX - toX);
        view.setTranslationY(fromY - toY);
        mPendingMoves.add(holder);
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder,
                                 RecyclerView.ViewHolder newHolder,
                                 int fromX, int fromY, int toX, int toY) {
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY);
        }
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        for (RecyclerView.ViewHolder holder : mPendingRemovals) {
            animateRemoveImpl(holder);
        }
        for (final RecyclerView.ViewHolder holder : mPendingMoves) {
            mMoveAnimations.add(holder);
            ViewCompat.animate(holder.itemView).translationX(0).translationY(0)
                    .setDuration(getMoveDuration())
                    .setListener(new ViewPropertyAnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(View view) {
                            dispatchMoveStarting(holder);
                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            finish(view);
                            mMoveAnimations.remove(holder);
                            dispatchMoveFinished(holder);
                            dispatchFinishedWhenDone();
                        }
                    }).start();
        }
        for (RecyclerView.ViewHolder holder : mPendingAdditions) {
            animateAddImpl(holder);
        }
        mPendingRemovals.clear();
        mPendingMoves.clear();
        mPendingAdditions.clear();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        ViewCompat.animate(view).cancel();
        if (mPendingRemovals.remove(holder)) {
            reset(view);
            dispatchRemoveFinished(holder);
        }
        if (mPendingAdditions.remove(holder)) {
            reset(view);
            dispatchAddFinished(holder);
        }
        if (mPendingMoves.remove(holder)) {
            reset(view);
            dispatchMoveFinished(holder);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        ArrayList<RecyclerView.ViewHolder> all = new ArrayList<>(mPendingRemovals);
        all.addAll(mPendingAdditions);
        all.addAll(mPendingMoves);
        all.addAll(mRemoveAnimations);
        all.addAll(mAddAnimations);
        all.addAll(mMoveAnimations);
        for (RecyclerView.ViewHolder holder : all) {
            endAnimation(holder);
        }
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !mPendingRemovals.isEmpty() || !mPendingAdditions.isEmpty()
                || !mPendingMoves.isEmpty() || !mRemoveAnimations.isEmpty()
                || !mAddAnimations.isEmpty() || !mMoveAnimations.isEmpty();
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    private static void reset(View view) {
        view.setAlpha(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
    }

    private static void finish(View view) {
        ViewCompat.animate(view).setListener(null);
        reset(view);
    }

    protected class DefaultRemoveVpaListener extends ViewPropertyAnimatorListenerAdapter {
        private final RecyclerView.ViewHolder mHolder;

        public DefaultRemoveVpaListener(RecyclerView.ViewHolder holder) {
            mHolder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(mHolder);
        }

        @Override
        public void onAnimationEnd(View view) {
            finish(view);
            mRemoveAnimations.remove(mHolder);
            dispatchRemoveFinished(mHolder);
            dispatchFinishedWhenDone();
        }
    }

    protected class DefaultAddVpaListener extends ViewPropertyAnimatorListenerAdapter {
        private final RecyclerView.ViewHolder mHolder;

        public DefaultAddVpaListener(RecyclerView.ViewHolder holder) {
            mHolder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchAddStarting(mHolder);
        }

        @Override
        public void onAnimationEnd(View view) {
            finish(view);
            mAddAnimations.remove(mHolder);
            dispatchAddFinished(mHolder);
            dispatchFinishedWhenDone();
        }
    }
}
