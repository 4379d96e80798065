package com.evmetix.qsports.widget;

/**
 * 界面自定义数据选择
 */
public interface StringSelectListener {
	/**
	 * filteredText is the chosen value.
	 */
	public void onValueSelected(String filteredText);
}
