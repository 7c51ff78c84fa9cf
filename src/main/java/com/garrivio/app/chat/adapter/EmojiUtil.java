package com.garrivio.app.chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.garrivio.app.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoji are stored in text as "[emoji_N]" and shown as the drawable named emoji_N.
 */
public class EmojiUtil {

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Puts an image span over each match of regex (an emoji name) that names a drawable,
     * together with the brackets around it.
     */
    public static SpannableString getExpressionString(Context context, String text, String regex) {
        SpannableString spannable = new SpannableString(text);
        int size = context.getResources().getDimensionPixelSize(R.dimen.pl_emoji);
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            int id = getDrawableId(context, matcher.group());
            if (id == 0) {
                continue;
            }
            int start = matcher.start();
            int end = matcher.end();
            if (start > 0 && text.charAt(start - 1) == '[' && end < text.length() && text.charAt(end) == ']') {
                start--;
                end++;
            }
            Drawable drawable = context.getResources().getDrawable(id);
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
