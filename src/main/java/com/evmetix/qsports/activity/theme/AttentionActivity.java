/*
 * Shows a web page in a WebView with a horizontal progress bar that follows loading, then hides
 * that bar and closes the UiUtil2 progress dialog when loading reaches 100. The page loaded is
 * always AppConfig.ATTENTION_URL, whatever "url" extra the caller passes.
 */
package com.evmetix.qsports.activity.theme;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import api.AppConfig;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil2;

/**
 * 关注我们
 *
 */
public class AttentionActivity extends BaseActivity {

    /** 显示网页 */
    private WebView webView;
    /** 网址 */
    private String url;

    /** 进度条 */
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attent);
        webView = (WebView) findView(R.id.webView_atten);
        progressBar = (ProgressBar) findView(R.id.progressbar_web);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Progress is a percentage, so 100 means loading has finished; only then is the
                // bar removed from layout and the shared dialog dismissed.
                if (progress == 100) {
                    progressBar.setProgress(progress);
                    progressBar.setVisibility(View.GONE);
                    UiUtil2.dismissProgress();
                } else {
                    progressBar.setProgress(progress);
                }
            }
        });
        setTitleText("关注我们");
        url = getIntent().getStringExtra("url");
        // This assignment replaces the value read from the intent just above, so callers cannot
        // choose the page through the "url" extra.
        url = AppConfig.ATTENTION_URL;
        webView.loadUrl(url);
        AppUtils.setupWebView(AttentionActivity.this, webView);
    }

}
