/*
 * Draws count filled circles in a row centred in the view, painting the one at index in
 * selectedColor and the rest in normalColor. initIndicators sets count and spacing and resets the
 * index, and it requests a new measure because the width depends on both. setIndex and
 * setIndicatorColors only redraw.
 */
package com.evmetix.qsports.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的圆点指示器。
 */
public class IndicatorView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int count;
	/**
	 * Also used as the circle radius, so each dot is 2 * spacing wide.
	 */
	private int spacing;
	private int index;
	private int normalColor = 0x88FFFFFF;
	private int selectedColor = 0xFFFFFFFF;

	public IndicatorView(Context context) {
		super(context);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * count dots, spacing pixels apart; the dot diameter is twice the spacing.
	 */
	public void initIndicators(int count, int spacing) {
		this.count = count;
		this.spacing = spacing;
		this.index = 0;
		requestLayout();
		invalidate();
	}

	public void setIndicatorColors(int normalColor, int selectedColor) {
		this.normalColor = normalColor;
		this.selectedColor = selectedColor;
		invalidate();
	}

	public void setIndex(int index) {
		this.index = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = 2 * spacing;
		// Example: 5 dots with spacing 4 need 5*8 + 4*4 = 56 px plus horizontal padding.
		int width = count * size + Math.max(count - 1, 0) * spacing + getPaddingLeft() + getPaddingRight();
		int height = size + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (count <= 0) {
			return;
		}
		float radius = spacing;
		// the dots are centred in the view
		float total = count * 2 * radius + (count - 1) * spacing;
		// Starts at the first dot's centre, one radius inside the left end of the centred row.
		float x = (getWidth() - total) / 2f + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// An index outside 0..count-1 leaves every dot in normalColor.
			paint.setColor(i == index ? selectedColor : normalColor);
			canvas.drawCircle(x, y, radius, paint);
			x += 2 * radius + spacing;
		}
	}
}
