/*
 * Base callback whose confirm and cancel hooks do nothing until a subclass overrides them.
 */
package com.garrivio.app.dialog;

public abstract class DialogSelectedListener {

    public void onConfirm() {

    }

    public void onCancel() {

    }

}
