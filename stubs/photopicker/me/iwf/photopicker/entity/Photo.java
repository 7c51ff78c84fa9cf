// Stand-in for the PhotoPicker fork's Photo. The picker's lists hold PhotoItems, which extend it,
// so a list read as List<Photo> is the same List<PhotoItem> the callers sent.
package me.iwf.photopicker.entity;

import java.io.Serializable;

public class Photo implements Serializable {
}
