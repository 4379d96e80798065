/*
 * Shows the image at the file path of the intent's data Uri and, when both aspect extras are
 * positive, trims it once at load time to the largest centred region of that ratio. The confirm
 * button writes that same bitmap as JPEG to the path of the Uri in MediaStore.EXTRA_OUTPUT. It
 * then returns that Uri in the result, where CropResultParser reads it. The bitmap field links
 * onCreate, which decodes and crops it, to save, which compresses it, so what is shown is what
 * gets written.
 */
package com.evmetix.qsports.widget.ImageCut;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmetix.qsports.util.UiUtil2;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片：显示 getData() 指向的图片，“确定”时按 aspect_x:aspect_y 从中间裁出（没有比例时不裁），
 * 存到 MediaStore.EXTRA_OUTPUT 指定的文件，并把这个 Uri 放回结果里（见 CropResultParser）。
 */
public class CropImageActivity extends Activity {
	/**
	 * Already cropped when both aspect extras are positive; save() compresses this exact object.
	 */
	private Bitmap bitmap;
	private Uri output;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		output = (Uri) getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		bitmap = BitmapFactory.decodeFile(getIntent().getData().getPath());
		// decodeFile yields null for a missing or undecodable file; the activity then ends without
		// setting a result, so the caller sees the default RESULT_CANCELED.
		if (bitmap == null) {
			UiUtil2.showToast(this, "图片读取失败");
			finish();
			return;
		}
		int aspectX = getIntent().getIntExtra("aspect_x", 0);
		int aspectY = getIntent().getIntExtra("aspect_y", 0);
		// A missing or zero ratio (the default is 0) keeps the full image.
		if (aspectX > 0 && aspectY > 0) {
			bitmap = cropCenter(bitmap, aspectX, aspectY);
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(bitmap);
		root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(this);
		Button cancelButton = new Button(this);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button okButton = new Button(this);
		okButton.setText("确定");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		buttons.addView(okButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
	}

	private static Bitmap cropCenter(Bitmap source, int aspectX, int aspectY) {
		int width = source.getWidth();
		// Keep the full width and derive the height, falling back to full height when that is too
		// tall. Example: 4000x3000 at 1:1 gives height 4000 > 3000, so the crop is 3000x3000 from
		// x = 500, y = 0.
		int height = width * aspectY / aspectX;
		if (height > source.getHeight()) {
			height = source.getHeight();
			width = height * aspectX / aspectY;
		}
		return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width,
				height);
	}

	private void save() {
		try {
			FileOutputStream out = new FileOutputStream(output.getPath());
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			UiUtil2.showToast(this, "图片保存失败");
			return;
		}
		Intent data = new Intent();
		data.putExtra(MediaStore.EXTRA_OUTPUT, output);
		setResult(RESULT_OK, data);
		finish();
	}
}
