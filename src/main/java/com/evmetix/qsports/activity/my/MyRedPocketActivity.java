/*
 * Shows red packets in a list with pull-to-refresh at both ends. Setup hides the content area and
 * shows the empty label before any data arrives, and gives pocketList to RedPocketAdapter.
 * loadPockets shows a progress dialog and requests asset records with the literal "11" for page
 * pageNo at pageSize rows, sending results to RedPocketListCallback. The header and footer refresh
 * listeners each receive this activity.
 */
package com.evmetix.qsports.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.RedPocketAdapter;
import com.evmetix.qsports.entities.RedPocket7201503;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.QListView;

import java.util.ArrayList;
import java.util.List;

public class MyRedPocketActivity extends BaseActivity  {

    private QListView listView;
    RedPocketAdapter adapter;
    PullToRefreshView refreshView;

    TextView rowCountText;
    TextView totalAssetsText;
    RelativeLayout contentLayout;
    TextView emptyText;

    /**
     * Starts at 1; loadPockets sends it with pageSize, so the first request asks for page 1 with
     * 10 rows.
     */
    int pageNo = 1;
    private int pageSize = 10;

    /**
     * Handed to RedPocketAdapter when the views are set up.
     */
    List<RedPocket7201503> pocketList = new ArrayList<RedPocket7201503>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_redpocket);
        initViews();
        bindRefresh();
        loadPockets();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, keeping the list from taking focus.
        listView.setFocusable(false);
    }

    private void initViews() {
        setTitleText("我的红包");
        refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        rowCountText = (TextView) findViewById(R.id.tv_rowcount);
        totalAssetsText = (TextView) findViewById(R.id.tv_total_assets);
        listView = (QListView) findViewById(R.id.lv_pocket_info);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        emptyText = (TextView) findViewById(R.id.empty_layout);
        adapter = new RedPocketAdapter(MyRedPocketActivity.this,
                pocketList);
        listView.setAdapter(adapter);
        // The screen starts in the empty state before any records are shown.
        contentLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }


    private void bindRefresh() {
        refreshView.setOnHeaderRefreshListener(new RedPocketHeaderRefreshListener(this));
        refreshView.setOnFooterRefreshListener(new RedPocketFooterRefreshListener(this));
    }

    /**
     * 加载红包信息
     */
    final void loadPockets() {
        // 显示对话框
        UiUtil2.showProgress(MyRedPocketActivity.this, "正在查询", true);
        // Arguments in order: this activity, the literal "11", an empty string, page number, page
        // size and the list callback.
        QSportsApi.loadAssetRecords(MyRedPocketActivity.this,
                "11", "", pageNo, pageSize,
                new RedPocketListCallback(this));
    }
}
