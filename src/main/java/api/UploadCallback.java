/*
 * UploadTask calls this once on the main thread; successFiles holds storage keys and failFiles
 * holds the local paths that failed.
 */
package api;

import java.util.List;

/**
 * 编辑信息上传图片回调
 */
public interface UploadCallback {
	void onUploadComplete(List<String> successFiles, List<String> failFiles);

}
