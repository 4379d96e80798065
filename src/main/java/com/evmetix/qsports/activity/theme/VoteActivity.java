/*
 * Shows one vote theme: an auto-advancing banner, the vote date range and countdown, a link to the
 * theme's introduction, and a paged, searchable grid of stadiums that can be voted for. initData
 * reads the theme id and title from the intent, binds the views and calls loadVoteDetail. Its
 * success callback starts loadShareCount for the banner and loadStadiums for the first page of the
 * grid. pageNo is shared by every list request: pull-down refresh, search, a finished vote and a
 * returning result set it to 1, footer load-more increments it, and loadStadiums replaces the list
 * only when it is 1. Banner auto-scroll runs through slideHandler messages and is stopped by
 * touches and by onPause.
 */
package com.evmetix.qsports.activity.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.CommonEntity;
import api.ServiceIds;
import api.AppConfig;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp7002103;
import com.evmetix.qsports.entities.VetoEntity7301304;
import com.evmetix.qsports.entities.VoteStadiumEntity7301308;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ShareUtil;
import com.evmetix.qsports.widget.IndicatorView;
import com.evmetix.qsports.widget.RefreshListener;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.QGridView;
import com.evmetix.qsports.widget.VoteSuccessDialog;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票
 *
 */
public class VoteActivity extends BaseActivity implements View.OnClickListener {
    /** 投票列表 */
    private List<VetoEntity7301304> vetoList = new ArrayList<VetoEntity7301304>();

    /** 滚动栏 */
    ViewPager viewPager;
    /** 指示点 */
    IndicatorView indicator;

    /** 剩余倒计时 */
    TextView countdownText;
    /** 投票日期范围 */
    TextView dateRangeText;
    /** 活动介绍 */
    private TextView introText;
    /** 列表项 */
    private QGridView gridView;
    /** 分享 */
    private ImageView shareButton;
    /** 投票信息 */
    VetoEntity7301304 veto;

    /** 下拉刷新 */
    PullToRefreshView refreshView;
    /** 姓名/编号搜索框 */
    EditText searchEdit;
    /** 搜索按钮 */
    private TextView searchButton;

    /** 投票主题ID */
    String voteId;
    /** 适配器 */
    StadiumAdapter adapter;
    /** 投题主题标题 */
    String title;

    /** 关注我们 */
    private ImageView attentionButton;

    /** 关注提示UI */
    private RelativeLayout tipLayout;
    /** 关闭提示 */
    private TextView closeTipButton;

    /**
     * 展示的球馆列表
     */
    List<VoteStadiumEntity7301308> stadiums = new ArrayList<VoteStadiumEntity7301308>();
    /**
     * 自动播放
     */
    boolean autoPlay = true;
    private final int initialDelayMs = 1000;
    /** 滚动间隔时间 */
    private final int slideIntervalMs = 5000;
    /** 定时切换广告标识 */
    private final int slideMessage = 1;

    private final int requestTimeoutMs = 10000;

    /** 广告列表 */
    List<Resp7002103> covers = new ArrayList<Resp7002103>();
    /** 点点点 */
    List<ImageView> dotViews = new ArrayList<ImageView>();

    /** 是否暂停自动滚动 */
    boolean paused = false;

    Handler uiHandler = new Handler();

    /**
     * Page number sent to service 7301308. A value of 1 makes loadStadiums clear the list before
     * adding rows, and any higher value makes it append.
     */
    int pageNo = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 投票主题ID
        Intent intent = getIntent();
        // May be null when the caller gives no "id" extra. Sharing then shows a toast and stops,
        // and every request sends a null id.
        voteId = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        // 设置标题名称
        if (title == null || "".equals(title)) {
            setTitleText("投票");
        } else {
            setTitleText(title);
        }
        showLeftImage();
        // 查找UI控件的ID
        findViews();
        // 绑定监听器
        bindListeners();

        // 获取投票的抬头
        loadVoteDetail(voteId);
        // 列表适配器
        adapter = new StadiumAdapter(VoteActivity.this);
        gridView.setAdapter(adapter);

        // Requesting focus on the intro text at startup keeps the search box from starting with
        // focus.
        introText.setFocusable(true);
        introText.setFocusableInTouchMode(true);
        introText.requestFocus();
    }

    /**
     * 查找UI控件的ID
     */
    private void findViews() {
        viewPager = (ViewPager) findView(R.id.myViewPager);
        countdownText = (TextView) findView(R.id.countdown_text);
        dateRangeText = (TextView) findView(R.id.voteDate_text);
        introText = (TextView) findView(R.id.voteIntrod_text);
        gridView = (QGridView) findView(R.id.vote_grid);
        shareButton = (ImageView) findView(R.id.share_img);
        refreshView = (PullToRefreshView) findView(R.id.contentView);
        searchEdit = (EditText) findView(R.id.searchEdit);
        searchButton = (TextView) findView(R.id.search_text);
        // The search button takes a quarter of the row, since 17 / (10 + 39 + 19) = 17/68. For
        // example, on a 1080 px screen where 34 dp is 102 px, contentWidth is 978 and the width is
        // 978 * 17 / 68 = 244 px after integer division.
        int width = UiUtil.getScreenWidth(VoteActivity.this);
        int contentWidth = width - UiUtil.dpToPx(VoteActivity.this, 34.0F);
        // 设置搜索按钮的宽度
        ViewGroup.LayoutParams params = searchButton.getLayoutParams();
        params.width = contentWidth * 17 / (10 + 39 + 19);
        searchButton.setLayoutParams(params);

        // 关注我们
        attentionButton = (ImageView) findView(R.id.attention_ubtton);
        // 设置高度
        ViewGroup.LayoutParams apm = attentionButton.getLayoutParams();
        // The height scales with screen width, so a 1080 px screen gives 1080 * 2 / 15 = 144 px.
        apm.height = width * 2 / 15;
        attentionButton.setLayoutParams(apm);

        // 关注提示界面，提示关注我们
        tipLayout = (RelativeLayout) findView(R.id.tip_layout);
        // 关闭提示
        closeTipButton = (TextView) findView(R.id.close_tip);
        indicator = (IndicatorView) findView(R.id.dot_layout);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        introText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        attentionButton.setOnClickListener(this);
        closeTipButton.setOnClickListener(this);
        // Pull-down refresh: pageNo goes back to 1 and the theme detail is reloaded. That detail's
        // success callback reloads the banner and the first page of stadiums with no search
        // filter.
        refreshView.setOnHeaderRefreshListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(PullToRefreshView view) {
                // 刷新列表
                pageNo = 1;
                // 获取头部信息
                loadVoteDetail(voteId);
                // Clearing the box keeps it consistent with the unfiltered list that the refresh
                // loads.
                searchEdit.setText("");
            }
        });

        refreshView.setOnFooterRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(PullToRefreshView view) {
                // The footer spinner is closed at once rather than when the page arrives.
                refreshView.onFooterRefreshComplete();
                // 请求加载更多
                pageNo++;
                // The current search text goes with the next page, so paging stays within the same
                // filtered result.
                String prams = searchEdit.getText().toString();
                loadStadiums(prams);
            }
        });

        // 页面切换事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                // Keeps the highlighted indicator dot in step with the visible banner page.
                indicator.setIndex(page);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the banner stops auto-scroll and drops the pending slide. Lifting
                // the finger schedules the next slide one full interval later.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_SCROLL:
                        paused = true;
                        slideHandler.removeMessages(slideMessage);
                        break;
                    case MotionEvent.ACTION_UP:
                        paused = false;
                        slideHandler.sendEmptyMessageDelayed(slideMessage, slideIntervalMs);
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still handles the
                // swipe itself.
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // 查询
            case R.id.search_text:
                String param = searchEdit.getText().toString();
                // 查询刷新
                pageNo = 1;
                loadStadiums(param);
                break;
            // 投票活动简介
            case R.id.voteIntrod_text:
                // veto is only set once loadVoteDetail has parsed a matching theme, so before that
                // the intro cannot be opened.
                if (veto != null) {
                    intent = new Intent(VoteActivity.this, VoteIntroActivity.class);
                    intent.putExtra("intro", veto.getDescription());
                    startActivity(intent);
                } else {
                    UiUtil2.showToast(getApplicationContext(), "暂无活动说明,请刷新后重试!");
                }
                break;
            // 关注我们
            case R.id.attention_ubtton:
                intent = new Intent(VoteActivity.this, AttentionActivity.class);
                // AttentionActivity ignores these extras and always loads AppConfig.ATTENTION_URL.
                intent.putExtra("url", AppConfig.ATTENTION_URL);
                intent.putExtra("title", "关注我们");
                startActivity(intent);
                break;
            // 关闭提示
            case R.id.close_tip:
                tipLayout.setVisibility(View.GONE);
                break;
            // 分享
            case R.id.share_img:
                if (voteId == null) {
                    UiUtil2.showToast(getApplicationContext(), "该活动无法分享!");
                    return;
                }

                String title = "我在运动猿为我钟意的TA投了一票"; // 标题
                // The default share title is used unless the loaded theme has a non-empty title of
                // its own.
                if (veto != null && !TextUtils.isEmpty(veto.getTitle())) {
                    title = veto.getTitle();
                }
                String txt = "参与投票,就有机会获取免费运动机会哦!";
                String imgPath = AppConfig.SHARE_IMAGE;
                // The shared link is the share base address with the theme id appended.
                String url = AppConfig.SHARE_URL + voteId;
                OnekeyShare shar = ShareUtil.createShare(VoteActivity.this, title, txt, url, imgPath);
                shar.setCallback(new PlatformActionListener() {
                    @Override
                    public void onError(Platform arg0, int arg1, Throwable arg2) {
                        UiUtil2.showToast(getApplicationContext(), "分享失败");
                    }

                    @Override
                    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                        UiUtil2.showToast(getApplicationContext(), "分享成功");
                        // 上报分享
                        if (veto != null) {
                            // The share is reported only when the theme detail is loaded, because
                            // the report needs veto's id.
                            QSportsApi.recordShare(VoteActivity.this, veto.getId(), "1", "4", null);
                        }
                    }

                    @Override
                    public void onCancel(Platform arg0, int arg1) {
                        UiUtil2.showToast(getApplicationContext(), "分享已取消");
                    }
                });
                // 显示
                shar.show(VoteActivity.this);

                break;

        }
    }

    /**
     * 加载投票主题详细信息
     *
     * @param voteId
     */
    final void loadVoteDetail(String voteId) {
        // This progress dialog is not dismissed in the success path here. On success it is closed
        // by the loadStadiums callback started below, and on failure by the handlers of this
        // request.
        UiUtil2.showProgress(this, "努力加载中,请稍后...", true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId7301304));
        params.put("id", voteId);
        // Asks for the first page of up to 200 themes and keeps only the entry whose id equals
        // voteId. A theme beyond that page would never be matched.
        params.put("pageno", 1);
        params.put("pagecount", 200);
        HttpReqHelper.request(this, AppUtils.toJsonObject(params), ServiceIds.serviceId7301304, new ResultCallback() {

            @Override
            public void onSuccess(String json) {
                // 加载广告图片
                loadShareCount();
                // 加载球馆列表
                loadStadiums(null);
                Gson gson = new Gson();
                JSONArray array = JsonParser.parseAnswerArray(json);
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject obj;
                    try {
                        obj = array.getJSONObject(i);
                        String curVoteId = obj.optString("id");
                        // Entries with an empty id or a different id are skipped, so veto and the
                        // header texts change only for the matching theme.
                        if (!TextUtils.isEmpty(curVoteId) && curVoteId.equals(VoteActivity.this.voteId)) {
                            veto = gson.fromJson(obj.toString(), VetoEntity7301304.class);
                            // 设置投票日期
                            String startDate = AppUtils.formatDateOnly(veto.getStart_time());
                            String endDate = AppUtils.formatDateOnly(veto.getEnd_time());
                            dateRangeText.setText(startDate + " ~ " + endDate);
                            // 设置倒计时
                            if ("1".equals(veto.getVote_status())) {
                                long curTime = System.currentTimeMillis();
                                // end_time must be 14 digits (year through second). If parsing
                                // fails, the exception is printed and the countdown text keeps its
                                // previous value.
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                                try {
                                    Date date2 = formatter.parse(veto.getEnd_time());
                                    // diff is the remaining time in whole seconds. For 93784 s:
                                    // days = 93784 / 86400 = 1, hours = (93784 % 86400) / 3600 =
                                    // 7384 / 3600 = 2, minutes = (93784 % 3600) / 60 = 184 / 60 =
                                    // 3, giving "1天2小时3分".
                                    long diff = (date2.getTime() - curTime) / 1000;// 时差
                                    int days = (int) (diff / (60 * 60 * 24));
                                    int hours = (int) ((diff % (60 * 60 * 24)) / (60 * 60));
                                    int minutes = (int) ((diff % (60 * 60)) / (60));
                                    // When less than a day remains, the days part is left out and
                                    // only hours and minutes are shown.
                                    if (days != 0) {
                                        countdownText.setText(new StringBuilder().append(days).append("天").append(hours)
                                                .append("小时").append(minutes).append("分"));
                                    } else {
                                        countdownText.setText(new StringBuilder().append(hours).append("小时")
                                                .append(minutes).append("分"));
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                countdownText.setText("已结束");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                LogUtil.log("VoteActivity", json);
            }

            @Override
            public void onResponse(CommonEntity error) {
                LogUtil.log("VoteActivity", error.msgText);
                UiUtil2.dismissProgress();
                UiUtil2.showToast(getApplicationContext(), error.msgText);
                refreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onError(String error) {
                LogUtil.log("VoteActivity", error);
                UiUtil2.dismissProgress();
                UiUtil2.showToast(getApplicationContext(), error);
                refreshView.onHeaderRefreshComplete();
            }
        });
    }

    /**
     * 加载投票球馆列表
     *
     */
    final void loadStadiums(String param) {
        // Requests 20 stadiums per page for this theme. object_name is added only for non-empty
        // search text, so null or "" lists everything.
        Map<String, Object> params = new HashMap<String, Object>();
        params.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId7301308));
        params.put("vote_id", voteId);
        params.put("pagecount", 20);
        params.put("pageno", pageNo);
        if (!TextUtils.isEmpty(param)) {
            params.put("object_name", param);
        }
        HttpReqHelper.request(this, AppUtils.toJsonObject(params), ServiceIds.serviceId7301308, new ResultCallback() {

            @Override
            public void onSuccess(String json) {
                // The clear happens only after a successful response, so a failed first-page
                // request leaves the old rows on screen.
                if (pageNo == 1) {
                    // 加载第一页
                    stadiums.clear();
                }

                JSONArray array = JsonParser.parseAnswerArray(json);
                if (array != null && array.length() > 0) {
                    Gson gson = new Gson();
                    // TypeToken keeps the generic List type so Gson can build
                    // VoteStadiumEntity7301308 elements instead of generic maps.
                    Type typ = new TypeToken<List<VoteStadiumEntity7301308>>() {
                    }.getType();
                    List<VoteStadiumEntity7301308> tmp = new ArrayList<VoteStadiumEntity7301308>();
                    tmp = gson.fromJson(array.toString(), typ);
                    if (tmp != null) {
                        stadiums.addAll(tmp);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // 加载更多没有数据了
                    if (pageNo == 1) {
                        adapter.notifyDataSetChanged();
                    }
                }
                LogUtil.log("VoteActivity", json);
                // Closes whichever progress dialog is showing, such as the one from
                // loadVoteDetail, and ends a pending pull-down refresh.
                UiUtil2.dismissProgress();
                refreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onResponse(CommonEntity error) {
                LogUtil.log("VoteActivity", error.msgText);
                UiUtil2.dismissProgress();
                UiUtil2.showToast(getApplicationContext(), error.msgText);
                refreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onError(String error) {
                LogUtil.log("VoteActivity", error);
                UiUtil2.dismissProgress();
                UiUtil2.showToast(getApplicationContext(), error);
                refreshView.onHeaderRefreshComplete();
            }
        });
    }

    /**
     * 执行投票
     *
     * @param stadium
     *            球馆信息
     */
    void vote(VoteStadiumEntity7301308 stadium) {
        // Sends one vote for the given stadium on behalf of the logged-in user. getCurrentUser
        // must return a user here, because its cust_id is read directly.
        UiUtil2.showProgress(this, "努力加载中,请稍后...", true);
        Map<String, Object> params = new HashMap<String, Object>();
        params.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId7301305));
        params.put("vote_id", voteId);
        params.put("object_id", stadium.getId());
        params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());

        HttpReqHelper.request(this, AppUtils.toJsonObject(params), ServiceIds.serviceId7301305, new ResultCallback() {

            @Override
            public void onSuccess(String json) {
                JSONArray array = JsonParser.parseAnswerArray(json);
                try {
                    if (array != null && array.length() > 0) {
                        JSONObject obj = array.getJSONObject(0);
                        // Only cust_vote_num and voted_num decide the outcome below.
                        int custMax = obj.optInt("cust_vote_num");// 用户最多可投票数
                        int maxVoteNum = obj.optInt("max_num");// 最多投票数
                        int custVoteNum = obj.optInt("voted_num");// 用户投了多少次
                        int voteNum = obj.optInt("voted_num_object");// 投该体育馆几次
                        // Remaining votes are cust_vote_num minus voted_num. For example, a limit
                        // of 3 with 3 already used gives 0, so this was the user's last vote and
                        // the follow dialog opens instead of the plain success toast.
                        if (custMax - custVoteNum <= 0) {
                            UiUtil2.showToast(getApplicationContext(), "最后一次投票成功了");
                            VoteSuccessDialog successDialog = new VoteSuccessDialog(VoteActivity.this);
                            // The dialog's follow button opens the same page as the "关注我们" button.
                            successDialog.setFollowListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(VoteActivity.this, AttentionActivity.class);
                                    intent.putExtra("url", AppConfig.ATTENTION_URL);
                                    startActivity(intent);
                                }
                            });
                            successDialog.show();
                        } else {
                            UiUtil2.showToast(getApplicationContext(), "投票成功");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                UiUtil2.dismissProgress();
                // Reloads the list from the first page so vote counts are current, keeping the
                // current search text.
                pageNo = 1;
                loadStadiums(searchEdit.getText().toString());
            }

            @Override
            public void onResponse(CommonEntity error) {
                LogUtil.log("VoteActivity", error.msgText);
                UiUtil2.dismissProgress();
                UiUtil2.showToast(getApplicationContext(), error.msgText);
            }

            @Override
            public void onError(String error) {
                LogUtil.log("VoteActivity", error);
                UiUtil2.dismissProgress();
                UiUtil2.showToast(getApplicationContext(), error);
            }
        });

    }

    /**
     * 加载广告图片
     */
    final void loadShareCount() {
        // Fetches the files of type "18" attached to this theme and uses them as banner images.
        QSportsApi.loadFiles(VoteActivity.this, voteId, "18", new com.evmetix.qsports.util.ResultCallback() {

            @Override
            public void onSuccess(String json) {
                JSONArray array = JsonParser.parseAnswerArray(json);
                // 广告对象列表
                Gson gson = new Gson();
                Type typ = new TypeToken<List<Resp7002103>>() {
                }.getType();
                // The old banner list is cleared on every successful response, so a response with
                // no files leaves only the fallback below.
                covers.clear();
                if (array != null && array.length() != 0) {
                    List<Resp7002103> tmpAds = gson.fromJson(array.toString(), typ);
                    covers.addAll(tmpAds);
                }

                // 若广告列表为空，则以投票主题封面代替
                if (covers.size() == 0 && veto != null && veto.getPhotokey() != null) {
                    Resp7002103 obj = new Resp7002103();
                    obj.setFile_name("coverpic");
                    obj.setFile_url(veto.getPhotokey());
                    covers.add(obj);
                }
                // 初始化滚动广告栏
                viewPager.setAdapter(new BannerAdapter(VoteActivity.this));
                // Dots are drawn only for two or more images. One image needs no indicator.
                if (covers.size() > 1) {
                    indicator.initIndicators(covers.size(), UiUtil.dpToPx(VoteActivity.this, 3.0F));
                    indicator.setIndicatorColors(getResources().getColor(R.color.white), getResources().getColor(R.color.black));
                }
            }

            @Override
            public void onFailure(String error) {
                LogUtil.log("VoteActivity", error);
            }

            @Override
            public void onCancel(String error) {
                LogUtil.log("VoteActivity", error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 200 returning RESULT_OK triggers a reload, and it reloads the first,
        // unfiltered page.
        if (200 == requestCode && Activity.RESULT_OK == resultCode) {
            pageNo = 1;
            loadStadiums(null);
        }
    }

    /** 定时切换广告 */
    Handler slideHandler = new Handler() {
        // Each handled message moves the banner one page forward and schedules the next, so one
        // pending message keeps the loop going. A message that arrives while paused is used up
        // without rescheduling, which ends the loop until a new one is sent.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case slideMessage:
                    if (!paused) {
                        int count = covers.size();
                        int currentPage = viewPager.getCurrentItem();
                        int nextPage = currentPage + 1;
                        // Wraps the banner around. With 3 covers, page 2 becomes 3, which equals
                        // the count, so it goes back to 0.
                        if (nextPage == count) {
                            nextPage = 0;
                        }
                        viewPager.setCurrentItem(nextPage, true);
                        slideHandler.sendEmptyMessageDelayed(slideMessage, slideIntervalMs);
                    }
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts auto-scroll one full interval after the page becomes visible again.
        paused = false;
        slideHandler.sendEmptyMessageDelayed(slideMessage, slideIntervalMs);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops auto-scroll and removes the pending slide so the banner does not move while the
        // page is in the background.
        paused = true;
        slideHandler.removeMessages(slideMessage);
    }

}
