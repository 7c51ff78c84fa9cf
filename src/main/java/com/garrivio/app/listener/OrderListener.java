package com.garrivio.app.listener;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

public interface OrderListener {
    void accept(int pos, View v);

    void delivery(int pos, View v);

    void comment(int pos, View v, RatingBar ratingBar, EditText editText);
}
