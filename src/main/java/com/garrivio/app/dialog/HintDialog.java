/*
 * Builds and shows two styled dialogs: one with a numeric text field and one that asks to confirm
 * a deletion, each with a confirm and a cancel button. Both static helpers inflate a layout, wire
 * the buttons and show the dialog at once, returning nothing. Results reach the caller only
 * through the OnAlertClick callback, along with the pos value passed in. Confirm dismisses the
 * dialog and then calls back, while cancel, back and touches outside only dismiss it. The edit
 * dialog also drives the soft keyboard through the application's input method service, toggling it
 * on show and hiding it on dismissal.
 */
package com.garrivio.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.base.ThinkchatApp;

public class HintDialog {
    /**
     * Shows editHitText in a number-only field; on confirm it passes the trimmed entry and pos to
     * the three-argument callback.
     */
    public static void showEditDialog(final String editHitText, final Context context, final OnAlertClick clickListener, final int pos) {
        // Overriding dismiss hides the keyboard using the window's decor view token before the
        // dialog closes, so every dismissal path (buttons, back, outside touch) hides it.
        final Dialog dlg = new Dialog(context,
                R.style.interest_delete_dialog) {
            @Override
            public void dismiss() {
                InputMethodManager imm = (InputMethodManager) ThinkchatApp.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                super.dismiss();
            }
        };
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View service = inflater.inflate(
                R.layout.manage_interest_edit_interest_label_dialog,
                null);
        // A minimum width far beyond any screen makes the content as wide as the dialog window
        // allows.
        service.setMinimumWidth(10000);
        final EditText editText = (EditText) service.findViewById(R.id.nameEdit);
        editText.setText(editHitText);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Puts the caret at the trimmed length, e.g. text "12 " gives 2, placing the caret after
        // "12" rather than after the space.
        editText.setSelection(editText.getText().toString().trim().length());
        Button okBtn = (Button) service.findViewById(R.id.okBtn);
        okBtn.setText(context.getString(R.string.ok));
        Button cancelBtn = (Button) service.findViewById(R.id.cancelBtn);
        cancelBtn.setText(context.getString(R.string.cancel));
        okBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Dismissing before the callback means the keyboard is already hidden when the
                // caller acts on the value.
                dlg.dismiss();
                clickListener.onClickListener(v, editText.getText().toString().trim(), pos);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The keyboard is toggled on show and hidden, never toggled, when the dialog
                // closes.
                InputMethodManager imm = (InputMethodManager) ThinkchatApp.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The edit text's own window token is used here, a second path besides the decor
                // view token in the overridden dismiss.
                if (editText != null) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        });
        dlg.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) ThinkchatApp.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                // This toggles the keyboard rather than forcing it open, so the result depends on
                // whether it was already showing.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // A cancel by outside touch or back only dismisses, so the callback is not called.
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        dlg.setContentView(service, params);
        dlg.show();
    }
    /**
     * Asks to confirm with title as the message and okString as the confirm label; on confirm only
     * pos is passed back, through the two-argument callback, and no keyboard handling is done.
     */
    public static void showDeleteDialog(final String title, final Context context, final OnAlertClick clickListener, final int pos,String okString) {
        final Dialog dlg = new Dialog(context,
                R.style.interest_delete_dialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout service = (LinearLayout) inflater.inflate(
                R.layout.manage_interest_delete_interest_label_dialog,
                null);
        service.setMinimumWidth(10000);
        TextView titleTextView = (TextView) service.findViewById(R.id.title);
        titleTextView.setText(title);
        Button deleteBtn = (Button) service.findViewById(R.id.okBtn);
        Button cancelBtn = (Button) service.findViewById(R.id.cancelBtn);
        deleteBtn.setText(okString);
        cancelBtn.setText(context.getString(R.string.cancel));
        deleteBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dlg.dismiss();
                clickListener.onClickListener(v,  pos);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        dlg.setContentView(service, params);
        dlg.show();
    }

    /**
     * Implementers must supply both overloads; the edit dialog calls the label variant and the
     * delete dialog the position-only one.
     */
    public interface OnAlertClick {
        public void onClickListener(View v, int pos);

        public void onClickListener(View v, String label, int pos);
    }
}
