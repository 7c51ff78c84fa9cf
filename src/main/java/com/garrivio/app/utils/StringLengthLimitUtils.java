/*
 * Checks a message against a length limit, counting each [emoji_N] token of up to three digits as
 * one character.
 */
package com.garrivio.app.utils;

public class StringLengthLimitUtils {

    /** 表情的正则表达式 */
    private final static String EMOJIREX = "\\[emoji_[\\d]{0,3}\\]";

    public static boolean isOverLength(String msg, int lengthlimit) {
        msg = msg.replaceAll(EMOJIREX, "a");
        if (msg.length() > lengthlimit) {
            return true;
        } else {
            return false;
        }
    }

}
