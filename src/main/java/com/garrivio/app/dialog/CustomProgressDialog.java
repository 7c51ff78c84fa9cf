package com.garrivio.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.garrivio.app.R;

/**
 * Borderless dialog with a spinner and a message.
 */
public class CustomProgressDialog extends Dialog {
    private TextView mMessageView;

    public CustomProgressDialog(Context context, String msg) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.custom_progress_dialog);
        mMessageView = (TextView) findViewById(R.id.progress_message);
        setMessage(msg);
    }

    public void setMessage(String msg) {
        mMessageView.setText(msg);
        mMessageView.setVisibility(msg == null || msg.length() == 0 ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
