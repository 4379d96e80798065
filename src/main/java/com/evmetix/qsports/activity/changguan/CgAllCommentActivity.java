/*
 * Lists the comments for one stadium in pages of 20. It starts from comments passed in by the
 * launching activity and fetches page 1 itself only when none arrive. initViews has to run before
 * initData, because initData binds the adapter to listView. A header pull reloads page 1 and a
 * footer pull loads the next page; loadComments clears the list for page "1", and appendComments
 * parses and adds the rows. A scroll listener stops image loading in the adapter while the list
 * moves and turns it back on when the list is idle.
 */
package com.evmetix.qsports.activity.changguan;

import api.JsonParser;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.CommentAdapter2;
import com.evmetix.qsports.entities.Resp7101403;
import com.evmetix.qsports.entities.StadiumEntity;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.RefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CgAllCommentActivity extends BaseActivity {

	private ListView listView;
	PullToRefreshView refreshView;

	CommentAdapter2 adapter;
	/**
	 * Backing list of the adapter, changed in place by initData, loadComments and appendComments.
	 */
	List<Resp7101403> comments = new ArrayList<Resp7101403>();

	StadiumEntity stadium;
	/**
	 * Last page requested, counted from 1; it is sent as a string.
	 */
	int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cg_all_comment);
		
		initViews();
		initData();
	}

	private void initViews() {
		listView = (ListView) findView(2131099702);
        listView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				 // Flinging and touch scrolling both turn images off; going idle turns them on and
				 // notifies, so the visible rows redraw with images.
				 switch (scrollState) {
		         case OnScrollListener.SCROLL_STATE_FLING:
		        	 adapter.setLoadImages(false);
		        	 break;
		         case OnScrollListener.SCROLL_STATE_IDLE:
		        	 adapter.setLoadImages(true);
		             adapter.notifyDataSetChanged();
		        	 break;
		         case OnScrollListener .SCROLL_STATE_TOUCH_SCROLL:
		        	 adapter.setLoadImages(false);
		        	 break;
		         }
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		refreshView = (PullToRefreshView) findView(R.id.refresh_view);
		refreshView.setOnHeaderRefreshListener(new LoadMoreListener() {
			
			@Override
			public void onLoadMore(PullToRefreshView view) {
				// Always asks for page "1", then resets pageNo so that the next footer pull
				// requests page 2.
				loadComments(stadium.getCust_id(), "1", "20");
				pageNo =1;
			}
		});
		refreshView.setOnFooterRefreshListener(new RefreshListener() {			
			@Override
			public void onRefresh(PullToRefreshView view) {
				pageNo ++;
				loadComments(stadium.getCust_id(), "" + pageNo, "20");
			}
		});
	}

	private void initData() {
		showMessageView("全部评论");
		Intent intent = getIntent();
		adapter = new CommentAdapter2(this, comments);
		listView.setAdapter(adapter);
		if (intent != null) {
			// Extras arrive nested: a Bundle under "intent_extra" holds the comment list under the
			// same key and the StadiumEntity under "stadium".
			Bundle b = intent.getBundleExtra("intent_extra");
			comments.addAll((List<Resp7101403>) b
					.getSerializable("intent_extra"));
			stadium = (StadiumEntity)b.getSerializable("stadium");
			adapter.notifyDataSetChanged();
		}
		if (comments == null || comments.size() == 0) {
			// Fetches page 1 only when nothing was passed in; the stadium's cust_id is sent as the
			// shop code.
			loadComments(stadium.getCust_id(), pageNo + "", "20");
		}
	}

	/**
	 * The pageNo parameter is a string that shadows the field, and it is compared with "1" to
	 * decide whether to clear.
	 */
	final void loadComments(String shopCode, final String pageNo, String pageSize) {
		QSportsApi.loadComments(this, "1", shopCode, pageNo, pageSize,
				new ResultCallback() {

					@Override
					public void onSuccess(String resp) {
						// A null reply skips both the clear and the append but still ends the
						// refresh indicators.
						if (resp != null) {
							if ("1".equals(pageNo)) {
								comments.clear();
								adapter.notifyDataSetChanged();
							}
							appendComments(resp);
						}
						if (refreshView != null) {
							refreshView.onFooterRefreshComplete();
							refreshView.onHeaderRefreshComplete();
						}
					}

					@Override
					public void onFailure(String error) {
						LogUtil.log("CgAllCommentActivity", error);
						if (refreshView != null) {
							refreshView.onFooterRefreshComplete();
							refreshView.onHeaderRefreshComplete();
						}
					}

					@Override
					public void onCancel(String error) {
						LogUtil.log("CgAllCommentActivity", error);
						if (refreshView != null) {
							refreshView.onFooterRefreshComplete();
							refreshView.onHeaderRefreshComplete();
						}
					}

				});

	}

	/**
	 * Parses the answer array into Resp7101403 items and appends them. A null or empty array
	 * leaves the list unchanged and skips the notify.
	 */
	public void appendComments(String yes) {

		Gson gson = new Gson();
		JSONArray resp = JsonParser.parseAnswerArray(yes);
		Type t = new TypeToken<List<Resp7101403>>() {
		}.getType();
		if (resp != null && resp.length() != 0) {
			List<Resp7101403> ids = gson.fromJson(resp.toString(), t);
			comments.addAll(ids);
			adapter.notifyDataSetChanged();
		}
	}

}
