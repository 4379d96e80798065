/*
 * Base for popups built around a caller-supplied content view and click listener. It makes the
 * popup focusable and dismissible by an outside touch, and it dims the host activity's window to
 * half opacity.
 */
package com.evmetix.qsports.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 公共的PopupWindow基类
 */
public abstract class BasePopupWindow extends PopupWindow {
	protected Activity activity;
	protected View contentView;
	protected View.OnClickListener clickListener;
	
	protected BasePopupWindow(Activity act, View.OnClickListener l, View view){
		super(act);
		this.activity = act;
		this.contentView = view;
		this.clickListener = l;
		
		this.setContentView(contentView);

		// A non-null background drawable lets outside touches dismiss the popup on older platform
		// versions.
		this.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));

		this.setOutsideTouchable(true); // 当点击外面时可以退出

		this.setFocusable(true); // 用于屏蔽后面的界面，只显示菜单

		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.5f;
		activity.getWindow().setAttributes(lp);
	}

}
