package com.garrivio.app.listener;

import android.view.View;

public interface ListViewItemListener {
    void onItemBtnClick(View v, int position);
}
