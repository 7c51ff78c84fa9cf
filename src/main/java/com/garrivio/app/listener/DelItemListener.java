package com.garrivio.app.listener;

import android.view.View;

public interface DelItemListener {
    void delListener(int pos, View v);
}
