package com.evmetix.qsports.util;

/**
 * Receives progress updates from FileDownloadTask.
 */
public interface DownloadProgressListener {

    /**
     * 当下载进度发生变化的时候被调用<br/>
     * <p/>
     * values[0] 返回 值-2 说明用户主动取消<br/>
     * values[0] 其他 说明正在下载<br/>
     * <p/>
     *
     * @param values 进度数
     */
    void onProgress(Integer... values);
}
