/*
 * Shows dialogs through static helpers built on the FlycoDialog library, with every dialog sharing
 * one bounce-in and one slide-out animation. The normal and material show methods first call
 * dissmissDialog, then build a new dialog, keep it in the matching public static field and show
 * it. The action sheet methods skip that dismiss step, so an earlier dialog can stay open under a
 * new sheet. dissmissDialog and isDialogShow look only at these stored fields, so they ignore any
 * dialog created outside this class.
 */
package com.garrivio.app.utils;

import android.content.Context;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.NormalDialog;

/**
 * dialog util
 */
public class DialogUtils {
    /**
     * Created once and reused by every dialog shown here, since the fields are static.
     */
    private static BaseAnimatorSet mBasIn = new BounceTopEnter();
    private static BaseAnimatorSet mBasOut = new SlideBottomExit();

    /**
     * Public, so other code can reach the current dialog of each kind directly; each holds the
     * most recently created dialog of that kind.
     */
    public static NormalDialog normalDialog;
    public static MaterialDialog materialDialog;
    public static ActionSheetDialog actionSheetDialog;

    /**
     * The left button only closes the dialog; the right button runs rightBtnTapListener, which is
     * passed straight to the library.
     */
    public static void showNormalDialog(Context context, String message, boolean isTitle, OnBtnClickL rightBtnTapListener) {
        dissmissDialog();

        normalDialog = new NormalDialog(context);
        normalDialog.isTitleShow(isTitle)//
                .content(message)//
                .style(1)//
                .titleTextSize(18)//
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut)//
                .show();

        // Listeners are set after show() and given in left-to-right button order.
        normalDialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        normalDialog.dismiss();
                    }
                },
                rightBtnTapListener);
    }

    /**
     * Unlike showNormalDialog, this keeps the library's default style and title size, sets
     * btnNum(0) and takes no caller listener.
     */
    public static void showOneNormalDialog(Context context, String message, boolean isTitle) {
        dissmissDialog();
        normalDialog = new NormalDialog(context);
        normalDialog.isTitleShow(isTitle)
                .btnNum(0)
                .content(message)//
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut)//
                .show();

        normalDialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        normalDialog.dismiss();
                    }
                });
    }

    /**
     * Button labels and listeners are both given left to right, so the cancel label pairs with the
     * dismissing listener and the confirm label with rightBtnTapListener.
     */
    public static void showMaterialDialog(Context context, String message, boolean isTitle, OnBtnClickL rightBtnTapListener) {
        dissmissDialog();


        materialDialog = new MaterialDialog(context);
        materialDialog.isTitleShow(isTitle).content(message).btnText("取消", "确定")//
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut)//
                .show();

        materialDialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        materialDialog.dismiss();
                    }
                },
                rightBtnTapListener);
    }

    /**
     * Single-button variant: btnNum(1) with one confirm label, whose only listener dismisses the
     * dialog.
     */
    public static void showOneMaterialDialog(Context context, String message, boolean isTitle) {
        dissmissDialog();

        materialDialog = new MaterialDialog(context);
        materialDialog.isTitleShow(isTitle).btnNum(1).content(message).btnText("确定")//
                .showAnim(mBasIn)//
                .dismissAnim(mBasOut)//
                .show();

        materialDialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        materialDialog.dismiss();
                    }
                });
    }

    /**
     * Shows the sheet with its title hidden.
     */
    public static void showActionSheetDialog(Context context, String[] items, OnOperItemClickL onOperItemClickL) {
        showActionSheetDialog(context, items, false, null, onOperItemClickL);
    }

    /**
     * The title text is applied only when isTitle is true; otherwise the title area is hidden and
     * title is ignored. The item listener is attached after show() and only when it is non-null.
     */
    public static void showActionSheetDialog(Context context, String[] items, boolean isTitle, String title, OnOperItemClickL onOperItemClickL) {
        actionSheetDialog = new ActionSheetDialog(context, items, null);
        if (isTitle) {
            actionSheetDialog.title(title).show();
        } else {
            actionSheetDialog.isTitleShow(false).show();
        }
        if (onOperItemClickL != null)
            actionSheetDialog.setOnOperItemClickL(onOperItemClickL);
    }

    /**
     * Checks all three fields in turn, and a field is dismissed and cleared only when it is
     * non-null and still showing; a dialog that already closed through its own button keeps its
     * reference until the next show call replaces it.
     */
    public static void dissmissDialog() {
        if (materialDialog != null && materialDialog.isShowing()) {
            materialDialog.dismiss();
            materialDialog = null;
        }
        if (actionSheetDialog != null && actionSheetDialog.isShowing()) {
            actionSheetDialog.dismiss();
            actionSheetDialog = null;
        }
        if (normalDialog != null && normalDialog.isShowing()) {
            normalDialog.dismiss();
            normalDialog = null;
        }
    }

    /**
     * True when at least one stored dialog exists and is showing.
     */
    public static boolean isDialogShow() {

        return  (materialDialog != null && materialDialog.isShowing()) ||
                (actionSheetDialog != null && actionSheetDialog.isShowing()) ||
                (normalDialog != null && normalDialog.isShowing());
    }
}
