/*
 * Shows string options as tappable TextView rows from item_option and tracks one selection.
 * Options come from either a List or an array, and the constructor used decides which one of
 * items2 or itemArray is set. Tapping a row reads its position from the view tag and records it
 * through selectPosition, which redraws so the chosen row gets selectedBackground. The tap is then
 * reported to the OnItemClickListener.
 */
package com.evmetix.qsports.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmetix.qsports.R;

import java.util.List;

public class StringOptionAdapter extends SimpleArrayAdapter<String> {

	private Context context2;
	private String[] itemArray;
	private List<String> items2;
	private int normalBackgroundRes;

    private float textSize;
	private Drawable selectedBackground;

	/**
	 * selectedIndex and selectedItem start at -1 and an empty string until selectPosition or
	 * selectPositionSilently sets them.
	 */
	int selectedIndex = -1;
	private String selectedItem = "";

	private View.OnClickListener itemClickListener;
	OnItemClickListener listener;

	public StringOptionAdapter(Context ctx, List<String> objects,
			int selectedBackgroundRes,
			int normalBackgroundRes) {
		super(ctx, 2131361903, objects);
		context2 = ctx;
		this.items2 = objects;
		// The selected drawable is fetched once and reused for highlighted rows, while the normal
		// background is fetched again on every bind.
		selectedBackground = context2.getResources().getDrawable(
				selectedBackgroundRes);
		this.normalBackgroundRes = normalBackgroundRes;

		initClickListener();

	}

	public StringOptionAdapter(Context ctx, String[] objects,
			int selectedBackgroundRes,
			int normalBackgroundRes) {
		super(ctx, 2131361903, objects);
		context2 = ctx;
		this.itemArray = objects;
		selectedBackground = context2.getResources().getDrawable(
				selectedBackgroundRes);
		this.normalBackgroundRes = normalBackgroundRes;

		initClickListener();
	}

	private void initClickListener() {
		itemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectedIndex = (Integer) view.getTag();
				selectPosition(selectedIndex);
				if (listener != null) {
					listener.onItemClick(view, selectedIndex);
				}
			}
		};
	}

	/**
	 * Out-of-range positions change nothing; a valid one updates both index and text and redraws
	 * the list.
	 */
	public void selectPosition(int position) {

		if (items2 != null && position < items2.size()) {
			selectedIndex = position;
			selectedItem = items2.get(position);
			this.notifyDataSetChanged();
		} else if (itemArray != null && position < itemArray.length) {
			selectedIndex = position;
			selectedItem = itemArray[position];
			this.notifyDataSetChanged();
		}

	}

	/**
	 * Select without notifying a data change
	 * 
	 * @param position
	 */
	public void selectPositionSilently(int position) {
		// The index is stored even when out of range, but selectedItem changes only for a valid
		// position; the caller must refresh the list for the highlight to show.
		selectedIndex = position;
		if (items2 != null && position < items2.size()) {
			selectedItem = items2.get(position);
		} else if (itemArray != null && position < itemArray.length) {
			selectedItem = itemArray[position];
		}
	}

	/**
	 * The size is applied in sp to each row on its next bind and stays 0 until this is called.
	 */
	public void setTextSize(float size) {
	    this.textSize=size;
	}
	
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView button;
		if (convertView == null) {
			button = (TextView) LayoutInflater.from(context2).inflate(
					R.layout.item_option, parent, false);
		} else {
			button = (TextView) convertView;
		}

		// This position tag is what the click listener reads back as the selected index.
		button.setTag(position);
		String answerString = "";

		if (items2 != null) {
			if (position < items2.size()) {
				answerString = (String) items2.get(position);
			}
		} else if (itemArray != null) {
			if (position < itemArray.length) {
				answerString = itemArray[position];
			}
		}
		// Any option containing 不限 is shown as just 不限, so 性别不限 displays 不限, but selection still
		// compares the full option text.
		if (answerString.contains("不限")) {
		    button.setText("不限");
		}else{
		    button.setText(answerString);   
		}
		
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
		
		// Highlighting matches by text, so two identical options would both appear selected.
		if (selectedItem != null && selectedItem.equals(answerString)) {
			button.setBackgroundDrawable(selectedBackground);
		} else {
			button.setBackgroundDrawable(context2.getResources().getDrawable(
					normalBackgroundRes));
		}
		// Padding is set after the background, since a new background drawable can change the
		// view's padding.
		button.setPadding(20, 0, 0, 0);
		button.setOnClickListener(itemClickListener);

		return button;
	}

	/**
	 * The listener runs after the selection has been updated and the list notified.
	 */
	public void setOnItemSelectedListener(OnItemClickListener listener) {
		this.listener = listener;
	}
}
