package com.garrivio.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm, forced-notice and photo-source dialogs.
 */
public class DialogHelper {

    public interface OnPicChooseListener {
        void fromAlbum();

        void takePic();
    }

    public static void showVerifyDialog(Context context, String title, String cancel, String confirm,
                                        DialogSelectedListener listener) {
        showVerifyDialog(context, title, cancel, confirm, null, listener);
    }

    public static void showVerifyDialog(Context context, String title, String cancel, String confirm,
                                        String content, final DialogSelectedListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .show();
    }

    /**
     * One button and no way to cancel.
     */
    public static void showForceDialog(Context context, String title, String confirm, String content,
                                       final DialogSelectedListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .show();
    }

    public static void showPicDialog(Activity activity, final OnPicChooseListener listener) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"从相册选择", "拍照"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            listener.fromAlbum();
                        } else {
                            listener.takePic();
                        }
                    }
                })
                .show();
    }
}
