/*
 * Shows a report page in a WebView; its relative path arrives in the "url" extra and is prefixed
 * with ApiUrls.ossBaseUrl. A save button downloads that same full URL to a timestamped .jpg file
 * in the download directory. initViews runs before loadUrl because it looks up the views and
 * attaches the clients that track progress. The WebChromeClient dismisses the progress dialog
 * shown in onCreate when loading reaches 100.
 */
package com.evmetix.qsports.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import api.ApiUrls;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.FileDownloadTask;
import com.evmetix.qsports.util.UiUtil2;

public class MyPEResultActivity extends BaseActivity{
	private WebView webView;
	private String title;
	private TextView titleText;
	String url;
	ProgressBar progressBar;
	private TextView saveButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		setTitleText("体检报告");
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		// After this line url holds the full address, which the save button reuses for the
		// download.
		url = ApiUrls.ossBaseUrl+url;
		title = intent.getStringExtra("title");
		initViews();
		UiUtil2.showProgress(this, "加载中，请稍后...", true);
		webView.loadUrl(url);
		AppUtils.setupWebView(this, webView);
		titleText.setText(title);
	}
	private void initViews() {
		webView = (WebView) findViewById(R.id.webview);
		titleText = (TextView) findViewById(R.id.title_text);
		progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
		WebSettings settings = webView.getSettings();
		// Skips the WebView cache, so each load fetches the report again.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE); 
		webView.setWebViewClient(new WebViewClient(){   
		    @Override  
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
		        view.loadUrl(url);
		        return true;  
		    }  
		});
		
		webView.setWebChromeClient(new WebChromeClient(){
			
		    @Override
		    public void onProgressChanged(WebView view, int newProgress) {
		    	// Only a progress of exactly 100 hides the bar and dismisses the dialog; lower
		    	// values just advance the bar.
		    	if(newProgress == 100){
		    		progressBar.setProgress(newProgress);
		    		progressBar.setVisibility(View.GONE);
		    		UiUtil2.dismissProgress();
		    	}else{
		    		progressBar.setProgress(newProgress);
		    	}
		    }
		});
		
		saveButton = (TextView)findViewById(R.id.tv_right);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setText("保存");
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UiUtil2.showProgress(MyPEResultActivity.this, "正在保存", true);
				// The file name comes from AppUtils.formatCurrentTime(14) plus ".jpg". The last
				// argument is a message suffix naming the download directory.
				new FileDownloadTask(MyPEResultActivity.this, url, AppUtils.getDownloadDir()+"/"+AppUtils.formatCurrentTime(14)+".jpg" ,"，已保存到"+AppUtils.getDownloadDir()+"目录").execute((Void)null);
			}
		});
	}
}
