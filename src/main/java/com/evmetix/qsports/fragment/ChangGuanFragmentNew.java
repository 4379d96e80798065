/*
 * Drives the venue home screen: a looping banner carousel fed by adverts, a sports-type grid that
 * expands and collapses, a bar of four filter tabs (region, sports type, price, sort) and a paged
 * stadium list loaded from the server. onCreateView registers a city-change receiver. It then
 * calls initViews, which starts the advert, grid and first-page loads, and setupFilterTabs, which
 * builds the option views that bindListeners later wires up. The fields pageNo, orderBy, priceBy,
 * selectedSportsType and regionCode are the shared query state read by loadStadiums, and each
 * filter change resets pageNo to 1 and reloads. Banner auto-advance runs as a self-rescheduling
 * handler chain that is gated by the paused flag.
 */
package com.evmetix.qsports.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.changguan.ChangGuanDetailActivity;
import com.evmetix.qsports.activity.changguan.ChangguanListActivity;
import com.evmetix.qsports.activity.luckygame.LuckyGameListActivity;
import com.evmetix.qsports.adapter.CgBannerAdapter;
import com.evmetix.qsports.adapter.SportsTypeAdapter;
import com.evmetix.qsports.entities.CitySportsSortAll;
import com.evmetix.qsports.entities.Resp6001004;
import com.evmetix.qsports.entities.Resp6001204;
import com.evmetix.qsports.entities.Resp6002004;
import com.evmetix.qsports.entities.StadiumEntity;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.UmsEventIds;
import com.evmetix.qsports.widget.ExpandTabView;
import com.evmetix.qsports.widget.FixedSpeedScroller;
import com.evmetix.qsports.widget.IndicatorView;
import com.evmetix.qsports.widget.IndexSelectListener;
import com.evmetix.qsports.widget.RefreshListener;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.DetailSelectListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.QGridView;
import com.evmetix.qsports.widget.QListView;
import com.evmetix.qsports.widget.StickyScrollView;
import com.evmetix.qsports.widget.ViewSingle;
import com.wbtech.ums.UmsAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.CommonEntity;
import api.ServiceIds;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 场馆主页(用于显示场馆信息)
 */
public class ChangGuanFragmentNew extends Fragment implements View.OnClickListener {
    /**
     * Hidden at the start of every stadium load and shown again only when the list is still empty
     * after a successful response.
     */
    TextView emptyText;
    /**
     * A header pull reloads adverts, resets the filters and reloads page 1. A footer pull loads
     * the next page. Every load callback ends both refresh states.
     */
    PullToRefreshView refreshView;
    /**
     * "场馆"tab中滑动的ViewPager中的数据源
     */
    List<Resp6001004> bannerList = new ArrayList<Resp6001004>();

    // 场馆tab界面流程中，用于接收城市选择的广播
    private CityChangeReceiver cityChangeReceiver;
    /**
     * Sized in initViews to the full screen width and a third of that width in height.
     */
    ViewPager bannerPager;
    /**
     * While true, autoScrollHandler stops rescheduling itself, which ends the auto-advance chain.
     * It is set by onPause, onResume, setUserVisibleHint and touches on the banner.
     */
    boolean paused = false;
    /**
     * Recreated each time showBanners receives a non-empty list. Its getCount bounds the
     * wrap-around in autoScrollHandler.
     */
    CgBannerAdapter bannerAdapter;
    // 滑动的小圆点
    IndicatorView bannerIndicator;
    /**
     * Dismissed in every stadium-load callback and in onDestroyView, but only when it is non-null.
     */
    ProgressDialog progressDialog;
    /**
     * Used both as the page-change animation duration and as the delay before the silent wrap
     * jump, so the jump lands after the animation finishes.
     */
    private final int scrollDurationMs = 1000;
    /**
     * Delay between automatic banner advances, and the delay used when auto-scroll restarts after
     * onResume or a finger lift.
     */
    private final int bannerIntervalMs = 5000;

    /**
     * Message code for the auto-scroll chain. Removing it cancels any pending advance.
     */
    private final int scrollMessageWhat = 1;
    private final int requestTimeoutMs = 10000;
    private LinearLayout rootLayout;
    private FrameLayout bannerLayout;
    private ImageView venueListButton;
    private ImageView luckyGameButton;
    private View spacerView;
    /**
     * Shows either topSportsAdapter (collapsed) or sportsGridAdapter (expanded), depending on
     * sportsGridExpanded.
     */
    QGridView sportsGrid;
    SportsTypeAdapter topSportsAdapter;
    /**
     * Receives the filtered adverts whose position is "2". Only position "1" adverts go into the
     * carousel.
     */
    List<Resp6001004> topBannerList = new ArrayList<Resp6001004>();
    ExpandTabView expandTabView;
    /**
     * -- 是否按照价格排序 : 0--不按新插入排序,按照预先获取好的进行显示 ; 1--免费在前 ; 2--价格从低到高 ;
     * 3--价格从高到低.
     */
    int priceBy = 0;
    /**
     * Scrolled down by 100dp after each later page arrives, and smooth-scrolled when a filter tab
     * is tapped.
     */
    StickyScrollView scrollView;
    /**
     * -- 是否按照场馆服务排序 : 0--不按排序 ; 1--离我最近 ; 2--好评优先
     */
    int orderBy = 0;
    /**
     * One-based page counter. A footer pull increments it before loading, and every filter change
     * or reset sets it back to 1.
     */
    int pageNo = 1;
    /**
     * Backing list of stadiumAdapter. A page-1 response replaces its contents and later pages
     * append to it.
     */
    List<StadiumEntity> stadiums = new ArrayList<StadiumEntity>();
    boolean sportsGridExpanded = false;

    private QListView stadiumList;
    /**
     * Sports-type entries read from the application's nested cache under the key "运动类型". Its keys
     * are type codes and its values supply the display names.
     */
    private Map<String, Resp6001204> sportsTypeMap;
    private Map<String, Resp6001204> sportsTypeLookup;
    private ViewSingle priceView;
    private ViewSingle sortView;
    private ViewSingle sportsTypeView;
    ViewSingle regionView;
    /**
     * The current city's sports types, followed by one extra "收起" entry that refreshSportsGrid
     * appends as the expand/collapse tile.
     */
    List<CitySportsSortAll.SportsType> sportsTypes = new ArrayList<CitySportsSortAll.SportsType>();
    SportsTypeAdapter sportsGridAdapter;
    com.evmetix.qsports.adapter.StadiumListAdapter stadiumAdapter;

    private ArrayList<String> tabTitles = new ArrayList<String>();
    /**
     * Parallel to sportsTypeKeys: the name at index i belongs to the key at index i, which lets
     * the sports-type listener map a chosen name back to its code.
     */
    ArrayList<String> sportsTypeNames;
    ArrayList<String> sportsTypeKeys;
    /**
     * Holds the region code as a re-stringified integer, so any leading zeros are dropped (for
     * example "0571" becomes "571"). It is sent as region_code.
     */
    String regionCode;
    private ArrayList<View> tabViews = new ArrayList<View>();
    /**
     * Sub-regions of the selected city. Option index n in the region tab maps to entry n-1 here,
     * because index 0 is "不限".
     */
    List<Resp6002004> regionList = new ArrayList<Resp6002004>();
    /**
     * --初始化  0--全部运动项目
     */
    int selectedSportsType = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View aCity = inflater.inflate(R.layout.fragment_cgnew, container, false);
        // Registered against the host activity and unregistered in onDestroyView, so the
        // registration lives as long as this fragment's view.
        cityChangeReceiver = new CityChangeReceiver(ChangGuanFragmentNew.this);
        getActivity().registerReceiver(cityChangeReceiver,
                new IntentFilter("qsport_city_change"));
        // Order matters. initViews must set up the views before setupFilterTabs builds the option
        // views. setupFilterTabs must run before bindListeners, which attaches selection listeners
        // only to option views that are already non-null.
        initViews(aCity);
        initAdapters();
        setupFilterTabs();
        bindListeners();
        return aCity;
    }

    private void initViews(View aCity) {
        rootLayout = (LinearLayout) aCity.findViewById(R.id.cg_root);
        scrollView = (StickyScrollView) aCity.findViewById(R.id.cg_scroll_view);
        refreshView = (PullToRefreshView) aCity
                .findViewById(R.id.cg_pull_refresh_view);
        bannerLayout = (FrameLayout) aCity.findViewById(R.id.cg_banner_layout);
        bannerPager = (ViewPager) aCity.findViewById(R.id.cg_banner_pager);
        bannerIndicator = (IndicatorView) aCity
                .findViewById(R.id.cg_banner_indicator);

        // The banner is as wide as the screen and one third as tall, for example 1080 by 360
        // pixels.
        ViewGroup.LayoutParams mLayoutParams = bannerPager.getLayoutParams();
        mLayoutParams.width = UiUtil.getScreenWidth(getActivity());
        mLayoutParams.height = UiUtil.getScreenWidth(getActivity()) / 3;
        bannerPager.setLayoutParams(mLayoutParams);

        venueListButton = (ImageView) aCity.findViewById(R.id.venue_list_btn);
        luckyGameButton = (ImageView) aCity.findViewById(R.id.lucky_game_btn);
        sportsGrid = (QGridView) aCity.findViewById(R.id.cg_sports_gridview);
        // The spacer is given exactly the status bar's height.
        spacerView = aCity.findViewById(R.id.cg_top_spacer);
        mLayoutParams = spacerView.getLayoutParams();
        mLayoutParams.height = UiUtil.getStatusBarHeight(getActivity());
        spacerView.setLayoutParams(mLayoutParams);

        expandTabView = (ExpandTabView) aCity.findViewById(R.id.expandtab_view);
        emptyText = (TextView) aCity.findViewById(R.id.cg_listview_empty);
        stadiumList = (QListView) aCity.findViewById(R.id.cg_listview);
        stadiumList.setFocusable(false);
        // Integer.parseInt throws if the selected region's code is empty or non-numeric.
        regionCode = "" + Integer.parseInt(QSportsApplication.getInstance().getSelectedRegion().getRegion_code());
        // Starts three loads: adverts, the sports grid from cached city data, and page 1 of
        // stadiums with default filters.
        loadAdvertisements();
        refreshSportsGrid();
        loadStadiums(pageNo);
    }


    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Starts a new auto-advance chain. Each tick reschedules itself only while paused is
        // false.
        autoScrollHandler.sendEmptyMessageDelayed(scrollMessageWhat,
                bannerIntervalMs);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Cancels the pending advance so no tick fires while the fragment is not resumed.
        autoScrollHandler.removeMessages(scrollMessageWhat);
    }


    private void initAdapters() {
        // The adapter holds the stadiums list itself, so adding to or clearing that list followed
        // by notifyDataSetChanged is how the rows are updated.
        stadiumAdapter = new com.evmetix.qsports.adapter.StadiumListAdapter(getActivity(), stadiums);
        stadiumList.setAdapter(stadiumAdapter);
        sportsTypeLookup = (Map<String, Resp6001204>) QSportsApplication
                .getInstance().getNestedCache().get("运动类型");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only flips the flag and neither posts nor removes messages. A chain that stopped while
        // the fragment was hidden stays stopped until onResume or a finger lift on the banner
        // restarts it.
        if (isVisibleToUser) {
            paused = false;
        } else {
            paused = true;
        }
    }

    private void bindListeners() {
        this.rootLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the root area hides the soft keyboard if any view has focus. Returning
                // false lets the touch continue to child handlers.
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });

        this.refreshView.setOnFooterRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(PullToRefreshView view) {
                // The page number is advanced before the request, and the page-1 clear in
                // loadStadiums does not apply to this load.
                pageNo++;
                loadStadiums(pageNo);
            }
        });

        this.refreshView.setOnHeaderRefreshListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(PullToRefreshView view) {
                // resetFilters sets pageNo back to 1 before the load, so a header pull always
                // reloads the first page with every filter cleared.
                loadAdvertisements();
                resetFilters();
                loadStadiums(pageNo);
            }
        });

        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Positions 0 and bannerList.size()+1 are treated as wrap copies at each end. With
                // 3 banners, landing on page 0 shows dot 2 and then jumps silently to page 3.
                // Landing on page 4 shows dot 0 and then jumps to page 1. Any other page p shows
                // dot p-1.
                if (arg0 == 0) {
                    // 没渐变过度效果的静默跳转
                    bannerPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bannerPager.setCurrentItem(bannerList.size(), false);
                        }
                    }, scrollDurationMs);
                    bannerIndicator.setIndex(bannerList.size() - 1);
                } else if (arg0 == bannerList.size() + 1) {
                    // 没渐变过度效果的静默跳转
                    bannerPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bannerPager.setCurrentItem(1, false);
                        }
                    }, scrollDurationMs);
                    bannerIndicator.setIndex(0);
                } else {
                    bannerIndicator.setIndex(arg0 - 1);

                }
            }
        });

        this.bannerPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any press, drag or scroll on the banner stops auto-advance. Lifting the finger
                // restarts it after a full interval.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_SCROLL:
                        paused = true;
                        autoScrollHandler.removeMessages(scrollMessageWhat);
                        break;
                    case MotionEvent.ACTION_UP:
                        paused = false;
                        autoScrollHandler.sendEmptyMessageDelayed(
                                scrollMessageWhat, bannerIntervalMs);
                        break;
                    default:
                        break;
                }
                return false; // 此处必须返回false，否则OnClickListener获取不到监听
            }
        });

        venueListButton.setOnClickListener(this);
        luckyGameButton.setOnClickListener(this);

        stadiumList.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                switch (arg1) {
                    case OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        stadiumList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped stadium is passed whole to the detail screen under the extra
                // "stadium".
                StadiumEntity entity = (StadiumEntity) stadiumAdapter
                        .getItem(position);
                Intent intent = new Intent(getActivity(),
                        ChangGuanDetailActivity.class);
                intent.putExtra("stadium", entity);
                startActivity(intent);
            }
        });

        if (this.regionView != null) {
            this.regionView.setOnSelectListener(new DetailSelectListener() {
                @Override
                public void onDetailSelected(String ClickText, String sText, int which, int type) {
                    LogUtil.log("mRegionCode==", regionCode);
                    // Option 0 ("不限") falls back to the selected city's own code. For any other
                    // option, an empty code keeps the previous regionCode. The list then reloads
                    // from page 1, and the tab title is set at index 0.
                    if (which == 0) {
                        if (!TextUtils.isEmpty(QSportsApplication.getInstance().getSelectedRegion().getRegion_code())) {
                            regionCode = "" + Integer.parseInt(QSportsApplication.getInstance().getSelectedRegion().getRegion_code());
                        }
                    } else {
                        if (TextUtils.isEmpty(regionList.get(which - 1).getRegion_code())) {
                        } else {
                            regionCode = "" + Integer.valueOf(regionList.get(which - 1).getRegion_code());
                        }
                    }
                    pageNo = 1;
                    loadStadiums(pageNo);
                    expandTabView.setTitle(sText, 0);
                    expandTabView.collapse();
                }
            });
        }

        if (this.sportsTypeView != null) {
            this.sportsTypeView.setOnSelectListener(new DetailSelectListener() {
                @Override
                public void onDetailSelected(String ClickText, String sText, int which, int type) {
                    // The chosen display name is looked up in sportsTypeNames and mapped to the
                    // parallel key. An empty key means all sports (0).
                    int index = sportsTypeNames.indexOf(sText);
                    String sportTypeCode = sportsTypeKeys.get(index);
                    if (!TextUtils.isEmpty(sportTypeCode)) {
                        selectedSportsType = Integer.parseInt(sportTypeCode);
                    } else {
                        selectedSportsType = 0;
                    }
                    pageNo = 1;
                    loadStadiums(pageNo);
                    expandTabView.setTitle(sText, 1);
                    expandTabView.collapse();
                }
            });
        }

        if (this.sortView != null) {
            this.sortView.setOnSelectListener(new DetailSelectListener() {
                @Override
                public void onDetailSelected(String ClickText, String sText, int which,
                                     int type) {
                    // "综合推荐" falls into the else branch, which sets orderBy to 0 and empties the
                    // visible list at once instead of waiting for the page-1 response. The title
                    // goes to tab index 3.
                    if ("离我最近".equals(sText)) {
                        orderBy = 1;
                    } else if ("好评优先".equals(sText)) {
                        orderBy = 2;
                    } else {
                        orderBy = 0;
                        stadiums.clear();
                        stadiumAdapter.notifyDataSetChanged();
                    }
                    pageNo = 1;
                    loadStadiums(pageNo);
                    expandTabView.setTitle(sText, 3);
                    expandTabView.collapse();
                }
            });
        }

        if (this.priceView != null) {
            this.priceView.setOnSelectListener(new DetailSelectListener() {

                @Override
                public void onDetailSelected(String ClickText, String sText, int which, int type) {
                    // Selections are matched by their text, not by index. "不限" falls into the else
                    // branch (priceBy 0), and the title goes to tab index 2.
                    if ("免费".equals(sText)) {
                        priceBy = 1;
                    } else if ("价格从低到高".equals(sText)) {
                        priceBy = 2;
                    } else if ("价格从高到低".equals(sText)) {
                        priceBy = 3;
                    } else {
                        priceBy = 0;
                        stadiums.clear();
                    }
                    pageNo = 1;
                    loadStadiums(pageNo);
                    expandTabView.setTitle(sText, 2);
                    expandTabView.collapse();
                }
            });
        }
    }


    private void showBanners(List<Resp6001004> banners) {
        // The field is replaced even when the view is not updated, so the page-change listener
        // always works with the latest list size.
        bannerList = banners;
        // An empty advert list hides the whole banner area.
        if (banners.size() <= 0) {
            bannerLayout.setVisibility(View.GONE);
        } else if (getActivity() != null) {
            bannerLayout.setVisibility(View.VISIBLE);
            bannerAdapter = new CgBannerAdapter(getActivity(), banners);
            bannerPager.setAdapter(bannerAdapter);
            // 初始放在第二页(因为adapter用的是无限滑动效果)
            bannerPager.setCurrentItem(1, false);
            // One dot per real banner, with 3dp passed as the size argument.
            bannerIndicator.initIndicators(banners.size(), UiUtil.dpToPx(getActivity(), 3.0F));
            bannerIndicator.setIndex(0);
            bannerIndicator.setIndicatorColors(getResources().getColor(R.color.black2),
                    getResources().getColor(R.color.gray2));

            // viewpager切换效果
            try {
                // Replaces ViewPager's private mScroller through reflection so that each page
                // animation takes scrollDurationMs. If this fails, the exception is swallowed and
                // the default scroller stays in place.
                Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                if (getActivity() != null) {
                    FixedSpeedScroller scroller = new FixedSpeedScroller(
                            getActivity());
                    scroller.setDuration(scrollDurationMs);
                    mScroller.set(bannerPager, scroller);
                }
            } catch (Exception e) {
            }

        }
    }



    /**
     * 按当前城市刷新运动类型网格
     */
    final void refreshSportsGrid() {
        // This local variable shadows the field. The raw, unparsed region code is the key into
        // citySportsSorts.
        String regionCode = QSportsApplication.getInstance().getSelectedRegion().getRegion_code();
        if (regionCode != null && QSportsApplication.citySportsSorts.get(regionCode) != null) {
            sportsTypes.clear();
            sportsTypes.addAll(QSportsApplication.citySportsSorts.get(regionCode)
                    .getSportsType());

            // The toggle tile's id is computed before it is added, so 8 types give it the id "9".
            if (sportsTypes.size() != 0) {
                CitySportsSortAll.SportsType sportsType = new CitySportsSortAll().new SportsType();
                sportsType.setName("收起");
                sportsType.setId(String.valueOf(sportsTypes.size() + 1));
                sportsTypes.add(sportsType);

                // setupSportsGrid rebuilds both adapters from the updated list, and the grid then
                // shows whichever one matches the current expanded state.
                setupSportsGrid();
                if (sportsGridExpanded && sportsGridAdapter != null) {
                    sportsGrid.setAdapter(sportsGridAdapter);
                } else if (topSportsAdapter != null) {
                    sportsGrid.setAdapter(topSportsAdapter);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent todetailview = new Intent(getActivity(), ChangguanListActivity.class);
        switch (v.getId()) {
            // Opens the venue list activity with is_large_venues set to 2.
            case R.id.venue_list_btn:
                // 转到大型场馆
                UmsAgent.a(getActivity(), UmsEventIds.LARGE_VENUES);
                Intent intent = new Intent(getActivity(),
                        ChangguanListActivity.class);
                intent.putExtra("is_large_venues", 2);
                startActivity(intent);
                break;
            case R.id.lucky_game_btn:
                UmsAgent.a(getActivity(), UmsEventIds.LUCKY_GAME);
                Intent intentGame = new Intent(getActivity(), LuckyGameListActivity.class);
                startActivity(intentGame);
                break;
            default:
                break;
        }

    }

    /**
     * 读取相关服务的场馆
     *
     * @param pageNumber -- 数据页码(起始值: 1, 表示第一页)
     */
    private void loadStadiums(final int pageNumber) {
        // The progress indicator shown here is dismissed in each of the three callbacks.
        UiUtil2.showProgress(getActivity(), "努力加载中,请稍后...", true);
        emptyText.setVisibility(View.GONE);
        Map<String, Object> params = new HashMap<String, Object>();
        // Base request parameters come from AppUtils for this service id, and the listed filters
        // are layered on top.
        params.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8501007));
        params.put("radius", 5500000);
        // Uses the current city's coordinates unless either one is "0". In that case it uses the
        // selected region's coordinates, parsed to doubles, and Double.parseDouble throws on a
        // non-numeric value.
        if (!"0".equals(QSportsApplication.getInstance().getCurrentCity().getCityLongitude()) && !"0".equals(QSportsApplication.getInstance().getCurrentCity().getCityLatitude())) {
            params.put("lng", QSportsApplication.getInstance().getCurrentCity().getCityLongitude());//把城市列表中国取到的longitude，取到经度
            params.put("lat", QSportsApplication.getInstance().getCurrentCity().getCityLatitude());//把城市列表中国取到的latitude，取到纬度
        } else {
            params.put("lng", Double.parseDouble(QSportsApplication.getInstance().getSelectedRegion().getLongitude()));
            params.put("lat", Double.parseDouble(QSportsApplication.getInstance().getSelectedRegion().getLatitude()));
        }

        // Pages hold 20 rows. Every query field is read at call time, so filter fields must be set
        // before calling.
        params.put("pageno", pageNumber);
        params.put("pagecount", 20);
        params.put("orderby", orderBy);
        params.put("sports_type", selectedSportsType);
        params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
        // region_code is left out entirely when regionCode is null.
        if (regionCode != null) {
            params.put("region_code", regionCode);
        }
        params.put("priceby", priceBy);
        HttpReqHelper.request(getActivity(), AppUtils.toJsonObject(params),
                ServiceIds.serviceId8501007, new ResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        JSONArray array = JsonParser.parseAnswerArray(response);
                        Gson gson = new Gson();
                        // Page 1 clears the list only when its response arrives, so the old rows
                        // stay visible until then.
                        if (pageNumber == 1) {
                            stadiums.clear();
                        }
                        if (array != null && array.length() > 0) {
                            StadiumEntity stadium = null;
                            // An element whose JSON cannot be read is skipped, and the remaining
                            // elements still load.
                            for (int i = 0; i < array.length(); i++) {
                                try {
                                    stadium = gson.fromJson(array.get(i).toString(),
                                            StadiumEntity.class);
                                    stadiums.add(stadium);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // An empty later page shows "没有更多数据" but leaves pageNo incremented. An
                            // empty page 1 just leads to the empty text below.
                            if (pageNumber != 1) {
                                UiUtil2.showToast(QSportsApplication.getInstance(),
                                        "没有更多数据");
                            }
                        }

                        LogUtil.log("ChangGuanFragment", "ChangGuanFragment请求成功");
                        stadiumAdapter.notifyDataSetChanged();
                        if (stadiums.size() == 0) {
                            emptyText.setVisibility(View.VISIBLE);
                        }

                        if (refreshView != null) {
                            refreshView.onHeaderRefreshComplete();
                            refreshView.onFooterRefreshComplete();
                            // After a later page, the scroll view is nudged down by 100dp.
                            if (pageNumber != 1 && getActivity() != null) {
                                scrollView.scrollBy(
                                        0,
                                        UiUtil.dpToPx(getActivity(), 100.0F));
                            }
                        }
                        if (getActivity() != null && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        UiUtil2.dismissProgress();
                    }

                    @Override
                    public void onResponse(CommonEntity error) {
                        LogUtil.log("ChangGuanFragment", "ChangGuanFragment"
                                + error.msgText);
                        if (refreshView != null) {
                            refreshView.onHeaderRefreshComplete();
                            refreshView.onFooterRefreshComplete();
                        }
                        if (getActivity() != null && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        UiUtil2.showToast(QSportsApplication.getInstance(), error.msgText);
                        UiUtil2.dismissProgress();
                    }

                    @Override
                    public void onError(String message) {
                        LogUtil.log("ChangGuanFragment",
                                "ChangGuanFragment" + message);
                        if (refreshView != null) {
                            refreshView.onHeaderRefreshComplete();
                            refreshView.onFooterRefreshComplete();
                        }
                        if (getActivity() != null && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        UiUtil2.showToast(QSportsApplication.getInstance(),
                                "请求连接超时!下拉刷新可重试!");
                        UiUtil2.dismissProgress();
                    }

                });
    }

    /**
     * 获取场馆tab页广告
     *
     */
    final void loadAdvertisements() {
        // Adverts are requested for the raw selected region code with the second argument "0".
        QSportsApi.loadAdverts(getActivity(), QSportsApplication.getInstance().getSelectedRegion().getRegion_code(), "0", new com.evmetix.qsports.util.ResultCallback() {
            @Override
            public void onFailure(String failureInfo) {
                LogUtil.log("ChangGuanFragment", failureInfo);
                if (refreshView != null) {
                    refreshView.onHeaderRefreshComplete();
                    refreshView.onFooterRefreshComplete();
                }
            }

            @Override
            public void onCancel(String errorInfo) {
                LogUtil.log("ChangGuanFragment", errorInfo);
                if (refreshView != null) {
                    refreshView.onHeaderRefreshComplete();
                    refreshView.onFooterRefreshComplete();
                }
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.log("ChangGuanFragment", result);
                if (result != null) {
                    List<Resp6001004> swipeBanners = new ArrayList<Resp6001004>();
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Resp6001004>>() {
                    }.getType();
                    JSONArray itemArray = JsonParser.parseAnswerArray(result);
                    if (itemArray != null && itemArray.length() > 0) {
                        List<Resp6001004> list = gson.fromJson(itemArray.toString(), listType);
                        for (Resp6001004 resp6001004 : list) {
                            String advPosition = resp6001004.getAdv_position();
                            String advType = resp6001004.getAdv_type();
                            // Only adverts with both fields set and a type among 1, 2 and 5
                            // through 12 are kept. Position "1" goes to the carousel, position "2"
                            // goes to topBannerList, and any other position is dropped.
                            if (advType != null && advPosition != null) {
                                if ("1".equals(advType) || "2".equals(advType) || "5".equals(advType) || "6".equals(advType) ||
                                        "7".equals(advType) || "8".equals(advType) || "9".equals(advType) || "10".equals(advType)
                                        || "11".equals(advType) || "12".equals(advType)) {
                                    if ("1".equals(advPosition)) {
                                        swipeBanners.add(resp6001004);
                                    } else if ("2".equals(advPosition)) {
                                        topBannerList.add(resp6001004);
                                    }
                                }
                            }
                        }
                    }
                    // Called even when nothing matched, which hides the banner area. It is skipped
                    // only for a null result.
                    showBanners(swipeBanners);
                }
                if (refreshView != null) {
                    refreshView.onHeaderRefreshComplete();
                    refreshView.onFooterRefreshComplete();
                }
            }
        });
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView. The dialog is dismissed so it does not
        // outlive the view.
        getActivity().unregisterReceiver(cityChangeReceiver);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each tick moves to the next page with animation and wraps to 0 when the next index would
     * equal the adapter count (count 5, current 4 gives 0). It reposts itself only while not
     * paused, so setting paused stops the chain at the next tick.
     */
    Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case scrollMessageWhat:
                    if (!paused) {
                        int currentPos = bannerPager.getCurrentItem();
                        int count = bannerAdapter != null ? bannerAdapter
                                .getCount() : 0;
                        int nextPos = currentPos + 1 != count ? currentPos + 1
                                : 0;
                        bannerPager.setCurrentItem(nextPos, true);
                        autoScrollHandler.sendEmptyMessageDelayed(
                                scrollMessageWhat, bannerIntervalMs);
                    }
                    break;
                default:
                    break;
            }
        }
    };



    private void setupFilterTabs() {
        // 初始化运动类型
        sportsTypeMap = (Map<String, Resp6001204>) QSportsApplication.getInstance()
                .getNestedCache().get("运动类型");

        // Each call assigns a new ViewSingle. loadRegions may also start an asynchronous region
        // fetch.
        loadRegions();
        loadSportsTypes();
        loadPriceOptions();
        loadSortOptions();
        // Both lists are cleared first, so rebuilding the tabs does not duplicate entries.
        tabViews.clear(); // 初始化tab内容所要显示的view
        tabTitles.clear();
        // The region and sports-type views are always assigned by the loaders above, so the order
        // is always region, sports type, price, sort. That gives indices 0 to 3, which the
        // listeners and resetFilters pass to setTitle.
        if (regionView != null) {
            tabViews.add(regionView);
            tabTitles.add("全部区域");
        }

        if (sportsTypeView != null) {
            tabViews.add(sportsTypeView);
            tabTitles.add("运动类型");
        }

        tabViews.add(priceView);
        tabTitles.add("价格排序");
        tabViews.add(sortView);
        tabTitles.add("系统排序");

        expandTabView.setValue(tabTitles, tabViews); // 设置选项卡
        // 设置选项卡最初选中的项目
        if(selectedSportsType!=0) {
            if (sportsTypeMap != null && sportsTypeMap.get(selectedSportsType + "") != null) {
                expandTabView.setTitle(sportsTypeMap.get(selectedSportsType + "").getItem(), 1);
            }
        }

        expandTabView.setOnButtonClickListener(new IndexSelectListener() {
            @Override
            public void onIndexSelected(int buttonId) {

                expandTabView.requestLayout();
                // If the tab bar sits lower than 50dp plus the status bar height, the scroll view
                // moves up by the difference. With 50dp at 150px and a 72px status bar, a tab at
                // y=900 scrolls by 678px.
                int[] location = new int[2];
                expandTabView.getLocationOnScreen(location);
                int tabViewTop = location[1];
                if (tabViewTop > UiUtil.dpToPx(getActivity(), 50.0F)
                        + UiUtil.getStatusBarHeight(getActivity())) {
                    int dist = tabViewTop
                            - (UiUtil.dpToPx(getActivity(), 50.0F) + UiUtil
                            .getStatusBarHeight(getActivity()));
                    scrollView.smoothScrollBy(0, dist);
                }
            }
        });
    }

    /**
     * 加载区域
     */
    public void loadRegions() {
        // Cached sub-regions are reused when present. Otherwise a fetch starts, and the view is
        // built now with only "不限" until the response refills regionNames.
        if (QSportsApplication.getInstance().getSubRegions() != null) {
            regionList = QSportsApplication.getInstance().getSubRegions();
        }

        int regionSize = regionList.size();
        if (regionSize == 0) {
            loadRegionList(getActivity(),QSportsApplication.getInstance().getSelectedRegion().getRegion_code());
        }
        regionNames.clear();
        // Entry i in regionNames (for i ≥ 1) is regionList entry i-1, which is the mapping the
        // region listener relies on.
        for (int i = 0; i < regionSize + 1; i++) {
            if (i == 0) {
                // regionNames is a field and is cleared before this loop, so calling this again
                // does not append duplicates. loadRegionList clears it before refilling.
                regionNames.add("不限");
            } else
                regionNames.add(regionList.get(i - 1).getRegionname());
        }

        // Passes the same regionNames list object that loadRegionList later clears, refills and
        // follows with regionView.refresh().
        this.regionView = new ViewSingle(getActivity(), regionNames,
                regionNames);

    }

    /**
     * Shared by loadRegions and loadRegionList. Both clear it before refilling.
     */
    ArrayList<String> regionNames = new ArrayList<String>();

    /**
     * 加载价格排序
     */
    public void loadPriceOptions() {
        List<String> prices = new ArrayList<String>();
        // Display order only. The listener maps each choice to priceBy by its text.
        prices.add("不限"); // 0
        prices.add("免费"); // 1
        prices.add("价格从低到高"); // 2
        prices.add("价格从高到低"); // 3
        this.priceView = new ViewSingle(getActivity(), prices, prices);
    }

    /**
     * 加载运动类型
     */
    public void loadSportsTypes() {
        this.sportsTypeKeys = new ArrayList<String>();
        this.sportsTypeNames = new ArrayList<String>();

        // Keys are sorted as strings, so "10" comes before "2". The names follow that same key
        // order.
        if (sportsTypeMap != null && sportsTypeMap.keySet() != null) {
            for (String key : sportsTypeMap.keySet()) {
                sportsTypeKeys.add(key);
            }
            Collections.sort(sportsTypeKeys);
            for (String key : sportsTypeKeys) {
                sportsTypeNames.add(sportsTypeMap.get(key).getItem());
            }
        }
        this.sportsTypeView = new ViewSingle(getActivity(), sportsTypeNames,
                sportsTypeNames);
        // Rebuilds the grid adapters from whatever sportsTypes holds at this point.
        setupSportsGrid();
    }

    /**
     * 加载系统排序
     */
    public void loadSortOptions() {
        List<String> sorts = new ArrayList<String>();
        // Has no explicit branch in the sort listener and maps to orderBy 0 through the else case.
        sorts.add("综合推荐");
        sorts.add("离我最近");
        sorts.add("好评优先");
        this.sortView = new ViewSingle(getActivity(), sorts, sorts);
    }

    public void resetFilters() {
        // Clears every query field and restores the default tab titles. The stadium list itself is
        // only replaced when the next page-1 response arrives.
        expandTabView.reset();
        pageNo = 1;
        orderBy = 0;
        priceBy = 0;
        selectedSportsType = 0;
        // Recomputed from the selected region the same way as in initViews, with the same parse
        // requirement.
        regionCode = "" + Integer.parseInt(QSportsApplication.getInstance().getSelectedRegion().getRegion_code());
        expandTabView.setTitle("全部区域", 0);
        expandTabView.setTitle("运动类型", 1);
        expandTabView.setTitle("价格排序", 2);
        expandTabView.setTitle("系统排序", 3);
    }

    private void setupSportsGrid() {

        final ArrayList<CitySportsSortAll.SportsType> shortSportsTypeList = new ArrayList<CitySportsSortAll.SportsType>();
        // The collapsed grid shows the first 7 items only when there are more than 6. Otherwise
        // the short list holds all items.
        if (sportsTypes.size() > 6) {
            // Takes exactly the first 7 entries when there are more than 6, and otherwise takes
            // all of them.
            for (int j = 0; j < 7; j++) {
                shortSportsTypeList.add(sportsTypes.get(j));
            }
        } else {
            shortSportsTypeList.addAll(sportsTypes);
        }

        // Both adapters share the sportsGrid view. Toggling swaps which adapter the grid uses and
        // does not rebuild either one.
        sportsGridAdapter = new SportsTypeAdapter(getActivity(),
                sportsTypes, sportsGrid, null);

        topSportsAdapter = new SportsTypeAdapter(
                getActivity(), shortSportsTypeList,
                sportsGrid, null);
        sportsGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), ChangguanListActivity.class);
                // The last visible tile always acts as the toggle. With 9 types plus the toggle
                // tile (10 entries), the collapsed grid shows indices 0–6 and tapping 6 expands
                // it, while the expanded grid shows all 10 and tapping 9 collapses it.
                if ((sportsGridExpanded && i == (sportsTypes.size() - 1))
                        || (!sportsGridExpanded && i == shortSportsTypeList.size() - 1)) {
                    if (sportsGridExpanded) {
                        sportsGrid.setAdapter(topSportsAdapter);
                    } else {
                        sportsGrid.setAdapter(sportsGridAdapter);
                    }
                    sportsGridExpanded = !sportsGridExpanded;
                } else {
                    // Any other tile opens the venue list with the tile's id parsed as an int
                    // sport_type.
                    intent.putExtra("sport_type", Integer.parseInt(sportsTypes.get(i).getId()));
                    UmsAgent.a(getActivity(), AppUtils.getEventId(sportsTypes.get(i).getId(), 2));
                    getActivity().startActivity(intent);
                }

            }
        });
    }

    /**
     * 加载地区列表
     */
    final void loadRegionList(Context context, String cityCode) {
        // Declared final so the callback can fill it after the request returns.
        final  List<Resp6002004> regionResults = new ArrayList<Resp6002004>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("region_code", cityCode);
        HttpReqHelper.request(context,
                AppUtils.toJsonObject(params),
                ServiceIds.serviceId6002004, new ResultCallback() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.log("getRegionCodeList", "result" + result);
                        JSONArray itemArray = JsonParser.parseAnswerArray(result);
                        Resp6002004 response = null;

                        // An item that cannot be read is skipped, and a null array leaves the
                        // result list empty.
                        if (itemArray != null) {
                            for (int i = 0; i < itemArray.length(); i++) {
                                response = new Resp6002004();
                                Gson gson = new Gson();
                                try {
                                    response = gson.fromJson(itemArray.getJSONObject(i).toString(), Resp6002004.class);
                                    regionResults.add(response);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        // Only a non-empty result is stored in the application, copied into
                        // regionList and rebuilt into regionNames, with index 0 kept as "不限". An
                        // empty result changes nothing.
                        if (regionResults != null && regionResults.size() > 0) {

                            QSportsApplication.getInstance().setSubRegions(regionResults);
                            regionList = regionResults;
                            int length = regionResults.size();
                            regionNames.clear();
                            for (int i = 0; i < length + 1; i++) {
                                if (i == 0) {
                                    regionNames.add("不限");
                                } else
                                    regionNames.add(regionResults.get(i - 1).getRegionname());
                            }
                            regionView.refresh();
                        }

                    }

                    // Failures are only logged, so the region tab keeps whatever options it
                    // already had.
                    @Override
                    public void onResponse(CommonEntity error) {
                        LogUtil.log("getRegionCodeList", error.msgText);

                    }

                    @Override
                    public void onError(String message) {
                        LogUtil.log("getRegionCodeList", message);
                    }
                });


    }

}
