/*
 * Builds Apache HttpClient instances with fixed timeouts, a shared retry policy and
 * browser-compatible cookies, and offers three blocking POST helpers on top of them: a UTF-8 JSON
 * body, a URL-encoded form and a multipart image upload. Every call creates a fresh client, so no
 * connections or cookies carry over between calls. The JSON and form helpers return the body as
 * UTF-8 text only on status 200 and null otherwise, and let network failures propagate as
 * IOException; the upload reads the body for any status and returns null on any exception.
 */
package api;

import android.util.Log;

import com.evmetix.qsports.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	public static boolean logEnabled = true;

	/**
	 * A single RetryHandler serves every client; it holds no fields, and the attempt count comes
	 * from each request, so concurrent calls don't affect one another's retries.
	 */
	private static HttpRequestRetryHandler retryHandler;
	static {
		retryHandler = new RetryHandler();
	}

	public static HttpClient createClient() {
		HttpParams httpParams = new BasicHttpParams();
	    // Connecting may take up to 20 seconds, and once connected a read that waits more than 10
	    // seconds for data fails with a timeout.
	    HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
	    HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000);
		 HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
	        
		HttpClient client = new DefaultHttpClient(httpParams);
        ((DefaultHttpClient)client).setHttpRequestRetryHandler(retryHandler);
		
		HttpClientParams.setCookiePolicy(client.getParams(),
				CookiePolicy.BROWSER_COMPATIBILITY);
		return client;
	}

	public static String postJson(String url, String json) throws IOException {
		String result = null;
		HttpClient client = createClient();
		HttpPost post = new HttpPost(url);
		// The body is encoded as UTF-8, and no application/json header is added, so the content
		// type sent is whatever StringEntity sets itself.
		StringEntity entity = new StringEntity(json, "UTF-8");
		post.setEntity(entity);

		HttpResponse response = client.execute(post);
		Log.e("[HttpUtils]", "http StatusCode :"
				+ response.getStatusLine().getStatusCode());
		// Any status other than 200, including redirects and server errors, yields null without
		// the reply body being read; the bytes of a 200 reply are decoded as UTF-8 whatever
		// charset the server declares.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			byte[] data = EntityUtils.toByteArray(response.getEntity());
			result = new String(data, "UTF-8");
			LogUtil.log("yeqiz", "result ==" + result);
		}
		return result;
	}

	public static String postForm(String url, Map<String, String> params) throws IOException {
		String result = null;
		HttpClient client = createClient();
		HttpPost post = new HttpPost(url);
		post.addHeader("Content-Type",
				"application/x-www-form-urlencoded");
		List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
		// A null map sends an empty form, and pairs are added in the map's own iteration order.
		if (params != null) {
			for (String key : params.keySet()) {
				urlParams.add(new BasicNameValuePair(key, params.get(key)));
			}
		}
		post.setEntity(new UrlEncodedFormEntity(urlParams, "utf-8"));

		HttpResponse response = client.execute(post);
		Log.e("[HttpUtils]", "http StatusCode :"
				+ response.getStatusLine().getStatusCode());
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			byte[] data = EntityUtils.toByteArray(response.getEntity());
			result = new String(data, "UTF-8");
		}
		return result;
	}
	/**
	 * 上传图片
	 * 
	 *
	 */
	public static String uploadMultipart(String serviceUrl, String filePath,String fileName,String uploadPath) {
        String result = null;
        HttpPost httpPost;
        try {
            // The part boundary is fixed here and repeated verbatim in the Content-Type header set
            // below; the two must stay identical or the server cannot split the parts.
            MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,
                                                                  "----------ThIs_Is_tHe_bouNdaRY_$", Charset.defaultCharset());
            // Four parts are sent: the mime type, the storage key taken from uploadPath, a
            // bucketName field, and the file itself as multipartFile under the caller's fileName,
            // always declared as image/jpg.
            multipartEntity.addPart("mime",new StringBody("image/jpg", Charset.forName("UTF-8")));
            multipartEntity.addPart("key",new StringBody(uploadPath, Charset.forName("UTF-8")));
            multipartEntity.addPart("bucketName",new StringBody("", Charset.forName("UTF-8")));
            multipartEntity.addPart("multipartFile",new FileBody(new File(filePath),fileName,"image/jpg","UTF-8"));
            httpPost = new HttpPost(serviceUrl);
            httpPost.setEntity(multipartEntity);
            httpPost.addHeader("Content-Type", "multipart/form-data; boundary=----------ThIs_Is_tHe_bouNdaRY_$");
            HttpClient httpClient = createClient();
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity resEntity = response.getEntity();
            InputStream in = resEntity.getContent();
            // The reader uses the platform default charset, and readLine drops line breaks, so a
            // reply of several lines comes back joined into one.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuffer stb = new StringBuffer();
            String line = null;
            while ((line = reader.readLine()) != null) {
                stb.append(line);
            }
            System.out.println("解析返回的数据——"+stb);
			return stb.toString();

        } catch (Exception e) {
		}
		// Reached only when something above threw; the exception is discarded and the caller gets
		// null, which ApiService.uploadFile passes on unchanged.
		return result;
	}

}
