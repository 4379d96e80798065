/*
 * Reads the output file Uri that CropImageActivity stores under MediaStore.EXTRA_OUTPUT in its
 * result intent.
 */
package com.evmetix.qsports.widget.ImageCut;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 读取裁剪结果：裁剪页把输出文件的 Uri 放在 MediaStore.EXTRA_OUTPUT 里返回。
 */
public class CropResultParser {

	public static Uri parseResult(Intent result) {
		return (Uri) result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
	}
}
