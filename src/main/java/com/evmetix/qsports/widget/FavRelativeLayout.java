/*
 * Compound label that inflates fav_labelview into itself and keeps its text view and close icon.
 * The text-and-flag constructor sets the text and shows or hides the icon, and
 * setIconClickListener returns the view so calls can be chained.
 */
package com.evmetix.qsports.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetix.qsports.R;

public class FavRelativeLayout extends RelativeLayout {
	private ImageView iconView;
	private TextView labelView;

	public FavRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public FavRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public FavRelativeLayout(Context context) {
		super(context);
		initView(context);
	}

	public FavRelativeLayout(Context context, String text, boolean iconShow) {
		super(context);
		initView(context);
		labelView.setText(text);
		if (iconShow)
			iconView.setVisibility(View.VISIBLE);
		else
			iconView.setVisibility(View.GONE);
	}

	public void initView(Context context) {
		// Inflating with this as the root attaches the layout's children directly to this view.
		// Each constructor calls this before the fields are used.
		View view = View.inflate(context, R.layout.fav_labelview, this);
		labelView = (TextView) view.findViewById(R.id.tv_label);
		iconView = (ImageView) view.findViewById(R.id.iv_close);
	}

	public FavRelativeLayout setIconClickListener(OnClickListener clickListener) {
		iconView.setOnClickListener(clickListener);
		return this;
	}
}
