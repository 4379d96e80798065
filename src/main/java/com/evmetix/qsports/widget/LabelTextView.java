/*
 * Arranges short clickable text labels in wrapped rows, left to right or right to left, optionally
 * limited to one row or to a number of labels. setLabels builds one styled TextView per string.
 * onMeasure walks those views, marks in each view's tag whether it starts a new row and totals the
 * height. onLayout reads the tags to place the views row by row. Clicking a label passes its text
 * to the registered StringSelectListener.
 */
package com.evmetix.qsports.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.util.UiUtil;

import java.util.LinkedList;

/**
 * 标签控件 实现标签文字和布局居左、居右
 * 
 */
public class LabelTextView extends FrameLayout {
	/** 标签数量 */
	private int labelCount;
	/**
	 * Ten dp in pixels, used for both spacings until setSpacing changes them.
	 */
	private int defaultSpacing;
	/** 标签内容 */
	private LinkedList<String> labels = new LinkedList<String>();
	/**
	 * Views in display order, which is the reverse of the label list; measuring and layout walk
	 * this list.
	 */
	private LinkedList<TextView> labelViews = new LinkedList<TextView>();
	/** 每个标签之间的横向间隔 */
	private int horizontalSpacing = 0;
	/** 每个标签之间的纵向间隔 */
	private int verticalSpacing = 0;
	/** 当前控件宽度 */
	private int measuredWidth = 0;
	/** 当前控件高度 */
	private int measuredHeight = 0;
	private Context context;
	/**
	 * Label padding in pixels, read only when a label view is created, so setLabelPadding must be
	 * called before setLabels.
	 */
	private int labelPaddingX = 0;
	private int labelPaddingY = 0;
	private int lastLabelHeight = 0;

	private boolean rightToLeft = false;
	private boolean singleLine = false;
	private int maxLabelCount = Integer.MAX_VALUE;
	StringSelectListener itemClickListener;

	public LabelTextView(Context context) {
		super(context);
		this.context = context;
		initSpacing(context);
	}

	public LabelTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initSpacing(context);
	}

	public LabelTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initSpacing(context);
	}

	private void initSpacing(Context context) {
		defaultSpacing = UiUtil.dpToPx(context, 10);
		horizontalSpacing = defaultSpacing;
		verticalSpacing = defaultSpacing;
	}

	private TextView getTextView() {
		TextView labelView = new TextView(getContext());
		labelView.setSingleLine();
		labelView.setGravity(Gravity.CENTER);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		labelView.setTextColor(context.getResources().getColor(
				R.color.colorPrimaryDark));
		labelView.setPadding(labelPaddingX, labelPaddingY, labelPaddingX,
				labelPaddingY);
		labelView.setBackgroundResource(R.drawable.label7);
		return labelView;
	}

	/**
	 * 设置标签内容
	 */
	public void setLabels(LinkedList<String> list) {
		// A null or empty list returns early and leaves the current views in place.
		if (list == null || list.size() == 0)
			return;

		// Keeps the caller's list itself; getLabels returns this same reference.
		this.labels = list;

		// 添加标签到布局中
		labelCount = list.size();
		if (labelCount > 0) {
			labelViews.clear();
			removeAllViews();
			// Builds views from the last item to the first, so [a, b, c] becomes views c, b, a.
			// Left-to-right layout shows them as c b a, while right-to-left places c rightmost and
			// shows a b c.
			for (int i = labelCount - 1; i >= 0; i--) {
				// Indexes at or past maxLabelCount are skipped: with 5 labels and a maximum of 3,
				// items 4 and 3 are dropped and 2, 1, 0 are added.
				if (i >= maxLabelCount)
					continue;
				TextView view = getTextView();
				view.setText(list.get(i));
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						TextView text = (TextView) v;
						if (itemClickListener != null) {
							itemClickListener.onValueSelected(text.getText().toString());
						}
					}
				});
				labelViews.add(view);
				addView(view);
			}
		}
	}

	public void setSpacing(int horizontalSpacing, int verticalSpacing) {
		// Arguments are in dp and converted to pixels; the new values apply at the next measure
		// pass.
		this.horizontalSpacing = UiUtil.dpToPx(getContext(), horizontalSpacing);
		this.verticalSpacing = UiUtil.dpToPx(getContext(), verticalSpacing);
	}

	public LinkedList<String> getLabels() {
		return labels;
	}

	public int getLabelsSize() {
		return labels.size();
	}

	/**
	 * 设置标签的点击事件。
	 */
	public void setOnItemClickListener(StringSelectListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * 
	 * 测量内容，本方法需要根据标签的数量判别每行容纳是否放得下，最终计算出最终高度
	 * 
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With an EXACTLY or AT_MOST width spec this is the spec size; UNSPECIFIED gives 0.
		measuredWidth = resolveSize(0, widthMeasureSpec);

		// 减掉Padding分隔值
		int rowWidth = measuredWidth - getPaddingLeft() - getPaddingRight();

		// 行宽，带横向间隔
		int labelLineWidth = rowWidth + horizontalSpacing;

		// 计算所有Label的高或宽度
		measuredHeight = getPaddingTop() + getPaddingBottom();
		// 标签数量
		labelCount = labelViews.size();
		// Each label costs its width plus one spacing, and the row budget holds one extra spacing
		// so the last label's trailing gap fits. With rowWidth 300 and spacing 20 the budget is
		// 320, and two 140-wide labels cost 160 each and use it up exactly (140 + 20 + 140 = 300),
		// so a third one wraps.
		for (int i = 0; i < labelCount; i++) {
			TextView view = labelViews.get(i);
			// Capping the width at rowWidth keeps a label no wider than a row, so the first label
			// never wraps.
			view.measure(
					MeasureSpec.makeMeasureSpec(rowWidth,
							MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// 每个Label的宽度加上标签间的间隔
			int labelWidth = view.getMeasuredWidth() + horizontalSpacing;
			// 每行的剩余宽度
			if (labelWidth > labelLineWidth) {
				// A true tag marks a label that starts a new row; onLayout unboxes this tag for
				// each view it places.
				view.setTag(true);

				if (singleLine) {
					// Stops at the first wrap, so only the first row's height is counted.
					break;
				}

				// 因为另起了一行，所以lineWidth要重新计算
				labelLineWidth = rowWidth + horizontalSpacing;

				// Each new row adds the height of the label that starts it plus the vertical
				// spacing.
				measuredHeight += view.getMeasuredHeight() + verticalSpacing;

				// The new row's budget is reduced by this label at once.
				labelLineWidth -= labelWidth;

			} else {
				labelLineWidth -= labelWidth;
				view.setTag(false);
			}

			if (i == 0) {
				// 第一个标签占了一行，所以高度加上标签的高度
				measuredHeight += view.getMeasuredHeight();
			}
			int paddingH = getPaddingTop() + getPaddingBottom();
			lastLabelHeight = paddingH + view.getMeasuredHeight();
		}

		// 高度至少为一个标签的高度加上内边距
		if (measuredHeight < lastLabelHeight) {
			measuredHeight = lastLabelHeight;
		}

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	/**
	 * 布局控件，按行从上到下排列标签
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int top1 = getPaddingTop();
		int left1 = getPaddingLeft();
		int right1 = getPaddingRight();
		// 从右到左
		if (rightToLeft) {
			int right2 = measuredWidth - right1;

			for (int i = 0; i < labelViews.size(); i++) {
				TextView child = labelViews.get(i);
				// Unboxing requires onMeasure to have tagged this child first.
				boolean tag = (Boolean) child.getTag();
				int h = child.getMeasuredHeight();
				int w = child.getMeasuredWidth();

				if (tag) {
					if (singleLine) {
						// Stops at the same label where onMeasure stopped, so views past the first
						// row are not laid out.
						break;
					}
					// A new row restarts at the right edge inside the padding and moves down by
					// this label's height plus the vertical spacing.
					right2 = measuredWidth - right1;
					top1 += h + verticalSpacing;
				}

				// Placed with its right edge at right2; right2 then moves left by the label's
				// width plus the spacing.
				child.layout(right2 - w, top1, right2, top1 + h);

				// 移到下一个标签的位置
				right2 -= w + horizontalSpacing;
			}
		} else {
			// 从左到右
			int left2 = left1;

			for (int i = 0; i < labelViews.size(); i++) {
				TextView child = labelViews.get(i);
				boolean tag = (Boolean) child.getTag();
				int h = child.getMeasuredHeight();
				int w = child.getMeasuredWidth();

				if (tag) {
					if (singleLine) {
						break;
					}
					top1 += h + verticalSpacing;
					left2 = left1;
				}
				child.layout(left2, top1, left2 + w, top1 + h);
				// 移到下一个标签的位置
				left2 += w + horizontalSpacing;
			}
		}
	}

	public void setLabelRight2Left(boolean rightToLeft) {
		this.rightToLeft = rightToLeft;
	}

	public void setSigleLine(boolean singleLine) {
		this.singleLine = singleLine;
	}

	public void setMaxLabelCount(int maxLabelCount) {
		this.maxLabelCount = maxLabelCount;
	}

	public void setLabelPadding(int labelPaddingX, int labelPaddingY) {
		this.labelPaddingX = labelPaddingX;
		this.labelPaddingY = labelPaddingY;
	}
}
