// Stand-in for Flyco Dialog's NormalDialog: centred text, buttons sharing the bottom row.
package com.flyco.dialog.widget;

import android.content.Context;
import android.view.Gravity;

public class NormalDialog extends BaseAlertDialog<NormalDialog> {

    public NormalDialog(Context context) {
        super(context);
        mContentGravity = Gravity.CENTER;
        mButtonsFill = true;
    }

    /** 0: title at the start; 1: title centred. */
    public NormalDialog style(int style) {
        mTitleGravity = style == 1 ? Gravity.CENTER : Gravity.START;
        return this;
    }

    public NormalDialog titleTextSize(float size) {
        mTitleTextSize = size;
        return this;
    }
}
