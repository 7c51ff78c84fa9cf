package com.garrivio.app.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garrivio.lib.util.ToastUtil;

/**
 * Cuts the field back to maxLen characters and says so.
 */
public class MaxLengthWatcher implements TextWatcher {
    private Context mContext;
    private int mMaxLen;
    private EditText mEditText;

    public MaxLengthWatcher(Context context, int maxLen, EditText editText) {
        mContext = context;
        mMaxLen = maxLen;
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > mMaxLen) {
            s.delete(mMaxLen, s.length());
            mEditText.setSelection(s.length());
            ToastUtil.show(mContext, "最多输入" + mMaxLen + "个字");
        }
    }
}
