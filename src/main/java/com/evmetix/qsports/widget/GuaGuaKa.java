/*
 * Draws centered prize text with a light-gray bitmap cover over it; touch moves draw a thick
 * CLEAR-mode stroke into that bitmap, revealing the text. A 20×20 grid records the cells the
 * stroke touched, and on finger up a count of at least half sets isScratched, hides the cover and
 * calls the listener. setPrizeText resets text, grid and cover for a new round.
 */
package com.evmetix.qsports.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evmetix.qsports.util.UiUtil;

/**
 * 刮刮卡：奖品文字上盖一层灰色涂层，手指划过处清除涂层；刮开的面积过半时清掉整层并回调监听器。
 */
public class GuaGuaKa extends View {
	/** 涂层按格子记录刮开的部分，超过这个比例算刮开 */
	private static final int GRID = 20;
	/**
	 * Compared against a cell count, not pixels: with GRID 20 the threshold is 400 × 0.5 = 200
	 * cells.
	 */
	private static final float CLEAR_RATIO = 0.5f;

	public boolean isScratched;

	private String prizeText = "";
	private boolean scratchEnabled = true;
	private ScratchClearListener clearListener;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private Bitmap cover;
	private Canvas coverCanvas;
	private boolean[][] scratchedCells = new boolean[GRID][GRID];
	private int scratchedCount;

	public GuaGuaKa(Context context) {
		super(context);
		init();
	}

	public GuaGuaKa(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		textPaint.setColor(Color.RED);
		textPaint.setTextSize(UiUtil.dpToPx(getContext(), 24));
		textPaint.setTextAlign(Paint.Align.CENTER);
		erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		erasePaint.setStyle(Paint.Style.STROKE);
		erasePaint.setStrokeCap(Paint.Cap.ROUND);
		erasePaint.setStrokeJoin(Paint.Join.ROUND);
		erasePaint.setStrokeWidth(UiUtil.dpToPx(getContext(), 30));
	}

	public void setOnClearListener(ScratchClearListener l) {
		this.clearListener = l;
	}

	/**
	 * Sets the text under the cover and puts a whole cover back.
	 */
	public void setPrizeText(String text) {
		this.prizeText = text;
		isScratched = false;
		scratchedCells = new boolean[GRID][GRID];
		scratchedCount = 0;
		resetCover();
		invalidate();
	}

	public void setScratchEnabled(boolean enabled) {
		this.scratchEnabled = enabled;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			coverCanvas = new Canvas(cover);
			resetCover();
		}
	}

	private void resetCover() {
		if (cover != null) {
			cover.eraseColor(Color.LTGRAY);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Subtracting the mean of ascent and descent centers the glyphs vertically: ascent is
		// negative, so ascent -40 and descent 10 put the baseline 15 px below the middle.
		canvas.drawText(prizeText, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, textPaint);
		if (cover != null && !isScratched) {
			canvas.drawBitmap(cover, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!scratchEnabled || isScratched) {
			// Returning false once cleared or disabled leaves the gesture to other views.
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path.reset();
			path.moveTo(x, y);
			markScratched(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(x, y);
			if (coverCanvas != null) {
				// The whole path since ACTION_DOWN is redrawn on each move; in CLEAR mode the
				// repeats change nothing.
				coverCanvas.drawPath(path, erasePaint);
			}
			markScratched(x, y);
			break;
		case MotionEvent.ACTION_UP:
			// Only checked on finger up, so the cover clears after lifting, never mid-stroke.
			if (scratchedCount >= GRID * GRID * CLEAR_RATIO) {
				isScratched = true;
				if (clearListener != null) {
					clearListener.onScratchCleared();
				}
			}
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * Marks the grid cells under the stroke at (x, y).
	 */
	private void markScratched(float x, float y) {
		int w = getWidth();
		int h = getHeight();
		if (w <= 0 || h <= 0) {
			return;
		}
		// Marks the square of cells covered by the stroke width around the point: in a 400 px wide
		// view with a 60 px stroke at x 100, the columns run from (70×20/400)=3 to (130×20/400)=6.
		float half = erasePaint.getStrokeWidth() / 2f;
		int left = clamp((int) ((x - half) * GRID / w));
		int right = clamp((int) ((x + half) * GRID / w));
		int top = clamp((int) ((y - half) * GRID / h));
		int bottom = clamp((int) ((y + half) * GRID / h));
		for (int i = left; i <= right; i++) {
			for (int j = top; j <= bottom; j++) {
				if (!scratchedCells[i][j]) {
					scratchedCells[i][j] = true;
					scratchedCount++;
				}
			}
		}
	}

	private int clamp(int cell) {
		// Keeps indexes inside 0..19 when the stroke reaches past an edge or the finger leaves the
		// view.
		return Math.max(0, Math.min(GRID - 1, cell));
	}
}
