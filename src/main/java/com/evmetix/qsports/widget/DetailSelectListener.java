/*
 * Callback for a single choice; ViewSingle always passes 0 as parentPos.
 */
package com.evmetix.qsports.widget;

public interface DetailSelectListener {

	//code对应服务器,name为用户界面显示的item名称,pos为所在位置
	void onDetailSelected(String code, String name, int pos, int parentPos);
}
