package com.garrivio.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text cut to a few lines with a "全文"/"收起" toggle. Collapsed state is kept per list position
 * in the caller's SparseBooleanArray, so it survives row recycling.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_COLLAPSED_LINES = 6;
    private final TextView mTextView;
    private final TextView mToggleView;
    private SparseBooleanArray mCollapsedStatus;
    private int mPosition;
    private boolean mCollapsed = true;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTextView = new TextView(context);
        mToggleView = new TextView(context);
        mToggleView.setTextColor(0xFF3F7FBF);
        mToggleView.setOnClickListener(this);
        addView(mTextView);
        addView(mToggleView);
    }

    public void setConvertText(SparseBooleanArray collapsedStatus, int position, CharSequence text) {
        mCollapsedStatus = collapsedStatus;
        mPosition = position;
        mCollapsed = collapsedStatus.get(position, true);
        mTextView.setMaxLines(Integer.MAX_VALUE);
        mTextView.setText(text);
        mToggleView.setVisibility(GONE);
        mTextView.post(new Runnable() {
            @Override
            public void run() {
                if (mTextView.getLineCount() > MAX_COLLAPSED_LINES) {
                    mToggleView.setVisibility(VISIBLE);
                    apply();
                }
            }
        });
    }

    private void apply() {
        mTextView.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        mToggleView.setText(mCollapsed ? "全文" : "收起");
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        mCollapsedStatus.put(mPosition, mCollapsed);
        apply();
    }
}
