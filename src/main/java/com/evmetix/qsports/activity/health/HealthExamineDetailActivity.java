/*
 * Shows a venue's health-check package: a web page loaded from ApiUrls.healthReportUrl, plus a
 * list of exam items fetched with service 8701103 for the cust_id given in the intent. The fetched
 * items fill examItems, after which the list adapter is notified. When the add-person button is
 * tapped, examItems are forwarded together with cust_id and name to
 * HealthExamineAddPersonActivity. A toggle row shows or hides the description text.
 */
package com.evmetix.qsports.activity.health;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import api.ApiUrls;
import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import com.google.gson.Gson;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.login.LoginActivity;
import com.evmetix.qsports.entities.Resp8701103;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.QListView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

public class HealthExamineDetailActivity extends BaseActivity implements OnClickListener {

	private String custId;
	private String personName;
	private Button addPersonButton;
	private LinearLayout toggleLayout;
	private TextView descriptionView;
	private QListView itemList;
	private ExamDetailAdapter itemAdapter;
	private WebView webView;
	ProgressBar progressBar;
	ArrayList<Resp8701103> examItems = new ArrayList<Resp8701103>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QSportsApplication.addActivity(this);
		setContentView(R.layout.activity_health_examine_detail);
		initData();
	}

	/** 初始化数据 */
	private void initData() {
		final Intent intent = getIntent();
		custId = intent.getStringExtra("cust_id");
		personName = intent.getStringExtra("name");
		
		TextUtils.isEmpty(custId);
		bindViews();
		bindListeners();
		showMessageView("体质检测项目详情");
		
		itemAdapter = new ExamDetailAdapter(this);
		itemList.setAdapter(itemAdapter);
		
		// The page load and the item request both start here and finish independently of each
		// other.
		webView.loadUrl(ApiUrls.healthReportUrl);
		loadItems();
	}

	/** 8701103 加载该场馆的体质检测项目 */
	final void loadItems() {
		// Common request fields come from AppUtils for this service id, and the venue's cust_id is
		// added to them.
		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId8701103);
		params.put("cust_id", custId);
		HttpReqHelper.request(this, AppUtils.toJsonObject(params), ServiceIds.serviceId8701103, new ResultCallback() {
			@Override
			public void onSuccess(String result) {
				// Clearing before refilling keeps a repeated load from duplicating items.
				examItems.clear();
				JSONArray array = JsonParser.parseAnswerArray(result);
				// A null answer array leaves the list empty. Each element is turned into a
				// Resp8701103 by Gson.
				for (int i = 0; array != null && i < array.length(); i++) {
					examItems.add(new Gson().fromJson(array.optJSONObject(i).toString(), Resp8701103.class));
				}
				itemAdapter.notifyDataSetChanged();
			}

			@Override
			public void onResponse(CommonEntity entity) {
				UiUtil2.showToast(HealthExamineDetailActivity.this, entity.msgText);
			}

			@Override
			public void onError(String error) {
				LogUtil.log("HealthExamineDetailActivity", error);
			}
		});
	}

	private void bindViews() {
		addPersonButton = (Button) findView(R.id.add_person_button);
		toggleLayout = (LinearLayout) findView(R.id.toggle_vision);
		descriptionView = (TextView) findView(R.id.item_description);
		itemList = (QListView) findView(R.id.item_info_list);
		webView = (WebView) findView(R.id.wv_my_balance);
		progressBar = (ProgressBar) findView(R.id.wv_progressBar);
	}

	private void bindListeners() {
		addPersonButton.setOnClickListener(this);
		toggleLayout.setOnClickListener(this);
		// No cache, so the report page is fetched again on every load.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 无缓存
		AppUtils.setupWebView(this, webView);
		webView.setWebViewClient(new WebViewClient() {
			// Links load inside this same WebView; returning true marks the URL as handled here.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 点击webview内超链接时处理
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is filled and then hidden; below that only its value is updated.
				if (newProgress == 100) { // 通过progressbar模拟页面加载过程
					progressBar.setProgress(newProgress);
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setProgress(newProgress);// 设置进度值
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_person_button:
			// While refreshRequired is false, the tap goes to openIfLoggedIn with LoginActivity
			// and the add-person screen is not opened.
			if(!QSportsApplication.refreshRequired){
			    openIfLoggedIn(this, LoginActivity.class);
			    break;
			}
			Intent addPerson = new Intent(this,
					HealthExamineAddPersonActivity.class);
			// examItems may still be empty if loadItems has not answered yet.
			addPerson.putExtra("health_examine_item_list", examItems);
			addPerson.putExtra("cust_id", custId);
			addPerson.putExtra("name", personName);
			startActivity(addPerson);
			break;
		case R.id.toggle_vision:
			// isShown decides the direction, so each tap flips the description between visible and
			// gone.
			if(descriptionView.isShown()){
				descriptionView.setVisibility(View.GONE);
			} else {
				descriptionView.setVisibility(View.VISIBLE);
			}
			itemAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
