/*
 * Two linked lists: choosing a left item replaces the right list with that item's group, and
 * choosing a right item records its text and reports it, with both positions, to an
 * ItemSelectListener. setData appends the left labels and stores each row of the 2-D array as the
 * group at the same index. If the adapters exist, setData also refreshes both lists to show the
 * group of the last-chosen left item. Only the Context-only constructor inflates the layout and
 * builds the adapters.
 */
package com.evmetix.qsports.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.OnItemClickListener;
import com.evmetix.qsports.adapter.StringOptionAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 两列联动Listview
 * @ClassName: ViewGroups
 */
public class ViewGroups extends LinearLayout implements Lifecycle {
	private ListView leftListView, rightListView;
	private StringOptionAdapter leftAdapter;
	StringOptionAdapter rightAdapter;
	private ArrayList<String> leftItems = new ArrayList<String>();
	LinkedList<String> rightItems = new LinkedList<String>();
	/**
	 * setData uses keys 0 to n-1, so position < size() tests whether a group exists for a left
	 * index.
	 */
	SparseArray<LinkedList<String>> groupedItems = new SparseArray<LinkedList<String>>();

	ItemSelectListener selectListener;
	private int leftPos = 0, rightPos = 0;
	String showText = "不限";
	/**
	 * Updated only when a group exists for the tapped left position. It is passed as the left
	 * position in callbacks and used by setData to choose the right list.
	 */
	int leftSelected = 0;

	public ViewGroups(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewGroups(Context context) {
		super(context);
		init(context);
	}

	public void refresh() {
	}

	public void reset() {
	}

	private void init(Context context) {
		// 对于需要使用布局文件的，这里是关键
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_viewgroups_list, this, true);

		leftListView = (ListView) findViewById(R.id.lv_left);
		rightListView = (ListView) findViewById(R.id.lv_right);

		this.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popup2));
		leftAdapter = new StringOptionAdapter(context, leftItems, R.drawable.selector_item,
				R.drawable.selector_radio_a_3x);
		leftAdapter.setTextSize(17);

		leftAdapter.selectPositionSilently(leftPos);

		leftListView.setAdapter(leftAdapter);
		leftAdapter.setOnItemSelectedListener(new OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				if (position < groupedItems.size()) {
					rightItems.clear();
					rightItems.addAll(groupedItems.get(position));
					rightAdapter.notifyDataSetChanged();
					leftSelected = position;
				}

			}

		});

		if (leftPos < groupedItems.size()) {
			rightItems.addAll(groupedItems.get(leftPos));
		}

		rightAdapter = new StringOptionAdapter(context, rightItems,
				R.drawable.selector_item2, R.drawable.selector_radio_b);
		rightAdapter.setTextSize(15);

		rightAdapter.selectPositionSilently(rightPos);

		rightListView.setAdapter(rightAdapter);

		rightAdapter.setOnItemSelectedListener(new OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// A tapped text is kept as it is, "不限" included, unlike the initial value stripped
				// below.
				showText = rightItems.get(position);
				if (selectListener != null) {
					selectListener.onItemSelected(showText, leftSelected, position);
				}

			}

		});

		if (rightPos < rightItems.size()) {
			showText = rightItems.get(rightPos);
		}

		// At construction no groups exist yet, so the right list is empty and showText stays "不限".
		// The replace then turns it into "", and getShowText returns "" until a right item is
		// tapped.
		if (showText.contains("不限")) {
			showText = showText.replace("不限", "");
		}

		refreshSelection();
	}

	/**
	 * Scrolls each list to position leftPos or rightPos.
	 */
	public void refreshSelection() {
		leftListView.setSelection(leftPos);
		rightListView.setSelection(rightPos);
	}

	public String getShowText() {
		return showText;
	}

	public void setOnSelectListener(ItemSelectListener l) {
		this.selectListener = l;
	}

	/**
	 * rightList needs at least leftList.length rows, or rightList[i] throws. Example:
	 * setData(["A","B"], [["a1"],["b1","b2"]]) stores groups 0=[a1] and 1=[b1,b2], and the right
	 * list shows [a1] while leftSelected is 0. A repeated call appends more left labels and
	 * overwrites the groups at keys starting from 0.
	 */
	public void setData(String[] leftList, String[][] rightList) {
		for (int i = 0; i < leftList.length; i++) {
			leftItems.add(leftList[i]);
			LinkedList<String> temp = new LinkedList<String>();

			for (int j = 0; j < rightList[i].length; j++) {
				temp.add(rightList[i][j]);
			}

			groupedItems.put(i, temp);
		}

		// leftAdapter is null when the view came from the AttributeSet constructor; in that case
		// the data is only stored.
		if (leftAdapter != null) {
			leftAdapter.notifyDataSetChanged();
			rightItems.clear();
			if (leftSelected < groupedItems.size()) {
				rightItems.addAll(groupedItems.get(leftSelected));
			}
			rightAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Appends left labels only. It adds no groups and notifies no adapter.
	 */
	public void setValue1(String[] leftList) {
		for (int i = 0; i < leftList.length; i++) {
			leftItems.add(leftList[i]);
		}
	}

}
