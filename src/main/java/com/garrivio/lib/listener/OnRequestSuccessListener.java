/*
 * Callback with no arguments, called when a request succeeds.
 */
package com.garrivio.lib.listener;

public interface OnRequestSuccessListener {

    void onSuccess();

}
