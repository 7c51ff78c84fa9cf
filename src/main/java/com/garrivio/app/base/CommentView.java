/*
 * Plain holder of public view references for one comment entry (avatar, name, phone, time, content
 * and level views) with no behaviour of its own.
 */
package com.garrivio.app.base;

import android.widget.ImageView;
import android.widget.TextView;

import com.garrivio.app.views.TextViewFixTouch;

public class CommentView {
    public ImageView matterCommentHead;
    public TextView matterCommentName;
    public TextView matterCommentPhone;
    public TextView matterCommentTime;
    public TextViewFixTouch matterDetailsContent1;
    public ImageView commentMessageIv;
    public TextView matterCommentV;
    public ImageView ivMatterCommentLevel;
}
