/*
 * Downloads one URL to a file path on an AsyncTask background thread and reports the outcome in a
 * toast. doInBackground runs downloadFile, which streams the body in 1024-byte chunks and
 * publishes a percentage after each one. onProgressUpdate hands that on the UI thread to
 * notifyProgress, which calls the listener at most once a second. onPostExecute dismisses the
 * progress indicator and shows success or failure. A cancel ends the read loop, and AsyncTask then
 * runs onCancelled instead of onPostExecute, which sends -2 to the listener when one is set.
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

public class FileDownloadTask  extends AsyncTask<Void, Integer, Boolean>{

    private String fileName;
    private long lastUpdateTime;
    private String url;
    private DownloadProgressListener listener;//下载进度监听器
    private String filePath;
    private Context context;

    /**
     * 构造
     *
     * @param url      下载地址
     * @param filePath 目标文件全路径
     * @param fileName 下载显示的文件名
     */
    public FileDownloadTask(Context context, String url, String filePath, String fileName) {
        this.context = context;
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    protected void onPreExecute() {

    }

    /**
     * Any IOException from connecting, creating the file or reading leaves this method and becomes
     * a false result in doInBackground; connect and read timeouts are 10 seconds each.
     */
    private void downloadFile() throws IOException {
        URL url = new URL(this.url);
        URLConnection urlConnection = url.openConnection();
        urlConnection.setConnectTimeout(10 * 1000);
        urlConnection.setReadTimeout(10 * 1000);
        InputStream inputStream = urlConnection.getInputStream();
        //文件长度
        int fileLength = urlConnection.getContentLength();
        File downlordFile = new File(filePath);
        File fileDir = downlordFile.getParentFile();
        if(fileDir!=null&&!fileDir.exists()){
            fileDir.mkdirs();
        }
        if (!downlordFile.exists()) {
            downlordFile.createNewFile();
        }
        // FileOutputStream without append truncates an existing file, so a repeated download
        // replaces the old content.
        FileOutputStream out = new FileOutputStream(downlordFile);
        byte[] buffer = new byte[1024];
        int len;
        //已经下载的长度
        long currentFileLength = 0;
        while (!isCancelled() && (len = inputStream.read(buffer)) != -1) {
            currentFileLength += len;
            // The percentage is taken against Content-Length: with 2048 bytes expected, the first
            // 1024-byte chunk publishes 50. currentFileLength is a long, so multiplying by 100
            // cannot overflow before the cast.
            publishProgress((int) (currentFileLength * 100 / fileLength));
            out.write(buffer, 0, len);
        }
        out.flush();
        out.close();
        inputStream.close();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        notifyProgress(values);
    }

    protected void notifyProgress(Integer... values) {
        if (isCancelled()) {
            return;
        }
        //通知进度显示,更新频率为1秒/次
        long currentTimeMillis = System.currentTimeMillis();
        // lastUpdateTime of 0 lets the first update through; later ones pass only after 1000 ms,
        // and updates in between are dropped rather than queued.
        if (lastUpdateTime == 0 || (currentTimeMillis - lastUpdateTime) >= 1000) {
            lastUpdateTime = currentTimeMillis;
            if (listener != null) {

                listener.onProgress(values);
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        //执行下载
        try {
            downloadFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showResult(result);
    }

    //显示下载结果
    protected void showResult(Boolean result) {
        UiUtil2.dismissProgress();
        if (result) {
            UiUtil2.showToast(context,"下载成功" + this.fileName);
        } else {
            // The failure toast is shown whether or not a listener is set.
            UiUtil2.showToast(context,"下载失败，请重试！");
        }
    }
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (this.listener != null) {
            listener.onProgress(-2);
        }
    }
}
