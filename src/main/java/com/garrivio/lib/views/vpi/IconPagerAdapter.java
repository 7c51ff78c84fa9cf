package com.garrivio.lib.views.vpi;

/**
 * Implemented by a pager adapter whose tabs show an icon (IconTabPageIndicator, SlidingTabLayout).
 */
public interface IconPagerAdapter {
    /** Drawable resource of the page's tab icon, 0 for none. */
    int getIconResId(int index);
}
