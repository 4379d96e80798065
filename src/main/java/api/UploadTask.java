/*
 * Uploads each compressed image in turn on a background thread and sorts it into success or
 * failure, then posts a single onUploadComplete to the main thread. A file succeeds when the
 * server's JSON reply has result "1", and its storage key ossFolder/customer id/file name is added
 * to successFiles. Failures keep their local path, and every file that got a reply, successful or
 * not, is deleted afterwards.
 */
package api;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

class UploadTask implements Runnable {
    // 待上传的文件路径
    private final List files;

    // 回调
    private final UploadCallback callback;

    UploadTask(List files, UploadCallback callback) {
        this.files = files;
        this.callback = callback;
    }
   

    public void run() {
    	
		final List failFiles = new ArrayList();
		final List successFiles = new ArrayList();
		for (int i = 0; i < this.files.size(); i++) {
			File file = new File((String) this.files.get(i));
			try {
				String result = ApiService.uploadFile((String) this.files.get(i), file.getName(),
						ApiUrls.ossFolder + "/" + QSportsApplication.getCurrentUser().getCust_id() + "/" + file.getName());
				if (result != null) {
					JSONObject obj = new JSONObject(result);
					if("1".equals(obj.getString("result"))){
						// The value is discarded, but getString throws when data is missing, so
						// such a reply goes to failFiles through the JSONException catch and the
						// file is not deleted.
						obj.getString("data");
						successFiles.add(ApiUrls.ossFolder + "/" + QSportsApplication.getCurrentUser().getCust_id() + "/" + file.getName());
					}else{
						failFiles.add((String) this.files.get(i));
					}
				} else {
					failFiles.add((String) this.files.get(i));
				}

				String filePath = file.getAbsolutePath();
				// When an exception is thrown above, this line is skipped, so files that hit an
				// error stay on disk.
				AppUtils.deleteFile(filePath);	
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				failFiles.add((String) this.files.get(i));
			} catch (IOException e) {
				e.printStackTrace();
				failFiles.add((String) this.files.get(i));
			} catch (JSONException e) {
				e.printStackTrace();
				failFiles.add((String) this.files.get(i));
			}
		}
		ImageUploader.mainHandler.post(new Runnable() {

			public void run() {
				UploadTask.this.callback.onUploadComplete(successFiles, failFiles);
			}
			
		});
    }
}
