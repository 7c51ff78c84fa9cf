// Stand-in for the PhotoPicker fork's OnItemCheckListener: asked before a photo's check is
// toggled; isCheck is its state before the tap, selectedItemCount the count before it. Returning
// false keeps the state.
package me.iwf.photopicker.event;

import me.iwf.photopicker.entity.PhotoItem;

public interface OnItemCheckListener {
    boolean OnItemCheck(int position, PhotoItem photo, boolean isCheck, int selectedItemCount);
}
