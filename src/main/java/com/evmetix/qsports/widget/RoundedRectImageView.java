/*
 * An ImageView that clips its normal drawing to a rounded rectangle covering the whole view. Each
 * corner has its own radius, read from layout attributes or set through setCornerRadii. The radii
 * array is stored in the order Path.addRoundRect expects and is rebuilt into the clip path on
 * every draw.
 */
package com.evmetix.qsports.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evmetix.qsports.R;

/**
 * 圆角图片，四个角的半径可分别设置（属性 radius_left_up / radius_left_down / radius_right_up / radius_right_down）。
 */
public class RoundedRectImageView extends ImageView {
	private final float[] radii = new float[8];
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public RoundedRectImageView(Context context) {
		super(context);
		init();
	}

	public RoundedRectImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedRectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedRectImageView);
		// Each attribute defaults to 0, giving a square corner.
		setCornerRadii(a.getDimensionPixelSize(R.styleable.RoundedRectImageView_radius_left_up, 0),
				a.getDimensionPixelSize(R.styleable.RoundedRectImageView_radius_left_down, 0),
				a.getDimensionPixelSize(R.styleable.RoundedRectImageView_radius_right_up, 0),
				a.getDimensionPixelSize(R.styleable.RoundedRectImageView_radius_right_down, 0));
		// A TypedArray must be recycled once its values are read.
		a.recycle();
		init();
	}

	private void init() {
		// clipPath needs a software layer before API 18
		if (Build.VERSION.SDK_INT < 18) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
	}

	public void setCornerRadii(int leftUp, int leftDown, int rightUp, int rightDown) {
		// Path radii go clockwise from the top-left corner, an x and y value for each
		radii[0] = radii[1] = leftUp;
		radii[2] = radii[3] = rightUp;
		radii[4] = radii[5] = rightDown;
		radii[6] = radii[7] = leftDown;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The clip covers the full view bounds, padding included.
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(rect, radii, Path.Direction.CW);
		// save and restore limit the clip to this view's own drawing.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
