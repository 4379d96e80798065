/*
 * Popup holding a grid of sport-type checkboxes, with the selections kept in two caller-supplied
 * lists: display names and codes. The constructor swaps the default empty lists for the caller's
 * lists, so CheckBoxGridAdapter edits them directly and the getters return those same objects.
 * showFilterPopup binds the adapter, the confirm listener and the wrap-content size, so it must
 * run before the popup is shown.
 */
package com.evmetix.qsports.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.evmetix.qsports.R;

import java.util.ArrayList;

/**
 * 筛选框，如赛事筛选中的运动项目选择
 */
public class FilterPopupWindow extends BasePopupWindow {
	private TextView confirmButton;
	/**
	 * These are package-private so that CheckBoxGridAdapter can read and edit them.
	 */
	ArrayList<String> selectedNames = new ArrayList<String>();
	ArrayList<String> selectedValues = new ArrayList<String>();

	public FilterPopupWindow(Activity act, View.OnClickListener clickListener, View view, ArrayList<String> selectedNames,
			ArrayList<String> selectedValues) {
		super(act, clickListener, view);
		this.selectedNames = selectedNames;
		this.selectedValues = selectedValues;
	}

	public void showFilterPopup(String title, int nameResId) {
		GridView gridView = (GridView) contentView.findViewById(R.id.gv_list);
		gridView.setAdapter(new CheckBoxGridAdapter(this));

		confirmButton = (TextView) contentView.findViewById(R.id.tv_button);
		confirmButton.setOnClickListener(clickListener);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

	}

	public ArrayList<String> getSelectedNames() {
		return selectedNames;
	}

	public ArrayList<String> getSelectedValues() {
		return selectedValues;
	}
}
