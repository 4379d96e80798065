/*
 * Full-screen pager over a list of image entries, with a "current/total" label and an optional
 * delete button. One images list feeds the adapter, the label and the result. Deleting removes an
 * entry and rebuilds the adapter, and removing the last entry closes the screen. Every finish,
 * including the back button, returns the remaining list under "select_result" with RESULT_OK.
 */
package com.evmetix.qsports.widget.ImagePreview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.qsports.util.AppUtils;

import java.util.ArrayList;

/**
 * 大图预览，左右滑动切换。extras: "image" (ArrayList<String>)、"position" (int)、"ishowdelete" (boolean，显示删除按钮)、
 * "image_type" (1 服务器图片，2 本地路径，默认 2)。返回时结果 "select_result" 为删除后剩下的图片。
 */
public class ImagePreviewActivity extends Activity {
	/**
	 * Live list read by the adapter and label; deleteCurrent mutates it and finish returns it as
	 * is.
	 */
	private ArrayList<String> images;
	/**
	 * Passed unchanged to AppUtils.loadImageDefault for every page; 2 when the extra is absent.
	 */
	private int imageType;
	private ViewPager pager;
	private TextView indexText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		images = intent.getStringArrayListExtra("image");
		if (images == null) {
			images = new ArrayList<String>();
		}
		imageType = intent.getIntExtra("image_type", 2);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		indexText = new TextView(this);
		bar.addView(indexText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button deleteButton = new Button(this);
		deleteButton.setText("删除");
		deleteButton.setVisibility(intent.getBooleanExtra("ishowdelete", false) ? View.VISIBLE : View.GONE);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteCurrent();
			}
		});
		bar.addView(deleteButton);
		root.addView(bar);

		pager = new ViewPager(this);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndex();
			}
		});
		root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		pager.setCurrentItem(intent.getIntExtra("position", 0));
		// Called directly so the label is set even when no page-selected event is dispatched for
		// the starting page.
		updateIndex();
	}

	private void updateIndex() {
		// 1-based position, e.g. "2/5" on the second of five images.
		indexText.setText((pager.getCurrentItem() + 1) + "/" + images.size());
	}

	private void deleteCurrent() {
		if (images.isEmpty()) {
			return;
		}
		int index = pager.getCurrentItem();
		images.remove(index);
		if (images.isEmpty()) {
			finish();
			return;
		}
		// A new adapter makes the pager drop its cached pages; the default getItemPosition would
		// otherwise keep the stale views.
		pager.setAdapter(new ImagePagerAdapter());
		// Keeps the same index, which now holds the following image, or steps back when the last
		// was removed: deleting index 4 of 5 leaves 4 images and shows index 3.
		pager.setCurrentItem(Math.min(index, images.size() - 1));
		updateIndex();
	}

	@Override
	public void finish() {
		Intent data = new Intent();
		// Set on every exit, not only after deletions, so the caller always receives the current
		// list.
		data.putStringArrayListExtra("select_result", images);
		setResult(RESULT_OK, data);
		super.finish();
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the ImageView returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(ImagePreviewActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			AppUtils.loadImageDefault(images.get(position), image, imageType);
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
