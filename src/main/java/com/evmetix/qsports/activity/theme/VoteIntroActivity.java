/*
 * Shows the vote instructions: onCreate sets the title and reads the "intro" extra. When present,
 * that string is put into the text view, then the text view is hidden and the string is loaded
 * into the WebView as a URL; without it both views keep their layout visibility.
 */
package com.evmetix.qsports.activity.theme;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;

/** 投票说明页 */
public class VoteIntroActivity extends BaseActivity{

	private TextView introText;
	private WebView introWebView;
	private String intro = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote_intro);
		Intent intent = getIntent();
		introText = (TextView) findView(R.id.vote_intro_text);
		introWebView = (WebView) findView(R.id.vote_intro_webview);
		setTitleText("投票说明");
		if (intent != null) {
			intro = intent.getStringExtra("intro");
			if (intro != null) {
				introText.setText(intro);
				
				introText.setVisibility(View.GONE);
				introWebView.setVisibility(View.VISIBLE);
				introWebView.loadUrl(intro);
			}
		}
	}
}
