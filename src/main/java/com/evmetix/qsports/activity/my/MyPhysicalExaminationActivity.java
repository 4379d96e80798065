/*
 * Lists the current user's physical-exam reports 25 per page. Pulling down reloads from page 1,
 * and pulling up fetches the next page. Tapping a report opens MyPEResultActivity when the report
 * has a path. pageNo is shared state: each listener sets it before calling loadReports, a
 * successful page-1 reply clears the list, and failure callbacks step it back. reports is the same
 * list the adapter was built with, so changing it and then calling notifyDataSetChanged refreshes
 * the rows.
 */
package com.evmetix.qsports.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.DetectReportAdapter;
import com.evmetix.qsports.entities.DetectReport8701007;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.QListView;
import com.evmetix.qsports.widget.RefreshListener;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyPhysicalExaminationActivity extends BaseActivity {
	PullToRefreshView refreshView;
	private QListView listView;
	LinearLayout emptyView;
	DetectReportAdapter adapter;
	int pageNo = 1;
	private int pageSize = 25;
	/**
	 * Shared with the adapter, and indexed directly by the clicked position.
	 */
	List<DetectReport8701007> reports = new ArrayList<DetectReport8701007>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_pe_report);
		setTitleText("我的体检信息");
		initViews();
		initListeners();
		loadReports();
	}

	private void initViews() {
		refreshView = (PullToRefreshView)findViewById(R.id.refreshview);
		listView = (QListView)findViewById(R.id.pe_reports);
		emptyView = (LinearLayout)findViewById(R.id.pe_empty);
		adapter = new DetectReportAdapter(this, reports);
		listView.setAdapter(adapter);
	}
	private void initListeners() {
		refreshView.setOnHeaderRefreshListener(new LoadMoreListener() {
			@Override
			public void onLoadMore(PullToRefreshView view) {
				// The header listener restarts paging, so the next success replaces the list
				// instead of appending to it.
				pageNo = 1;
				loadReports();
			}
		});
		refreshView.setOnFooterRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh(PullToRefreshView view) {
				// The footer listener advances the page before requesting; a failed request undoes
				// this in the callbacks.
				pageNo++;
				loadReports();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				DetectReport8701007 report = reports.get(position);
				// A report counts as unavailable when its path is null, "0" or empty. Otherwise
				// the path is passed on as "url", and MyPEResultActivity prefixes it with the base
				// URL.
				if(report.getDetect_report()==null || "0".equals(report.getDetect_report()) || "".equals(report.getDetect_report())){
					UiUtil2.showToast(MyPhysicalExaminationActivity.this, "暂未出体检报告，请耐心等待！");
				}else{
					Intent intent = new Intent(MyPhysicalExaminationActivity.this,MyPEResultActivity.class);
					intent.putExtra("url", report.getDetect_report());
					intent.putExtra("title", "体质检测报告");
					intent.putExtra("isFromCompetition", false);
					startActivity(intent);
				}
			}
		});
		
	}
	
	
	final void loadReports(){
		// The blocking dialog is dismissed in each of the three callbacks.
		UiUtil2.showProgress(this, "正在查询预约列表", true);
		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId8701007);
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		params.put("pageno", pageNo+"");
		params.put("pagecount", pageSize+"");
		HttpReqHelper.request(this, AppUtils.toJsonObject(params), ServiceIds.serviceId8701007, new ResultCallback() {
			@Override
			public void onSuccess(String result) {
				JSONArray array = JsonParser.parseAnswerArray(result);
				// The list is cleared on page 1 before parsing, even when the reply has no array,
				// so a reload with no data leaves it empty.
				if(pageNo==1){
					reports.clear();
				}
				// Elements that fail to parse are printed and skipped, so a page can add fewer
				// than 25 reports.
				if(array != null && array.length() > 0){
					for (int i = 0; i < array.length(); i++) {
						Gson gson = new Gson();
						try {
							DetectReport8701007 itemReport = gson.fromJson(array.get(i).toString(), DetectReport8701007.class);
							reports.add(itemReport);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else if(reports.size()==0){
					emptyView.setVisibility(View.VISIBLE);
					refreshView.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
				// Every callback ends the pull gesture through finishRefreshDelayed, whatever the
				// outcome.
				AppUtils.finishRefreshDelayed(refreshView);
				LogUtil.log("MyPEActivity", "MyPEActivity"+"请求成功");
				UiUtil2.dismissProgress();
			}
			@Override
			public void onResponse(CommonEntity ce) {
				LogUtil.log("MyPEActivity", "MyPEActivity"+ce.msgText);
				AppUtils.finishRefreshDelayed(refreshView);
				// Only this callback shows the server message to the user; onError just logs.
				UiUtil2.showToast(MyPhysicalExaminationActivity.this, ce.msgText);
				UiUtil2.dismissProgress();
				// The page is only decremented while above one, so a failed first page stays at 1.
				if(pageNo>1){
					pageNo--;
				}
			}
			// Like onResponse, errors step the page back, so the next pull-up requests the same
			// page again.
			@Override
			public void onError(String error) {
				LogUtil.log("MyPEActivity", "MyPEActivity"+error);
				AppUtils.finishRefreshDelayed(refreshView);
				UiUtil2.dismissProgress();
				if(pageNo>1){
					pageNo--;
				}
			}
		});
	}
	
}
