/*
 * Downloads a URL to a file path on a background thread, reports percentage progress through a
 * ProgressListener and hands the finished file to AppUtils.installApk. doInBackground runs
 * downloadFile, whose chunk loop publishes progress; onProgressUpdate throttles that to one
 * callback per second. onPostExecute or onCancelled then sends a final code: 100 on success, -1 on
 * an IOException, -2 on cancel.
 */
package com.evmetix.qsports.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
	private String url;
	private String filePath;
	private ProgressListener listener;
	/**
	 * Time of the last progress callback passed on; 0 means none yet, so the first update always
	 * passes.
	 */
	private long lastProgressTime;
	private Context context;

	public DownloadTask(Context context, String url, String path) {
		this.context = context;
		this.url = url;
		this.filePath = path;
	}

	@Override
	protected void onPreExecute() {
	}

	private void downloadFile() throws IOException {
		URL u = new URL(url);
		URLConnection urlCon = u.openConnection();
		urlCon.setConnectTimeout(10000);
		urlCon.setReadTimeout(10000);
		InputStream in = urlCon.getInputStream();
		int length = urlCon.getContentLength();
		File file = new File(filePath);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		if (!file.exists()) {
			file.createNewFile();
		}
		FileOutputStream out = new FileOutputStream(file);
		byte[] buf = new byte[1024];
		int read = 0;
		long downSize = 0;
		// isCancelled is checked before every 1024-byte read, so a cancel stops the copy at the
		// next chunk and the file keeps the bytes written so far.
		while (!isCancelled() && (read = in.read(buf)) != -1) {
			downSize += read;
			// Computed in long, so large files don't overflow: with length 2048, the first
			// 1024-byte chunk gives 1024*100/2048 = 50.
			int progress = (int) (downSize * 100 / length);

			publishProgress(progress);
			out.write(buf, 0, read);
		}
		out.flush();
		out.close();
		in.close();
	}



	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			// 下载文件
			downloadFile();
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// The closing 100 is sent here because the once-a-second throttle may have dropped the
		// last update from the loop.
		if (result) {
			AppUtils.installApk(context, filePath);
			if (listener != null) {
				listener.onProgress(100);
			}
		} else if (listener != null) {
			if(isCancelled()){
				listener.onProgress(-2);
			} else {
				listener.onProgress(-1);
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// 每秒最多回调一次进度
		if (!isCancelled() && (lastProgressTime == 0 || System.currentTimeMillis() - lastProgressTime >= 1000)) {
			lastProgressTime = System.currentTimeMillis();
			if (listener != null) {
				listener.onProgress(progress);
			}
		}

	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (listener != null) {
			listener.onProgress(-2);
		}
	}

}
