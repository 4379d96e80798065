/*
 * Full-width search popup with a text box, a search-type selector that expands into three options,
 * and an OK button that collects the query. showSearchPopup sizes the window, focuses the box,
 * opens the keyboard after a delay and wires every click handler, so it must run before the popup
 * is shown. The click handlers share the expanded flag and expandView: the selector opens the
 * option panel, and picking an option or tapping the search area closes it. OK rebuilds
 * searchParams and dismisses the popup.
 */
package com.evmetix.qsports.widget;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;

import java.util.HashMap;

/**
 * 带搜索框的popupwindow
 */
public class SearchPopupWindow extends BasePopupWindow {
	/**
	 * This is true exactly while ll_searchtitle and expandView are visible. Each handler checks
	 * it, so opening and closing act only from the matching state.
	 */
	boolean expanded;
	View expandView;
	HashMap<String, String> searchParams = new HashMap<String, String>();

	public SearchPopupWindow(Activity act, View.OnClickListener clickListener, View contentView) {
		super(act, clickListener, contentView);
		this.setAnimationStyle(R.style.InputMethodAnimation);
	}

	public void showSearchPopup(String title, int nameResId) {
		// OK clears the whole map, so once OK has been pressed this "default" entry is gone and
		// only search_type and search_content can remain.
		searchParams.put("default", "场馆");
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView okButton = (TextView) contentView.findViewById(R.id.tv_ok);
		final EditText editText = (EditText) contentView.findViewById(R.id.edittext);

		// 设置搜索框自动获取焦点
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// The Handler binds to the calling thread's Looper, so this method must be called on a
		// thread that has one. The keyboard request is posted 300 ms later rather than made at
		// once, so the popup has time to be shown before it runs.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				((InputMethodManager) editText.getContext().getSystemService(QSportsApplication.getInstance().INPUT_METHOD_SERVICE))
						.showSoftInput(editText, 0);
			}
		}, 300);

		final TextView defaultSelector = (TextView) contentView.findViewById(R.id.tv_selector);

		final TextView option1 = (TextView) contentView.findViewById(R.id.tv_selector1);
		final TextView option2 = (TextView) contentView.findViewById(R.id.tv_selector2);
		final TextView option3 = (TextView) contentView.findViewById(R.id.tv_selector3);

		defaultSelector.setVisibility(View.VISIBLE);
		// expandView is assigned further down, but this handler runs only on a click after the
		// method has returned, so expandView is set by then.
		defaultSelector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!expanded) {
					((LinearLayout) contentView.findViewById(R.id.ll_searchtitle)).setVisibility(View.VISIBLE);
					expandView.setVisibility(View.VISIBLE);
					expanded = true;
				}
			}
		});
		bindDefaultSelector(defaultSelector, option1);
		bindDefaultSelector(defaultSelector, option2);
		bindDefaultSelector(defaultSelector, option3);

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty values leave their keys out of the map. For example, with the selector
				// showing an option and an empty box, the map holds only search_type.
				searchParams.clear();

				String type = defaultSelector.getText().toString();
				String content = editText.getText().toString();
				if (!TextUtils.isEmpty(type)) {
					searchParams.put("search_type", type);
				}
				if (!TextUtils.isEmpty(content)) {
					searchParams.put("search_content", content);
				}

				dismiss();
			}
		});

		LinearLayout titleLayout = (LinearLayout) contentView.findViewById(R.id.ll_searcharea);
		expandView = contentView.findViewById(R.id.view_expand);
		// Tapping the search area collapses the option panel only if it is open; otherwise it does
		// nothing.
		titleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (expanded) {
					((LinearLayout) contentView.findViewById(R.id.ll_searchtitle)).setVisibility(View.GONE);
					expanded = false;
					expandView.setVisibility(View.GONE);
				}

			}
		});

	}

	private void bindDefaultSelector(final TextView defaultSelector, final TextView option) {
		option.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (expanded) {
					String newType = option.getText().toString();
					if (searchParams.containsKey("default")) {
						searchParams.remove("default");
					}
					// The chosen option also becomes the selector's text, and OK later reads that
					// text as search_type.
					searchParams.put("default", newType);
					defaultSelector.setText(newType);

					((LinearLayout) contentView.findViewById(R.id.ll_searchtitle)).setVisibility(View.GONE);
					expandView.setVisibility(View.GONE);
					expanded = false;
				}
			}
		});
	}

	/**
	 * Returns the live map rather than a copy, so a later OK press or a call to showSearchPopup
	 * changes what the caller holds.
	 */
	public HashMap<String, String> getSearchParams() {
		return searchParams;
	}

}
