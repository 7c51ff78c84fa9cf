package com.garrivio.lib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Text view that centres its left drawable together with the text, instead of keeping the
 * drawable at the left edge.
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left == null) {
            // A top drawable (the praise button) is centred by TextView itself.
            super.onDraw(canvas);
            return;
        }
        float contentWidth = getPaint().measureText(getText().toString())
                + left.getIntrinsicWidth() + getCompoundDrawablePadding();
        canvas.save();
        canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth) / 2, 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
