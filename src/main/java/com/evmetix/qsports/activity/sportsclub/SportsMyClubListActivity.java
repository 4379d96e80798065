/*
 * Lists the clubs the current user has joined, ten per page, and opens a club's page when a row is
 * tapped. onResume and a pull-down both reload page 1, while a pull-up asks for the next page. A
 * successful response clears the shared clubs list first when it is page 1, then appends the
 * parsed clubs and refreshes the adapter. A failed response steps pageNo back so the same page is
 * requested again.
 */
package com.evmetix.qsports.activity.sportsclub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.TeamAdapter;
import com.evmetix.qsports.entities.Resp8101006;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.RefreshListener;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的战队列表
 */
public class SportsMyClubListActivity extends BaseActivity {
    protected String logTag = "SportsMyClubListActivity";

    private ListView listView;
    
    /**
     * 1-based page number sent as "pageno"; the pull listeners, onResume and the failure callbacks
     * change it.
     */
    int pageNo = 1;
    
    /**
     * Number of clubs requested per page.
     */
    private int pageCount = 10;
    
    PullToRefreshView refreshView;
    
    /**
     * Backs the adapter and the row click lookup; entries are only cleared on a successful
     * first-page response.
     */
    List<Resp8101006> clubs = new ArrayList<Resp8101006>();
    
    TeamAdapter listAdapter;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.team_list_main);
    	initViews();
    	bindListeners();
    }

    
	@Override
    protected void onResume() {
	    super.onResume();
	    // Returning from a club page reloads from the first page, so changes made there appear in
	    // the list.
	    pageNo = 1;
        loadClubs();
    }
	
    /**
     * 加载用户所加入的战队
     */
    protected void loadClubs() {
        UiUtil2.showProgress(this, "努力加载中...", true);

        Map<String, String> paramsMap = AppUtils.buildRequestParams(ServiceIds.serviceId8101007);
        paramsMap.put("pageno", String.valueOf(pageNo));
        paramsMap.put("pagecount", String.valueOf(pageCount));
        // 根据用户信息,加载用户所加入的球队
        paramsMap.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
        
        HttpReqHelper.request(this, AppUtils.toJsonObject(paramsMap), ServiceIds.serviceId8101007, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // Clearing happens only after the first page succeeds, so a failed refresh keeps
                // the old rows on screen.
                clearClubsIfFirstPage();

                JSONArray array = JsonParser.parseAnswerArray(result);
                if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						Resp8101006 club;
						Gson gson = new Gson();
						try {
							club = gson.fromJson(array.get(i)
									.toString(), Resp8101006.class);
							clubs.add(club);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else if (array != null && array.length() == 0) {
                    UiUtil2.showToast(SportsMyClubListActivity.this, "已无更多战队");
                }

                // The adapter was built with clubs, so it is notified after every change to that
                // list.
                listAdapter.notifyDataSetChanged();

                LogUtil.log(logTag, logTag + "请求成功");

                UiUtil2.dismissProgress();

				// Both the header and the footer are completed, because either pull may have
				// started this request.
				refreshView.onHeaderRefreshComplete();
				refreshView.onFooterRefreshComplete();
            }

            @Override
            public void onResponse(CommonEntity entity) {
                LogUtil.log(logTag, logTag + entity.msgText);

                UiUtil2.dismissProgress();
                
                AppUtils.finishRefreshDelayed(refreshView);
                // Rolls back the page that failed so the next pull-up asks for it again. For
                // example, a failed page 3 sets pageNo to 2, and the next pull-up requests 3. The
                // guard keeps pageNo from going below 1.
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onError(String error) {
                LogUtil.log(logTag, logTag + error);

                UiUtil2.dismissProgress();

                AppUtils.finishRefreshDelayed(refreshView);
                // Same rollback as onResponse: a failed page is requested again on the next
                // pull-up.
                if (pageNo > 1) {
                    pageNo--;
                }
            }
        });
    }

    private void initViews() {
        setTitleText("我的战队列表");
        
        refreshView = (PullToRefreshView) findViewById(R.id.team_refresh);
        
        listView = (ListView) findViewById(R.id.team_list);
        listAdapter = new TeamAdapter(this, clubs);
        listView.setAdapter(listAdapter);
    }

    private void bindListeners() {
        refreshView.setOnHeaderRefreshListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(PullToRefreshView view) {
                pageNo = 1; // 下拉刷新，总是加载第一页数据
                
                loadClubs();
            }
        });
        refreshView.setOnFooterRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(PullToRefreshView view) {
                pageNo = pageNo + 1; // 上拉刷新，总是加载下一页数据
                
                loadClubs();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
            		int position, long id) {
            	Intent intent = new Intent(SportsMyClubListActivity.this, SportsMyClubActivity.class);
            	// The position indexes clubs directly; the club page receives only its id, so it
            	// opens with otherClub false.
            	intent.putExtra("clubid", clubs.get(position).getId());
            	startActivity(intent);
            }
        });
    }
    
    /**
     * 如果加载列表的第一页数据，则清空旧数据显示加载后的最新数据
     */
    protected void clearClubsIfFirstPage() {
        if (pageNo == 1) {
            clubs.clear();
        }
    }
    
}
