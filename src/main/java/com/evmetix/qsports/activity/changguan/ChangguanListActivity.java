/*
 * Shows a paged, filterable list of stadiums and opens a detail screen for a tapped entry.
 * onCreate binds the views and reads the launch intent to pick one of three back-end queries:
 * nearby, name search, or filtered listing. It then builds three drop-down tabs (region, sport
 * type, order) and wires pull-to-refresh. The fields regionCode, sportType, orderBy, largeVenues,
 * keyword and pageNo hold the current filter and page. Every listener updates them and reissues
 * whichever query is active, chosen first by extraOther and then by searching, and each reply goes
 * through parseStadiums, which replaces or extends the shared list and advances pageNo.
 */
package com.evmetix.qsports.activity.changguan;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ServiceIds;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.StadiumListAdapter;
import com.evmetix.qsports.entities.Resp6001204;
import com.evmetix.qsports.entities.Resp6002004;
import com.evmetix.qsports.entities.StadiumEntity;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.DetailSelectListener;
import com.evmetix.qsports.widget.ExpandTabView;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.RefreshListener;
import com.evmetix.qsports.widget.ViewSingle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 场馆列表页
 */
public class ChangguanListActivity extends BaseActivity {

    private ListView listView;
    private TextView emptyView;

    private TextView searchButton;
    EditText searchEdit;
    PullToRefreshView refreshView;   // 上拉刷新下拉加载底层View
    /**
     * Created in initFromIntent over the stadiums list itself, so that list is edited in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    StadiumListAdapter adapter;

    // 顶部菜单布局
    ExpandTabView expandTabView;

    /**
     * Holds the three drop-down views in tab order: region, sport type, order. setupTabs pairs it
     * by index with tabTitles, and the listeners address the same tabs as 0, 1 and 2 in setTitle.
     */
    private ArrayList<View> tabViews = new ArrayList<View>();

    private ArrayList<String> tabTitles = new ArrayList<String>();
    ViewSingle regionView;
    ViewSingle sportTypeView;
    private ViewSingle sortView;
    private List<String> regionNameList = new ArrayList<String>();
    /**
     * Parallel to sportTypeKeys: the name at index i labels the key at index i. The sport-type
     * listener relies on this to turn a chosen label back into a code.
     */
    ArrayList<String> sportTypeNames; // 用于显示菜单，场馆类型
    ArrayList<String> sportTypeKeys; // 运动类型代号
    private List<String> sortNameList = new ArrayList<String>();
    /**
     * Both coordinates stay as strings taken from application state and are sent unchanged by
     * every request method.
     */
    private String longitude;
    private String latitude;
    /**
     * 场馆信息
     */
    List<StadiumEntity> stadiums = new ArrayList<StadiumEntity>();
    /**
     * Sent as region_code. It stays 0 unless a region code is present, and that code must parse as
     * an integer or parseInt throws.
     */
    int regionCode = 0;       // 区域代号
    int sportType = 0;             // 运动类型
    int pageSize = 10;              // 单页大小
    /**
     * Matches the order menu: 1 nearest, 2 best rated, 3 lowest price, 4 highest price, 0 default.
     * requestStadiums rewrites anything outside 1..4, including 0, to 2 and keeps that value in
     * the field.
     */
    int orderBy = 0;                // 排序规则
    private int hotOnly = 0;                // 只要热门
    /**
     * Next page to fetch. It is reset to 1 before any fresh query and incremented by parseStadiums
     * after every successful reply, so a footer pull asks for the following page.
     */
    int pageNo = 1;                 // 当前页码
    int largeVenues = 0;            // 是否大型场馆
    /**
     * Set only when the screen opens in nearby mode, and passed to requestNearby as its type
     * filter.
     */
    private String filterCodes = ""; // 附近搜索时限定的场馆类型，逗号分隔
    List<Resp6002004> regions = new ArrayList<Resp6002004>();
    /**
     * Set true by searchStadiums and false by requestStadiums and requestNearby. The refresh,
     * region and order listeners read it to repeat a name search instead of the filtered listing.
     */
    boolean searching = false;
    String keyword = "";          // 搜索关键词

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_changguan_list);

        QSportsApplication.addActivity(this);

        // Order matters here. findViews must run before initFromIntent, which uses listView and
        // emptyView. setupTabs must run before setSelectListeners, because the listeners attach to
        // the ViewSingle objects it creates.
        findViews();

        initFromIntent();
        setupTabs();
        setSelectListeners();
        setRefreshListeners();
    }

    //初始化菜单条件
    private void initFromIntent() {

        //优先使用城市中心点坐标，否则使用所选区域的坐标
        if (!"0".equals(QSportsApplication.getInstance().getCurrentCity().getCityLongitude())
                && !"0".equals(QSportsApplication.getInstance().getCurrentCity().getCityLatitude())) {
            longitude = QSportsApplication.getInstance().getCurrentCity().getCityLongitude();
            latitude = QSportsApplication.getInstance().getCurrentCity().getCityLatitude();
        } else {
            longitude = QSportsApplication.getInstance().getSelectedRegion().getLongitude();
            latitude = QSportsApplication.getInstance().getSelectedRegion().getLatitude();
            }

        Intent intent = getIntent();
        // A missing or empty extra becomes "", so the later isEmpty checks and the name parameter
        // never see null.
        keyword = intent.getStringExtra("search_content"); // 搜索框输入的内容
        if (TextUtils.isEmpty(keyword)) {
            keyword = "";
        }
        int sport = intent.getIntExtra("sport_type", 0);       // 运动类型
        int isLargeVenues = intent.getIntExtra("is_large_venues", 0); // 是否大型场馆
        extraOther = intent.getStringExtra("other"); // 非空时搜索附近场馆

        // Seeds the region filter from the globally selected region, e.g. a code "12" gives
        // regionCode 12. An empty code leaves it at 0.
        if (!TextUtils.isEmpty(QSportsApplication.getInstance().getSelectedRegion().getRegion_code())) {
            regionCode = Integer.parseInt(QSportsApplication.getInstance().getSelectedRegion().getRegion_code()); // 定位到区县后的操作
        }

        // Modes are checked in order. A non-empty "other" extra means nearby search. Otherwise, no
        // keyword, sport or large-venue flag means an unfiltered name search, and a keyword
        // without a sport means a name search. A sport without a keyword gives a sport-filtered
        // listing, and a large-venue flag gives a large-venue listing. A keyword together with a
        // sport and no large-venue flag matches none of these, so no request is issued.
        if (!TextUtils.isEmpty(extraOther)) {
            filterCodes = "4,2,1,3,9,5,7"; // 默认限定的场馆类型
            requestNearby();
        } else if (TextUtils.isEmpty(keyword) && sport == 0 && isLargeVenues == 0) { // 仅限默认情况
            searchStadiums("", 1, pageSize);
        } else if (!TextUtils.isEmpty(keyword) && sport == 0) {
            searchStadiums(keyword, 1, pageSize);
        } else if (TextUtils.isEmpty(keyword) && sport != 0) {
            sportType = sport;
            requestStadiums(1);
        } else if (isLargeVenues != 0) {
            largeVenues = isLargeVenues;
            requestStadiums(1);
        }

        // The adapter wraps the same stadiums list that the response handlers fill.
        adapter = new StadiumListAdapter(this, stadiums);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 将焦点移到顶部菜单
        expandTabView.setFocusable(true);
        expandTabView.setFocusableInTouchMode(true);
        expandTabView.requestFocus();
    }

    private void findViews() {

        searchButton = (TextView) findView(R.id.search_m_btn);
        searchEdit = (EditText) findView(R.id.search_edit_view); // 场馆名称搜索关键字
        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);

        refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        listView = (ListView) findViewById(R.id.listview);
        emptyView = (TextView) findView(R.id.empty_text);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The clicked position indexes straight into the adapter, and the whole entity
                // travels to the detail screen as an intent extra.
                StadiumEntity stadium = (StadiumEntity) adapter.getItem(arg2);
                Intent intent = new Intent(ChangguanListActivity.this, ChangGuanDetailActivity.class);
                intent.putExtra("stadium", stadium);
                startActivity(intent);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Photos are drawn only while the list is idle. When scrolling settles,
                // notifyDataSetChanged redraws the visible rows so their photos appear.
                switch (scrollState) {
                    case SCROLL_STATE_FLING: // 飞速滚动时不加载图片
                        adapter.setShowPhoto(false);
                        break;
                    case SCROLL_STATE_IDLE: // 停止滚动时加载图片
                        adapter.setShowPhoto(true);
                        adapter.notifyDataSetChanged();
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL: // 手动滚动时不加载图片
                        adapter.setShowPhoto(false);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滚动时什么都不做
            }
        });
    }

    //上拉刷新下拉加载
    private void setRefreshListeners() {
        refreshView.setOnHeaderRefreshListener(new LoadMoreListener() { //下拉刷新
            @Override
            public void onLoadMore(PullToRefreshView view) {
                // A header pull restarts from page 1 in the active mode. It also schedules its own
                // header completion after one second, on top of the one finishRefresh posts once
                // the reply arrives.
                pageNo = 1;
                if (!TextUtils.isEmpty(extraOther)) {
                    requestNearby();
                } else if (searching) {
                    searchStadiums(keyword, pageNo, pageSize);
                } else {
                    requestStadiums(pageNo);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onHeaderRefreshComplete();
                    }
                }, 1000);
            }
        });
        refreshView.setOnFooterRefreshListener(new RefreshListener() {
            // 加载更多
            @Override
            public void onRefresh(PullToRefreshView view) {
                // A footer pull uses the pageNo already advanced by the last parseStadiums. After
                // page 1 loads it requests page 2, after page 2 it requests page 3, and so on.
                LogUtil.log("ChangguanListActivity", pageNo + "-----" + stadiums.size());
                if (!TextUtils.isEmpty(extraOther)) {
                    requestNearby();
                } else if (searching) {
                    searchStadiums(keyword, pageNo, pageSize);
                } else {
                    requestStadiums(pageNo);
                }
            }
        });
    }

    //顶部菜单条件初始化
    private void setupTabs() {
        // The three build methods must run before tabViews is filled, since they create the views
        // it holds.
        buildRegionView();
        buildSportTypeView();
        buildSortView();

        tabViews.clear();
        tabViews.add(regionView);
        tabViews.add(sportTypeView);
        tabViews.add(sortView);

        tabTitles.clear();
        tabTitles.add("全部区域");
        tabTitles.add("运动类型");
        tabTitles.add("系统排序");

        expandTabView.setValue(tabTitles, tabViews);
    }
    //区域数据
    public void buildRegionView() {
            // The application's sub-region list replaces the empty default only when present.
            // Otherwise the menu holds just the leading catch-all entry.
            if(QSportsApplication.getInstance().getSubRegions()!=null)
                regions = QSportsApplication.getInstance().getSubRegions();

            // The array has one extra slot. Index 0 is the catch-all entry and index i shows
            // regions.get(i-1), so three regions give four names; the region listener undoes this
            // shift with pos1-1.
            String[] regionNames = new String[regions.size()+1];
            for (int i = 0; i < regions.size()+1; i++) {
                if(i == 0){
                    regionNames[i] = "不限";
                } else {
                    regionNames[i] = regions.get(i-1).getRegionname();
                }
            }
            regionView = new ViewSingle(this, regionNames, regionNames);
    }
    //运动类型数据
    public void buildSportTypeView() {

        // 从缓存中获取
        Map<String, Resp6001204> articleClassifyMap = (Map<String, Resp6001204>) QSportsApplication.getInstance().getNestedCache().get("运动类型");
        sportTypeKeys = new ArrayList<String>();
        sportTypeNames = new ArrayList<String>();


        // 对key进行排序
        for (String key : articleClassifyMap.keySet()) {
            sportTypeKeys.add(key);
        }
        // Keys sort as strings, so "10" comes before "2". The name list is then built in that key
        // order so both lists share indexes.
        Collections.sort(sportTypeKeys);

        // 按排序后的key取出运动类型名称
        for (String key : sportTypeKeys) {
            Resp6001204 category = articleClassifyMap.get(key);
            sportTypeNames.add(category.getItem());
        }
        String[] names = sportTypeNames.toArray(new String[sportTypeNames.size()]);

        sportTypeView = new ViewSingle(this, names, names);
    }
    //系统排序数据
    public void buildSortView() {
        // The order listener matches by text, not position. So the fourth entry maps to orderBy 4
        // and the fifth to 3.
        String[] sortNames = new String[]{"综合推荐", "离我最近", "好评优先", "价格最高", "价格最低"};
        sortView = new ViewSingle(this, sortNames, sortNames);
    }

    String extraOther; // 首页附近按钮

    private void setSelectListeners() {
         regionView.setOnSelectListener(new DetailSelectListener() {

            @Override
            public void onDetailSelected(String pos, String text, int pos1, int pos2) {
                LogUtil.log("mRegionCode==", regionCode);
                // Position 0 restores the globally selected region's code. Any other position uses
                // regions.get(pos1-1), and an entry with an empty code leaves the previous
                // regionCode unchanged.
                if (pos1 == 0){ // 全部（亦即全市）,重置区域代号为当前所选区域代号
                    if (!TextUtils.isEmpty(QSportsApplication.getInstance().getSelectedRegion().getRegion_code())) {
                        regionCode = Integer.parseInt(QSportsApplication.getInstance().getSelectedRegion().getRegion_code()); // 定位到区县后的操作
                    }
                } else {
                    if (!TextUtils.isEmpty(regions.get(pos1-1).getRegion_code())) {
                        regionCode = Integer.valueOf(regions.get(pos1-1).getRegion_code()); // 取出区域代号
                    }
                }
                // Any filter change restarts at page 1 so parseStadiums replaces the list instead
                // of appending.
                pageNo = 1;
                if (!TextUtils.isEmpty(extraOther)) {
                    requestNearby();
                } else if (searching) {
                    searchStadiums(keyword, pageNo, pageSize);
                } else {
                    requestStadiums(pageNo);
                }
                expandTabView.setTitle(text, 0);
                expandTabView.collapse();
            }
        });

        sportTypeView.setOnSelectListener(new DetailSelectListener() {

            @Override
            public void onDetailSelected(String pos, String text, int pos1, int pos2) {
                // Maps the chosen label back to its code through the parallel lists; with
                // duplicate labels, indexOf returns the first match. An empty code means sport
                // filter 0.
                int posT = sportTypeNames.indexOf(text);
                String sportTypeCode = sportTypeKeys.get(posT); // 取出运动类型代号
                if (!TextUtils.isEmpty(sportTypeCode)) {

                    sportType = Integer.parseInt(sportTypeCode);
                } else {

                    sportType = 0;
                }
                pageNo = 1;
                // Clearing extraOther and calling requestStadiums leaves both nearby mode and name
                // search, because requestStadiums also sets searching to false.
                extraOther = ""; // 附加条件无效
                requestStadiums(pageNo);
                expandTabView.setTitle(text, 1);
                expandTabView.collapse();
            }
        });

        sortView.setOnSelectListener(new DetailSelectListener() {
            @Override
            public void onDetailSelected(String pos, String text, int pos1, int pos2) {
                if ("综合推荐".equals(text)) {
                    orderBy = 0;

                    // For the default order, the list is cleared at once so old rows disappear
                    // before the reload arrives. Unrecognised text takes the same path in the
                    // final else.
                    stadiums.clear();                  //保证页面刷新
                    adapter.notifyDataSetChanged();

                } else if ("离我最近".equals(text)) {
                    orderBy = 1;
                } else if ("好评优先".equals(text)) {
                    orderBy = 2;
                } else if ("价格最低".equals(text)) {
                    orderBy = 3;
                }else if ("价格最高".equals(text)) {
                    orderBy = 4;
                }
                 else {
                    orderBy = 0;
                    stadiums.clear();
                }
                pageNo = 1;
                if (!TextUtils.isEmpty(extraOther)) {
                    requestNearby();
                } else if (searching) {
                    searchStadiums(keyword, pageNo, pageSize);
                } else {
                    requestStadiums(pageNo);
                }

                expandTabView.setTitle(text, 2);
                expandTabView.collapse();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Resets the page, the large-venue flag, nearby mode and the sport filter (its
                // title and selected position). Region and order are kept. It then runs a name
                // search with the edited text, which may be empty.
                pageNo = 1;
                largeVenues =0;
                extraOther = ""; // 取消使用附近功能

                expandTabView.setTitle("运动类型", 1); //运动类型复位
                sportType = 0;
                sportTypeView.setSelectedPos(0);

                expandTabView.collapse();

                keyword = searchEdit.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    keyword = "";
                }
                searchStadiums(keyword, pageNo, pageSize);
            }
        });
    }


    // 搜索场馆接口
    final void searchStadiums(String name, int pNo, int pageCount) {
        // Entering search mode first lets later refresh, region and order changes repeat this
        // search.
        searching = true;
        UiUtil2.showProgress(this, "努力加载中,请稍后...", true);

        Map<String, Object> map = new HashMap<String, Object>();
        // Base parameters for the service id are merged first, so the keys put afterwards
        // overwrite any with the same name.
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8501008));
        map.put("radius", 5500000);          // 搜索半径
        if ("0".equals(longitude) || "0".equals(latitude)){

            map.put("lng", longitude);
            map.put("lat", latitude);
        } else {

            map.put("lng", longitude);
            map.put("lat", latitude);
        }
        // Only region, order, name and paging go out here: sport type, large-venue and hot filters
        // are not part of a name search. orderBy is sent unadjusted, so 0 goes out as 0.
        map.put("region_code", regionCode);
        map.put("orderby", orderBy);
        map.put("name", name);            // 根据名称搜索
        map.put("pageno", pNo);
        map.put("pagecount", pageCount);

        HttpReqHelper.request(this, AppUtils.toJsonObject(map), ServiceIds.serviceId8501008, new api.ResultCallback() {
            @Override
            public void onSuccess(String message) {
                // The pNo argument, not the field, decides the outcome: 1 replaces the list and
                // any other value appends.
                parseStadiums(message, pNo);
                finishRefresh(refreshView);
                LogUtil.log("ChangguanListActivity", "ChangguanListActivity请求成功" + stadiums.toString());
                UiUtil2.dismissProgress();
            }

            @Override
            public void onResponse(CommonEntity commonEntity) {
                finishRefresh(refreshView);
                LogUtil.log("ChangguanListActivity", "ChangguanListActivity" + commonEntity.msgText);
                UiUtil2.showToast(QSportsApplication.getInstance(), "查询失败-" + commonEntity.msgText);
                UiUtil2.dismissProgress();
            }

            @Override
            public void onError(String message) {
                finishRefresh(refreshView);
                LogUtil.log("ChangguanListActivity", "ChangguanListActivity" + message);
                UiUtil2.dismissProgress();
                UiUtil2.showToast(QSportsApplication.getInstance(), "查询失败!");
            }
        });
    }

    /**
     * The pageNo parameter shadows the field. The callback passes this argument to parseStadiums,
     * which then increments the field.
     */
    final void requestStadiums(int pageNo) {
        searching = false;
        UiUtil2.showProgress(this, "努力加载中,请稍后...", true);

        Map<String, Object> map = new HashMap<String, Object>();
        map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8501007));
        map.put("radius", 5500000);          // 搜索半径
        if ("0".equals(longitude) || "0".equals(latitude)){

            map.put("lng", longitude);
            map.put("lat", latitude);
        } else {

            map.put("lng", longitude);
            map.put("lat", latitude);
        }
        map.put("pageno", pageNo);
        map.put("pagecount", pageSize);
        map.put("large_venues",largeVenues);

        // Filters are normalised in the fields themselves before sending. For example, orderBy 0
        // or 7 becomes 2 and stays 2 for later requests, regionCode -5 becomes 0, and a hotOnly
        // outside 0..1 becomes 0.
        if (regionCode < 0) {
            regionCode = 0;
        }
        if (orderBy <= 0 || orderBy > 4) {
            orderBy = 2;
        }
        if (hotOnly > 1 || hotOnly < 0) {
            hotOnly = 0;
        }

        map.put("region_code", regionCode);
        map.put("orderby", orderBy);
        map.put("ishot", hotOnly);

        map.put("sports_type", sportType);

        HttpReqHelper.request(this, AppUtils.toJsonObject(map), ServiceIds.serviceId8501007, new api.ResultCallback() {
            @Override
            public void onSuccess(String message) {
                parseStadiums(message, pageNo);
                LogUtil.log("ChangguanListActivity", "ChangguanListActivity请求成功");
                UiUtil2.dismissProgress();
                finishRefresh(refreshView);
            }

            @Override
            public void onResponse(CommonEntity commonEntity) {
                // A reply routed here is shown to the user with its msgText. Progress and refresh
                // state end, but the list and pageNo stay unchanged.
                LogUtil.log("ChangguanListActivity", "ChangguanListActivity" + commonEntity.msgText);
                UiUtil2.dismissProgress();
                finishRefresh(refreshView);
                UiUtil2.showToast(QSportsApplication.getInstance(), "查询失败-" + commonEntity.msgText);
            }

            @Override
            public void onError(String message) {
                LogUtil.log("ChangguanListActivity", "ChangguanListActivity" + message);
                UiUtil2.dismissProgress();
                finishRefresh(refreshView);
                UiUtil2.showToast(QSportsApplication.getInstance(), "查询失败!");
            }
        });
    }

    // 查询完毕后结束刷新状态
    private void finishRefresh(final PullToRefreshView view) {
        // Handler() binds to the calling thread's looper. One second later both footer and header
        // are marked complete, whichever was pulled; a null view is skipped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.onFooterRefreshComplete();
                    view.onHeaderRefreshComplete();
                }
            }
        }, 1000);
    }

    // 解析场馆信息
    private void parseStadiums(String message, int pageNo) {
        // 成功获取才清空场馆数据
        if (pageNo == 1) {

            stadiums.clear();
        }
        // The field advances on every call, even when no rows come back. Page 1 with 10 rows
        // leaves pageNo at 2, and an empty page 2 still moves it to 3.
        this.pageNo++;
        JSONArray jsonArray = JsonParser.parseAnswerArray(message);

        // A null or empty array both show the no-more-data toast. The empty-state text appears
        // only for page 1, so an empty later page keeps the rows already listed.
        if (jsonArray != null && jsonArray.length() > 0) {

            emptyView.setVisibility(View.GONE);

            for (int i = 0; i < jsonArray.length(); i++) {
                String stadium_data = null;
                try {
                    stadium_data = jsonArray.get(i).toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Each element's JSON text is turned into a StadiumEntity by Gson and appended in
                // reply order.
                Gson gson = new Gson();
                StadiumEntity stadium = gson.fromJson(stadium_data, StadiumEntity.class);
                stadiums.add(stadium);
            }
        } else {

            UiUtil2.showToast(getApplicationContext(), "没有更多数据!");
            if (pageNo == 1) {

                emptyView.setVisibility(View.VISIBLE);
            }
        }
        // Notified in both branches, so a list cleared for page 1 is redrawn even when nothing new
        // arrived.
        adapter.notifyDataSetChanged();
    }

    // 查询附近场馆信息
    final void requestNearby() {
        searching = false;
        // Sends the field pageNo, and the callback reads the field again when it runs. filterCodes
        // and regionCode also come from fields, while order and sport filters are not sent.
        QSportsApi.searchNearbyStadiums(this, longitude, latitude, filterCodes,regionCode, pageNo, pageSize, new ResultCallback() {
            @Override
            public void onSuccess(String message) {
                parseStadiums(message, pageNo);
                LogUtil.log("ChangguanListActivity", "ChangguanListActivity请求成功");
                UiUtil2.dismissProgress();
                finishRefresh(refreshView);
            }

            @Override
            public void onFailure(String message) {
                LogUtil.log("ChangguanListActivity", "ChangguanListActivity" + message);
                UiUtil2.dismissProgress();
                finishRefresh(refreshView);
                // Failure shows the returned message. Cancel below shows a plain failure toast,
                // and both end the refresh state.
                UiUtil2.showToast(QSportsApplication.getInstance(), "查询失败-" + message);
            }

            @Override
            public void onCancel(String message) {
                LogUtil.log("ChangguanListActivity", "ChangguanListActivity" + message);
                UiUtil2.dismissProgress();
                finishRefresh(refreshView);
                UiUtil2.showToast(QSportsApplication.getInstance(), "查询失败!");
            }
        });
    }
}
