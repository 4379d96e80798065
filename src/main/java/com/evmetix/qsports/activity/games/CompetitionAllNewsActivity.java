/*
 * Shows paged news in a pull-to-refresh list: the header pull sets pageNo back to 1, the footer
 * pull raises it, and both then call loadNews, which requests the current pageNo. The reply, the
 * shared list, the page number, the adapter and the refresh view all go to AppUtils.addPage.
 */
package com.evmetix.qsports.activity.games;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.SearchActivity;
import com.evmetix.qsports.adapter.NewsListAdapter;
import com.evmetix.qsports.entities.Resp6002804;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.RefreshListener;

import java.util.ArrayList;
import java.util.List;


import api.CommonEntity;
import api.HttpReqHelper;
import api.ResultCallback;
import api.ServiceIds;

/**
 * 全部资讯：当前城市的赛事资讯(6002804)，点开在网页中阅读
 */
public class CompetitionAllNewsActivity extends BaseActivity {

	PullToRefreshView refreshView;
	private ListView listView;
	NewsListAdapter adapter;
	List<Resp6002804> news = new ArrayList<Resp6002804>();
	/**
	 * Page the next loadNews call requests; starts at 1 and is changed only by the two pull
	 * listeners.
	 */
	int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_competition_all_news);
		setTitleText("全部资讯");
		refreshView = (PullToRefreshView) findViewById(R.id.competition_all_news_pull);
		listView = (ListView) findViewById(R.id.competition_all_news_list);
		adapter = new NewsListAdapter(this, news);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Resp6002804 item = news.get(position);
				Intent intent = new Intent(CompetitionAllNewsActivity.this, CompetitionNewsWebviewActivity.class);
				intent.putExtra("url", item.getNews_link());
				// isFromCompetition marks the web screen as opened from here, and the time extra
				// carries the formatted add time, not the raw value.
				intent.putExtra("isFromCompetition", true);
				intent.putExtra("title", item.getNews_title());
				intent.putExtra("id", item.getId());
				intent.putExtra("time", AppUtils.formatTime(item.getAdd_datetime()));
				startActivity(intent);
			}
		});
		refreshView.setOnHeaderRefreshListener(new LoadMoreListener() {
			@Override
			public void onLoadMore(PullToRefreshView view) {
				pageNo = 1;
				loadNews();
			}
		});
		refreshView.setOnFooterRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh(PullToRefreshView view) {
				// Raised before the request is sent; onResponse and onError leave it raised.
				pageNo++;
				loadNews();
			}
		});
		loadNews();
	}

	final void loadNews() {
		HttpReqHelper.request(this, AppUtils.toJsonObject(SearchActivity.newsParams("", pageNo)), ServiceIds.serviceId6002804, new ResultCallback() {

			@Override
			public void onSuccess(String result) {
				// Passes the field pageNo as it stands when the reply arrives, not as it was when
				// the request was built, so a pull in between changes which page addPage is told.
				AppUtils.addPage(CompetitionAllNewsActivity.this, result, Resp6002804.class, news, pageNo, adapter, refreshView);
			}

			@Override
			public void onResponse(CommonEntity entity) {
				LogUtil.log("CompetitionAllNewsActivity", entity.msgText);
				// A server-reported failure and a transport error both end the refresh through
				// finishRefreshDelayed and leave the list unchanged.
				AppUtils.finishRefreshDelayed(refreshView);
			}

			@Override
			public void onError(String error) {
				LogUtil.log("CompetitionAllNewsActivity", error);
				AppUtils.finishRefreshDelayed(refreshView);
			}
		});
	}
}
