package com.garrivio.app.chat.action;

import android.view.View;

/**
 * Implemented by the chat screen: plays a voice message on click, and gives the tag of the one playing.
 */
public interface AudioPlayListener extends View.OnClickListener {

    String getMessageTag();
}
