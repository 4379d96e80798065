package com.evmetix.qsports.widget;

/**
 * Filter Popup window底部按钮回调继承此接口
 */
public interface IndexSelectListener {
	/**
	 * position is the index of the tapped button.
	 */
	public void onIndexSelected(int position);
}
