/*
 * Lets the current user search one of five content kinds by keyword and keeps a per-user keyword
 * history in a local store. Startup reads the kind from the launching intent and loads the stored
 * history, then builds the views and wires the listeners. Every search path (enter key, search
 * button, history label tap, kind change, pull gestures) sets keyword and pageNo and then calls
 * reloadResults. reloadResults picks the adapter and divider for searchType and starts the
 * matching loader; its callback replaces the list on page 1 and appends on later pages. The
 * callbacks read the shared fields searchType, keyword and pageNo when they run, and
 * onRequestSucceeded or onRequestFailed closes the progress dialog and the refresh animation.
 */
package com.evmetix.qsports.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dao.SearchHistoryDao;

import api.CommonEntity;
import api.ServiceIds;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;

import com.google.gson.Gson;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.changguan.ChangGuanDetailActivity;
import com.evmetix.qsports.activity.games.CompetitionJoinGamesDetialActivity;
import com.evmetix.qsports.activity.games.CompetitionNewsWebviewActivity;
import com.evmetix.qsports.activity.sportsclub.SportsMyClubNewActivity;
import com.evmetix.qsports.activity.sportsclub.SportsYYDDetailActivity;
import com.evmetix.qsports.adapter.TeamAdapter;
import com.evmetix.qsports.adapter.ActivityAdapter;
import com.evmetix.qsports.adapter.NewsListAdapter;
import com.evmetix.qsports.adapter.StadiumListAdapter;
import com.evmetix.qsports.adapter.StringListAdapter;
import com.evmetix.qsports.adapter.ActivityListAdapter;
import com.evmetix.qsports.entities.Resp6002804;
import com.evmetix.qsports.entities.Resp8001003;
import com.evmetix.qsports.entities.Resp8101006;
import com.evmetix.qsports.entities.Resp8301004;
import com.evmetix.qsports.entities.SearchHistoryEntity;
import com.evmetix.qsports.entities.StadiumEntity;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.StadiumListCallback;
import com.evmetix.qsports.widget.ConfirmDialog;
import com.evmetix.qsports.widget.StringSelectListener;
import com.evmetix.qsports.widget.LabelTextView;
import com.evmetix.qsports.widget.RefreshListener;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchActivity extends BaseActivity implements OnClickListener {
	private ImageView searchButton;
	private ListView suggestList, resultList;
	private TextView deleteAllButton;
	LabelTextView historyLabels;
	RelativeLayout historyLayout;
	RelativeLayout clearContainer;
	TextView emptyView;
	PullToRefreshView resultsRefresh;
	/**
	 * Order matters: the index in this list is the searchType value, because suggestList shows
	 * these names and a clicked position is stored directly as searchType.
	 */
	ArrayList<String> typeNames = new ArrayList<String>();
	private View maskView;
	TextView typeTitle;

	private ArrayList<SearchHistoryEntity> historyEntities = new ArrayList<SearchHistoryEntity>();
	/**
	 * Mirrors the stored keywords in query order and feeds the history labels; it grows when a new
	 * keyword is searched and is cleared by delete-all.
	 */
	LinkedList<String> historyKeywords = new LinkedList<String>();
	SearchHistoryDao searchHistoryStore;
	/**
	 * Key for every history read, insert and delete; initData replaces it with a fixed name when
	 * the user has no mobile, so anonymous searches share one history.
	 */
	String mobile = "";

	EditText searchInput;// 输入框
	/**
	 * 0:场馆,1:赛事,2:资讯,3:战队,4:约战
	 */
	int searchType = 0;
	/**
	 * Tracks whether the type list and its mask are showing; onClick uses it to close the panel on
	 * any click other than the type title.
	 */
	boolean panelShown = false;

	/**
	 * One-based page of the current search; 1 means the callback replaces the list, higher values
	 * mean it appends.
	 */
	int pageNo = 1;
	String keyword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// initData must run first because initViews reads typeNames, historyKeywords,
		// historyEntities and searchType; bindListeners comes last because it needs the views
		// found in initViews.
		initData();
		initViews();
		bindListeners();
	}

	private void initData() {
		typeNames.add("场馆");
		typeNames.add("赛事");
		typeNames.add("资讯");
		typeNames.add("战队");
		typeNames.add("约战");
		Intent intent = getIntent();
		if (null != intent) {
			// A missing extra leaves searchType at 0.
			searchType = intent.getIntExtra("type", 0);
		}

		mobile = QSportsApplication.getCurrentUser().getMobile();
		if (null == mobile) {
			mobile = "sportsmen";
		}
		searchHistoryStore = new SearchHistoryDao(QSportsApplication.getInstance());
		// Stored rows are copied for this user only, and their search_content values become
		// historyKeywords in the same order.
		historyEntities.addAll(searchHistoryStore.queryByUser(mobile));
		int size = historyEntities.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				historyKeywords.add(historyEntities.get(i).getSearch_content());
			}

		}
	}

	private void initViews() {
		historyLabels = findView(R.id.search_record_labels);
		searchButton = findView(R.id.back_button);
		deleteAllButton = findView(R.id.delete_history_record_button);
		searchInput = findView(R.id.search_box_input);
		suggestList = findView(R.id.suggest_list);
		typeTitle = findView(R.id.search_type_title);
		resultList = findView(R.id.results_list);
		resultsRefresh = findView(R.id.results_list_refresher);
		historyLayout = findView(R.id.search_record_frame);
		emptyView = findView(R.id.search_empty_label);
		maskView = findView(R.id.nearbybg);
		clearContainer = findView(R.id.clear_text_trigger);
		// The list shows typeNames, so the clicked position maps straight to a searchType value.
		suggestList.setAdapter(new StringListAdapter(this, typeNames));

		// Each adapter is created once over its field list; the loaders change those lists in
		// place and call notifyDataSetChanged instead of building new adapters.
		stadiumAdapter = new StadiumListAdapter(this, stadiums);
		matchAdapter = new ActivityAdapter(this, matches);
		newsAdapter = new NewsListAdapter(this, news);
		clubAdapter = new TeamAdapter(this, clubs);
		yydAdapter = new ActivityListAdapter(this, yydItems);

		int space = UiUtil.dpToPx(this, 10);
		historyLabels.setLabelPadding(space, space);
		historyLabels.setSpacing(15, 15);
		historyLabels.setLabels(historyKeywords);

		// Only type 1 sets the title at startup; for the other types the title keeps whatever the
		// layout gives it until a type is picked.
		if (searchType == 1) {
			typeTitle.setText("赛事");
		}

		// The empty label is shown only when the user has no stored history; reloadResults and
		// clearResults hide it again.
		if (0 == historyEntities.size()) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText("还没有搜索记录哦!");
		}

		// The keyboard is requested 200 ms later on the main looper, not during initViews itself.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				AppUtils.showKeyboard(SearchActivity.this, searchInput);
			}
		}, 200);
	}

	private void bindListeners() {
		deleteAllButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		typeTitle.setOnClickListener(this);
		historyLabels.setOnClickListener(this);
		searchInput.setOnClickListener(this);
		maskView.setOnClickListener(this);

		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				// The length is recorded only when the text is non-empty, so lengthBefore keeps
				// its previous value while the field is empty.
				String temp = searchInput.getText().toString();
				if (!TextUtils.isEmpty(temp)) {
					lengthBefore = temp.length();
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				String temp = searchInput.getText().toString();
				if (!TextUtils.isEmpty(temp)) {
					lengthAfter = temp.length();
					clearContainer.setVisibility(View.VISIBLE);
				} else {
					lengthAfter = 0;
					clearContainer.setVisibility(View.GONE);
				}

				// True only when the text becomes empty after having some, for example deleting
				// the last character (lengthBefore 1, lengthAfter 0) or the clear button's
				// setText(""). The screen then returns to history and the current type's results
				// are cleared.
				if (lengthBefore > lengthAfter && lengthAfter == 0) {
					historyLayout.setVisibility(View.VISIBLE);
					resultsRefresh.setVisibility(View.GONE);
					clearResults();

				}
			}
		});

		historyLabels.setOnItemClickListener(new StringSelectListener() {

			@Override
			public void onValueSelected(String value) {
				// A history tap searches page 1 with the current searchType and adds nothing to
				// history, since the keyword came from there.
				keyword = value;
				historyLayout.setVisibility(View.GONE);
				resultsRefresh.setVisibility(View.VISIBLE);
				// This setText fires afterTextChanged with non-empty text, which only shows the
				// clear button and does not reset the view.
				searchInput.setText(value);
				searchInput.setSelection(value.length());
				pageNo = 1;
				reloadResults();
			}
		});

		suggestList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pageNo = 1;
				// Position equals the type index because suggestList is backed by typeNames.
				searchType = position;
				setPanelVisible(false);
				typeTitle.setText(typeNames.get(searchType));
				// A new search runs only while results are showing; otherwise the chosen type
				// applies to the next search.
				if (resultsRefresh.getVisibility() == View.VISIBLE) {
					reloadResults();
				}

			}
		});

		// 前后刷新 listview
		resultsRefresh.setOnHeaderRefreshListener(new LoadMoreListener() {

			@Override
			public void onLoadMore(PullToRefreshView view) {
				// Pulling the header restarts at page 1; the footer below asks for the next page,
				// and onRequestFailed steps pageNo back if that request fails.
				pageNo = 1;
				reloadResults();
			}
		});
		resultsRefresh.setOnFooterRefreshListener(new RefreshListener() {

			@Override
			public void onRefresh(PullToRefreshView paramPullToRefreshView) {
				pageNo++;
				reloadResults();
			}
		});

		resultList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes the list of the current searchType; this holds because
				// reloadResults always sets the adapter that matches searchType.
				switch (searchType) {
				case 0:
					Intent intent = new Intent(SearchActivity.this,
							ChangGuanDetailActivity.class);
					intent.putExtra("stadium", stadiums.get(position));
					startActivity(intent);
					break;
				case 1:
					Intent intent1 = new Intent(SearchActivity.this,
							CompetitionJoinGamesDetialActivity.class);
					intent1.putExtra("game", matches.get(position));
					startActivity(intent1);

					break;
				case 2:
					Intent intentNews = new Intent(SearchActivity.this,
							CompetitionNewsWebviewActivity.class);
					Resp6002804 item = news.get(position);
					intentNews.putExtra("url", item.getNews_link());
					intentNews.putExtra("isFromCompetition", true);
					intentNews.putExtra("title", item.getNews_title());
					intentNews.putExtra("id", item.getId());
					intentNews.putExtra("time",
							AppUtils.formatTime(item.getAdd_datetime()));
					startActivity(intentNews);
					break;
				case 3:
					Intent intentClub = new Intent(SearchActivity.this,
							SportsMyClubNewActivity.class);
					intentClub.putExtra("clubid", clubs.get(position).getId());
					startActivity(intentClub);
					break;
				case 4:
					Intent intentYYD = new Intent(SearchActivity.this,
							SportsYYDDetailActivity.class);
					intentYYD.putExtra("item", yydItems.get(position));
					startActivity(intentYYD);
					break;

				default:
					break;
				}

			}
		});

		clearContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				searchInput.setText("");
				keyword = "";
			}
		});

		searchInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Enter runs the search and returns true to consume the key; other keys return
				// false and reach the EditText as usual.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					if (!TextUtils.isEmpty(searchInput.getText())) {
						UiUtil2.showProgress(SearchActivity.this, "正在搜索", true);
						keyword = searchInput.getText().toString();

						historyLayout.setVisibility(View.GONE);
						resultsRefresh.setVisibility(View.VISIBLE);
						searchInput.setText(keyword);
						searchInput.setSelection(keyword.length());

						// The duplicate check and the insert both use the trimmed keyword, and the
						// type is saved as its decimal string, for example "2" for news. The
						// search itself uses the untrimmed text.
						if (!searchHistoryStore.contains(mobile, keyword.trim())
								&& !TextUtils.isEmpty(keyword)) {
							searchHistoryStore.insert(mobile,
									searchType + "", keyword.trim());
							historyKeywords.add(keyword.trim());
							historyLabels.setLabels(historyKeywords);
						}
						// Every new keyword starts from page 1 so the callback replaces the old
						// results.
						pageNo = 1;
						reloadResults();
					} else {
						UiUtil2.showToast(SearchActivity.this, "请输入关键字");
					}
					handled = true;
				}

				return handled;
			}
		});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Closing happens before the switch, so a click on the mask or any other view hides an
		// open panel. The title is excluded so its own case can toggle the panel.
		if (panelShown && R.id.search_type_title != id) { // 隐藏
			setPanelVisible(false);
		}

		switch (id) {
		// This button starts a search: the same history insert and page-1 reload as the enter key,
		// except that empty input only shows a toast.
		case R.id.back_button: // 搜索

			keyword = searchInput.getText().toString();
			if (TextUtils.isEmpty(keyword)) {
				UiUtil2.showToast(this, "请输入搜索内容!");
				break;
			}

			// 保存搜索历史
			if (!searchHistoryStore.contains(mobile, keyword.trim())
					&& !TextUtils.isEmpty(keyword)) {
				searchHistoryStore.insert(mobile, searchType + "", keyword.trim());
				historyKeywords.add(keyword.trim());
				historyLabels.setLabels(historyKeywords);
			}

			historyLayout.setVisibility(View.GONE);
			resultsRefresh.setVisibility(View.VISIBLE);

			pageNo = 1;
			reloadResults(); // 加载数据
			break;
		case R.id.delete_history_record_button: // 删除全部

			final ConfirmDialog dialog = new ConfirmDialog(this, R.style.dialog);
			dialog.setMessage("确认删除全部记录?")
					.setNegativeButton("取消", new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					})
					.setPositiveButton("确定", new OnClickListener() {

						@Override
						public void onClick(View v) {

							// Deletes only this user's rows, then clears the in-memory keywords
							// and labels so they match the store.
							searchHistoryStore.deleteAll(mobile);
							historyKeywords.clear();
							historyLabels.removeAllViews();
							emptyView.setVisibility(View.VISIBLE);
							emptyView.setText("还没有搜索记录哦!");
							dialog.dismiss();
						}
					});
			dialog.show();

			break;
		case R.id.search_type_title: // 搜索分类
			if (!panelShown) {
				setPanelVisible(true);
			} else {
				setPanelVisible(false);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Sets the adapter, divider and divider height on every call, later pages included. The
	 * default is a 1-pixel list_divider; type 1 uses list_divider2 at 10 dp converted to pixels,
	 * and type 4 uses list_divider3 at 1 pixel.
	 */
	final void reloadResults() {
		emptyView.setVisibility(View.GONE);
		UiUtil2.showProgress(this, "努力加载中,请稍后...", true);

		int dividerHeight = 1;
		int space = UiUtil.dpToPx(this, 10);
		ColorDrawable colorDrawable = new ColorDrawable(getResources()
				.getColor(R.color.list_divider));

		BaseAdapter baseAdapter = null;

		// A searchType outside 0 to 4 starts no loader and leaves the adapter null.
		switch (searchType) {
		case 0:
			baseAdapter = stadiumAdapter;
			loadStadiums();
			break;
		case 1:
			baseAdapter = matchAdapter;
			colorDrawable = new ColorDrawable(getResources().getColor(
					R.color.list_divider2));
			dividerHeight = space;
			loadMatches();
			break;
		case 2:
			baseAdapter = newsAdapter;
			loadNews();
			break;
		case 3:
			baseAdapter = clubAdapter;
			loadClubs();
			break;
		case 4:
			baseAdapter = yydAdapter;
			colorDrawable = new ColorDrawable(getResources().getColor(
					R.color.list_divider3));
			loadYyd();
			break;

		default:
			break;
		}

		resultList.setAdapter(baseAdapter);
		resultList.setDivider(colorDrawable);
		resultList.setDividerHeight(dividerHeight);
	}

	/**
	 * Only the list of the current searchType is emptied; lists of other types keep their data.
	 */
	final void clearResults() {

		emptyView.setVisibility(View.GONE);
		switch (searchType) {
		case 0:
			stadiums.clear();
			stadiumAdapter.notifyDataSetChanged();
			break;
		case 1:
			matches.clear();
			matchAdapter.notifyDataSetChanged();
			break;
		case 2:
			news.clear();
			newsAdapter.notifyDataSetChanged();
			break;
		case 3:
			clubs.clear();
			clubAdapter.notifyDataSetChanged();
			break;
		case 4:
			yydItems.clear();
			yydAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	// 场馆数据
	StadiumListAdapter stadiumAdapter;
	/**
	 * Backing list for stadiumAdapter; page 1 replaces it and later pages append to it.
	 */
	List<StadiumEntity> stadiums = new ArrayList<StadiumEntity>();

	private void loadStadiums() {

		// Requests 20 stadiums per page for the current keyword and pageNo.
		QSportsApi.searchStadiums(this, keyword, pageNo, 20, new StadiumListCallback() {

			@Override
			public void onStadiumsLoaded(List<StadiumEntity> resp) {
				onRequestSucceeded(resp.toString());
				// Example: pageNo 1 with 20 items empties the list and adds the 20, while pageNo 2
				// with 0 items keeps the list and calls showNoMoreData, which shows a toast.
				if (pageNo == 1) {
					stadiums.clear();
				}
				int count = resp.size();
				if (count > 0) {
					stadiums.addAll(resp);
				} else {
					showNoMoreData();
				}

				stadiumAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(String error) {

				onRequestFailed(error);

			}
		});

	}

	/** 比赛数据 */
	ActivityAdapter matchAdapter;
	List<Resp8001003> matches = new ArrayList<Resp8001003>();

	public void loadMatches() {

		// Same paging scheme as loadStadiums, but the callback gets raw JSON and parses it item by
		// item.
		QSportsApi.searchGames(this, keyword, pageNo, 20, new com.evmetix.qsports.util.ResultCallback() {

			@Override
			public void onSuccess(String resp) {
				onRequestSucceeded(resp);
				if (pageNo == 1) {
					matches.clear();
				}

				// 解析API
				List<Resp8001003> data = new ArrayList<Resp8001003>();
				JSONArray jsonItems = JsonParser.parseAnswerArray(resp);
				int count = jsonItems.length();
				// 解析API
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						Resp8001003 item = new Resp8001003();
						// Each array element is read on its own, so a JSONException skips only
						// that element and the rest of the page is still added.
						Gson gson = new Gson();
						try {
							item = gson.fromJson(jsonItems.getJSONObject(i)
									.toString(), Resp8001003.class);
							data.add(item);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					matches.addAll(data);
				} else {
					showNoMoreData();
				}
				matchAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String error) {

				onRequestFailed(error);
			}

			@Override
			public void onCancel(String error) {

				onRequestFailed(error);
			}
		});

	}

	/** 资讯数据 */
	NewsListAdapter newsAdapter;
	List<Resp6002804> news = new ArrayList<Resp6002804>();

	/** 标题含 title 的资讯一页的请求参数(搜索与全部新闻页共用) */
	public static Map<String, Object> newsParams(String title, int pageNo) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId6002804));
		args.put("news_title", title);
		args.put("region_code", QSportsApplication.getInstance().getSelectedRegion()
				.getRegion_code());
		args.put("pageno", pageNo);
		args.put("status", "1");
		args.put("pagecount", 20);
		return args;
	}

	private void loadNews() {

		// The request body is the map turned into a JSON object, sent under service 6002804.
		Map<String, Object> args = newsParams(keyword, pageNo);
		HttpReqHelper.request(
				this,
				AppUtils.toJsonObject(args), ServiceIds.serviceId6002804, new ResultCallback() {

					@Override
					public void onSuccess(String resp) {

						onRequestSucceeded(resp);
						if (pageNo == 1) {
							news.clear();
						}
						List<Resp6002804> data = new ArrayList<Resp6002804>();

						JSONArray jsonItems = JsonParser.parseAnswerArray(resp);
						int count = jsonItems.length();
						// 解析API
						if (count > 0) {
							for (int i = 0; i < count; i++) {
								Resp6002804 item = new Resp6002804();
								Gson gson = new Gson();
								try {
									item = gson.fromJson(jsonItems
											.getJSONObject(i).toString(),
											Resp6002804.class);
									data.add(item);
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

							news.addAll(data);
						} else {
							showNoMoreData();
						}

						newsAdapter.notifyDataSetChanged();
					}

					@Override
					public void onResponse(CommonEntity error) {

						onRequestFailed(error.msgText);

					}

					@Override
					public void onError(String error) {
						onRequestFailed(error);

					}
				});

	}

	/** 战队数据 */
	TeamAdapter clubAdapter;
	List<Resp8101006> clubs = new ArrayList<Resp8101006>();

	private void loadClubs() {

		// Unlike newsParams, every value here is a string, so pageNo and the page size are sent as
		// text.
		Map<String, String> args = new HashMap<String, String>();
		args.put("pageno", pageNo + "");
		args.put("pagecount", "20");
		args.put("name", keyword);
		args.put("region_code", QSportsApplication.getInstance().getSelectedRegion()
				.getRegion_code());
		HttpReqHelper.request(
				QSportsApplication.getInstance(),
				AppUtils.toJsonObject(args), ServiceIds.serviceId8101006, new ResultCallback() {

					@Override
					public void onSuccess(String resp) {
						onRequestSucceeded(resp);
						if (pageNo == 1) {
							clubs.clear();
						}

						JSONArray items = JsonParser.parseAnswerArray(resp);
						// A null or empty array both count as no more data.
						if (null != items && items.length() > 0) {
							for (int i = 0; i < items.length(); i++) {
								Gson gson = new Gson();
								Resp8101006 item;
								try {
									item = gson.fromJson(
											items.get(i).toString(),
											Resp8101006.class);
									clubs.add(item);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

						} else {
							showNoMoreData();
						}

						clubAdapter.notifyDataSetChanged();
					}

					@Override
					public void onResponse(CommonEntity error) {
						onRequestFailed(error.msgText);
					}

					@Override
					public void onError(String error) {
						onRequestFailed(error);
					}
				});

	}

	/** 约战数据 */
	ActivityListAdapter yydAdapter;
	List<Resp8301004> yydItems = new ArrayList<Resp8301004>();

	private void loadYyd() {

		// Same paging scheme as loadMatches, with 20 items per page.
		QSportsApi.searchYyd(this, keyword, pageNo, 20, new com.evmetix.qsports.util.ResultCallback() {

			@Override
			public void onSuccess(String resp) {
				onRequestSucceeded(resp);
				List<Resp8301004> data = new ArrayList<Resp8301004>();

				JSONArray items = JsonParser.parseAnswerArray(resp);
				// The list is cleared after parsing but before adding, so a page-1 reply always
				// replaces the old items, even when it is empty.
				if (pageNo == 1) {
					yydItems.clear();
				}
				if (null != items && items.length() > 0) {
					// One Gson instance is reused for the whole page; a bad element is skipped as
					// in loadClubs.
					Gson gson = new Gson();
					Resp8301004 yyditem;
					for (int i = 0; i < items.length(); i++) {
						try {
							yyditem = gson.fromJson(items.get(i).toString(),
									Resp8301004.class);

							data.add(yyditem);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					yydItems.addAll(data);
				} else {
					showNoMoreData();
				}
				yydAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String error) {
				onRequestFailed(error);

			}

			@Override
			public void onCancel(String error) {
				onRequestFailed(error);

			}
		});

	}

	/**
	 * 文本长度
	 */
	int lengthBefore = 0;
	int lengthAfter = 0;

	/**
	 * The type list and the mask behind it are always shown or hidden together, and panelShown is
	 * updated to match.
	 */
	private void setPanelVisible(boolean b) {
		if (b) {
			suggestList.setVisibility(View.VISIBLE);
			maskView.setVisibility(View.VISIBLE);
			panelShown = true;
		} else {
			suggestList.setVisibility(View.GONE);
			maskView.setVisibility(View.GONE);
			panelShown = false;
		}
	}

	/**
	 * On page 1 no data means the search found nothing, so the label is shown; on later pages only
	 * a toast is shown and pageNo is left as it is.
	 */
	final void showNoMoreData() {
		if (pageNo == 1) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText("没有查询到数据哦!");

		} else {
			UiUtil2.showToast(this, "没有更多数据");
		}

	}

	/**
	 * Called first in every success callback, so the progress dialog and the refresh animation
	 * close before the list changes.
	 */
	final void onRequestSucceeded(String json) {
		LogUtil.log(logTag, logTag + json);
		UiUtil2.dismissProgress();
		AppUtils.finishRefreshDelayed(resultsRefresh);
	}

	final void onRequestFailed(String error) {
		LogUtil.log(logTag, logTag + error);
		UiUtil2.dismissProgress();
		AppUtils.finishRefreshDelayed(resultsRefresh);
		// Undoes the footer's increment so the next pull-up asks for the same page again; for
		// example, failing page 3 sets pageNo to 2. Page 1 is never lowered.
		if (pageNo > 1) {
			pageNo--;
		}
	}

	protected static final String logTag = null;
}
