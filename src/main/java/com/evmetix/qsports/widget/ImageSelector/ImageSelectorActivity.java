/*
 * Lists every image path in the external media store, newest first, in a three-column grid and
 * returns the chosen paths under "select_result". In single mode a tap replaces the selection with
 * that path and finishes at once. In multi mode taps toggle paths up to maxCount, and the count
 * button finishes. The selected list starts from "default_list", ticks the grid cells through the
 * adapter and is returned unchanged. Back finishes without a result.
 */
package com.evmetix.qsports.widget.ImageSelector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;

import java.util.ArrayList;

/**
 * 从相册（媒体库）选图。extras: "max_select_count" (int)、"select_count_mode" (0 单选，1 多选)、
 * "default_list" (已选路径)；"show_camera" 不支持拍照，忽略。结果放在 "select_result" (ArrayList<String>)。
 */
public class ImageSelectorActivity extends Activity {
	/**
	 * Paths from the DATA column in DATE_ADDED descending order; filled once in onCreate.
	 */
	private ArrayList<String> images = new ArrayList<String>();
	/**
	 * Chosen paths in tap order; defaults not present in images still count toward maxCount and
	 * are returned.
	 */
	private ArrayList<String> selected = new ArrayList<String>();
	private int maxCount;
	private boolean multiSelect;
	private Button okButton;
	private ImageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Up to 9 images by default; any select_count_mode other than 1 means single selection.
		maxCount = intent.getIntExtra("max_select_count", 9);
		multiSelect = intent.getIntExtra("select_count_mode", 1) == 1;
		ArrayList<String> defaults = intent.getStringArrayListExtra("default_list");
		if (defaults != null) {
			selected.addAll(defaults);
		}
		loadImages();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		TextView title = new TextView(this);
		title.setText("选择图片");
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		okButton = new Button(this);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult();
			}
		});
		// Single mode finishes on the first tap, so the confirm button is hidden but still
		// created.
		okButton.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
		bar.addView(okButton);
		root.addView(bar);

		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		adapter = new ImageAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onImageClick(images.get(position));
			}
		});
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		// Must run after okButton is assigned above.
		updateOkButton();
	}

	private void loadImages() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves images empty and the grid blank.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			images.add(cursor.getString(0));
		}
		cursor.close();
	}

	private void onImageClick(String path) {
		if (!multiSelect) {
			selected.clear();
			selected.add(path);
			finishWithResult();
			return;
		}
		// Deselecting is always allowed; adding is refused with a toast once the size reaches
		// maxCount, e.g. the tenth pick with the default of 9.
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (selected.size() >= maxCount) {
			UiUtil2.showToast(this, "最多选择" + maxCount + "张图片");
			return;
		} else {
			selected.add(path);
		}
		updateOkButton();
		// Redraws the cells so their checkboxes follow selected.
		adapter.notifyDataSetChanged();
	}

	private void updateOkButton() {
		okButton.setText("完成(" + selected.size() + "/" + maxCount + ")");
	}

	private void finishWithResult() {
		Intent data = new Intent();
		data.putStringArrayListExtra("select_result", selected);
		setResult(RESULT_OK, data);
		finish();
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are recycled; only a new cell is built, with the image at child 0 and the
			// checkbox at child 1, which the lines below rely on.
			FrameLayout cell = (FrameLayout) convertView;
			if (cell == null) {
				cell = new FrameLayout(ImageSelectorActivity.this);
				// Square cells a third of the screen wide to match the three columns, e.g. 1080 px
				// gives 360 px.
				int size = UiUtil.getScreenWidth(ImageSelectorActivity.this) / 3;
				cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
				ImageView image = new ImageView(ImageSelectorActivity.this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(image, new FrameLayout.LayoutParams(size, size));
				CheckBox check = new CheckBox(ImageSelectorActivity.this);
				// The checkbox only shows state; being neither clickable nor focusable leaves taps
				// to the grid's item click listener.
				check.setClickable(false);
				check.setFocusable(false);
				cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
			}
			String path = images.get(position);
			// Type 2 matches ImagePreviewActivity's default image_type.
			AppUtils.loadImageDefault(path, (ImageView) cell.getChildAt(0), 2);
			CheckBox check = (CheckBox) cell.getChildAt(1);
			check.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
			check.setChecked(selected.contains(path));
			return cell;
		}
	}
}
