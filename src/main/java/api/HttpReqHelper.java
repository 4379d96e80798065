/*
 * Starts backend requests off the main thread: request checks connectivity, then submits an
 * HttpTask to a shared pool of five threads, and that task posts its callback through mainHandler
 * and records the parsed header in lastResponse.
 */
package api;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.evmetix.qsports.util.AppUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class HttpReqHelper {
	// 最近一次响应的返回信息头
    protected static CommonEntity lastResponse;

	// 线程池
	public static ExecutorService executor = Executors.newFixedThreadPool(5);
    // 在主线程更新数据
    protected static Handler mainHandler = new Handler();

    public static void request(Context activity, JSONObject request, String serviceId, ResultCallback callback) {
		boolean isC = AppUtils.checkNetworkWithToast(activity);
		if(isC){
	        // The Future from submit is dropped, so results arrive only through the callback.
	        executor.submit(new HttpTask(request, serviceId, callback));
		}else{
			Toast.makeText(activity,"网络连接失败，请检查!",Toast.LENGTH_SHORT).show();
		}

    }
}
