package com.evmetix.qsports.widget;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * universal-image-loader 的圆角显示器，radiusPx 为圆角半径（像素）。
 */
public class RoundedBitmapDisplayer2 extends RoundedBitmapDisplayer {

	public RoundedBitmapDisplayer2(int radiusPx) {
		super(radiusPx);
	}
}
