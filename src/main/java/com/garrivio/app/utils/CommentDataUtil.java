package com.garrivio.app.utils;

import android.content.Context;
import android.widget.EditText;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentDataUtil {
    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /**
     * Turns escapes such as "\u4f60" back into their characters; other text is kept.
     */
    public static String decodeUnicode(String text) {
        if (text == null) {
            return "";
        }
        Matcher m = UNICODE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * True when the text is taller than the field, so the field itself can scroll.
     */
    public static boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout() == null ? 0 : editText.getLayout().getHeight();
        int extent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        int difference = scrollRange - extent;
        return difference > 0 && (scrollY > 0 || scrollY < difference - 1);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Whole days from start to end, as text.
     */
    public static String getDayCount(Date start, Date end) {
        return String.valueOf((end.getTime() - start.getTime()) / (24L * 60 * 60 * 1000));
    }
}
