/*
 * A vertical container that pulls extra views into sight. The header sits above the content,
 * hidden by a negative top margin of its own height, and the footer follows the content below the
 * bottom edge. Every drag moves the header's top margin by half the finger movement: a larger
 * margin reveals the header, and a smaller one shifts the whole column up to reveal the footer.
 * onInterceptTouchEvent decides when a drag becomes a pull and onTouchEvent tracks it. Release
 * runs the header or footer listener, and refreshing blocks new pulls until the matching complete
 * method is called.
 */
package com.evmetix.qsports.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.qsports.util.UiUtil;

/**
 * 下拉刷新、上拉加载的容器：头部视图、内容（布局里的子视图）、尾部视图竖直排列。
 * 头部平时藏在顶部外（负的 topMargin），尾部藏在底部外；拖动时改变头部的 topMargin 把它们拉出来。
 * 下拉超过头部高度后松手调用头部监听器 (LoadMoreListener)，内容到底后上拉超过尾部高度松手调用尾部监听器 (RefreshListener)。
 */
public class PullToRefreshView extends LinearLayout {
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private TextView headerView;
	private TextView footerView;
	private int headerHeight;
	private int footerHeight;
	private int touchSlop;
	private float lastY;
	/**
	 * PULL_NONE between gestures; set by startPull and reset on every release or cancel.
	 */
	private int pullState = PULL_NONE;
	/**
	 * Set by a triggering release and cleared by either complete method; while true, startPull
	 * refuses new pulls.
	 */
	private boolean refreshing;
	private LoadMoreListener headerListener;
	private RefreshListener footerListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// Header and footer share one height; the release thresholds compare the header margin
		// against these values.
		headerHeight = UiUtil.dpToPx(getContext(), 50);
		footerHeight = headerHeight;
		footerView = createLabel("上拉加载更多");
		headerView = createLabel("下拉刷新");
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// -headerHeight is the resting value that hides the header exactly above the top edge.
		params.topMargin = -headerHeight;
		// Index 0 is taken before inflated children arrive, so the content lands at index 1.
		addView(headerView, 0, params);
	}

	private TextView createLabel(String text) {
		TextView label = new TextView(getContext());
		label.setGravity(Gravity.CENTER);
		label.setText(text);
		return label;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The header is added in the constructor, before the inflater adds the content; the
		// footer goes after the content.
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
	}

	private View getContentView() {
		// Child 1 is the content only when header, content and footer are all present; otherwise
		// pulls ignore content scrolling.
		return getChildCount() > 2 ? getChildAt(1) : null;
	}

	public void setOnHeaderRefreshListener(LoadMoreListener listener) {
		this.headerListener = listener;
	}

	public void setOnFooterRefreshListener(RefreshListener listener) {
		this.footerListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = e.getRawY();
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			return startPull(e);
		}
		return false;
	}

	/**
	 * Starts a pull when the move is past the touch slop: down while the content is at its top,
	 * up while it is at its bottom.
	 */
	private boolean startPull(MotionEvent e) {
		float deltaY = e.getRawY() - lastY;
		// Moves within touchSlop stay with the child, so taps and small jitters are not taken
		// over.
		if (refreshing || Math.abs(deltaY) <= touchSlop) {
			return false;
		}
		View content = getContentView();
		// canScrollVertically(-1) false means the content is at its top; canScrollVertically(1)
		// false means it is at its bottom.
		if (deltaY > 0 && headerListener != null && (content == null || !content.canScrollVertically(-1))) {
			pullState = PULL_DOWN;
		} else if (deltaY < 0 && footerListener != null && (content == null || !content.canScrollVertically(1))) {
			pullState = PULL_UP;
		} else {
			return false;
		}
		// Tracking restarts here, so the slop distance is not added to the margin.
		lastY = e.getRawY();
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = e.getRawY();
			// Consuming DOWN keeps later MOVE and UP events coming here when no child took the
			// touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullState == PULL_NONE && !startPull(e)) {
				return true;
			}
			float deltaY = e.getRawY() - lastY;
			lastY = e.getRawY();
			// Half the finger movement: with headerHeight 150 px, dragging 100 px down from the
			// resting -150 gives -100.
			int margin = getHeaderTopMargin() + (int) (deltaY * 0.5f);
			if (pullState == PULL_DOWN) {
				// A down pull never goes above the resting position; a margin of 0 means the
				// header is fully visible.
				margin = Math.max(margin, -headerHeight);
				setHeaderTopMargin(margin);
				headerView.setText(margin >= 0 ? "松开刷新" : "下拉刷新");
			} else {
				// An up pull only goes below -headerHeight; at -headerHeight - footerHeight the
				// column has risen by the whole footer.
				margin = Math.min(margin, -headerHeight);
				setHeaderTopMargin(margin);
				footerView.setText(margin <= -headerHeight - footerHeight ? "松开加载" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int top = getHeaderTopMargin();
			// A release past the threshold pins the header or footer in view and calls its
			// listener; a shorter pull snaps back to -headerHeight.
			if (pullState == PULL_DOWN && top >= 0) {
				refreshing = true;
				setHeaderTopMargin(0);
				headerView.setText("正在刷新...");
				headerListener.onLoadMore(this);
			} else if (pullState == PULL_UP && top <= -headerHeight - footerHeight) {
				refreshing = true;
				setHeaderTopMargin(-headerHeight - footerHeight);
				footerView.setText("正在加载...");
				footerListener.onRefresh(this);
			} else if (pullState != PULL_NONE) {
				setHeaderTopMargin(-headerHeight);
			}
			pullState = PULL_NONE;
			return true;
		}
		return true;
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = topMargin;
		// Setting the params again makes the view lay out with the new margin.
		headerView.setLayoutParams(params);
	}

	/**
	 * 头部刷新结束：收起头部。
	 */
	public void onHeaderRefreshComplete() {
		refreshing = false;
		// One margin controls both ends, so both complete methods return to the same resting
		// value.
		setHeaderTopMargin(-headerHeight);
		headerView.setText("下拉刷新");
	}

	/**
	 * 尾部加载结束：收起尾部。
	 */
	public void onFooterRefreshComplete() {
		refreshing = false;
		setHeaderTopMargin(-headerHeight);
		if (footerView != null) {
			footerView.setText("上拉加载更多");
		}
	}
}
