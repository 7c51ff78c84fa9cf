package com.garrivio.app.views.adsview;

import android.view.View;

import com.garrivio.app.adapters.ViewPagerAdapter;

import java.util.List;

/**
 * The banner pages of AdsView.
 */
public class AdsViewPagerAdapter extends ViewPagerAdapter {

    public AdsViewPagerAdapter(List<View> views) {
        super(views);
    }
}
