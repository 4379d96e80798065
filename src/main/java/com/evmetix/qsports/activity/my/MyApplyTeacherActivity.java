/*
 * Runs the coach application screen, which has two flows. One button dims the activity window to
 * half opacity and shows a centred popup menu; the popup's OK button or a touch outside dismisses
 * it, and its dismiss listener restores full opacity. The other button opens ImageSelectorActivity
 * for a result under request code 2 and passes along the current selection. onActivityResult then
 * rebuilds imageContainer with one thumbnail per returned path and puts the select button back
 * last. Tapping a thumbnail opens ImagePreviewActivity under the same code 2, so its result is
 * handled by the same branch.
 */
package com.evmetix.qsports.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.widget.ImagePreview.ImagePreviewActivity;
import com.evmetix.qsports.widget.ImageSelector.ImageSelectorActivity;

import java.util.ArrayList;

public class MyApplyTeacherActivity extends BaseActivity implements View.OnClickListener {
	private Button showPopupButton;
	private Button selectImageButton;
	private LinearLayout imageContainer;
	
	/**
	 * Only openImageSelector reads these three values, passing them as the extras show_camera,
	 * max_select_count and select_count_mode.
	 */
	private int selectCountMode = 1;
	private boolean showCamera = true;
	private int maxSelectCount = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_apply_teacher);
		
		initViews();
		initListeners();
	}

	// **************************************************************************
	// Init methods
	// **************************************************************************
	private void initViews() {
		setTitleText("教练申请");
		
		showPopupButton = (Button) findViewById(R.id.button_show_popup_my_apply_teacher);
		selectImageButton = (Button) findViewById(R.id.button_select_image_my_apply_teacher);
		imageContainer = (LinearLayout) findViewById(R.id.image_container_my_apply_teacher);
	}

	private void initListeners() {
		showPopupButton.setOnClickListener(this);
		selectImageButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
			case R.id.button_show_popup_my_apply_teacher:
				// The window is dimmed before the popup appears; the popup's dismiss listener
				// resets the alpha to 1.0, so every way of closing the popup undoes the dim.
				setWindowAlpha(0.5f);
				showPopupWindow();
				break;
			case R.id.button_select_image_my_apply_teacher:
				openImageSelector();
				break;
			default:
				break;
		}
	}
	
	private void showPopupWindow() {
		View view = getLayoutInflater().inflate(R.layout.layout_popup_menu, null);
		// The last argument makes the popup focusable, so it takes input while shown.
		final PopupWindow window = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		
		// OK
		Button buttonOK = (Button) view.findViewById(R.id.button_ok_popup_menu);
		buttonOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		
		window.setTouchable(true);
		// A non-null background together with setOutsideTouchable lets a touch outside the popup
		// dismiss it, which fires the alpha-restoring listener.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1.0f);
			}
		});
		window.update();
		// The popup is centred over the view with id root, which must exist in this activity's
		// layout.
		window.showAtLocation((View) findViewById(R.id.root), Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Changes the alpha of the whole activity window: 0.5 dims everything behind the popup and 1.0
	 * shows it normally again.
	 */
	public void setWindowAlpha(final float alpha) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = alpha;
		getWindow().setAttributes(params);
	}
	
	
	// **************************************************************************
	//  imageSelector
	// **************************************************************************
	/**
	 * 打开图片选择
	 */
	private void openImageSelector() {
		Intent intent = new Intent(this, ImageSelectorActivity.class);
		intent.putExtra("show_camera", showCamera);
		intent.putExtra("max_select_count", maxSelectCount);
		intent.putExtra("select_count_mode", selectCountMode);
		// selectedImages is null until the first successful result, so a previous selection is
		// only passed as default_list once one exists and is not empty.
		if (selectedImages != null && selectedImages.size() > 0) {
			intent.putExtra("default_list", selectedImages); 
		}
		startActivityForResult(intent, 2);
	}

	/**
	 * Replaced wholesale by each successful result with request code 2. The same list is passed to
	 * the preview screen.
	 */
	ArrayList<String> selectedImages;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) { 
			case 2: // 选择图片返回
				if (resultCode == Activity.RESULT_OK) {
					selectedImages = data.getStringArrayListExtra("select_result");
					StringBuilder sb = new StringBuilder();
					// This clears the old thumbnails and also detaches selectImageButton, which is
					// added back after the loop so it always follows the thumbnails.
					imageContainer.removeAllViews();
					for (int i = 0; i < selectedImages.size(); i++) {
						View settingItemView = LayoutInflater.from(this).inflate(R.layout.layout_grid_image_child, imageContainer, false);
						final ImageView ivImage = (ImageView) settingItemView.findViewById(R.id.image_grid_image_child);
						// The final copy of the index lets each listener remember its own
						// thumbnail; for example, tapping the third thumbnail opens the preview at
						// position 2.
						final int position = i;
						ivImage.setOnClickListener(new View.OnClickListener() { // 预览大图
							@Override
							public void onClick(View v) {
								Intent imagePagerIntent = new Intent();
								imagePagerIntent.setClass(MyApplyTeacherActivity.this, ImagePreviewActivity.class);
								imagePagerIntent.putExtra("position", position);
								imagePagerIntent.putExtra("ishowdelete", true);
								imagePagerIntent.putStringArrayListExtra("image", selectedImages);
								// Reusing request code 2 means whatever list the preview returns
								// under select_result replaces selectedImages and rebuilds the
								// thumbnails, just as a picker result does.
								startActivityForResult(imagePagerIntent, 2);
							}
						});
						String path = selectedImages.get(i);
						AppUtils.loadImageDefault(path, ivImage, 2);
						imageContainer.addView(settingItemView);
					}
					imageContainer.addView(selectImageButton);
				}
				break;
		}
	}
}
