package com.garrivio.app.listener;

public interface ViewPagerChildItemClickListener {
    void chilcItemClick(int curIndex, int pos);
}
