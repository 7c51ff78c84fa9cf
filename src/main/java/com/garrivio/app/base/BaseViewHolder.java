/*
 * Groups the view references of one row so they can be found once and reused; it has fields only
 * and no methods beyond the default constructor.
 */
package com.garrivio.app.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivio.app.views.TextViewFixTouch;

/**
 * Every field is public and stays null until the code that inflates a row assigns it. images holds
 * one LinearLayout per image slot, with its length set by whoever creates the array.
 */
public class BaseViewHolder {
    /**
     * 行
     */
    public LinearLayout matterRootLayout;
    /**
     * 转载的mess 外部linearLayout
     */
    public LinearLayout matterRootMessContentLayout;
    /**
     * 转载中的mess内层 linearLayout
     */
    public LinearLayout matterMessContentLayout;
    /**
     * 代理栏
     */
    public View matterCommonDelegateReceiveCellView;

    /**
     * 普通栏
     */
    public View matterCommonCellView;

    /**
     * 求房子
     */
    public View matterCommonEstateSeekCellView;

    /**
     * 房管家选房
     */
    public View matterCommonEstateEvaluationCellView;

    /**
     * 关注
     */
    public View matterCommonFocusCell;
    /**
     * 转载name
     */
    public TextView repostUserName;
    /**
     * 转载文本
     */
    public TextViewFixTouch matterForwardTitle;
    /**
     * 图片
     */
    public LinearLayout[] images;

    /**
     * 评论数
     */
    public TextView matterCommentCount;
}
