/*
 * A single list of options given as parallel display and value arrays. When a DetailSelectListener
 * is set, tapping an item records its display text and position, then reports the value, text,
 * position and 0 as the parent position. Only the array and List constructors build the view; the
 * List form converts to arrays and delegates. setSelectedPos forwards to the adapter.
 */
package com.evmetix.qsports.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.OnItemClickListener;
import com.evmetix.qsports.adapter.StringOptionAdapter;

import java.util.List;

/**
 * 单制Listview
 * 
 * @ClassName: ViewSingle
 */
public class ViewSingle extends RelativeLayout implements Lifecycle {
	private ListView listView;
	private StringOptionAdapter adapter;
	DetailSelectListener selectListener;
	/**
	 * Stays "item1" until an item is tapped while a listener is set.
	 */
	String showText = "item1"; // 默认为item1
	int selectedPos = 0;
	private Context context;
	private String savedValue;
	private boolean pendingSelect = false;

	public ViewSingle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewSingle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * values needs an entry for every index of items, because a tap reads values[position].
	 */
	public ViewSingle(Context context, final String[] items, final String[] values) {
		super(context);
		init(context, items, values);
	}

	public ViewSingle(Context context, List<String> items, List<String> values) {
		this(context, items.toArray(new String[items.size()]), values.toArray(new String[values.size()]));
	}

	@Override
	public void refresh() {
	}

	@Override
	public void reset() {
	}

	public String getShowText() {
		return showText;
	}

	private void init(Context context, final String[] items, final String[] values) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_single_list, this, true);
		// -1 is MATCH_PARENT for the width. The height of 240 is in pixels, not dp.
		this.setLayoutParams(new RelativeLayout.LayoutParams(-1, 240));
		listView = (ListView) findViewById(R.id.lv_left);
		adapter = new StringOptionAdapter(context, items, R.drawable.selector_item2, R.drawable.selector_radio_a_3x);
		adapter.setTextSize(14);
		if (savedValue != null) {
			for (int i = 0; i < values.length; i++) {
				if (values[i].equals(savedValue)) {
					adapter.selectPositionSilently(i);
					showText = items[i];
					break;
				}
			}
		}
		listView.setAdapter(adapter);

		adapter.setOnItemSelectedListener(new OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// Without a listener, a tap changes neither showText nor selectedPos.
				if (selectListener != null) {
					showText = items[position];
					selectedPos = position;
					selectListener.onDetailSelected(values[position], items[position], selectedPos, 0);
				}
			}
		});

		// 是否有待选中的item位置
		if (pendingSelect) {
			adapter.selectPosition(selectedPos);
			pendingSelect = false;
		}

	}

	/**
	 * Requires a view built through an items constructor, since only init creates the adapter.
	 */
	public void setSelectedPos(int position) {
		adapter.selectPosition(position);
	}

	public void setOnSelectListener(DetailSelectListener l) {
		this.selectListener = l;
	}

}
