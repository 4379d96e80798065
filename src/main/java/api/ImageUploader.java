package api;

import android.os.Handler;

import com.evmetix.qsports.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageUploader {
    // 在主线程更新数据
    static Handler mainHandler = new Handler();

    public static void uploadFiles(List<String> files, final UploadCallback callback) {
    	List imgs = new ArrayList();
    	try {
			imgs = AppUtils.compressImages(files);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	if(imgs != null && imgs.size() > 0){
			 new Thread(new UploadTask(imgs, callback)).start();
    	}else{
    		// Nothing could be read: every file has failed, and the caller still goes on.
    		mainHandler.post(new Runnable() {

    			public void run() {
    				callback.onUploadComplete(new ArrayList<String>(), files);
    			}
    		});
    	}
    }
}
