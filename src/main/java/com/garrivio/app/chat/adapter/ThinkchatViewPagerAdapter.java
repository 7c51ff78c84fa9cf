package com.garrivio.app.chat.adapter;

import android.view.View;

import com.garrivio.app.adapters.ViewPagerAdapter;

import java.util.List;

/**
 * The emoji pages of the chat box.
 */
public class ThinkchatViewPagerAdapter extends ViewPagerAdapter {

    public ThinkchatViewPagerAdapter(List<View> views) {
        super(views);
    }
}
