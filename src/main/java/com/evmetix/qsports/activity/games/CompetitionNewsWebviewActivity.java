/*
 * Shows a web page in a WebView, taking its address and heading from the launching intent's "url"
 * and "title" extras. onCreate wires the views through initViews, opens a progress dialog, starts
 * the load and sets the heading. The chrome client later hides the progress bar and closes that
 * dialog once loading reaches 100. When the intent's "isFromCompetition" flag is true, a share
 * button is shown that shares the same title and url.
 */
package com.evmetix.qsports.activity.games;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import api.ApiUrls;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.ShareUtil;
import com.evmetix.qsports.util.UiUtil2;

public class CompetitionNewsWebviewActivity extends BaseActivity {
	
	ProgressBar progressBar;
	/**
	 * Kept as fields rather than locals because the share click handler reads them long after
	 * onCreate has returned.
	 */
	String url;
	String title;
	private boolean isFromCompetition;
	private TextView titleView;
	private ImageView closeButton;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_webview);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		initViews();
		// The only dismissal of this dialog in this class is in onProgressChanged at progress 100.
		UiUtil2.showProgress(this, "加载中，请稍后...", true);
		webView.loadUrl(url);
		AppUtils.setupWebView(this, webView);
		titleView.setText(title);
		
	}
	
	private void initViews() {
		webView = (WebView) findViewById(R.id.web_view);
		titleView = (TextView) findViewById(R.id.titleTextView);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		// Every load goes to the network instead of reusing cached responses.
		webView.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this same view and returning true keeps navigation inside
				// this activity.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden and the dialog closed; below that only the bar's value
				// moves. The bar is never made visible again once it is GONE.
				if (newProgress == 100) {
					progressBar.setProgress(newProgress);
					progressBar.setVisibility(View.GONE);
					UiUtil2.dismissProgress();
				} else {
					progressBar.setProgress(newProgress);
				}
			}
		});
		isFromCompetition = getIntent().getBooleanExtra(
				"isFromCompetition", false);
		if (isFromCompetition) {
			// The share button stays hidden unless the flag is set; the share uses a fixed
			// description string and ApiUrls.logoUrl as the image.
			closeButton = (ImageView) findView(R.id.share_image_btn);
			closeButton.setVisibility(View.VISIBLE);
			closeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ShareUtil.shareWithImage(CompetitionNewsWebviewActivity.this, title, getResources().getString(
							R.string.share_news_description), url,  ApiUrls.logoUrl);
				}
			});
		}
	}
}
