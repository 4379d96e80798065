/*
 * Lists the current user's orders page by page, with two filter tabs for trade type and order
 * state. onCreate registers an "UpdateUI" receiver, builds the tabs and list, binds the pull and
 * tap listeners, then loads page 1. Every load goes through loadOrders and reads the shared fields
 * pageNo, tradeType and orderState. On success, page 1 replaces the list and later pages are
 * appended to it. The adapter wraps the same orders list, so notifyDataSetChanged is enough to
 * redraw it. A tap opens a detail screen chosen by the order's trade type, and onDestroy
 * unregisters the receiver.
 */
package com.evmetix.qsports.activity.my;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.OrderListAdapter;
import com.evmetix.qsports.entities.Resp6001204;
import com.evmetix.qsports.entities.Resp8601104;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.DetailSelectListener;
import com.evmetix.qsports.widget.ExpandTabView;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.RefreshListener;
import com.evmetix.qsports.widget.ViewSingle;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的订单列表
 *
 */
public class MyOrderActivity extends BaseActivity {
	protected String logTag;
	/**
	 * Built over the orders list itself, not a copy, so any change to orders followed by
	 * notifyDataSetChanged shows up in the rows.
	 */
	protected OrderListAdapter adapter;
	/**
	 * Kept parallel with filterTitles: index 0 is the type tab and index 1 is the state tab, and
	 * those indexes are what expandTabView.setTitle receives.
	 */
	private ArrayList<View> filterViews = new ArrayList<View>();
	private ArrayList<String> filterTitles = new ArrayList<String>();
	ExpandTabView expandTabView;
	/**
	 * Filled once in initTypeFilter; a selector position maps to the entry at the same index.
	 */
	List<Resp6001204> typeItems = new ArrayList<Resp6001204>();
	List<Resp6001204> stateItems;
	private ViewSingle typeSelector;//订单类型
	private ViewSingle stateSelector;//订单状态
	PullToRefreshView refreshView;
    private ListView listView;
    LinearLayout emptyLayout;
	private BroadcastReceiver updateReceiver;

	/**
	 * Sent as "pagecount", so each page asks for up to 10 orders.
	 */
	private int pageCount=10;
	/**
	 * A row's position in the ListView is also its index here, which the item click handler relies
	 * on.
	 */
	List<Resp8601104> orders = new ArrayList<Resp8601104>();
	/**
	 * 1-based page number. Header refresh and filter changes reset it to 1, the footer pull
	 * increments it, and a failed request steps it back.
	 */
	int pageNo = 1;
	/**
	 * Sent as "sports_type" on every request; nothing in this class changes it from 0.
	 */
	protected int sportsType = 0;//运动类型
	/**
	 * Both filters start at 0, which matches the "不限" entry of the type list.
	 */
	int tradeType;//交易类型
	int orderState;//订单状态
	/**
	 * The empty view is shown only when the very first response has no orders; after any
	 * successful response this stays false.
	 */
	boolean firstLoad = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        emptyLayout = (LinearLayout)findViewById(R.id.emptyLayout);
        // Registered here and unregistered in onDestroy; the two calls must stay paired across the
        // activity's lifetime.
        updateReceiver = new MyOrderRefreshReceiver(this);
        registerReceiver(updateReceiver, new IntentFilter("UpdateUI"));
        initViews();
		bindListeners();
        // The first request uses page 1 and both filters at 0.
        loadOrders(pageNo, tradeType, orderState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

	private void bindListeners() {
		// Pulling the header reloads from page 1, so resetOrders clears the old rows when the
		// response arrives.
		refreshView.setOnHeaderRefreshListener(new LoadMoreListener(){//顶部刷新监听器

			@Override
			public void onLoadMore(PullToRefreshView view) {
				pageNo = 1;
				loadOrders(pageNo, tradeType, orderState);
			}

		});
		// Pulling the footer asks for the next page; both failure callbacks undo this increment.
		refreshView.setOnFooterRefreshListener(new RefreshListener(){//加载更多

			@Override
			public void onRefresh(PullToRefreshView view) {
				pageNo++;
				loadOrders(pageNo, tradeType, orderState);
			}

		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Resp8601104 order = orders.get(position);
				// The trade type codes: 7 venue, 8 member card, 11 activity, 12 fitness check
				// (these four are the type filter values), 13 course, 14 coach help.
				if("11".equals(order.getTradetype())){
					Intent intent = new Intent(MyOrderActivity.this, MyGamesOrderDetailActivity.class);
					intent.putExtra("item", order);
					startActivity(intent);
				}else if("8".equals(order.getTradetype())){
					Intent intent = new Intent(MyOrderActivity.this, MyMemberCardOrderDetailActivity.class);
					intent.putExtra("item", order);
					startActivity(intent);
				}else if("7".equals(order.getTradetype())){
					Intent intent = new Intent(MyOrderActivity.this, MyOrderDetailActivity.class);
					// The code-screen flag is set only when validatecode is non-null and not
					// empty.
					if(order.getValidatecode()!=null&&!order.getValidatecode().equals("")){
						intent.putExtra("isShowCode", true);
					}
					intent.putExtra("item", order);
					startActivity(intent);
				}else if("12".equals(order.getTradetype())||"13".equals(order.getTradetype())||"14".equals(order.getTradetype())){
					// The nested ternary maps 12 to the PE screen, 13 to the course screen and 14
					// to the help screen; any other trade type makes the tap do nothing.
					Intent intent = new Intent(MyOrderActivity.this, "12".equals(order.getTradetype()) ? MyPEOrderDetailActivity.class
							: "13".equals(order.getTradetype()) ? MyCourseOrderDetailActivity.class : MyHelpOrderDetailActivity.class);
					if(order.getValidatecode()!=null&&!order.getValidatecode().equals("")){
						intent.putExtra("isShowCode", true);
					}
					intent.putExtra("item", order);
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * 加载订单数据
	 * @param pageno 页码
	 * @param trade_type 交易类型
	 * @param orderstate 订单状态
	 */
	final void loadOrders(int pageno, int trade_type, int orderstate) {
		// Shown before each request; every callback path dismisses it.
		UiUtil2.showProgress(this, "正在查询订单信息", true);
		// All values are sent as strings, e.g. page 2 becomes "pageno":"2".
		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId8601104);
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		params.put("pageno", pageno + "");
		params.put("pagecount", pageCount + "");
		params.put("orderstate", orderstate + "");
		params.put("tradetype", trade_type + "");
		params.put("sports_type", sportsType + "");
		HttpReqHelper.request(this, AppUtils.toJsonObject(params), ServiceIds.serviceId8601104,
				new ResultCallback() {
			@Override
			public void onSuccess(String rsp) {
				// Runs before parsing. With pageNo 1 the list is replaced; otherwise new rows are
				// appended, e.g. 10 orders from page 1 plus 10 from page 2 gives 20 rows.
				resetOrders();
				UiUtil2.dismissProgress();
				JSONArray array = JsonParser.parseAnswerArray(rsp);
				if(array!=null&&array.length()>0){
					// The filter tabs stay hidden until a response brings at least one order.
					expandTabView.setVisibility(View.VISIBLE);
					for(int i=0; i<array.length(); i++){
						Gson gson = new Gson();
						try {
							// Each element is parsed on its own, so a malformed element is skipped
							// and the rest are still added.
							Resp8601104 order = gson.fromJson(array.get(i).toString(), Resp8601104.class);
							orders.add(order);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}else if(array!=null && array.length()==0){
					// On later loads an empty page leaves the list as resetOrders left it: cleared
					// for page 1, kept for later pages.
					if(firstLoad){
						AppUtils.showEmptyView(MyOrderActivity.this, emptyLayout);
					}
				}
				firstLoad = false;
				adapter.notifyDataSetChanged();
				LogUtil.log(logTag, logTag + "请求成功" + orders.toString());
				UiUtil2.dismissProgress();
				// Ends the pull animation for both the header and the footer refresh.
				AppUtils.finishRefreshDelayed(refreshView);
			}

			@Override
			public void onResponse(CommonEntity entity) {
				LogUtil.log(logTag, logTag + entity.msgText);
				UiUtil2.dismissProgress();
				AppUtils.finishRefreshDelayed(refreshView);
				// A failed request undoes the increment made by load-more, so the next pull asks
				// for the same page again; the check keeps the page number from going below one.
				if(pageNo>1){
					pageNo--;
				}
			}

			@Override
			public void onError(String t) {
				LogUtil.log(logTag, logTag + t);
				UiUtil2.dismissProgress();
				AppUtils.finishRefreshDelayed(refreshView);
				if(pageNo>1){
					pageNo--;
				}
			}
		});
	}
	/**
	 * 重置数据
	 */
	protected void resetOrders() {
		// Only a first-page load replaces the list; later pages keep the rows already loaded.
		if(pageNo == 1){
			orders.clear();
		}
		
	}

	private void initViews() {
		setTitleText("我的订单");
		expandTabView = (ExpandTabView)findViewById(R.id.expandtab_view);
		// Hidden until onSuccess receives a non-empty page.
		expandTabView.setVisibility(View.GONE);
		initFilters();
		refreshView = (PullToRefreshView)findViewById(R.id.refreshView);
		listView = (ListView)findViewById(R.id.containerLayout);
		adapter = new OrderListAdapter(this, orders);
		listView.setAdapter(adapter);
	}

	private void initFilters() {
		// Both lists are cleared so the values passed to setValue start empty.
		filterViews.clear();
		filterTitles.clear();
		try {
			initTypeFilter();//订单类型
			initStateFilter();//订单状态
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The order of these adds fixes the tab indexes: 0 is type and 1 is state, matching the
		// setTitle calls in the two listeners.
		filterViews.add(typeSelector);
		filterViews.add(stateSelector);
		filterTitles.add("订单类型");
		filterTitles.add("订单状态");
		expandTabView.setValue(filterTitles, filterViews);

	}

	private void initTypeFilter() {
		// List order equals selector position: pos 0 to 0, 1 to 7, 2 to 8, 3 to 11, 4 to 12. The
		// ival is sent as "tradetype".
		Resp6001204 typeAll = new Resp6001204();
		typeAll.setItem("不限");
		typeAll.setIval(0);
		Resp6001204 typeGym = new Resp6001204();
		typeGym.setItem("场馆预定");
		typeGym.setIval(7);
		Resp6001204 typeMc = new Resp6001204();
		typeMc.setItem("购买会员卡");
		typeMc.setIval(8);
		Resp6001204 typeAct = new Resp6001204();
		typeAct.setItem("活动报名");
		typeAct.setIval(11);
		Resp6001204 typeCheck = new Resp6001204();
		typeCheck.setItem("体质检测");
		typeCheck.setIval(12);
		typeItems.add(typeAll);
		typeItems.add(typeGym);
		typeItems.add(typeMc);
		typeItems.add(typeAct);
		typeItems.add(typeCheck);
		// The same name array is passed for both arguments.
		typeSelector = new ViewSingle(this, AppUtils.toItemNameArray(typeItems), AppUtils.toItemNameArray(typeItems));
		typeSelector.setOnSelectListener(new DetailSelectListener() {
			@Override
			public void onDetailSelected(String gid, String text, int pos, int tabIndex) {
				// Changing a filter restarts at page 1 with the other filter kept. The tab index
				// passed to setTitle must match the order the tabs were added.
				tradeType = typeItems.get(pos).getIval();
				pageNo = 1;
				loadOrders(pageNo, tradeType, orderState);
				expandTabView.setTitle(text, 0);
				expandTabView.collapse();
			}
		});
	}

	private void initStateFilter() {
		// State options come from the "orderstate" dictionary category, with an all option
		// included.
		stateItems = AppUtils.getCategoryWithAllOption("orderstate", true);
		stateSelector = new ViewSingle(this, AppUtils.toItemNameArray(stateItems), AppUtils.toItemNameArray(stateItems));
		stateSelector.setOnSelectListener(new DetailSelectListener() {
			@Override
			public void onDetailSelected(String gid, String text, int pos, int tabIndex) {
				// The chosen entry's ival is sent as "orderstate" on the next request, with the
				// current tradeType kept.
				orderState = stateItems.get(pos).getIval();
				pageNo = 1;
				expandTabView.setTitle(text, 1);
				loadOrders(pageNo, tradeType, orderState);
				expandTabView.collapse();
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (expandTabView != null) {
			// Collapses any open filter panel before the activity is torn down.
			expandTabView.collapse();
		}
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}
}
