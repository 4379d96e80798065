/*
 * Shows a sports theme's header, a row of related theme cards and a paged grid of stadiums. The
 * theme comes from the launching Intent, either as a serialized object or as an id fetched with
 * QSportsApi.queryThemeById. Once a theme with an end date is known, the header gets its photo,
 * countdown, title and date range, and loadThemes runs. loadThemes then calls loadStadiums for the
 * first grid page and showItems for the cards. Pull-to-refresh gestures move the shared pageIndex
 * and reload the stadium pages into stadiumList, which backs the grid adapter.
 */
package com.evmetix.qsports.activity.theme;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.games.CompetitionNewsWebviewActivity;
import com.evmetix.qsports.adapter.ThemeStadiumAdapter;
import com.evmetix.qsports.entities.Theme8901004;
import com.evmetix.qsports.entities.ThemeStadium8901008;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.DisplayOptionsFactory;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;
import com.evmetix.qsports.widget.RefreshListener;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.QGridView;
import com.evmetix.qsports.widget.TipDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import api.JsonParser;

/**
 * Reads two extras: "themepart", a serialized Theme8901004 used as is, and "id", a theme id used
 * only when no "themepart" object was passed.
 */
public class ThemeHotAct extends BaseActivity {

    /**
     * Holds the mode the next toggle click applies, because the click handler calls toggleLayout
     * before flipping it: the first click sets one column and makes this false, and the next click
     * sets two columns.
     */
    boolean singleColumn = true;

    /**
     * Page number of the stadium grid, starting at 1. Header refresh resets it to 1 and footer
     * refresh adds one. A failed or cancelled stadium request takes one off.
     */
    int pageIndex = 1;
    private int pageSize=10;

    private ImageView layoutToggle;

    /**
     * These card containers are looked up again and reassigned on every showItems call, so they
     * are only valid after the first call from initViews.
     */
    private RelativeLayout itemOneLayout;
    private RelativeLayout itemTwoLayout;
    private RelativeLayout itemThreeLayout;
    private RelativeLayout itemFourLayout;
    private RelativeLayout itemFiveLayout;
    ImageView themePhoto;
    TextView countdownText;
    TextView dateRangeText;
    PullToRefreshView refreshView;
    private QGridView gridView;
    ThemeStadiumAdapter adapter;
    /**
     * Display options for the card images in showItems: a default placeholder drawable and rounded
     * corners with a 50 dp radius. The header photo uses loadImageDefault and does not use them.
     */
    private DisplayImageOptions options;

    /**
     * Related themes from loadThemes. Entries are only appended and the list is never cleared, and
     * showItems reads them by index 0 to 3.
     */
    protected ArrayList<Theme8901004> themeList=new ArrayList<Theme8901004>();
    /**
     * Stadiums shown in the grid. The adapter is built on this list, so loadStadiums fills it and
     * then calls notifyDataSetChanged.
     */
    ArrayList<ThemeStadium8901008> stadiumList = new ArrayList<ThemeStadium8901008>();
    /**
     * The theme this screen shows. Set from the Intent or from the id query, and read by
     * loadThemes, loadStadiums and the refresh listeners.
     */
    protected Theme8901004 theme;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_themehot);
        // Views and the adapter must exist before loadIntentData, because that method and its
        // callbacks write to themePhoto, countdownText and dateRangeText and reach the adapter
        // through loadStadiums.
        initViews();
        loadIntentData();
        bindListeners();
    }

    /**
     * Picks one of two paths: fetch the theme by id when only "id" was passed, or use the passed
     * object directly. Both paths fill the header the same way and start loadThemes.
     */
    private void loadIntentData() {
        // The progress dialog stays up across the chained requests. It is dismissed on an empty id
        // result, on any failure or cancel, and when loadStadiums returns.
        UiUtil2.showProgress(this, "正在查询活动信息", true);
        String themeId = getIntent().getStringExtra("id");
        theme = (Theme8901004) getIntent().getSerializableExtra("themepart");
        // The id query runs only when no theme object came with the Intent. If both extras are
        // missing, neither branch runs.
        if (theme == null && themeId != null) {
            QSportsApi.queryThemeById(this, themeId, 1, 1, new ResultCallback() {
                @Override
                public void onSuccess(String json) {
                    JSONArray ja = JsonParser.parseAnswerArray(json);
                    // An empty answer array means no theme matches the id. The progress is hidden
                    // and the blocking offline dialog closes the screen.
                    if (ja.length() == 0) {
                        UiUtil2.dismissProgress();
                        showOfflineDialog();
                    } else {
                        // The field theme is overwritten by each element. Every element that has
                        // an end date runs the header setup and its own loadThemes call.
                        for (int i = 0; i < ja.length(); i++) {
                            Gson gson = new Gson();
                            try {
                                theme = gson.fromJson(ja.get(i).toString(), Theme8901004.class);
                                if (theme.getPhoto_key() != null) {
                                    AppUtils.loadImageDefault(theme.getPhoto_key(), themePhoto, 1);
                                }
                                // The header text and the follow-up loadThemes depend on an end
                                // date. Without one, only the photo is set.
                                if (theme.getEnd_date() != null) {
                                    long nowMillis = System.currentTimeMillis();
                                    // The end date is taken as a yyyyMMdd day, and "235959" is
                                    // appended so the countdown runs to the last second of that
                                    // day.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                                    try {
                                        // time left until the end of the last day
                                        long futureMillis = sdf.parse(theme.getEnd_date() + "235959").getTime();
                                        // Worked example: a diff of 200000000 ms gives diff_sec
                                        // 200000, which is 2 days, 7 hours and 33 minutes.
                                        long diff = futureMillis - nowMillis;
                                        long diff_sec = diff / 1000;
                                        // The day count comes from whole 86400-second days, the
                                        // hours from the remainder divided by 3600, and the
                                        // minutes from the seconds past the hour divided by 60.
                                        // Java division truncates toward zero, so after the end
                                        // the parts come out zero or negative.
                                        int days = (int) (diff_sec / (60 * 60 * 24));
                                        int hours = (int) (diff_sec % (60 * 60 * 24) / (60 * 60));
                                        int minutes = (int) (diff_sec % (60 * 60) / 60);
                                        // Below one full day the day part is left out, so only
                                        // hours and minutes are shown.
                                        if (days != 0) {
                                            countdownText.setText(days + "天" + hours + "小时" + minutes + "分");
                                        } else {
                                            countdownText.setText(hours + "小时" + minutes + "分");
                                        }
                                    } catch (ParseException e) {
                                        // If the date cannot be parsed, the countdown keeps its
                                        // previous text and the title, date range and loadThemes
                                        // still run.
                                        e.printStackTrace();
                                    }
                                    setTitleText(theme.getActivity_title());
                                    // Both ends of the range pass through AppUtils.formatDateOnly
                                    // and are joined with a hyphen.
                                    dateRangeText.setText(AppUtils.formatDateOnly(theme.getStart_date()) + "-" + AppUtils.formatDateOnly(theme.getEnd_date()));
                                    loadThemes();
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String json) {
                    // The failure callback's string is shown to the user as the toast message.
                    UiUtil2.showToast(ThemeHotAct.this,json);
                    UiUtil2.dismissProgress();
                }

                @Override
                public void onCancel(String msg) {
                    UiUtil2.dismissProgress();
                }
            });
        }else if (theme != null) {
            // Same header setup as the query callback, run at once because the theme object
            // arrived with the Intent.
            if (theme.getPhoto_key() != null) {
                AppUtils.loadImageDefault(theme.getPhoto_key(), themePhoto, 1);
            }
            if (theme.getEnd_date() != null) {
                long nowMillis = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                try {
                    // time left until the end of the last day
                    long futureMillis = sdf.parse(theme.getEnd_date() + "235959")
                            .getTime();
                    long diff = futureMillis - nowMillis;
                    long diff_sec = diff/1000;
                    // Splits diff_sec into days, hours and minutes exactly as in the query
                    // callback above.
                    int days = (int)(diff_sec/(60*60*24));
                    int hours = (int)(diff_sec%(60*60*24)/(60*60));
                    int minutes = (int)(diff_sec%(60*60)/60);
                    if(days!=0){
                        countdownText.setText(days+"天"+hours + "小时"+minutes+"分");
                    }else {
                        countdownText.setText(hours + "小时"+minutes+"分");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                setTitleText(theme.getActivity_title());
                dateRangeText.setText(AppUtils.formatDateOnly(theme.getStart_date()) +"-"+AppUtils.formatDateOnly(theme.getEnd_date()));
                // As in the query path, related themes and stadiums are only loaded when the theme
                // has an end date.
                loadThemes();
            }
        }
    }

    /**
     * Blocking notice that ends the screen. The button and any other dismissal both lead to
     * finish().
     */
    protected void showOfflineDialog() {
        final TipDialog dialog = new TipDialog(this, "该活动已下线！", "关闭");
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Both the button and the dismiss listener can reach this point, so isFinishing
                // keeps finish from being called a second time.
                if (ThemeHotAct.this != null && !ThemeHotAct.this.isFinishing()) {
                    ThemeHotAct.this.finish();
                }
            }
        });
        // Covers any dismissal path, including the dismiss() call in the button handler, so the
        // screen always closes with the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (ThemeHotAct.this != null && !ThemeHotAct.this.isFinishing()) {
                    ThemeHotAct.this.finish();
                }
            }
        });
        // The dialog cannot be cancelled, so back and outside touches do not close it; only the
        // button does.
        dialog.setCancelable(false);
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        // The dialog window is sized to 200 by 120 dp, with the attributes set after show().
        layoutParams.width = UiUtil.dpToPx(getApplicationContext(), 200);
        layoutParams.height = UiUtil.dpToPx(getApplicationContext(), 120);
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Loads the related themes of the current theme. When they arrive, loadStadiums and showItems
     * run, in that order. Needs theme to be non-null.
     */
    protected void loadThemes() {
        // Always asks for page 1 with 10 entries. showItems only fills cards for up to four of
        // them.
        QSportsApi.queryThemeParts(this, theme.getId(), 1, 10, new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                JSONArray ja = JsonParser.parseAnswerArray(json);
                for (int i = 0; i < ja.length(); i++) {
                    Gson gson = new Gson();
                    try {
                        // This local theme shadows the field, so the field keeps the screen's own
                        // theme for the loadStadiums call below.
                        Theme8901004 theme = gson.fromJson(ja.get(i).toString()
                                , Theme8901004.class);
                        themeList.add(theme);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // The grid load starts here, so the stadiums are only requested once the related
                // themes have come back.
                loadStadiums();
                // Lays out the cards by how many themes are now in the list. A count of 5 or more
                // matches no case in showItems.
                showItems(themeList.size());
            }

            @Override
            public void onFailure(String json) {
                // On failure or cancel, loadStadiums is never called, so the grid stays empty.
                UiUtil2.dismissProgress();
                UiUtil2.showToast(ThemeHotAct.this,json);
            }

            @Override
            public void onCancel(String msg) {
                UiUtil2.dismissProgress();
            }
        });
    }

    /**
     * Fetches one stadium page for the current pageIndex and pageSize. Used for the first load and
     * for both refresh gestures. On page 1 the list is replaced; on later pages it is extended.
     */
    protected void loadStadiums() {
        QSportsApi.queryThemeStadiums(this, theme.getId(),pageIndex,pageSize, new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                // Page 1 replaces the list, whether from the first load or a header refresh. Later
                // pages are appended after the existing entries.
                if (pageIndex == 1) {
                    stadiumList.clear();
                }
                // Both refresh indicators are closed on every outcome, because the callback does
                // not know which gesture started the request.
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
                UiUtil2.dismissProgress();
                JSONArray ja = JsonParser.parseAnswerArray(json);
                for (int i = 0; i < ja.length(); i++) {
                    Gson gson = new Gson();
                    try {
                        ThemeStadium8901008 stadium = gson.fromJson(ja.get(i).toString(), ThemeStadium8901008.class);
                        stadiumList.add(stadium);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The grid is redrawn only after the whole array has been added.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String json) {
                UiUtil2.dismissProgress();
                UiUtil2.showToast(ThemeHotAct.this,json);
                // Takes back the step a footer refresh added, so the next pull asks for the same
                // page again.
                pageIndex --;
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }

            @Override
            public void onCancel(String msg) {
                UiUtil2.dismissProgress();
                pageIndex --;
                refreshView.onHeaderRefreshComplete();
                refreshView.onFooterRefreshComplete();
            }
        });
    }

    /**
     * Finds the header and grid views, spaces the grid and attaches the adapter. It also builds
     * the card image options and hides the card area until themes arrive.
     */
    private void initViews() {
        themePhoto = (ImageView) findViewById(R.id.img_photo);
        layoutToggle = (ImageView) findViewById(R.id.layoutToggle);
        countdownText = (TextView) findViewById(R.id.tv_countdown);
        dateRangeText = (TextView) findViewById(R.id.tv_date_range);
        refreshView = (PullToRefreshView) findViewById(R.id.pullView);
        gridView = (QGridView) findViewById(R.id.gridView);

        // 10 dp spacing both ways matches the two-column spacing that toggleLayout sets again.
        gridView.setHorizontalSpacing(UiUtil.dpToPx(this,
                10.0F));
        gridView.setVerticalSpacing(UiUtil.dpToPx(this,
                10.0F));
        adapter = new ThemeStadiumAdapter(this, stadiumList);
        gridView.setAdapter(adapter);
        // The grid is made non-focusable.
        gridView.setFocusable(false);
        options = DisplayOptionsFactory.createDisplayOptions(R.drawable.ic_default_portrai_headimg_circle)
                .displayer(
                        new RoundedBitmapDisplayer(UiUtil.dpToPx(this, 50)))
                .build();

        // Hides the card block at once, so it stays hidden unless loadThemes later shows cards.
        showItems(0);

    }

    /**
     * Wires the column toggle, the image loading that follows the scroll state, and the two
     * refresh gestures that page the stadium grid.
     */
    private void bindListeners() {
        layoutToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // toggleLayout reads singleColumn before it is flipped, so the flag always names
                // the layout of the next click.
                toggleLayout();
                singleColumn = !singleColumn;
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // images are only loaded while the grid is idle
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Redrawing here rebinds the visible cells, so images held back during the
                        // scroll are loaded once it stops.
                        adapter.setLoadImages(true);
                        adapter.notifyDataSetChanged();
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        adapter.setLoadImages(false);
                        adapter.notifyDataSetChanged();
                        break;

                    // A fling is handled like a touch scroll, so no images load until the grid is
                    // idle again.
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        adapter.setLoadImages(false);
                        adapter.notifyDataSetChanged();
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }

        });
        // The header gesture reloads from the first page.
        refreshView
                .setOnHeaderRefreshListener(new LoadMoreListener() {

                    @Override
                    public void onLoadMore(PullToRefreshView view) {
                        pageIndex = 1;
                        // Until a theme is known there is nothing to query, so the spinners are
                        // closed straight away.
                        if (theme != null) {
                            loadStadiums();
                        }else{
                            refreshView.onFooterRefreshComplete();
                            refreshView.onHeaderRefreshComplete();
                        }
                    }
                });
        // The footer gesture asks for the next page, and loadStadiums appends it to the list.
        refreshView
                .setOnFooterRefreshListener(new RefreshListener() {

                    @Override
                    public void onRefresh(PullToRefreshView view) {
                        // If the request fails or is cancelled, loadStadiums takes this step back.
                        pageIndex++;
                        if (theme != null) {
                            loadStadiums();
                        }else{
                            refreshView.onFooterRefreshComplete();
                            refreshView.onHeaderRefreshComplete();
                        }
                    }
                });
    }

    /**
     * Applies the mode in singleColumn: one column with no horizontal gap, or two columns with a
     * 10 dp gap. The toggle icon changes to match.
     */
    protected void toggleLayout() {
        if (singleColumn) {
            layoutToggle.setImageResource(R.drawable.qs_single_column);
            gridView.setNumColumns(1);
            // With one column a horizontal gap has no use, so it is set to zero.
            gridView.setHorizontalSpacing(0);
        } else {
            layoutToggle.setImageResource(R.drawable.qs_two_column);
            gridView.setNumColumns(2);
            gridView.setHorizontalSpacing(UiUtil.dpToPx(this,
                    10.0F));
        }
    }

    // arranges the header blocks for up to four related themes
    final void showItems(int size){
        // Every call looks up all card views again. The cases only set visibility for some
        // containers, so containers left alone keep their earlier state.
        itemOneLayout = (RelativeLayout) findViewById(R.id.layout_item_one);
        itemTwoLayout = (RelativeLayout) findViewById(R.id.layout_item_two);
        itemThreeLayout = (RelativeLayout) findViewById(R.id.layout_item_three);
        itemFourLayout = (RelativeLayout) findViewById(R.id.layout_item_four);
        itemFiveLayout = (RelativeLayout) findViewById(R.id.layout_item_five);
        LinearLayout layoutOne = (LinearLayout) findViewById(R.id.layout_one);
        LinearLayout layoutTwo = (LinearLayout) findViewById(R.id.layout_two);
        LinearLayout layoutThree = (LinearLayout) findViewById(R.id.layout_three);
        LinearLayout layoutFour = (LinearLayout) findViewById(R.id.layout_four);
        LinearLayout layoutFive = (LinearLayout) findViewById(R.id.layout_five);
        TextView textViewTitleItemOne = (TextView) findViewById(R.id.tv_title_one);
        TextView textViewDescItemOne = (TextView) findViewById(R.id.tv_desc_one);
        ImageView imageViewItemOne = (ImageView) findViewById(R.id.iv_one);
        TextView textViewTitleItemTwo = (TextView) findViewById(R.id.tv_title_two);
        TextView textViewDescItemTwo = (TextView) findViewById(R.id.tv_desc_two);
        ImageView imageViewItemTwo = (ImageView) findViewById(R.id.iv_two);
        TextView textViewTitleItemThree = (TextView) findViewById(R.id.tv_title_three);
        TextView textViewDescItemThree = (TextView) findViewById(R.id.tv_desc_three);
        ImageView imageViewItemThree = (ImageView) findViewById(R.id.iv_three);
        TextView textViewTitleItemFour = (TextView) findViewById(R.id.tv_title_four);
        TextView textViewDescItemFour = (TextView) findViewById(R.id.tv_desc_four);
        ImageView imageViewItemFour = (ImageView) findViewById(R.id.iv_four);
        TextView textViewTitleItemFive = (TextView) findViewById(R.id.tv_title_five);
        TextView textViewDescItemFive = (TextView) findViewById(R.id.tv_desc_five);
        ImageView imageViewItemFive = (ImageView) findViewById(R.id.iv_five);

        // Each card opens ThemeDetailActivity with its theme, unless the theme's link type is "2".
        // In that case it opens CompetitionNewsWebviewActivity with the theme's link URL and
        // title.
        switch(size){
            // With no related themes, the whole card block is hidden.
            case 0:
                layoutOne.setVisibility(View.GONE);
                break;
            // One theme fills card one. The second row, the fifth block and card two are hidden.
            case 1:
                final Theme8901004 theme = themeList.get(0);
                layoutOne.setVisibility(View.VISIBLE);
                layoutTwo.setVisibility(View.GONE);
                layoutFive.setVisibility(View.GONE);
                itemTwoLayout.setVisibility(View.GONE);
                textViewTitleItemOne.setText(theme.getActivity_title());
                textViewDescItemOne.setText(theme.getAudit_description());
                if (theme.getPhoto_key() != null){
                    AppUtils.loadImage(theme.getPhoto_key(),imageViewItemOne,1,options);
                }
                // The theme is captured as final, so the click uses the list entry as it was when
                // this case ran.
                itemOneLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(ThemeHotAct.this,ThemeDetailActivity.class);
                        intent.putExtra("themepart", theme);
                        if("2".equals(theme.getLink_type())){
                            intent = new Intent(ThemeHotAct.this, CompetitionNewsWebviewActivity.class);
                            intent.putExtra("url",theme.getLink_url());
                            intent.putExtra("title",theme.getActivity_title());
                        }
                        ThemeHotAct.this.startActivity(intent);
                    }
                });
                break;
            // Two themes fill cards one and two. The second row and the fifth block are hidden.
            case 2:
                final Theme8901004 theme1 = themeList.get(0);
                final Theme8901004 theme2 = themeList.get(1);
                layoutOne.setVisibility(View.VISIBLE);
                layoutTwo.setVisibility(View.GONE);
                layoutFive.setVisibility(View.GONE);
                textViewTitleItemOne.setText(theme1.getActivity_title());
                textViewDescItemOne.setText(theme1.getAudit_description());
                if (theme1.getPhoto_key() != null){
                    AppUtils.loadImage(theme1.getPhoto_key(),imageViewItemOne,1,options);
                }
                textViewTitleItemTwo.setText(theme2.getActivity_title());
                textViewDescItemTwo.setText(theme2.getAudit_description());
                if (theme2.getPhoto_key() != null){
                    AppUtils.loadImage(theme2.getPhoto_key(),imageViewItemTwo,1,options);
                }
                itemOneLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(ThemeHotAct.this,ThemeDetailActivity.class);
                        intent.putExtra("themepart", theme1);
                        if("2".equals(theme1.getLink_type())){
                            intent = new Intent(ThemeHotAct.this, CompetitionNewsWebviewActivity.class);
                            intent.putExtra("url",theme1.getLink_url());
                            intent.putExtra("title",theme1.getActivity_title());
                        }
                        ThemeHotAct.this.startActivity(intent);
                    }
                });
                itemTwoLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(ThemeHotAct.this,ThemeDetailActivity.class);
                        intent.putExtra("themepart", theme2);
                        if("2".equals(theme2.getLink_type())){
                            intent = new Intent(ThemeHotAct.this, CompetitionNewsWebviewActivity.class);
                            intent.putExtra("url",theme2.getLink_url());
                            intent.putExtra("title",theme2.getActivity_title());
                        }
                        ThemeHotAct.this.startActivity(intent);
                    }
                });
                break;
            // Three themes fill cards five, two and four in that order. Cards one and three are
            // hidden.
            case 3:
                final Theme8901004 theme3 = themeList.get(0);
                final Theme8901004 theme4 = themeList.get(1);
                final Theme8901004 theme5 = themeList.get(2);
                layoutOne.setVisibility(View.VISIBLE);
                itemOneLayout.setVisibility(View.GONE);
                itemThreeLayout.setVisibility(View.GONE);
                textViewTitleItemFive.setText(theme3.getActivity_title());
                textViewDescItemFive.setText(theme3.getAudit_description());
                if (theme3.getPhoto_key() != null){
                    AppUtils.loadImage(theme3.getPhoto_key(),imageViewItemFive,1,options);
                }
                textViewTitleItemTwo.setText(theme4.getActivity_title());
                textViewDescItemTwo.setText(theme4.getAudit_description());
                if (theme4.getPhoto_key() != null){
                    AppUtils.loadImage(theme4.getPhoto_key(),imageViewItemTwo,1,options);
                }
                textViewTitleItemFour.setText(theme5.getActivity_title());
                textViewDescItemFour.setText(theme5.getAudit_description());
                if (theme5.getPhoto_key() != null){
                    AppUtils.loadImage(theme5.getPhoto_key(),imageViewItemFour,1,options);
                }
                itemFiveLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(ThemeHotAct.this,ThemeDetailActivity.class);
                        intent.putExtra("themepart", theme3);
                        if("2".equals(theme3.getLink_type())){
                            intent = new Intent(ThemeHotAct.this, CompetitionNewsWebviewActivity.class);
                            intent.putExtra("url",theme3.getLink_url());
                            intent.putExtra("title",theme3.getActivity_title());
                        }
                        ThemeHotAct.this.startActivity(intent);
                    }
                });
                itemTwoLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(ThemeHotAct.this,ThemeDetailActivity.class);
                        intent.putExtra("themepart", theme4);
                        if("2".equals(theme4.getLink_type())){
                            intent = new Intent(ThemeHotAct.this, CompetitionNewsWebviewActivity.class);
                            intent.putExtra("url",theme4.getLink_url());
                            intent.putExtra("title",theme4.getActivity_title());
                        }
                        ThemeHotAct.this.startActivity(intent);
                    }
                });
                itemFourLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(ThemeHotAct.this,ThemeDetailActivity.class);
                        intent.putExtra("themepart", theme5);
                        if("2".equals(theme5.getLink_type())){
                            intent = new Intent(ThemeHotAct.this, CompetitionNewsWebviewActivity.class);
                            intent.putExtra("url",theme5.getLink_url());
                            intent.putExtra("title",theme5.getActivity_title());
                        }
                        ThemeHotAct.this.startActivity(intent);
                    }
                });
                break;
            // Four themes fill cards one to four and the second row is hidden. The fifth block's
            // visibility is not touched here.
            case 4:
                final Theme8901004 theme6 = themeList.get(0);
                final Theme8901004 theme7 = themeList.get(1);
                final Theme8901004 theme8 = themeList.get(2);
                final Theme8901004 theme9 = themeList.get(3);
                layoutTwo.setVisibility(View.GONE);
                layoutOne.setVisibility(View.VISIBLE);
                textViewTitleItemOne.setText(theme6.getActivity_title());
                textViewDescItemOne.setText(theme6.getAudit_description());
                if (theme6.getPhoto_key() != null){
                    AppUtils.loadImage(theme6.getPhoto_key(),imageViewItemOne,1,options);
                }
                textViewTitleItemTwo.setText(theme7.getActivity_title());
                textViewDescItemTwo.setText(theme7.getAudit_description());
                if (theme7.getPhoto_key() != null){
                    AppUtils.loadImage(theme7.getPhoto_key(),imageViewItemTwo,1,options);
                }
                textViewTitleItemThree.setText(theme8.getActivity_title());
                textViewDescItemThree.setText(theme8.getAudit_description());
                if (theme8.getPhoto_key() != null){
                    AppUtils.loadImage(theme8.getPhoto_key(),imageViewItemThree,1,options);
                }
                textViewTitleItemFour.setText(theme9.getActivity_title());
                textViewDescItemFour.setText(theme9.getAudit_description());
                if (theme9.getPhoto_key() != null){
                    AppUtils.loadImage(theme9.getPhoto_key(),imageViewItemFour,1,options);
                }
                itemOneLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Unlike the other cards, card one opens another ThemeHotAct with only the
                        // theme id. That screen then loads the theme by id and goes through the
                        // query branch of loadIntentData.
                        Intent intent = new Intent(ThemeHotAct.this,ThemeHotAct.class);
                        intent.putExtra("id", theme6.getId());
                        if("2".equals(theme6.getLink_type())){
                            intent = new Intent(ThemeHotAct.this, CompetitionNewsWebviewActivity.class);
                            intent.putExtra("url",theme6.getLink_url());
                            intent.putExtra("title",theme6.getActivity_title());
                        }
                        ThemeHotAct.this.startActivity(intent);
                    }
                });
                itemTwoLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(ThemeHotAct.this,ThemeDetailActivity.class);
                        intent.putExtra("themepart", theme7);
                        if("2".equals(theme7.getLink_type())){
                            intent = new Intent(ThemeHotAct.this, CompetitionNewsWebviewActivity.class);
                            intent.putExtra("url",theme7.getLink_url());
                            intent.putExtra("title",theme7.getActivity_title());
                        }
                        ThemeHotAct.this.startActivity(intent);
                    }
                });
                itemThreeLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(ThemeHotAct.this,ThemeDetailActivity.class);
                        intent.putExtra("themepart", theme8);
                        if("2".equals(theme8.getLink_type())){
                            intent = new Intent(ThemeHotAct.this, CompetitionNewsWebviewActivity.class);
                            intent.putExtra("url",theme8.getLink_url());
                            intent.putExtra("title",theme8.getActivity_title());
                        }
                        ThemeHotAct.this.startActivity(intent);
                    }
                });
                itemFourLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(ThemeHotAct.this,ThemeDetailActivity.class);
                        intent.putExtra("themepart", theme9);
                        if("2".equals(theme9.getLink_type())){
                            intent = new Intent(ThemeHotAct.this, CompetitionNewsWebviewActivity.class);
                            intent.putExtra("url",theme9.getLink_url());
                            intent.putExtra("title",theme9.getActivity_title());
                        }
                        ThemeHotAct.this.startActivity(intent);
                    }
                });
                break;
        }
    }

}
