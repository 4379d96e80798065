/*
 * Image-loader downloader that fetches network images through a caller-supplied Apache HttpClient,
 * so that client's timeouts, retry policy and cookies also apply to image requests.
 */
package api;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;

public class HttpClientImageDownloader extends BaseImageDownloader {

	// ===========================================================
	// Fields
	// ===========================================================

	private HttpClient httpClient;

	// ===========================================================
	// Constructors
	// ===========================================================

	public HttpClientImageDownloader(Context context, HttpClient httpClient) {
		super(context);
		// The client is only held: nothing in this class shuts it down, so its lifetime stays with
		// the caller.
		this.httpClient = httpClient;
	}

	// ===========================================================
	// Methods from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
		HttpGet httpRequest = new HttpGet(imageUri);
		HttpResponse response = this.httpClient.execute(httpRequest);
		final HttpEntity entity = response.getEntity();
		// Buffering reads the whole body into memory before returning, so the stream handed back
		// no longer depends on the open connection; the body is returned for any status code.
		BufferedHttpEntity httpEntity = new BufferedHttpEntity(entity);
		return httpEntity.getContent();
	}
}
