/*
 * Turns message text into styled, clickable spans for a TextView: #topic# ranges, @mentions, URLs
 * and a trailing more-detail label each get a blue ClickableSpan. Topic and mention clicks report
 * back through ClickableListener, while URL clicks open NewsDetailActivity. The full builder can
 * restyle an existing Editable in place, first removing its old color and click spans;
 * getSpannable instead links one given substring. Clicks rely on the LocalLinkMovementMethod
 * installed on the TextView, and each click clears the view's highlight via avoidHintColor.
 * removeSpecificAt lets an editor delete a whole mention in one step.
 */
package com.garrivio.app.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.activities.NewsDetailActivity;
import com.garrivio.app.views.TextViewFixTouch;
import com.garrivio.lib.util.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanStringUtils {

    /**
     * No TextView is passed, so no movement method is installed here; the caller has to set one
     * for the spans to react to taps.
     */
    public static SpannableString getSpannableStr(Context context,
            String contentInfo, ClickableListener listener) {
        return getSpannableStr(context, null, null, contentInfo, listener);
    }

    public static SpannableString getSpannableStr(Context context,
            TextView textView, String contentInfo, ClickableListener listener) {
        return getSpannableStr(context, textView, null, contentInfo, listener);
    }

    public static SpannableString getSpannableStr(final Context context,
            final TextView textView, Editable editable,
            final String contentInfo, final ClickableListener listener) {
        // Done before the empty check, so the view is made link-clickable even when the method
        // returns null.
        if (textView != null) {
            textView.setMovementMethod(TextViewFixTouch.LocalLinkMovementMethod.getInstance());
        }
        // Empty content returns null before any editable is touched.
        if (StringUtil.isEmpty(contentInfo)) {
            return null;
        }
        Spannable spannableInfo = null;
        // Without an Editable, spans go on a new SpannableString. With one, spans are set on it in
        // place, so its text must line up with contentInfo, whose indexes are used throughout.
        if (editable == null) {
            spannableInfo = new SpannableString(contentInfo);
        } else {
            // Old foreground, click and background spans over the content range are removed first
            // so repeated calls on the same editable do not stack styles.
            ForegroundColorSpan[] toRemoveForegroundSpans = editable
                    .getSpans(0, contentInfo.length(),
                            ForegroundColorSpan.class);
            for (ForegroundColorSpan foregroundColorSpan : toRemoveForegroundSpans) {
                editable.removeSpan(foregroundColorSpan);
            }

            ClickableSpan[] toRemoveClickSpans = editable.getSpans(0,
                    contentInfo.length(), ClickableSpan.class);
            for (ClickableSpan clickableSpan : toRemoveClickSpans) {
                editable.removeSpan(clickableSpan);
            }
            BackgroundColorSpan[] toRemoveBackgroundSpans = editable.getSpans(0,
                    contentInfo.length(), BackgroundColorSpan.class);
            for (BackgroundColorSpan backgroundColorSpan : toRemoveBackgroundSpans) {
                editable.removeSpan(backgroundColorSpan);
            }
            spannableInfo = editable;
        }
        // Topic pattern: text between a pair of # with no # inside. Example: "#Cars# nice" matches
        // 0..6.
        Pattern pattern = Pattern.compile("#[^#]+#");

        Matcher matcher = pattern.matcher(contentInfo);
        while (matcher.find()) {
            final int start = matcher.start();
            final int end = matcher.end();
            spannableInfo.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_light)),
                    start, end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableInfo.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        // Strips the two # marks, so the "#Cars#" example reports "Cars".
                        listener.onTopicClick(contentInfo.substring(start + 1,
                                end - 1));
                        avoidHintColor(context, widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(
                            R.color.blue_light));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Mention pattern: @ followed by letters, digits, underscore, hyphen or any character
        // above 0xFF. Example: "@bob hi" matches 0..4.
        Pattern patternRange = Pattern.compile("@([\\w-]|[^\\x00-\\xFF])+");

        Matcher matcherRange = patternRange.matcher(contentInfo);
        while (matcherRange.find()) {
            final int start = matcherRange.start();
            final int end = matcherRange.end();
            String content=contentInfo.substring(start, end);
            // These two exact phrases are left unlinked.
            if(content.equals("@了您")||content.equals("@了你")){
                continue;
            }
            spannableInfo.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        // Reports the name without the @, "bob" in the example above.
                        listener.onClick(contentInfo.substring(start + 1, end));
                        avoidHintColor(context, widget);
                    }
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(
                            R.color.blue_light));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Pattern.compile的时候要注意 \(反斜杠)需要转义，所以必须这么写："\\(\\)"
        Pattern patternHttp = Pattern
                .compile("((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)");
        // Matches one of the listed schemes, a colon, one or more // or backslash separators, then
        // a run of URL characters; the match gets a shaded background and an underline.
        Matcher matcherHttp = patternHttp.matcher(contentInfo);
        while (matcherHttp.find()) {
            final int start = matcherHttp.start();
            final int end = matcherHttp.end();
            spannableInfo.setSpan(new BackgroundColorSpan(context
                    .getResources().getColor(R.color.matter_span_background)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableInfo.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // A listener is required for the click to act, but it is not called; the
                    // matched text is passed as PARAM_NEWS_URL to NewsDetailActivity instead.
                    if (listener != null) {
                        Intent intent = new Intent(context,
                                NewsDetailActivity.class);
                        intent.putExtra("PARAM_NEWS_URL",
                                contentInfo.substring(start, end));
                        context.startActivity(intent);
                        avoidHintColor(context, widget);
                    }
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(
                            R.color.blue_light));
                    ds.setUnderlineText(true);
                    ds.clearShadowLayer();
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int contentInfoLength = contentInfo.length();
        // Links the last two characters when they equal the more_detail string, so only a
        // two-character resource can match. Example: length 10 gives the span 8..10.
        if (contentInfoLength >= 2) {
            final int moreStart = contentInfoLength - 2;
            final int moreEnd = contentInfoLength;
            String moreDetail = contentInfo.substring(contentInfoLength - 2,
                    contentInfoLength);
            if (moreDetail.equals(context.getString(R.string.more_detail))) {
                spannableInfo.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (listener != null) {
                            listener.onClick(contentInfo
                                    .substring(moreStart, moreEnd));
                            avoidHintColor(context, widget);
                        }
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(context.getResources().getColor(
                                R.color.blue_light));
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                }, moreStart, moreEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The result is returned only when it is a SpannableString; a passed-in Editable is
        // changed in place, and the return is then null unless that Editable is a SpannableString.
        SpannableString spannableString = null;
        if (spannableInfo instanceof SpannableString) {
            spannableString = (SpannableString) spannableInfo;
        }
        return spannableString;
    }

    /**
     * Links only the first occurrence of conStr. textView must be non-null. If conStr is absent,
     * start is -1 and no conStr span is set, but the more_detail span is still applied.
     */
    public static SpannableString getSpannable(final Context context,
            TextView textView, final String contentInfo, String conStr,
            final ClickableListener listener) {
        textView.setMovementMethod(TextViewFixTouch.LocalLinkMovementMethod.getInstance());
        SpannableString spannableInfo = new SpannableString(contentInfo);
        // Empty content or conStr yields unstyled text, with the movement method already set.
        if (StringUtil.isEmpty(contentInfo) || StringUtil.isEmpty(conStr)) {
            return spannableInfo;
        }
        // Example: content "go to Help now" and conStr "Help" give start 6 and end 10, and a click
        // reports "Help".
        final int start = contentInfo.indexOf(conStr);
        final int end = start + conStr.length();
        // Any exception is printed and the text comes back with whatever spans were set before it.
        try {
            if (start >= 0) {
            spannableInfo.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick(contentInfo.substring(start, end));
                        avoidHintColor(context, widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(context.getResources().getColor(
                            R.color.blue_light));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            int contentInfoLength = contentInfo.length();
            if (contentInfoLength >= 2) {
                final int moreStart = contentInfoLength - 2;
                final int moreEnd = contentInfoLength;
                String moreDetail = contentInfo.substring(
                        contentInfoLength - 2, contentInfoLength);
                if (moreDetail.equals(context
                        .getString(R.string.more_detail))) {
                    spannableInfo.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                listener.onClick(contentInfo.substring(
                                        moreStart, moreEnd));
                                avoidHintColor(context, widget);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(context.getResources().getColor(
                                    R.color.blue_light));
                            ds.setUnderlineText(false);
                            ds.clearShadowLayer();
                        }
                    }, moreStart, moreEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableInfo;
    }

    // 判断是否要去除特殊@
    public static int removeSpecificAt(Editable editText, int edittextPosition) {
        // Finds the first mention that ends exactly at the cursor and deletes all of it, returning
        // its length so the caller can move the cursor. Example: "hi @bob" with the cursor at 7
        // removes 3..7 and returns 4; no such mention returns 0 and changes nothing.
        Pattern patternRange = Pattern.compile("@([\\w-]|[^\\x00-\\xFF])+");
        Matcher matcherRange = patternRange.matcher(editText);
        while (matcherRange.find()) {
            int start = matcherRange.start();
            int end = matcherRange.end();
            if (end == edittextPosition) {
                // Returns right after editing, so the matcher is not advanced over the changed
                // text.
                editText.replace(start, end, "");
                return (end - start);
            }
        }
        return 0;
    }

    /**
     * Makes the highlight color transparent on a TextViewFixTouch so the tapped span shows no
     * highlight; other views are left unchanged.
     */
    private static void avoidHintColor(final Context context, View view) {
        if (view instanceof TextViewFixTouch) {
            ((TextViewFixTouch) view).setHighlightColor(context.getResources()
                    .getColor(android.R.color.transparent));
        }
    }
    /**
     * onClick receives mention names without the @, the linked conStr or the more-detail text;
     * onTopicClick receives the topic without its # marks.
     */
    public static interface ClickableListener {
        void onClick(String content);

        void onTopicClick(String topic);
    }
}
