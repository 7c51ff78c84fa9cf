package com.garrivio.app.chat.listener;

import android.view.View;

public interface ItemButtonClickListener {

    void onItemBtnClick(View v, int position);
}
