package com.garrivio.lib.listener;

import java.io.Serializable;

/**
 * description：fragment之间切换的时候传递的参数是序列化类型的
 */
public interface OnFragSeSwitchListener {
    /**
     * 切换页面
     * @param position 页面序号。如1 代表从第一个fragment切到下一个
     * @param data 要传递的参数
     */
    void onForward(int position, Serializable data);
}
