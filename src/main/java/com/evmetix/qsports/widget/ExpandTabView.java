/*
 * Draws a row of equal-width tab TextViews and shows the view matched to a tab in a PopupWindow
 * dropped below the whole row. setValue rebuilds the tabs and wraps each supplied view in a
 * FrameLayout holder; a click expands that holder, or collapses it when the same tab's popup is
 * showing, and tells the IndexSelectListener. Views implementing Lifecycle are refreshed on expand
 * and reset on reset.
 */
package com.evmetix.qsports.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 筛选选项卡：一排标题按钮，点击时在下方弹出该项的选择视图（如 ViewSingle），再次点击或选中后收起。
 */
public class ExpandTabView extends LinearLayout {
	private ArrayList<TextView> tabs = new ArrayList<TextView>();
	private ArrayList<View> views = new ArrayList<View>();
	/**
	 * One holder per tab, parallel to tabs; the holder, not the view itself, becomes the popup
	 * content.
	 */
	private ArrayList<FrameLayout> holders = new ArrayList<FrameLayout>();
	private PopupWindow popupWindow;
	/**
	 * -1 means no tab has been opened since construction or reset; collapse leaves it unchanged.
	 */
	private int selectedIndex = -1;
	private IndexSelectListener buttonClickListener;

	public ExpandTabView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * One tab per title; views.get(i) drops down under tab i.
	 */
	public void setValue(ArrayList<String> titles, ArrayList<View> views) {
		collapse();
		removeAllViews();
		tabs.clear();
		holders.clear();
		this.views = views;
		for (int i = 0; i < titles.size(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The isShowing test matters: after an outside touch closes the popup,
					// selectedIndex still names that tab, so a new click reopens it instead of
					// doing nothing.
					if (popupWindow != null && popupWindow.isShowing() && selectedIndex == index) {
						collapse();
					} else {
						expand(index);
						if (buttonClickListener != null) {
							buttonClickListener.onIndexSelected(index);
						}
					}
				}
			});
			addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			tabs.add(tab);
			// the holder keeps the size the tab view asked for
			FrameLayout holder = new FrameLayout(getContext());
			// Tabs beyond views.size() get an empty holder, so their popup shows nothing.
			if (i < views.size()) {
				View view = views.get(i);
				// A view can have only one parent, so it is detached from an earlier holder before
				// being added here.
				if (view.getParent() != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				holder.addView(view);
			}
			holders.add(holder);
		}
	}

	private void expand(int index) {
		collapse();
		FrameLayout holder = holders.get(index);
		if (holder.getParent() != null) {
			((ViewGroup) holder.getParent()).removeView(holder);
		}
		if (index < views.size() && views.get(index) instanceof Lifecycle) {
			((Lifecycle) views.get(index)).refresh();
		}
		popupWindow = new PopupWindow(holder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A transparent background drawable lets the popup close on outside touches and the back
		// key.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		selectedIndex = index;
		popupWindow.showAsDropDown(this);
	}

	public void setTitle(String text, int index) {
		if (index < tabs.size()) {
			tabs.get(index).setText(text);
		}
	}

	/**
	 * 收起弹出的选择视图。
	 */
	public void collapse() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Collapses and resets the tab views; the titles are set again by the caller.
	 */
	public void reset() {
		collapse();
		selectedIndex = -1;
		for (View view : views) {
			if (view instanceof Lifecycle) {
				((Lifecycle) view).reset();
			}
		}
	}

	public void setOnButtonClickListener(IndexSelectListener l) {
		this.buttonClickListener = l;
	}
}
