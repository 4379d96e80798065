/*
 * Lists the bookable court slots of one venue for a chosen date, lets the user pick slots, and
 * passes the picks to the order confirmation screen. initData reads the venue and date from the
 * intent, builds a strip of date chips and requests the slot list. The response is split into one
 * tab per ground type, and loadSeats groups the current tab's rows and posts to handler. handler
 * then draws either a table of time rows by court columns or, when sportsTypeId is "3", cards
 * grouped by court and discount type. Membership and free-quota requests run alongside and change
 * the prices shown and the free-slot limits. The picks live in selectedList, selectedViews,
 * selectedIds and selectedCount, which resetCounters and clearSelection clear; creatChgOrder
 * checks the member card balance and builds the order.
 */
package com.evmetix.qsports.activity.changguan;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.activity.login.LoginActivity;
import com.evmetix.qsports.activity.membercard.MemberCardActivity;
import com.evmetix.qsports.activity.my.MyOrderActivity;
import com.evmetix.qsports.entities.CgOrderBadmiton;
import com.evmetix.qsports.entities.QueryMemberRelation;
import com.evmetix.qsports.entities.Resp8401006;
import com.evmetix.qsports.entities.Resp8501625;
import com.evmetix.qsports.entities.StadiumEntity;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.AppConstants;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.PriceCalculator;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.AlertMessageDialog;
import com.evmetix.qsports.widget.QHorizontalScrollView;
import com.evmetix.qsports.widget.ScrollChangedListener;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ServiceIds;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the booking page. Clicks on buttons and on table cells all come through onClick, which
 * tells them apart by view id and sends anything else to onSeatClick.
 */
public class ChangGuanOrderBadmintonActivity extends BaseActivity implements View.OnClickListener {

    static final String LOG_TAG = "ChangGuanOrderBadmintonActivity";

    private TextView memberTip;
    LinearLayout selectedDateLayout;
    private RelativeLayout bottomBar;
    // 下方居中，显示选择数目
    private LinearLayout countPanel;
    private StadiumEntity stadium;
    private String shopCode;
    private String sportsCatId;
    private String today;
    String workDate;
    /**
     * A date packed as digits in the AppConstants.compactDateFormat layout. initDateList turns it
     * back into a string to parse it, and it marks the last chip of the date strip.
     */
    private int lastDate;
    private String sportTypeName;
    String groundTypeId;
    String orderDate;
    String orderWeek;
    String sportsTypeId;
    /**
     * Set by creatChgOrder when the member card cannot cover the order, and handed to the
     * confirmation screen with the order data. With no memberRelation it keeps its earlier value.
     */
    private boolean inSuffBalance;
    private boolean isMember;
    private QueryMemberRelation memberRelation;
    /**
     * Set in onActivityResult from the request code and result code pair. No other shown code
     * reads it.
     */
    private boolean loggedInAfterResult;
    private TextView tvCountTop;
    private TextView btnMinus;
    private TextView btnPlus;
    private TextView tvCountBottom;
    /**
     * In grouped mode, the card the user picked last. The plus and minus buttons read its tag as
     * the seat to count, and resetCounters sets it back to null.
     */
    private View selectedView;
    /**
     * Seat of the last grouped card tap that passed the login check. The plus and minus buttons
     * need both this and selectedView to be set.
     */
    private Resp8501625 selectedResp;
    private int normalCellBg;
    private int selectedCellBg;
    private int disabledCellBg;
    private LinearLayout cellLayout;
    String currentGroundType;
    /**
     * True once the free (discount type "1") picks reach freeQuotaLeft. While it is true, a
     * further free pick shows the limit dialog, except in a large venue. Date and tab changes
     * reset it to false.
     */
    boolean freeLimitReached;
    private RelativeLayout rootLayout;
    HorizontalScrollView dateScroll;
    LinearLayout dateContainer;
    private LinearLayout groundTypeContainer;
    private HorizontalScrollView tableScroll;
    private LinearLayout priceRow;
    private LinearLayout stadiumNameRow;
    QHorizontalScrollView headerScroll;
    private QHorizontalScrollView mainScroll;
    private TableLayout seatTable;
    private LinearLayout groupContainer;
    private LinearLayout confirmLayout;
    private TextView btnBook;
    private TextView btnMemberCard;
    private TextView tvCountMid;
    private TextView tvTotal;
    private TextView tvEmptyHint;
    TextView tvLoading;
    /**
     * The tab drawn as selected. Its tag is compared with a tapped tab's tag, so a tap on the same
     * tab does nothing.
     */
    TextView selectedGroundTab = null;
    private double totalPrice = 0.0;
    private int selectedCount = 0;
    /**
     * Maps a ground type id to every row of that type in the last response. showSeatList fills it
     * and loadSeats reads one entry from it.
     */
    Map<String, List<Resp8501625>> seatsByGround = new HashMap<String, List<Resp8501625>>();
    /**
     * A TreeMap, so tabs are built in ascending string order of the type id, and the first key
     * becomes the default tab.
     */
    Map<String, String> groundNames = new TreeMap<String, String>();
    /**
     * Table-mode lookup from the six-digit start time plus the trimmed court code to the row for
     * that cell. renderSeatTable builds the same key for each cell.
     */
    HashMap<String, Resp8501625> seatByKey = new HashMap<String, Resp8501625>();
    /**
     * Grouped-mode lists keyed by "courtCode,discountType". Because it is a TreeMap, groups are
     * drawn in string order of that key.
     */
    Map<String, List<Resp8501625>> seatsByStadiumType = new TreeMap<String, List<Resp8501625>>();
    List<String> discountTypes = new ArrayList<String>();
    /**
     * Court code to court name. In table mode the TreeMap order fixes the column order, both for
     * the name header and for the cells of each row.
     */
    Map<String, String> stadiumNames = new TreeMap<String, String>();
    /**
     * Sorted six-digit time marks. Each mark but the last starts one table row, and the last only
     * labels the bottom edge.
     */
    ArrayList<String> timeSlots = new ArrayList<String>();
    private ArrayList<View> dateViews = new ArrayList<View>();
    /**
     * Table-mode picks, keyed by the raw start time plus the trimmed court code, pointing at the
     * cell view drawn for them. A redraw swaps in the new cell.
     */
    private HashMap<String, View> selectedViews = new HashMap<String, View>();
    /**
     * Values are "id,discount_type". creatChgOrder appends a count to each value to build the work
     * id string.
     */
    private Map<String, String> selectedIds = new HashMap<String, String>();
    private CgOrderBadmiton orderData = new CgOrderBadmiton();
    private ArrayList<Resp8501625> selectedList = new ArrayList<Resp8501625>();
    /**
     * True when membership came from the request in initData and false when it came from
     * onActivityResult. onOrderFlagLoaded redraws the slots only when it is false.
     */
    boolean isRemoteData = true;
    protected ArrayList<Resp8401006> freeQuotaList = new ArrayList<Resp8401006>();
    /**
     * Set by onFreeQuotaLoaded. While false, a first tap on a free slot shows the limit dialog,
     * except in a large venue.
     */
    private boolean canBookFree = false;
    /**
     * How many more free slots the user may pick. It is 0 until onFreeQuotaLoaded finds room, so
     * one free pick is already enough to reach the limit.
     */
    private int freeQuotaLeft = 0;
    /**
     * Free picks in the current selection. It is compared against freeQuotaLeft after every
     * change.
     */
    private int freeSelectedCount = 0;
    /**
     * Set from the venue's large_venues value "2". Each free-slot limit check is skipped when it
     * is true.
     */
    boolean isLargeVenue = false;
    /**
     * Corner radius handed to every rounded cell background.
     */
    private int cellCornerRadius = 3;

    /**
     * Runs on the main thread after loadSeats posts. Drawing happens only if the
     * ground type in the message still equals currentGroundType, so a result from a tab the user
     * has already left is dropped. The progress indicator is dismissed either way.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String groundType = (String) msg.obj;
            // 只绘制当前选中的场地类型
            if ("3".equals(sportsTypeId) && !TextUtils.isEmpty(groundType) && groundType.equals(currentGroundType)) {
                renderGroupedSeats();
            } else if (!TextUtils.isEmpty(groundType) && groundType.equals(currentGroundType)) {
                renderSeatTable();
            }
            // These run even when the ground type no longer matches, so a stale result still
            // removes the spinner shown for the newer load.
            UiUtil2.dismissProgress();
            tvLoading.setVisibility(View.GONE);
        }
    };

    /**
     * scrollTarget, screenWidth and dateWidth are set only when a chip matches workDate. The
     * delayed scroll in initDateList reads them, and with no match they stay 0, so no scroll
     * happens.
     */
    int scrollTarget = 0;
    int screenWidth = 0;
    int dateWidth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903049);
        QSportsApplication.addActivity(this);
        // initData finds the views before it starts loading, because the request callbacks and the
        // date strip write to those views.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When refreshRequired is false the flag set by onOrderFlagLoaded is dropped on every
        // resume, so the unpaid-order dialog cannot outlast it.
        if (!QSportsApplication.refreshRequired) {
            QSportsApplication.debugMode = false;
        }
        // Puts focus on the root layout on each resume, so no child view keeps it.
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.requestFocus();
    }

    private void initData() {
        showMessageView("\u573a\u6b21\u9884\u8ba2");
        initViews();
        // 设置单元格背景
        normalCellBg = 2131165316;
        selectedCellBg = 2131165315;
        disabledCellBg = 2131165317;

        Intent intent = getIntent();
        if (intent != null) {
            today = intent.getStringExtra("today");
            stadium = (StadiumEntity) intent.getSerializableExtra("stadium");
            // The "stadium" extra is required: its shop code is read here straight away, and the
            // member card button and order data use it later.
            shopCode = stadium.getShop_code();

            // Only the exact value "2" counts as a large venue; any other value, null included,
            // gives false.
            if ("2".equals(stadium.getLarge_venues())) {
                isLargeVenue = true;
            } else {
                isLargeVenue = false;
            }
            sportsCatId = intent.getStringExtra("sportscat_id");

            workDate = intent.getStringExtra("work_date");
            sportTypeName = intent.getStringExtra("sport_type_name");
            sportsTypeId = intent.getStringExtra("sports_type_id");
            // last_date is read as an int and later parsed with AppConstants.compactDateFormat, so it must
            // hold a date in that same digit format. A missing extra gives 0, which fails to
            // parse, and the date strip is then empty.
            lastDate = intent.getIntExtra("last_date", 0);
        }
        // The two requests run in parallel and may finish in either order. bindStadium leads to
        // onMemberInfoLoaded with isRemoteData true, so it does not redraw, and loadCustomerInfo
        // feeds onFreeQuotaLoaded.
        if (QSportsApplication.refreshRequired && shopCode != null) {
            // 获取会员关系
            QSportsApi.bindStadium(this, QSportsApplication.getCurrentUser().getCust_id(), stadium.getCust_id(), new ResultCallback() {
                @Override
                public void onSuccess(String resultObj) {
                    isRemoteData = true;
                    onMemberInfoLoaded(resultObj);
                }

                @Override
                public void onFailure(String data) {
                    LogUtil.log(LOG_TAG, LOG_TAG + data.toString());
                }

                @Override
                public void onCancel(String arg2) {
                    LogUtil.log(LOG_TAG, LOG_TAG + arg2);
                }
            });

            QSportsApi.loadCustomerInfo(this, QSportsApplication.getCurrentUser().getCust_id(), new ResultCallback() {
                @Override
                public void onSuccess(String resultObj) {
                    onFreeQuotaLoaded(resultObj);
                }

                @Override
                public void onFailure(String data) {
                    LogUtil.log(LOG_TAG, LOG_TAG + data.toString());
                }

                @Override
                public void onCancel(String arg2) {
                    LogUtil.log(LOG_TAG, LOG_TAG + arg2);
                }
            });
        }

        // The strip starts from the device clock, while the slot request uses workDate from the
        // intent, and the chip matching workDate is the one drawn as selected.
        initDateList(Calendar.getInstance().getTime());
        requestSeatList();
    }

    private void initViews() {
        // The root gets a minimum height of the screen height minus the status bar, so the page
        // fills the screen even with few slots.
        rootLayout = (RelativeLayout) findView(2131099727);
        // 获取屏幕高度,作为界面的最小高度
        rootLayout.setMinimumHeight(UiUtil.getScreenHeight(this) - UiUtil.getStatusBarHeight(this));

        mainScroll = (QHorizontalScrollView) findView(2131099758);

        dateContainer = (LinearLayout) findView(2131099730);
        dateScroll = (HorizontalScrollView) findView(2131099729);
        tableScroll = (HorizontalScrollView) findView(2131099731);
        headerScroll = (QHorizontalScrollView) findView(2131099733);

        stadiumNameRow = (LinearLayout) findView(2131099734);
        seatTable = (TableLayout) findView(2131099759);

        groupContainer = (LinearLayout) findView(2131099760);

        priceRow = (LinearLayout) findView(2131099757);

        groundTypeContainer = (LinearLayout) findView(2131099732);

        btnBook = (TextView) findView(2131099749);
        confirmLayout = (LinearLayout) findView(2131099750);
        btnMemberCard = (TextView) findView(2131099754);
        tvCountMid = (TextView) findView(2131099748);
        tvTotal = (TextView) findView(2131099752);
        tvEmptyHint = (TextView) findView(2131099761);

        tvLoading = (TextView) findView(2131099762);
        memberTip = (TextView) findView(2131099751);

        btnBook.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);

        bottomBar = (RelativeLayout) findView(2131099736);

        countPanel = (LinearLayout) findView(2131099747);

        tvCountTop = (TextView) findView(2131099740);
        btnMinus = (TextView) findView(2131099741);
        btnPlus = (TextView) findView(2131099739);
        tvCountBottom = (TextView) findView(2131099738);

        UiUtil.createStateBackground(this, btnBook, 2131165243, 2131165242);
        UiUtil.createStateBackground(this, confirmLayout, 2131165243, 2131165242);
        UiUtil.createStateBackground(this, btnMemberCard, 2131165243, 2131165242);

        btnMinus.setOnClickListener(this);
        btnPlus.setOnClickListener(this);

        btnMemberCard.setOnClickListener(this);
        // 禁用Header的Touch事件,防止用户左右滑动
        headerScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the header row can only move through
                // smoothScrollTo from the listener below.
                return true;
            }
        });

        // 通过滚动事件的监听,实现两个HorizontalScrollView的同步滚动
        mainScroll.setScrollViewListener(new ScrollChangedListener() {

            @Override
            public void onScrollChanged(QHorizontalScrollView scrollView, int newX, int newY, int oldX, int oldY) {
                // Each horizontal move of the slot area is copied to the header, which keeps the
                // court names above their columns.
                headerScroll.smoothScrollTo(newX, newY);
            }
        });
    }

    /**
     * 按场地类型分组场次数据，为空时显示无场次提示
     */
    private void showSeatList(List<Resp8501625> list) {
        // All three maps are cleared before regrouping, so ground types from an earlier date
        // cannot remain as tabs.
        groundNames.clear();
        seatsByGround.clear();
        seatsByStadiumType.clear();
        if (list != null && list.size() != 0) {
            tvEmptyHint.setText(getResources().getString(2131362269));
            tvEmptyHint.setTextSize(13.0F);
            tvEmptyHint.setTextColor(getResources().getColor(2131165197));
            tableScroll.setVisibility(View.VISIBLE);
            headerScroll.setVisibility(View.VISIBLE);
            List<Resp8501625> groundList = null;
            // One pass over the rows: the first row of a type records its name and creates its
            // list, and every row is then added to the list for its type.
            for (int i = 0; i < list.size(); i++) {
                String groundtypeId = list.get(i).getGroundtype_id();
                String groundtypeName = list.get(i).getGroundtype_name();
                // groundList is looked up by groundtype_id for every row, so rows need not be
                // sorted by type. For example, types A, B, A puts both A rows into A's list.
                if (!groundNames.containsKey(groundtypeId)) {
                    groundNames.put(groundtypeId, groundtypeName);
                    groundList = new ArrayList<Resp8501625>();
                    seatsByGround.put(groundtypeId, groundList);
                }
                groundList = seatsByGround.get(groundtypeId);
                groundList.add(list.get(i));
            }
            // The tabs are built, and building them also loads the first type, which ends in
            // handler hiding the progress indicator.
            initGroundTypeTabs();
            return;
        }
        // Empty or failed result: every drawn row, tab and group is removed and the scroll areas
        // hidden. Progress is dismissed here because no handler message will follow.
        groundTypeContainer.removeAllViews();
        seatTable.removeAllViews();
        stadiumNameRow.removeAllViews();
        priceRow.removeAllViews();
        groupContainer.removeAllViews();
        tableScroll.setVisibility(View.INVISIBLE);
        headerScroll.setVisibility(View.INVISIBLE);
        tvEmptyHint.setText("\u6682\u65e0\u53ef\u9884\u8ba2\u573a\u6b21~");
        tvEmptyHint.setTextSize(16.0F);
        tvEmptyHint.setTextColor(getResources().getColor(2131165197));
        tvLoading.setVisibility(View.GONE);
        UiUtil2.dismissProgress();
    }

    /**
     * Groups the seats of one ground type and then posts to handler to draw them. The grouping runs
     * on the main thread, as the clearing of the shared maps does, so a quick switch of tab or date
     * can't change them while they are filled.
     */
    final void loadSeats(String groundType) {
        // Set before any grouping, so the message posted below carries the type that handler
        // compares with.
        currentGroundType = groundType;
        // If groundType is missing from seatsByGround, list is null and the grouping throws.
        // The handler is then never called, and the loading indicator stays up.
        final List<Resp8501625> list = seatsByGround.get(groundType);
        // Any pick from the previous tab or date is dropped before the new rows are grouped.
        resetCounters();
        // Grouped mode shows the bottom bar with the counter and hides the table-only parts: clear
        // button, count panel, time column and court header.
        if ("3".equals(sportsTypeId)) {
            seatsByStadiumType.clear();
            stadiumNames.clear();
            discountTypes.clear();
            bottomBar.setVisibility(View.VISIBLE);
            btnBook.setVisibility(View.GONE);
            countPanel.setVisibility(View.GONE);
            priceRow.setVisibility(View.GONE);
            headerScroll.setVisibility(View.GONE);
            // run() is called directly, so the grouping finishes before loadSeats returns.
            new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < list.size(); i++) {
                        // 取所有折扣类型
                        if (!discountTypes.contains(list.get(i).getDiscount_type())) {
                            discountTypes.add(list.get(i).getDiscount_type());
                        }
                        // The list is sorted again on every pass, so it ends sorted by string
                        // order. For example, types "4" and "1" end as "1" and "4".
                        Collections.sort(discountTypes);
                        // 取所有场地名称
                        if (!stadiumNames.containsKey(list.get(i).getStadium_code())) {
                            stadiumNames.put(list.get(i).getStadium_code(), list.get(i).getStadium_name());
                        }
                    }
                    // 循环比较获取同一场地中，同一折扣类型的场次列表
                    for (String stadiumCode : stadiumNames.keySet()) {
                        // Each row lands in the list keyed by its court and discount type, in
                        // response order. For example, rows for court S1 with types 1, 4 and 1
                        // give "S1,1" with two rows and "S1,4" with one.
                        for (String discount : discountTypes) {
                            for (Resp8501625 s : list) {
                                if (stadiumCode.equals(s.getStadium_code()) && discount.equals(s.getDiscount_type())) {
                                    List<Resp8501625> discountSeatList = new ArrayList<Resp8501625>();
                                    if (!seatsByStadiumType.containsKey(stadiumCode + "," + discount)) {
                                        discountSeatList.add(s);

                                        seatsByStadiumType.put(stadiumCode + "," + discount, discountSeatList);
                                    } else {
                                        seatsByStadiumType.get(stadiumCode + "," + discount).add(s);
                                    }
                                }
                            }

                        }
                    }
                    // The message holds the ground type as it is now. If the user switched tabs,
                    // handler sees a mismatch and draws nothing.
                    Message msg = Message.obtain();
                    msg.obj = currentGroundType;
                    handler.sendMessage(msg);

                }
            }.run();

        } else {
            // Table mode clears the table structures. seatsByStadiumType is not touched here, and
            // the table is drawn from seatByKey, timeSlots and stadiumNames.
            bottomBar.setVisibility(View.GONE);
            btnBook.setVisibility(View.VISIBLE);
            countPanel.setVisibility(View.VISIBLE);
            seatByKey.clear();
            timeSlots.clear();
            stadiumNames.clear();
            new Runnable() {
                @Override
                public void run() {
                    // Rows without a court code are skipped, so they add no time mark, no cell and
                    // no column.
                    for (int i = 0; i < list.size(); i++) {
                        Resp8501625 resp = list.get(i);
                        if (resp != null && !TextUtils.isEmpty(resp.getStadium_code())) {
                            String stadiumCode = resp.getStadium_code().trim();
                            // starttime is taken to be non-null once stadium_code is present. A
                            // null value here throws, and the grid is never
                            // drawn.
                            String startTime = resp.getStarttime().trim();
                            // 时间补齐为6位
                            if (startTime.length() < 6) {
                                // One leading zero is added, so a five-digit time such as 80000
                                // becomes 080000. Six-digit strings then sort in time order.
                                startTime = "0" + startTime;
                            }
                            if (!timeSlots.contains(startTime)) {
                                timeSlots.add(startTime);
                            }
                            // The end of the previous row is also a mark, so a gap has its own
                            // row. For example, rows 090000-100000 and 110000-120000 give marks
                            // 090000, 100000, 110000.
                            if (i >= 1) {
                                String prevEndTime = list.get(i - 1).getEndtime().trim();
                                if (prevEndTime.length() < 6) {
                                    prevEndTime = "0" + prevEndTime;
                                }
                                if (!prevEndTime.equals(startTime) && !timeSlots.contains(prevEndTime)) {
                                    timeSlots.add(prevEndTime);
                                }
                            }
                            // The cell key uses the padded start time, and that is what
                            // renderSeatTable builds from timeSlots.
                            seatByKey.put(startTime + stadiumCode, resp);
                            // The end time of the final row is added as it comes, so it closes the
                            // scale after the last start.
                            if (i == list.size() - 1 && !TextUtils.isEmpty(resp.getEndtime())
                                    && !timeSlots.contains(resp.getEndtime())) {
                                timeSlots.add(resp.getEndtime());
                            }
                            if (!stadiumNames.containsKey(stadiumCode) && !TextUtils.isEmpty(resp.getStadium_name())) {
                                stadiumNames.put(stadiumCode, resp.getStadium_name().trim());
                            }
                        }
                    }
                    // String order matches time order because all padded marks have six digits.
                    Collections.sort(timeSlots);
                    Message msg = Message.obtain();
                    msg.obj = currentGroundType;
                    handler.sendMessage(msg);
                }
            }.run();
        }
    }

    private void initDateList(Date date) {
        // AppConstants.calendar is a shared static. It is advanced once per chip here, and later read
        // again in the chip click handler for the year.
        AppConstants.calendar.setTime(date);
        // The chips are centred in the strip and shifted by a 10dp left padding.
        dateContainer.setGravity(Gravity.CENTER);
        dateContainer.setPadding(UiUtil.dpToPx(this, 10.0F), 0, 0, 0);
        int dayCount;
        if (!TextUtils.isEmpty(today)) {
            try {
                long todayTime = AppConstants.compactDateFormat.parse(today).getTime();
                long lastTime = AppConstants.compactDateFormat.parse(String.valueOf(lastDate)).getTime();
                Calendar todayCalendar = Calendar.getInstance();
                todayCalendar.setTimeInMillis(todayTime);
                Calendar lastCalendar = Calendar.getInstance();
                lastCalendar.setTimeInMillis(lastTime);
                // dayCount counts whole days between today and lastDate, so it stays correct
                // across a year end. For example, Dec 30 to Jan 2 gives 4 chips. A parse failure
                // leaves the strip empty.
                dayCount = (int) Math.round((lastCalendar.getTimeInMillis() - todayCalendar.getTimeInMillis()) / 86400000.0) + 1;
            } catch (ParseException e) {
                e.printStackTrace();
                dayCount = 0;
            }
        } else {
            dayCount = 0;
        }
        // With dayCount 0, from a missing today or a parse failure, no chip is built and the strip
        // is empty.
        for (int i = 0; i < dayCount; i++) {
            LinearLayout dateLayout = (LinearLayout) LayoutInflater.from(this).inflate(2130903194, null);
            dateViews.add(dateLayout);
            // The tag is the chip's index. The click handler compares tags by reference, and
            // Integer.valueOf returns the same object for a small index, so only a tap on another
            // chip passes.
            dateLayout.setTag(Integer.valueOf(i));
            TextView tvDate = (TextView) dateLayout.findViewById(2131100890);
            TextView tvWeek = (TextView) dateLayout.findViewById(2131100957);
            dateLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            dateLayout.setPadding(UiUtil.dpToPx(this, 10.0F), 0, UiUtil.dpToPx(this, 10.0F), 0);
            // The first chip's order date and weekday come from workDate, while its shown date
            // comes from the shared calendar, which is not advanced for it.
            if (i == 0) {
                try {
                    Date workDay = AppConstants.compactDateFormat.parse(workDate);
                    orderDate = AppConstants.monthDayFormat.format(workDay);
                    orderWeek = UiUtil.getWeekdayName(workDay);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // Each later chip moves the shared calendar forward one day, so chip i shows i
                // days after the start date.
                AppConstants.calendar.add(Calendar.DAY_OF_MONTH, 1);
                dateLayout.setBackgroundResource(android.R.color.transparent);
            }
            tvDate.setText(AppConstants.monthDayFormat.format(AppConstants.calendar.getTime()));
            // 今天、明天、后天
            if (i == 0) {
                tvWeek.setText("\u4eca\u5929");
            } else if (i == 1) {
                tvWeek.setText("\u660e\u5929");
            } else if (i == 2) {
                tvWeek.setText("\u540e\u5929");
            } else {
                tvWeek.setText(UiUtil.getWeekdayName(AppConstants.calendar.getTime()));
            }
            // workDate must use AppConstants.compactDateFormat for a chip to match. If nothing matches,
            // selectedDateLayout stays null, and the click handler then ignores every chip.
            if (workDate != null && AppConstants.compactDateFormat.format(AppConstants.calendar.getTime()).equals(workDate)) {
                dateLayout.setBackgroundResource(2130837524);
                tvDate.setTextColor(getResources().getColor(2131165202));
                tvWeek.setTextColor(getResources().getColor(2131165202));
                // Chips are taken to be 80dp wide. For example, the chip at index 5 gives a target
                // of 5 * 80 + 90 = 490dp, and 10 chips give a strip width of 810dp.
                scrollTarget = UiUtil.dpToPx(this, ((Integer) dateLayout.getTag()).intValue() * 80 + 90);
                dateWidth = UiUtil.dpToPx(this, dayCount * 80 + 10);
                screenWidth = UiUtil.getScreenWidth(this);
                selectedDateLayout = dateLayout;
            }
            dateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag check skips a tap on the chip already selected, and does nothing at
                    // all while no chip matched workDate.
                    if (v.getTag() != null && selectedDateLayout != null && selectedDateLayout.getTag() != null
                            && v.getTag() != selectedDateLayout.getTag()) {
                        freeLimitReached = false;
                        v.setBackgroundResource(2130837524);
                        TextView tvNewDate = (TextView) v.findViewById(2131100890);
                        TextView tvNewWeek = (TextView) v.findViewById(2131100957);
                        tvNewDate.setTextColor(getResources().getColor(2131165202));
                        tvNewWeek.setTextColor(getResources().getColor(2131165202));
                        TextView tvOldDate = (TextView) selectedDateLayout.findViewById(2131100890);
                        TextView tvOldWeek = (TextView) selectedDateLayout.findViewById(2131100957);
                        tvOldDate.setTextColor(getResources().getColor(2131165204));
                        tvOldWeek.setTextColor(getResources().getColor(2131165204));
                        selectedDateLayout.setBackgroundResource(android.R.color.transparent);
                        selectedDateLayout = (LinearLayout) v;
                        orderDate = tvNewDate.getText().toString().trim();
                        orderWeek = tvNewWeek.getText().toString().trim();
                        // The year comes from the shared calendar, which by now points at the last
                        // chip's date, not the tapped chip's date. A chip whose MM-dd comes after
                        // the last chip's lies in the year before, as in Dec 30 to Jan 2. orderDate
                        // must look like MM-dd for the stripped result to fit the yyyyMMdd form.
                        int year = AppConstants.calendar.get(Calendar.YEAR);
                        if (orderDate.compareTo(AppConstants.monthDayFormat.format(AppConstants.calendar.getTime())) > 0) {
                            year--;
                        }
                        // The dash is removed and the year put in front. For example, the MM-dd
                        // text 03-15 in a given year becomes that year followed by 0315.
                        workDate = year + orderDate.replace("-", "");
                        // A date change clears the selection before reloading. It also resets
                        // freeLimitReached, and resetCounters zeroes freeSelectedCount.
                        resetCounters();
                        requestSeatList();
                    }
                }
            });
            dateContainer.addView(dateLayout);
        }
        // The strip is laid out again before the delayed scroll reads its width.
        dateContainer.requestLayout();
        // 滚动到选中日期
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int width = dateContainer.getWidth();
                // The scroll runs only when the selected chip would be beyond the right edge. The
                // offset takes the measured width minus the estimated strip width, plus the chip
                // offset past one screen width.
                if (scrollTarget > screenWidth) {
                    dateScroll.smoothScrollTo(width - dateWidth + scrollTarget - screenWidth, 0);
                }
            }
        }, 1000L);
    }

    /**
     * 按场地和折扣类型分组显示场次
     */
    final void renderGroupedSeats() {
        // The old groups are removed and the scroll area reset to the left before the new groups
        // are built.
        groupContainer.removeAllViews();
        mainScroll.scrollTo(0, 0);
        if (seatsByStadiumType.size() != 0) {
            for (String key : seatsByStadiumType.keySet()) {
                LinearLayout groupLayout = (LinearLayout) LayoutInflater.from(this).inflate(2130903247, null);
                // Each group gets half the screen width.
                groupLayout.setLayoutParams(new LinearLayout.LayoutParams(UiUtil.getScreenWidth(this) / 2,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                TextView tvGroupName = (TextView) groupLayout.findViewById(2131101202);
                // The -1 limit keeps an empty discount part. A key like "S1," gives "S1" and an
                // empty type, and that group then gets no title.
                String[] keyParts = key.split(",", -1);
                String stadiumName = stadiumNames.get(keyParts[0]);
                String discountType = keyParts[1];
                // The discount type is parsed as an int to look up its display text, so it must
                // hold digits.
                if (!TextUtils.isEmpty(discountType)) {
                    tvGroupName.setText(stadiumName + "("
                            + AppUtils.getDictionaryItem(Integer.parseInt(discountType), "discount_type") + ")");
                }
                LinearLayout seatContainer = (LinearLayout) groupLayout.findViewById(2131101203);
                List<Resp8501625> seats = seatsByStadiumType.get(key);
                for (int i = 0; i < seats.size(); i++) {
                    Resp8501625 seat = seats.get(i);
                    View seatView = createCell(3);
                    // A missing count counts as 0. Such a card shows the sold-out label and gets
                    // no click listener.
                    int remain = !TextUtils.isEmpty(seat.getRemainnum()) ? Integer.parseInt(seat.getRemainnum()) : 0;
                    seatView.setTag(seat);
                    TextView tvTime = (TextView) seatView.findViewById(2131100969);
                    TextView tvRealPrice = (TextView) seatView.findViewById(2131100952);
                    TextView tvPrice = (TextView) seatView.findViewById(2131100954);
                    TextView tvRemain = (TextView) seatView.findViewById(2131100972);
                    ImageView ivMemberMark = (ImageView) seatView.findViewById(2131100971);
                    String startTime = seat.getStarttime();
                    String endTime = seat.getEndtime();
                    String price = seat.getPrice();
                    if ("4".equals(seat.getDiscount_type())) {
                        ivMemberMark.setVisibility(View.VISIBLE);
                    }
                    // The member price is used only for type "4" cards and only when the user is a
                    // member. Every other card shows realprice.
                    String realPrice = "4".equals(seat.getDiscount_type()) && isMember
                            ? PriceCalculator.resolveRealPrice(seat, isMember, memberRelation) : seat.getRealprice();
                    tvTime.setText(AppUtils.formatTime(startTime) + " - " + AppUtils.formatTime(endTime));
                    tvRealPrice.setText("\uffe5" + AppUtils.formatPrice(realPrice));
                    tvPrice.setText("\uffe5" + AppUtils.formatPrice(price));
                    tvRemain.setText(seat.getRemainnum());
                    // Only a redraw from onOrderFlagLoaded can get here with selectedView set,
                    // since loadSeats clears it first. Cards whose group key matches the old pick
                    // are marked again, and selectedView moves to them.
                    if (selectedView != null) {
                        Resp8501625 selected = (Resp8501625) selectedView.getTag();
                        if ((selected.getStadium_code() + "," + selected.getDiscount_type()).equals(key)) {
                            selectedView = seatView;
                            seatView.setSelected(true);
                            setCellSelected(seatView, true);
                        }
                    }
                    if (remain <= 0) {
                        ((TextView) seatView.findViewById(2131100970)).setVisibility(View.VISIBLE);
                    } else {
                        seatView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onGroupedSeatClick(v);
                            }
                        });
                    }
                    seatView.setPadding(0, UiUtil.dpToPx(this, 10.0F), 0, UiUtil.dpToPx(this, 10.0F));
                    seatContainer.addView(seatView);
                }
                groupContainer.addView(groupLayout);
            }
        }
    }

    /**
     * 使用TableLayout显示场地列表
     */
    final void renderSeatTable() {
        // All three rows are rebuilt from scratch, so a redraw never stacks cells onto the old
        // ones.
        seatTable.removeAllViews();
        stadiumNameRow.removeAllViews();
        priceRow.removeAllViews();
        int size = timeSlots.size();
        // Nothing is drawn unless there is at least one court and one time mark.
        if (stadiumNames.size() != 0 && size != 0) {
            int index = 0;
            for (String stadiumCode : stadiumNames.keySet()) {
                TextView tvName = (TextView) createCell(0);
                String name = stadiumNames.get(stadiumCode);
                tvName.setText(name);
                tvName.setTextSize(12.0F);
                // 名称过长时缩小字号
                if (tvName.getPaint().breakText(name, true, UiUtil.dpToPx(this, 80.0F), null) < name.length()) {
                    tvName.setTextSize(10.0F);
                }
                tvName.setMaxLines(2);
                tvName.setEllipsize(TextUtils.TruncateAt.END);
                tvName.setTextColor(getResources().getColor(2131165344));
                tvName.setGravity(Gravity.CENTER);
                stadiumNameRow.addView(tvName, index);
                index++;
            }
            // Every mark gets a time label in the left column, but only marks before the last get
            // a row of cells.
            for (int i = 0; i < size; i++) {
                if (!"3".equals(sportsTypeId)) {
                    TextView tvTime = (TextView) createCell(0);
                    tvTime.setPadding(0, 0, UiUtil.dpToPx(this, 5.0F), 0);
                    tvTime.setTextColor(getResources().getColor(2131165344));
                    tvTime.setGravity(Gravity.TOP | Gravity.END);
                    tvTime.setTextSize(12.0F);
                    tvTime.setText(AppUtils.formatTime(timeSlots.get(i)));
                    priceRow.addView(tvTime);
                } else {
                    priceRow.setVisibility(View.GONE);
                }
                TableRow row = new TableRow(this);
                // 最后一个时间点只作刻度，不生成单元格
                if (i != size - 1) {
                    // The final mark still adds an empty TableRow, which keeps the table the same
                    // height as the label column.
                    int column = 0;
                    for (String stadiumCode : stadiumNames.keySet()) {
                        // The key pairs this row's mark with the column's court, and a cell exists
                        // only if a row started at exactly that mark.
                        String key = timeSlots.get(i) + stadiumCode;
                        View cell;
                        if (!"3".equals(sportsTypeId)) {
                            cell = createCell(1);
                        } else {
                            cell = createCell(3);
                            TextView tvTime = (TextView) cell.findViewById(2131100969);
                        }
                        TextView tvRealPrice = (TextView) cell.findViewById(2131100952);
                        TextView tvPrice = (TextView) cell.findViewById(2131100954);
                        TextView tvState = (TextView) cell.findViewById(2131100953);
                        ImageView ivMemberMark = (ImageView) cell.findViewById(2131100955);
                        // The list price is struck through so that the real price reads as the
                        // price to pay.
                        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        // A missing cell, meaning no row starts here for this court, is drawn as
                        // unavailable with no text and no listener.
                        if (seatByKey.get(key) == null) {
                            tvRealPrice.setVisibility(View.GONE);
                            tvPrice.setVisibility(View.GONE);
                            tvState.setVisibility(View.GONE);
                            cellLayout = (LinearLayout) cell.findViewById(2131100951);
                            UiUtil.createRoundedBackgroundWithRadius(cellLayout, this, disabledCellBg, cellCornerRadius);
                        } else if (!TextUtils.isEmpty(seatByKey.get(key).getRemainnum())
                                && Integer.parseInt(seatByKey.get(key).getRemainnum()) > 0) {
                            // Only cells with a remaining count above 0 get a tag and a click
                            // listener, so sold-out and missing cells cannot be picked.
                            Resp8501625 seat = seatByKey.get(key);
                            if ("4".equals(seat.getDiscount_type())) {
                                ivMemberMark.setVisibility(View.VISIBLE);
                            }
                            if ("4".equals(seat.getDiscount_type()) && isMember && memberRelation != null) {
                                tvRealPrice.setText("\uffe5"
                                        + AppUtils.formatPrice(PriceCalculator.resolveRealPrice(seat, isMember, memberRelation)));
                            } else {
                                tvRealPrice.setText("\uffe5" + AppUtils.formatPrice(seat.getRealprice()));
                            }
                            tvPrice.setText("\uffe5" + AppUtils.formatPrice(seat.getPrice()));
                            tvRealPrice.setVisibility(View.VISIBLE);
                            tvPrice.setVisibility(View.VISIBLE);
                            // Built like the key in onSeatClick, so a pick made before the redraw
                            // is found again.
                            String selectKey = seat.getStarttime().toString() + seat.getStadium_code().trim();
                            if (selectedViews.containsKey(selectKey)) {
                                cellLayout = (LinearLayout) cell.findViewById(2131100951);
                                UiUtil.createRoundedBackgroundWithRadius(cellLayout, this, selectedCellBg, cellCornerRadius);
                                // The new cell replaces the old one, so a later unselect recolours
                                // the cell that is on screen.
                                selectedViews.put(selectKey, cell);
                            } else {
                                cellLayout = (LinearLayout) cell.findViewById(2131100951);
                                UiUtil.createRoundedBackgroundWithRadius(cellLayout, this, normalCellBg, cellCornerRadius);
                            }
                            cell.setTag(seat);
                            cell.setOnClickListener(this);
                        } else {
                            tvRealPrice.setVisibility(View.GONE);
                            tvPrice.setVisibility(View.GONE);
                            tvState.setVisibility(View.GONE);
                            cellLayout = (LinearLayout) cell.findViewById(2131100951);
                            UiUtil.createRoundedBackgroundWithRadius(cellLayout, this, disabledCellBg, cellCornerRadius);
                        }
                        // Cells are added at increasing indices in the same order as the court
                        // header row.
                        int nextColumn = column + 1;
                        row.addView(cell, column);
                        column = nextColumn;
                    }
                }
                seatTable.addView(row);
            }
        }
    }

    private View createCell(int type) {
        View cell = null;
        // Types 0, 1, 2, 3 and 5 give a plain text cell, a table cell, a divider line, a grouped
        // card and a clear divider; any other type returns null.
        int width = UiUtil.dpToPx(this, 65.0F);
        int height = UiUtil.dpToPx(this, 40.0F);
        TextView textCell;
        switch (type) {
            case 0:
                textCell = new TextView(this);
                cell = textCell;
                textCell.setWidth(width);
                textCell.setHeight(height);
                break;
            case 1:
                // The table cell starts with the normal background. renderSeatTable then paints it
                // again for unavailable or picked slots.
                cell = LayoutInflater.from(this).inflate(2130903193, null);
                cellLayout = (LinearLayout) cell.findViewById(2131100951);
                UiUtil.createRoundedBackgroundWithRadius(cellLayout, this, normalCellBg, cellCornerRadius);
                break;
            case 2:
                textCell = new TextView(this);
                cell = textCell;
                textCell.setHeight(1);
                textCell.setWidth(-1);
                textCell.setBackgroundResource(2131165279);
                break;
            case 3:
                cell = LayoutInflater.from(this).inflate(2130903196, null);
                break;
            case 5:
                textCell = new TextView(this);
                cell = textCell;
                textCell.setHeight(1);
                textCell.setWidth(-1);
                textCell.setBackgroundResource(android.R.color.transparent);
                break;
            default:
                break;
        }
        return cell;
    }

    /**
     * 生成场地类型标签，默认选中第一个
     */
    private void initGroundTypeTabs() {
        // Only a non-empty map builds tabs. The empty case below hides the tab bar.
        if (groundNames != null && groundNames.size() != 0) {
            resetCounters();
            groundTypeContainer.removeAllViews();
            // groundTypeId is reset and then set to the first key, so the first tab's type is the
            // one loaded.
            groundTypeId = null;
            boolean isFirst = true;
            for (String typeId : groundNames.keySet()) {
                final TextView tab = new TextView(this);
                tab.setTextSize(14.0F);
                tab.setTextColor(getResources().getColor(2131165344));
                tab.setGravity(Gravity.CENTER);
                tab.setText(groundNames.get(typeId));
                tab.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // Each tab is at least 2/7 of the screen wide. For example, a 1080px screen gives
                // 308px.
                tab.setMinWidth(UiUtil.getScreenWidth(this) * 2 / 7);
                tab.setTag(typeId);
                if (isFirst) {
                    tab.setTextColor(getResources().getColor(2131165242));
                    tab.setBackgroundResource(2130837537);
                    selectedGroundTab = tab;
                    groundTypeId = typeId;
                    isFirst = false;
                }
                tab.setPadding(UiUtil.dpToPx(this, 10.0F), 0, UiUtil.dpToPx(this, 10.0F), 0);
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tags are the map's key strings, and distinct types are distinct
                        // string objects, so only a tap on a different tab passes.
                        if (v.getTag() != null && selectedGroundTab != null && selectedGroundTab.getTag() != null
                                && v.getTag() != selectedGroundTab.getTag()) {
                            freeLimitReached = false;
                            selectedGroundTab.setTextColor(getResources().getColor(2131165343));
                            selectedGroundTab.setBackgroundResource(android.R.color.transparent);
                            selectedGroundTab = tab;
                            tab.setTextColor(getResources().getColor(2131165242));
                            tab.setBackgroundResource(2130837537);
                            tab.setPadding(UiUtil.dpToPx(ChangGuanOrderBadmintonActivity.this, 10.0F), 0,
                                    UiUtil.dpToPx(ChangGuanOrderBadmintonActivity.this, 10.0F), 0);
                            groundTypeId = (String) tab.getTag();
                            // The loading text is shown here, and handler hides it once the new
                            // type is drawn.
                            tvLoading.setVisibility(View.VISIBLE);
                            loadSeats(groundTypeId);
                        }
                    }
                });
                groundTypeContainer.addView(tab);
            }
            // The first tab is drawn selected above, and its slots are loaded here.
            loadSeats(groundTypeId);
            return;
        }
        // The tab bar is hidden when there are no ground types.
        groundTypeContainer.setVisibility(View.GONE);
        LogUtil.log(LOG_TAG, "\u573a\u5730\u7c7b\u578b\u6570\u636e\u6e90\u4e3a\u7a7a!");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 增加数量
            case 2131099739:
                // Plus applies only in grouped mode, where a card is picked, and allows at most 5
                // units.
                if (selectedCount < 5 && selectedResp != null && selectedView != null) {
                    Resp8501625 tag = (Resp8501625) selectedView.getTag();
                    // The count may not go past the card's remaining number. For example, a card
                    // with 2 left stops at 2.
                    if (!TextUtils.isEmpty(tag.getRemainnum()) && selectedCount >= Integer.parseInt(tag.getRemainnum())) {
                        UiUtil2.showToast(this, "\u53ef\u9884\u8ba2\u573a\u6b21\u4e0d\u8db3\u5566!");
                        break;
                    }
                    // Each further free unit is refused once the free quota is used up, except in
                    // a large venue.
                    if ("1".equals(tag.getDiscount_type()) && freeLimitReached && !isLargeVenue) {
                        showFreeLimitDialog();
                        break;
                    }
                    tvCountTop.setText(String.valueOf(++selectedCount));
                    tvCountBottom.setText(String.valueOf(selectedCount));
                    // The total is the unit price times the count. For example, a unit of 30 and a
                    // count of 3 give 90.
                    totalPrice = Double.parseDouble(PriceCalculator.resolveRealPrice(tag, isMember, memberRelation)) * selectedCount;
                    tvTotal.setText(AppUtils.formatPrice(String.valueOf(totalPrice)));
                    // Each unit is one more copy of the same seat, so selectedList holds the seat
                    // once per unit.
                    selectedList.add(tag);
                    // Free units are counted toward the quota, and the limit flag is set once the
                    // count reaches freeQuotaLeft.
                    if ("1".equals(tag.getDiscount_type())) {
                        freeSelectedCount++;
                        if (freeSelectedCount >= freeQuotaLeft) {
                            freeLimitReached = true;
                        }
                    }
                    break;
                }
                // A card is picked but the count is already 5, so the maximum message is shown.
                // Otherwise no card is picked yet.
                if (selectedResp != null && selectedView != null) {
                    Toast.makeText(this, "\u4e00\u6b21\u6700\u591a\u9884\u8ba25\u5f20\u54df!", Toast.LENGTH_SHORT).show();
                    break;
                }
                Toast.makeText(this, "\u8bf7\u5148\u9009\u62e9\u9700\u8981\u9884\u8ba2\u7684\u573a\u6b21!", Toast.LENGTH_SHORT).show();
                break;

            // 减少数量
            case 2131099741:
                // The count never goes below 1 here. remove(tag) takes out one of the duplicate
                // entries, and a free unit is taken off freeSelectedCount.
                if (selectedCount > 1 && selectedResp != null && selectedView != null) {
                    Resp8501625 tag = (Resp8501625) selectedView.getTag();
                    tvCountTop.setText(String.valueOf(--selectedCount));
                    tvCountBottom.setText(String.valueOf(selectedCount));
                    totalPrice = Double.parseDouble(PriceCalculator.resolveRealPrice(tag, isMember, memberRelation)) * selectedCount;
                    tvTotal.setText(AppUtils.formatPrice(String.valueOf(totalPrice)));
                    selectedList.remove(tag);
                    if ("1".equals(tag.getDiscount_type())) {
                        freeSelectedCount--;
                        freeLimitReached = freeSelectedCount >= freeQuotaLeft;
                    }
                }
                break;

            // 清空选择
            case 2131099749:
                // The same id serves as the clear button in table mode.
                clearSelection();
                break;

            // 预订
            case 2131099750:
                // A booking needs between 1 and 5 slots.
                if (selectedCount <= 0) {
                    Toast.makeText(this, "OhooO~\uff0c\u672a\u9009\u4e2d\u4efb\u4f55\u573a\u6b21\uff01", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (selectedCount > 5) {
                    Toast.makeText(this, "\u60a8\u9009\u62e9\u573a\u6b21\u6570\u592a\u591a\u5566\uff01", Toast.LENGTH_SHORT).show();
                    break;
                }
                // With refreshRequired set, an order flagged by onOrderFlagLoaded leads to the
                // unpaid-order dialog and otherwise the order is built; without it, the login path
                // is taken.
                if (QSportsApplication.refreshRequired) {
                    if (QSportsApplication.debugMode) {
                        showUnpaidOrderDialog();
                        break;
                    }
                    creatChgOrder();
                    break;
                }
                openIfLoggedIn(this, LoginActivity.class);
                break;

            case 2131099754: {
                // Opens the member card screen for this venue's shop code and name.
                Intent intent = new Intent(this, MemberCardActivity.class);
                intent.putExtra("shop_code", stadium.getShop_code());
                intent.putExtra("shopname", stadium.getShop_name());
                startActivity(intent);
                break;
            }

            default:
                // Any other clicked view is taken as a table cell.
                onSeatClick(v);
                break;
        }
    }

    private void selectSeat(Resp8501625 resp, String key, View view) {
        // The seat is added before the sum, so the total includes it.
        selectedList.add(resp);
        selectedViews.put(key, view);
        selectedIds.put(key, resp.getId() + "," + resp.getDiscount_type());
        cellLayout = (LinearLayout) view.findViewById(2131100951);
        UiUtil.createRoundedBackgroundWithRadius(cellLayout, this, selectedCellBg, cellCornerRadius);
        // The total is the sum of every picked seat's price, not an increment, so it stays right
        // after any mix of picks.
        totalPrice = Double.parseDouble(PriceCalculator.sumRealPrices(selectedList, isMember, memberRelation));
        tvTotal.setText(AppUtils.formatPrice(String.valueOf(totalPrice)));
        // The pre-increment writes the new count to the label.
        tvCountMid.setText(String.valueOf(++selectedCount));
        setCellSelected(view, true);
    }

    private void unselectSeat(Resp8501625 resp, String key, View view) {
        // remove takes out the first entry equal to the seat. Table mode keeps one entry per cell.
        selectedList.remove(resp);
        selectedViews.remove(key);
        selectedIds.remove(key);
        cellLayout = (LinearLayout) view.findViewById(2131100951);
        UiUtil.createRoundedBackgroundWithRadius(cellLayout, this, normalCellBg, cellCornerRadius);
        totalPrice = Double.parseDouble(PriceCalculator.sumRealPrices(selectedList, isMember, memberRelation));
        tvTotal.setText(AppUtils.formatPrice(String.valueOf(totalPrice)));
        // The count never goes below 0, even if this runs with nothing counted.
        if (selectedCount > 0) {
            tvCountMid.setText(String.valueOf(--selectedCount));
        }
        setCellSelected(view, false);
    }

    private void setTextColor(View view, int textViewId, int color) {
        ((TextView) view.findViewById(textViewId)).setTextColor(color);
    }

    final void requestSeatList() {
        // The progress dialog stays up until handler draws the slots or showSeatList handles an
        // empty result.
        UiUtil2.showProgress(this, "\u52aa\u529b\u52a0\u8f7d\u4e2d,\u8bf7\u7a0d\u540e...", true);
        Map<String, String> params = new HashMap<String, String>();
        // The base parameters for this service id come first, and then the shop, category and date
        // of the query.
        params.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8501625));
        params.put("shop_code", shopCode);
        params.put("sportscat_id", sportsCatId);
        params.put("usedate", workDate);
        // Each date change sends a new request, and the later callback rebuilds the whole page.
        HttpReqHelper.request(this, AppUtils.toJsonObject(params), ServiceIds.serviceId8501625, new api.ResultCallback() {

            @Override
            public void onSuccess(String resultData) {
                JSONArray array = JsonParser.parseAnswerArray(resultData);
                Gson gson = new Gson();
                Type type = new TypeToken<List<Resp8501625>>() {
                }.getType();
                // A null or empty answer array is treated like a failure, and the empty state is
                // shown.
                if (array != null && array.length() != 0) {
                    List<Resp8501625> seatList = gson.fromJson(array.toString(), type);
                    showSeatList(seatList);
                } else {
                    showSeatList(null);
                }
                LogUtil.log(LOG_TAG, "\u8bf7\u6c42\u6210\u529fChangGuanOrderBadmintonActivity");
            }

            @Override
            public void onResponse(CommonEntity error) {
                // Error paths also dismiss progress and show the empty state, so no spinner is
                // left behind.
                LogUtil.log(LOG_TAG, "\u8bf7\u6c42\u5931\u8d25ChangGuanOrderBadmintonActivity" + error.msgText);
                UiUtil2.dismissProgress();
                UiUtil2.showToast(ChangGuanOrderBadmintonActivity.this, "\u8bf7\u6c42\u5931\u8d25-" + error.msgText);
                showSeatList(null);
            }

            @Override
            public void onError(String data) {
                LogUtil.log(LOG_TAG, "\u8bf7\u6c42\u9519\u8befChangGuanOrderBadmintonActivity" + data);
                UiUtil2.dismissProgress();
                UiUtil2.showToast(ChangGuanOrderBadmintonActivity.this, "\u8bf7\u6c42\u9519\u8bef-" + data);
                showSeatList(null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity reloads membership and free quota. isRemoteData false makes
        // onOrderFlagLoaded redraw the slots with the new member prices.
        QSportsApi.bindStadium(this, QSportsApplication.getCurrentUser().getCust_id(), stadium.getCust_id(), new ResultCallback() {
            @Override
            public void onSuccess(String resultObj) {
                isRemoteData = false;
                onMemberInfoLoaded(resultObj);
            }

            @Override
            public void onFailure(String data) {
                LogUtil.log(LOG_TAG, LOG_TAG + data.toString());
            }

            @Override
            public void onCancel(String arg2) {
                LogUtil.log(LOG_TAG, LOG_TAG + arg2);
            }
        });
        QSportsApi.loadCustomerInfo(this, QSportsApplication.getCurrentUser().getCust_id(), new ResultCallback() {
            @Override
            public void onSuccess(String resultObj) {
                onFreeQuotaLoaded(resultObj);
            }

            @Override
            public void onFailure(String data) {
                LogUtil.log(LOG_TAG, LOG_TAG + data.toString());
            }

            @Override
            public void onCancel(String arg2) {
                LogUtil.log(LOG_TAG, LOG_TAG + arg2);
            }
        });
        // 123456789 is the request code used by showLoginDialog. The 200 and 123456789 pairs set
        // the flag to true and false.
        if (200 == requestCode && resultCode == 20) {
            loggedInAfterResult = true;
        } else if (123456789 == requestCode && resultCode == 20) {
            loggedInAfterResult = false;
        }
    }

    final void onMemberInfoLoaded(String resultObj) {
        Gson gson = new Gson();
        // A null result leaves isMember as it was, but the order flag request below still runs.
        if (resultObj != null) {
            JSONArray array = JsonParser.parseAnswerArray(resultObj);
            // Any non-empty answer makes the user a member, and only the first element is parsed
            // as the relation.
            if (array != null && array.length() != 0) {
                isMember = true;
                try {
                    // If parsing fails, isMember stays true while memberRelation keeps its old
                    // value, possibly null.
                    memberRelation = gson.fromJson(array.get(0).toString(), QueryMemberRelation.class);
                    memberTip.setText(getResources().getString(2131362271));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                isMember = false;
            }
        }
        // The order flag is requested after each membership result, and onOrderFlagLoaded does the
        // redraw.
        requestPendingOrderFlag();
    }

    private void clearSelection() {
        // selectedList is emptied here because unselectSeat recomputes the total from it.
        selectedList.clear();
        // The keys are copied first, because unselectSeat removes entries from selectedViews
        // during the loop.
        Set<String> keys = selectedViews.keySet();
        ArrayList<String> keyList = new ArrayList<String>();
        for (String key : keys) {
            keyList.add(key);
        }
        // Grouped mode has no table cells to recolour, so only the labels below change.
        if (!"3".equals(sportsTypeId)) {
            for (int i = 0; i < keyList.size(); i++) {
                String key = keyList.get(i);
                View view = selectedViews.get(key);
                unselectSeat(seatByKey.get(key), key, view);
            }
        }
        // Unlike resetCounters, the plus and minus labels are set to 1, the starting count of a
        // newly picked card.
        tvTotal.setText("0");
        tvCountMid.setText("0");
        tvCountBottom.setText("1");
        tvCountTop.setText("1");
    }

    /**
     * A full reset of selection state with every counter at 0. It is called on ground-type and
     * date changes. The free selected count is zeroed too; the free quota left is not touched.
     */
    final void resetCounters() {
        selectedView = null;
        freeSelectedCount = 0;
        selectedList.clear();
        selectedViews.clear();
        tvCountMid.setText("0");
        tvTotal.setText("0");
        tvCountBottom.setText("0");
        tvCountTop.setText("0");
        selectedCount = 0;
        selectedIds.clear();
    }

    /**
     * 校验会员卡余额后进入订单确认页
     */
    private void creatChgOrder() {
        // The total starts as the sum of every picked seat's real price, and may be recomputed
        // below for an insufficient card.
        totalPrice = Double.parseDouble(PriceCalculator.sumRealPrices(selectedList, isMember, memberRelation));
        Double realPrice = 0.0;
        // Without memberRelation the balance checks are skipped and inSuffBalance keeps whatever
        // value it had.
        if (memberRelation != null) {
            orderData.setMemberCardType(memberRelation.getMembercard_type());
            String cardType = memberRelation.getMembercard_type();
            // Card types "1" and "12" with a total above the balance go to the else branch as
            // insufficient. Any other case checks the hours or uses of types "6" and "7". For
            // example, type "1" with balance 50 and total 80 is insufficient.
            if (!"1".equals(cardType) && !"12".equals(cardType)
                    || !(totalPrice > Double.parseDouble(memberRelation.getBalance()))) {
                // Type "6" card: the needed hours are summed and compared with the balance.
                if ("6".equals(cardType)) {
                    // 计时卡：累计需要扣除的小时数
                    double totalHours = 0.0;
                    for (Resp8501625 resp : selectedList) {
                        // An empty realprice keeps the value from the previous seat, because
                        // realPrice is declared outside the loop.
                        if (!TextUtils.isEmpty(resp.getRealprice())) {
                            realPrice = Double.parseDouble(resp.getRealprice());
                        }
                        // A seat counts when it is type "2" or "3" with a non-zero price, or type
                        // "4" unless it has both flags ismembercard "1" and ismemberdiscount "2"
                        // and a zero price.
                        if ("2".equals(resp.getDiscount_type()) && realPrice.doubleValue() != 0.0
                                || "3".equals(resp.getDiscount_type()) && realPrice.doubleValue() != 0.0 || "4"
                                .equals(resp.getDiscount_type()) && (!"1".equals(resp.getIsmembercard())
                                || !"2".equals(resp.getIsmemberdiscount()) || realPrice.doubleValue() != 0.0)) {
                            // Times are HHmmss numbers. For 093000 to 110000 the minutes borrow an
                            // hour to give 10:60, the 30 minute difference counts as 30, and the
                            // slot needs 1.5 hours.
                            double extraMinutes = 0.0;
                            double end = Double.parseDouble(resp.getEndtime());
                            double start = Double.parseDouble(resp.getStarttime());
                            double endHour = (int) end / 10000;
                            double endMinute = (int) (end - 10000.0 * endHour) / 100;
                            double startHour = (int) start / 10000;
                            double startMinute = (int) (start - 10000.0 * startHour) / 100;
                            if (endMinute < startMinute) {
                                endHour -= 1.0;
                                endMinute += 60.0;
                            }
                            // Leftover minutes round up to half or whole hours. For example, 15
                            // minutes adds 0.5 and 45 minutes adds 1.0.
                            if (endMinute != startMinute) {
                                extraMinutes = endMinute - startMinute > 30.0 ? 60 : 30;
                            }
                            totalHours += endHour - startHour + extraMinutes / 60.0;
                        }
                    }
                    // The hours needed are compared with the card balance read as hours.
                    if (totalHours > Double.parseDouble(memberRelation.getBalance())) {
                        inSuffBalance = true;
                        UiUtil2.showToast(this,
                                "\u60a8\u7684\u4f1a\u5458\u5361\u5185\u5269\u4f59\u5c0f\u65f6\u6570( \u5269\u4f59:"
                                + AppUtils.formatPrice(memberRelation.getBalance())
                                + " \u5c0f\u65f6)\u4e0d\u8db3\u652f\u4ed8\u8ba2\u5355,\u7ee7\u7eed\u652f\u4ed8\u5c06\u4e0d\u4eab\u53d7\u4f1a\u5458\u6298\u6263!");
                        // When the card falls short, the total is recomputed with sumPriceCopies,
                        // and the toast's message is shown.
                        totalPrice = Double.parseDouble(PriceCalculator.sumPriceCopies(selectedList, isMember, memberRelation));
                    } else {
                        inSuffBalance = false;
                    }
                } else if ("7".equals(cardType)) {
                    // 计次卡：累计需要扣除的次数
                    int times = 0;
                    // Type "7" card: one use per counted seat, with the same counting rule as for
                    // hours.
                    for (Resp8501625 resp : selectedList) {
                        if (!TextUtils.isEmpty(resp.getRealprice())) {
                            realPrice = Double.parseDouble(resp.getRealprice());
                        }
                        if ("2".equals(resp.getDiscount_type()) && realPrice.doubleValue() != 0.0
                                || "3".equals(resp.getDiscount_type()) && realPrice.doubleValue() != 0.0 || "4"
                                .equals(resp.getDiscount_type()) && (!"1".equals(resp.getIsmembercard())
                                || !"2".equals(resp.getIsmemberdiscount()) || realPrice.doubleValue() != 0.0)) {
                            times++;
                        }
                    }
                    // The balance is cut to a whole number. For example, "3.9" allows 3 uses.
                    if (times > (int) Double.parseDouble(memberRelation.getBalance())) {
                        inSuffBalance = true;
                        UiUtil2.showToast(this,
                                "\u60a8\u7684\u4f1a\u5458\u5361\u5185\u5269\u4f59\u6b21\u6570( \u5269\u4f59:"
                                + (int) Double.parseDouble(memberRelation.getBalance())
                                + " \u6b21)\u4e0d\u8db3\u652f\u4ed8\u8ba2\u5355,\u7ee7\u7eed\u652f\u4ed8\u5c06\u4e0d\u4eab\u53d7\u4f1a\u5458\u6298\u6263!");
                        totalPrice = Double.parseDouble(PriceCalculator.sumPriceCopies(selectedList, isMember, memberRelation));
                    } else {
                        inSuffBalance = false;
                    }
                } else {
                    // Other card types are not checked and count as enough.
                    inSuffBalance = false;
                }
            } else {
                // Stored-value card short of the total: the flag is set and the total recomputed.
                inSuffBalance = true;
                UiUtil2.showToast(this,
                        "\u60a8\u7684\u50a8\u503c\u5361\u4f59\u989d( \u5269\u4f59:" + memberRelation.getBalance()
                        + " )\u4e0d\u8db3\u652f\u4ed8\u8ba2\u5355\uff0c\u8bf7\u5c3d\u5feb\u5145\u503c!");
                totalPrice = Double.parseDouble(PriceCalculator.sumPriceCopies(selectedList, isMember, memberRelation));
            }
        }
        // Builds entries "id,discount,count" joined by "|". For example, two table cells give
        // "a,1,1|b,1,1". In grouped mode the single entry carries selectedCount.
        String workIds = "";
        for (String key : selectedIds.keySet()) {
            if ("3".equals(sportsTypeId)) {
                workIds = workIds + selectedIds.get(key) + "," + selectedCount + "|";
                continue;
            }
            workIds = workIds + selectedIds.get(key) + ",1|";
        }
        Intent intent = new Intent(this, CgOrderFormConfirmActivity.class);
        orderData.setmCount(selectedCount);
        orderData.setmIsMember(isMember);
        orderData.setmDataList(selectedList);
        orderData.setmSportsCatName(sportTypeName);
        orderData.setmSportCatId(sportsCatId);
        orderData.setmGroudType(groundNames.get(groundTypeId));
        orderData.setmGroudTypeId(groundTypeId);
        orderData.setStadiumEntity(stadium);
        // The price is rounded to two decimals before it goes into the order data.
        orderData.setmPrice(UiUtil.roundToTwoDecimals(Double.valueOf(totalPrice)));
        orderData.setmDate(orderDate);
        orderData.setmWeek(orderWeek);
        orderData.setmPhone(QSportsApplication.getCurrentUser().getMobile());
        // The trailing "|" is cut off, so at least one entry is needed.
        orderData.setmWorkidstr(workIds.substring(0, workIds.length() - 1));
        orderData.setmWorkDate(workDate);
        orderData.setmSportTypeId(sportsTypeId);
        orderData.setInSuffBalance(inSuffBalance);
        intent.putExtra("obj", orderData);
        startActivity(intent);
    }

    private void setCellSelected(View view, boolean selected) {
        // Picked text gets one colour for all fields, and the time field is coloured only in
        // grouped mode.
        if (selected) {
            int color = getResources().getColor(2131165202);
            if ("3".equals(sportsTypeId)) {
                setTextColor(view, 2131100969, color);
            }
            setTextColor(view, 2131100952, color);
            setTextColor(view, 2131100953, color);
            setTextColor(view, 2131100954, color);
        } else {
            // Unpicked text goes back to separate colours for real price and list price, and in
            // grouped mode also for time and state.
            if ("3".equals(sportsTypeId)) {
                setTextColor(view, 2131100969, getResources().getColor(2131165197));
                setTextColor(view, 2131100953, getResources().getColor(2131165279));
            }
            setTextColor(view, 2131100952, getResources().getColor(2131165315));
            setTextColor(view, 2131100954, getResources().getColor(2131165317));
        }
    }

    private void requestPendingOrderFlag() {
        // The flag is fetched only when refreshRequired is set. Otherwise debugMode stays as it
        // was.
        if (QSportsApplication.refreshRequired) {
            QSportsApi.loadShopDetail(this, shopCode, new ResultCallback() {
                @Override
                public void onSuccess(String resultObj) {
                    if (resultObj != null) {
                        onOrderFlagLoaded(resultObj);
                    }
                }

                @Override
                public void onFailure(String data) {
                    LogUtil.log(LOG_TAG, data);
                    // Failure and cancel are shown through the application context, which outlives
                    // this screen.
                    UiUtil2.showToast(QSportsApplication.getInstance(), data);
                }

                @Override
                public void onCancel(String arg2) {
                    LogUtil.log(LOG_TAG, arg2);
                    UiUtil2.showToast(QSportsApplication.getInstance(), arg2);
                    UiUtil2.dismissProgress();
                }
            });
        }
    }

    final void onOrderFlagLoaded(String data) {
        JSONArray array = JsonParser.parseAnswerArray(data);
        if (array != null) {
            int length = array.length();
            try {
                if (length != 0) {
                    // Flag 1 sets debugMode, so later seat taps and booking show the unpaid-order
                    // dialog, and flag 2 clears it. Any other value leaves it alone.
                    int flag = ((JSONObject) array.get(0)).optInt("flag");
                    if (flag == 1) {
                        QSportsApplication.debugMode = true;
                    } else if (flag == 2) {
                        QSportsApplication.debugMode = false;
                    }
                    // The total label is written again from totalPrice.
                    tvTotal.setText(AppUtils.formatPrice(String.valueOf(totalPrice)));
                    // The redraw happens only after a result from another activity, so member
                    // prices replace the first drawing.
                    if ("3".equals(sportsTypeId) && !isRemoteData) {
                        renderGroupedSeats();
                    } else if (!isRemoteData) {
                        renderSeatTable();
                    }
                    UiUtil2.dismissProgress();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showLoginDialog(boolean memberOnly) {
        final AlertMessageDialog dialog = new AlertMessageDialog(this, 2131296340);
        String buttonText;
        String message;
        // With refreshRequired set, the dialog hides its buttons and shows a different message.
        // Otherwise it offers login.
        if (QSportsApplication.refreshRequired) {
            buttonText = getResources().getString(2131362416);
            message = getResources().getString(2131362412);
            dialog.hideButtons();
        } else {
            buttonText = getResources().getString(2131362415);
            // memberOnly picks the message for member-only slots.
            message = memberOnly ? getResources().getString(2131362413) : getResources().getString(2131362414);
        }
        dialog.display(this).setTitleText(message).setPositive(buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!QSportsApplication.refreshRequired) {
                    Intent intent = new Intent(ChangGuanOrderBadmintonActivity.this, LoginActivity.class);
                    // This request code is the one onActivityResult matches to set
                    // loggedInAfterResult to false.
                    startActivityForResult(intent, 123456789);
                }
                dialog.dismiss();
            }
        }).setNegative("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void showUnpaidOrderDialog() {
        final AlertMessageDialog dialog = new AlertMessageDialog(this, 2131296340);
        // Both buttons dismiss the dialog and open the order list.
        dialog.display(this).setTitleText(getResources().getString(2131362409))
                .setPositive(getResources().getString(2131362410), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ChangGuanOrderBadmintonActivity.this, MyOrderActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegative(getResources().getString(2131362411), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ChangGuanOrderBadmintonActivity.this, MyOrderActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
    }

    private void showFreeLimitDialog() {
        final AlertMessageDialog dialog = new AlertMessageDialog(this, 2131296340);
        // The dialog hides its buttons, and its positive action only dismisses.
        dialog.display(this)
                .setTitleText("\u60a8\u5df2\u8d85\u8fc7\u672c\u6708(\u672c\u5468)\u9884\u8ba2\u514d\u8d39\u573a\u6b21\u4e0a\u9650!")
                .hideButtons().setPositive(getResources().getString(2131362416), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
    }

    final void onFreeQuotaLoaded(String data) {
        JSONArray array = JsonParser.parseAnswerArray(data);
        if (array != null && array.length() > 0) {
            try {
                JSONObject object = (JSONObject) array.get(0);
                // optInt gives 0 for a missing field. For example, totalcnt 2 with a maximum of 5
                // leaves 3 free slots and allows free booking.
                int totalCount = object.optInt("totalcnt");
                int maxFreeCount = object.optInt("max_freeappoint_number");
                // When the quota is used up, canBookFree is set only for a large venue; otherwise
                // it and freeQuotaLeft stay as they were.
                if (totalCount < maxFreeCount) {
                    freeQuotaLeft = maxFreeCount - totalCount;
                    canBookFree = true;
                } else if (isLargeVenue) {
                    canBookFree = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 表格模式下点击场次单元格
     */
    private void onSeatClick(View v) {
        // Views without a seat tag, such as empty or sold-out cells, do nothing.
        if (v.getTag() != null && v.getTag() instanceof Resp8501625) {
            Resp8501625 tag = (Resp8501625) v.getTag();
            // The checks run in a fixed order: login, pending order, member-only slot, then free
            // quota. The first that applies shows its dialog and stops.
            if (!QSportsApplication.refreshRequired) {
                showLoginDialog(false);
            } else if (QSportsApplication.debugMode) {
                showUnpaidOrderDialog();
            } else if ("4".equals(tag.getDiscount_type()) && (!QSportsApplication.refreshRequired || !isMember)) {
                showLoginDialog(true);
            } else if ("1".equals(tag.getDiscount_type()) && !canBookFree && !isLargeVenue) {
                showFreeLimitDialog();
            } else {
                // The count is read back from the middle label, which selectSeat and unselectSeat
                // keep in step.
                if (!TextUtils.isEmpty(tvCountMid.getText().toString())) {
                    selectedCount = Integer.valueOf(tvCountMid.getText().toString());
                }
                // The key uses the raw start time, the same form renderSeatTable uses to find
                // picks again.
                String key = tag.getStarttime().toString() + tag.getStadium_code().trim();
                // A new cell is picked only while fewer than 5 are picked. A tap on a picked cell
                // unpicks it.
                if (!selectedViews.containsKey(key) && selectedCount < 5) {
                    if ("1".equals(tag.getDiscount_type()) && freeLimitReached && !isLargeVenue) {
                        showFreeLimitDialog();
                    } else {
                        selectSeat(tag, key, v);
                        if ("1".equals(tag.getDiscount_type())) {
                            // With freeQuotaLeft 2, the second free pick sets the limit and a
                            // third free pick shows the dialog.
                            freeLimitReached = false;
                            freeSelectedCount++;
                            if (freeSelectedCount >= freeQuotaLeft) {
                                freeLimitReached = true;
                            }
                        }
                    }
                } else if (!selectedViews.containsKey(key) && selectedCount >= 5) {
                    // At 5 picks a new cell is refused.
                    Toast.makeText(this, "\u60a8\u9009\u7684\u573a\u6b21\u592a\u591a\u4e86\u54df!", Toast.LENGTH_SHORT).show();
                } else {
                    // A picked cell is unpicked, and the free count drops if it was free.
                    unselectSeat(tag, key, v);
                    if ("1".equals(tag.getDiscount_type())) {
                        freeLimitReached = false;
                        // The limit flag is worked out again from the new free count.
                        freeSelectedCount--;
                        if (freeSelectedCount >= freeQuotaLeft) {
                            freeLimitReached = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * 分组模式下点击场次
     */
    private void onGroupedSeatClick(View view) {
        // Cards without a seat tag are ignored.
        if (view.getTag() instanceof Resp8501625) {
            if (!QSportsApplication.refreshRequired) {
                showLoginDialog(false);
            } else if (QSportsApplication.debugMode) {
                showUnpaidOrderDialog();
            } else {
                // The seat is stored before the checks, so the plus button may refer to a card
                // whose tap was refused.
                selectedResp = (Resp8501625) view.getTag();
                if ("4".equals(selectedResp.getDiscount_type()) && (!QSportsApplication.refreshRequired || !isMember)) {
                    showLoginDialog(true);
                } else if ("1".equals(selectedResp.getDiscount_type()) && !canBookFree && !isLargeVenue) {
                    showFreeLimitDialog();
                } else {
                    // The pick list and ids are rebuilt on every allowed tap, so only one card is
                    // ever picked in grouped mode.
                    selectedList.clear();
                    selectedIds.clear();
                    // The id map holds one entry, keyed by the seat id.
                    selectedIds.put(selectedResp.getId(), selectedResp.getId() + "," + selectedResp.getDiscount_type());
                    // A different card starts over: free counts are reset, and the count and
                    // labels go back to one unit.
                    if (view != selectedView) {
                        freeSelectedCount = 0;
                        freeLimitReached = false;
                        if ("1".equals(selectedResp.getDiscount_type()) && !isLargeVenue) {
                            freeLimitReached = false;
                            freeSelectedCount++;
                            if (freeSelectedCount >= freeQuotaLeft) {
                                freeLimitReached = true;
                            }
                        }
                        // The count is 1 for the new card. clearSelection then sets the count
                        // labels to match and does not change selectedCount.
                        selectedCount = 1;
                        clearSelection();
                        // The total is the card's realprice for one unit, without the member price
                        // used elsewhere.
                        totalPrice = Double.parseDouble(selectedResp.getRealprice());
                        tvTotal.setText(AppUtils.formatPrice(selectedResp.getRealprice()));
                        view.setSelected(true);
                        if (selectedView != null) {
                            setCellSelected(selectedView, false);
                            selectedView.setSelected(false);
                        }
                        selectedView = view;
                        setCellSelected(view, true);
                        Resp8501625 tag = (Resp8501625) view.getTag();
                    }
                    // Runs even when the same card is tapped again, leaving one entry per counted
                    // unit.
                    for (int i = 0; i < selectedCount; i++) {
                        selectedList.add(selectedResp);
                    }
                }
            }
        }
    }
}
