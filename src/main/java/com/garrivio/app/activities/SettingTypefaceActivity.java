/*
 * Lets the user pick one of four text sizes (12, 14, 16 or 18) and saves the pick to FileCache
 * under CACHE_KEY_TEXT_SIZE. onCreate reads the stored size and setImage marks the matching option
 * and records it in currentPostion. The four option click handlers call setImage with a new size,
 * which changes only the mark and currentPostion. Only the logout_button handler maps
 * currentPostion back to a size, stores it, broadcasts a refresh-font action and closes the
 * screen.
 */
package com.garrivio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garrivio.app.R;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.lib.cache.FileCache;

/**
 * 设置字体界面
 */

public class SettingTypefaceActivity extends BaseActivity{
    /**
     * Holds a field-by-field copy of the display metrics, filled in onCreate.
     */
    private DisplayMetrics mDisplayMetrics;
    /**
     * Selected option, where 1 means 18, 2 means 16, 3 means 14 and 4 means 12; it is -1 until
     * setImage runs, which onCreate does at once.
     */
    private int currentPostion = -1;
    @InjectView(R.id.typeface_more_big_imageView)
    ImageView mTypefaceMoreBigImageView;
    @InjectView(R.id.typeface_big_imageView)
    ImageView mTypefaceBigImageView;
    @InjectView(R.id.typeface_normal_imageView)
    ImageView mTypefaceNormalImageView;
    @InjectView(R.id.typeface_small_imageView)
    ImageView mTypefaceSmallImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_typeface,true,false);
        // Must come before setImage, which calls methods on the four injected ImageViews.
        ButterKnife.inject(this);
        // With no stored value the default 14 is used, which selects option 3.
        int sise = FileCache.getsInstance().get("CACHE_KEY_TEXT_SIZE",14);
        float textSize=(float)sise;
        setImage(textSize);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Each metric is copied into a new object instead of keeping the reference returned by
        // getResources.
        mDisplayMetrics = new DisplayMetrics();
        mDisplayMetrics.density = displayMetrics.density;
        mDisplayMetrics.heightPixels = displayMetrics.heightPixels;
        mDisplayMetrics.scaledDensity = displayMetrics.scaledDensity;
        mDisplayMetrics.widthPixels = displayMetrics.widthPixels;
        mDisplayMetrics.xdpi = displayMetrics.xdpi;
        mDisplayMetrics.ydpi = displayMetrics.ydpi;
    }

    /**
     * Exactly one view gets the pressed drawable. Any size other than 14, 16 or 18 falls into the
     * last branch; a stored 20 or 10 would mark the small option and set currentPostion to 4, so
     * confirming would save 12.
     */
    private void setImage(float textSize) {
        if (textSize==14) {
            currentPostion =3;
            mTypefaceMoreBigImageView.setImageResource(R.drawable.sett_icon_typeface_normal);
            mTypefaceNormalImageView.setImageResource(R.drawable.sett_icon_typeface_pressed);
            mTypefaceBigImageView.setImageResource(R.drawable.sett_icon_typeface_normal);
            mTypefaceSmallImageView.setImageResource(R.drawable.sett_icon_typeface_normal);
        } else if (textSize==16) {
            currentPostion =2;
            mTypefaceMoreBigImageView.setImageResource(R.drawable.sett_icon_typeface_normal);
            mTypefaceBigImageView.setImageResource(R.drawable.sett_icon_typeface_pressed);
            mTypefaceNormalImageView.setImageResource(R.drawable.sett_icon_typeface_normal);
            mTypefaceSmallImageView.setImageResource(R.drawable.sett_icon_typeface_normal);
        } else if (textSize==18) {
            currentPostion =1;
            mTypefaceMoreBigImageView.setImageResource(R.drawable.sett_icon_typeface_pressed);
            mTypefaceBigImageView.setImageResource(R.drawable.sett_icon_typeface_normal);
            mTypefaceNormalImageView.setImageResource(R.drawable.sett_icon_typeface_normal);
            mTypefaceSmallImageView.setImageResource(R.drawable.sett_icon_typeface_normal);
        }else {
            currentPostion =4;
            mTypefaceMoreBigImageView.setImageResource(R.drawable.sett_icon_typeface_normal);
            mTypefaceSmallImageView.setImageResource(R.drawable.sett_icon_typeface_pressed);
            mTypefaceNormalImageView.setImageResource(R.drawable.sett_icon_typeface_normal);
            mTypefaceBigImageView.setImageResource(R.drawable.sett_icon_typeface_normal);
        }
    }

    public void setFontSize() {
    }

    @OnClick(R.id.logout_button)
    void setTextSize(View v){

        // Example: after typefaceBigClick, currentPostion is 2, so 16 is stored. A value outside 1
        // to 4 matches no case, so nothing is saved and the screen stays open.
        switch (currentPostion) {
            case 1:
                FileCache.getsInstance().put("CACHE_KEY_TEXT_SIZE", 18);
                sendRefreshFont();
                break;
            case 2:
                FileCache.getsInstance().put("CACHE_KEY_TEXT_SIZE", 16);
                sendRefreshFont();
                break;
            case 3:
                FileCache.getsInstance().put("CACHE_KEY_TEXT_SIZE", 14);
                sendRefreshFont();
                break;
            case 4:
                FileCache.getsInstance().put("CACHE_KEY_TEXT_SIZE", 12);
                sendRefreshFont();
                break;
        }


    }

    @OnClick(R.id.typeface_more_big_layout)
    void typefaceMoreBigClick(View v){
        // Choosing an option only updates the mark and currentPostion; nothing is saved until
        // setTextSize runs.
        setImage(18);
    }

    @OnClick(R.id.typeface_big_layout)
    void typefaceBigClick(View v){
        setImage(16);
    }

    @OnClick(R.id.typeface_normal_layout)
    void typefaceNormalClick(View v){
        setImage(14);
    }

    @OnClick(R.id.typeface_small_layout)
    void typefaceSmallClick(View v){
        setImage(12);
    }

    /**
     * Called from each case of setTextSize right after put. It sends the refresh action and then
     * finishes the activity, so the broadcast goes out before the screen closes.
     */
    private void sendRefreshFont() {
        Intent mIntent = new Intent("com.xizue.thinkchat.intent.action.ACTION_REFRESH_FONT");
        sendBroadcast(mIntent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
