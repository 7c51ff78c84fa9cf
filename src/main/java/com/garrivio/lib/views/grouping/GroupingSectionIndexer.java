package com.garrivio.lib.views.grouping;

import android.widget.SectionIndexer;

/**
 * Sections laid end to end: section i holds counts[i] rows.
 */
public class GroupingSectionIndexer implements SectionIndexer {
    private final String[] mSections;
    private final int[] mPositions;
    private final int mCount;

    public GroupingSectionIndexer(String[] sections, int[] counts) {
        mSections = sections;
        mPositions = new int[counts.length];
        int position = 0;
        for (int i = 0; i < counts.length; i++) {
            mPositions[i] = position;
            position += counts[i];
        }
        mCount = position;
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    /** First row of the section, or -1 when there is no such section. */
    @Override
    public int getPositionForSection(int section) {
        return section < 0 || section >= mPositions.length ? -1 : mPositions[section];
    }

    /** Section of the row, or -1 when the row lies outside every section. */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mCount) {
            return -1;
        }
        int section = mPositions.length - 1;
        while (mPositions[section] > position) {
            section--;
        }
        return section;
    }
}
