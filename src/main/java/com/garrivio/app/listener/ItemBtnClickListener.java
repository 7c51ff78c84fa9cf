package com.garrivio.app.listener;

import android.view.View;
import android.widget.EditText;

public interface ItemBtnClickListener {
    void btnClickListener(int tag, int pos, View v);

    void emojiClickListener(int position, View v, EditText editText);

    void addViewListener(int position, View v);

    void delPic(int position, View v);

    void hideView(int position, View v);
}
