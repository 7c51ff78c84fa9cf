/*
 * Copies text to and pastes text from the system clipboard, picking the clipboard class by API
 * level, and offers one shared instance through getInstance.
 */
package com.garrivio.app.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.garrivio.app.R;
import com.garrivio.lib.util.ToastUtil;
import com.garrivio.lib.views.MenuPopover;

public class TextSelectableUtils {
    private static MenuPopover pop = null;
    
    private static TextSelectableUtils instance = null;
    
    @SuppressWarnings("deprecation")
    public void copy(String content,Context context) {
        // API 11 and later use android.content.ClipboardManager; older devices use the deprecated
        // android.text one. The copied text is trimmed of leading and trailing whitespace either
        // way.
        if (Build.VERSION.SDK_INT >= 11) {
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content.trim()); 
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content.trim());
        }
        // The success toast is shown after either branch.
        ToastUtil.show(context, context.getString(R.string.ma_copy_success));
    }
    
    @SuppressWarnings("deprecation")
    public void paste(Context context,EmojiconEditText emojiconEditText) {
        if (Build.VERSION.SDK_INT >= 11) {
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // Replaces the editor's whole content with the clipboard text; when the clipboard
            // returns null the editor is left unchanged.
            CharSequence text = cmb.getText();
            if (text != null) {
                emojiconEditText.setText(text.toString());
            }
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence text = cmb.getText();
            if (text != null) {
                emojiconEditText.setText(text.toString());
            }
        }
    }
    
    /**
     * Dismisses the shared static popover when one is set; the reference stays assigned
     * afterwards.
     */
    public void closeSelectablePop() {
        if (pop != null) {
            pop.dismiss();
        }
    }
    
    /**
     * Lazily created single instance, created on first call.
     */
    public static TextSelectableUtils getInstance() {
        if (instance == null) {
            instance = new TextSelectableUtils();
        }
        return instance;
    }
}
