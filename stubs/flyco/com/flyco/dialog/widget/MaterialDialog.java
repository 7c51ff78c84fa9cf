// Stand-in for Flyco Dialog's MaterialDialog: text at the start, buttons at the end of the row.
package com.flyco.dialog.widget;

import android.content.Context;

public class MaterialDialog extends BaseAlertDialog<MaterialDialog> {

    public MaterialDialog(Context context) {
        super(context);
    }
}
