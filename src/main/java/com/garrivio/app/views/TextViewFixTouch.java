package com.garrivio.app.views;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A TextView with links that takes a touch only when it lands on a link, so the row around it
 * still gets its clicks.
 */
public class TextViewFixTouch extends TextView {
    boolean linkHit;

    public TextViewFixTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets text whose links (e.g. @names and #topics) are clickable.
     */
    public void setTextF(CharSequence text) {
        setText(text);
        setMovementMethod(LocalLinkMovementMethod.getInstance());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        linkHit = false;
        boolean res = super.onTouchEvent(event);
        return linkHit || !(getMovementMethod() instanceof LocalLinkMovementMethod) && res;
    }

    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        private static LocalLinkMovementMethod sInstance;

        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new LocalLinkMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return super.onTouchEvent(widget, buffer, event);
            }
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length == 0) {
                return false;
            }
            if (action == MotionEvent.ACTION_UP) {
                links[0].onClick(widget);
            }
            if (widget instanceof TextViewFixTouch) {
                ((TextViewFixTouch) widget).linkHit = true;
            }
            return true;
        }
    }
}
