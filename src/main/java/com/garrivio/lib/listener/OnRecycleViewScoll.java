/*
 * Callback pair telling a listener the list scrolled up or down.
 */
package com.garrivio.lib.listener;

public interface OnRecycleViewScoll{
	
	/** 向上滚动 */
	public void onScrollUp();
	/** 往下滚动 */
	public void onScrollDown();

}
