/*
 * Text view whose every constructor sets its size from a cached setting, read under the key
 * CACHE_KEY_TEXT_SIZE with 14 as the default when nothing is stored.
 */
package com.garrivio.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garrivio.lib.cache.FileCache;

public class TextViewTypeface extends TextView {

    /**
     * Size steps in sp; 14 is also the fallback in setTypeface.
     */
    public static final int NORMAL_TEXT_SIZE      = 14;
    public static final int BIG_TEXT_SIZE         = 16;
    public static final int SMALL_TEXT_SIZE       = 12;
    public static final int MORE_BIG_TEXT_SIZE    = 18;

    public TextViewTypeface(Context context) {
        super(context);
        setTypeface();
    }

    public TextViewTypeface(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface();
    }

    public TextViewTypeface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface();
    }

    public void setTypeface() {
        int size = FileCache.getsInstance().get("CACHE_KEY_TEXT_SIZE", Integer.valueOf(NORMAL_TEXT_SIZE)).intValue();
        float scale = (float) size;
        // setTextSize with a plain float is in scaled pixels, so a cached 16 gives 16sp.
        this.setTextSize(scale);
    }
}
