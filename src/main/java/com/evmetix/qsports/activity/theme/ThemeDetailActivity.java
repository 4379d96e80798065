/*
 * Shows one theme activity: a header image, a countdown to the end of the theme's last day, its
 * date range, up to four related theme entries, and a paged stadium grid that switches between one
 * and two columns. onCreate first finds the views, then reads the theme from the intent, then
 * attaches listeners. The theme parts query starts only when the theme has an end date. Callback
 * and listener objects are each built with a reference to this activity. The package-visible
 * fields themes, stadiums, pageIndex and singleColumn hold the state that bindThemeItems,
 * loadStadiums and toggleColumns read.
 */
package com.evmetix.qsports.activity.theme;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.ThemeStadiumAdapter;
import com.evmetix.qsports.entities.Theme8901004;
import com.evmetix.qsports.entities.ThemeStadium8901008;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.DisplayOptionsFactory;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.QGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ThemeDetailActivity extends BaseActivity {

	/**
	 * Theme passed in as the "themepart" extra. When the extra is absent it is replaced by an
	 * empty instance, so later getter calls never run on a null theme.
	 */
	protected Theme8901004 theme;

	private ImageView headerImage;
	private ImageView toggleButton;

	PullToRefreshView refreshView;
	private QGridView gridView;
	ThemeStadiumAdapter adapter;

	private TextView countdownText;
	private TextView dateText;

	private RelativeLayout itemLayoutOne;
	private RelativeLayout itemLayoutTwo;
	private RelativeLayout itemLayoutThree;
	private RelativeLayout itemLayoutFour;
	private RelativeLayout itemLayoutFive;

	private DisplayImageOptions imageOptions;

	/**
	 * Read by toggleColumns to choose the layout. toggleColumns never changes it, so whatever
	 * flips it must do so around each call.
	 */
	boolean singleColumn = true;

	/**
	 * Page requested by loadStadiums. It starts at 1 and is read at each call, so the page fetched
	 * is whatever value it holds at that moment.
	 */
	int pageIndex = 1;
	private int pageSize = 10;

	/**
	 * Theme entries that bindThemeItems reads by position. The list must hold at least as many
	 * items as the count passed in.
	 */
	protected ArrayList<Theme8901004> themes = new ArrayList<Theme8901004>();
	/**
	 * This same list object is handed to the adapter in initViews, so the grid draws from it.
	 */
	ArrayList<ThemeStadium8901008> stadiums = new ArrayList<ThemeStadium8901008>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i_activity_theme_detail);
		// initViews has to run first: loadThemeInfo writes to headerImage, countdownText and
		// dateText, and bindListeners attaches to views that initViews assigns.
		initViews();
		loadThemeInfo();
		bindListeners();
	}

	private void loadThemeInfo() {
		UiUtil2.showProgress(this, "正在查询活动信息", true);
		theme = (Theme8901004) getIntent()
				.getSerializableExtra("themepart");
		if (theme == null) {
			theme = new Theme8901004();
		}
		// No header image is requested when the theme has no photo key, as with the empty fallback
		// theme.
		if (theme.getPhoto_key() != null) {
			AppUtils.loadImageDefault(theme.getPhoto_key(), headerImage, 1);
		}
		
		// The title, date range and theme parts query all depend on an end date. Without one, the
		// screen keeps only what initViews set up.
		if (theme.getEnd_date() != null) {
			long currentTime = System.currentTimeMillis();
			// End dates are expected as yyyyMMdd. Appending 235959 fills the time fields so the
			// pattern matches, and the deadline lands on the last second of that day.
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
			try {
				// remaining time until the last second of the end date
				Date endDate = f.parse(theme.getEnd_date() + "235959");
				long time = endDate.getTime();
				// Whole seconds left. Once the deadline has passed this is negative, and because
				// Java division and remainder keep the sign, the parts below are zero or negative
				// too.
				long times = (time - currentTime) / 1000;
				// Splits the seconds into days, leftover hours and leftover minutes. For example,
				// 183900 s gives 183900/86400 = 2 days, then 11100/3600 = 3 hours, then 300/60 = 5
				// minutes.
				int dateDiff = (int) (times / (24 * 3600));
				int hourdDiff = (int) (times % (24 * 3600) / 3600);
				int minuteDiff = (int) (times % 3600 / 60);
				// The day part is dropped only when it is zero, so less than a day left shows just
				// hours and minutes, such as 3 hours 5 minutes.
				if (dateDiff != 0) {
					countdownText.setText(dateDiff + "天" + hourdDiff + "小时"
							+ minuteDiff + "分");
				} else {
					countdownText.setText(hourdDiff + "小时" + minuteDiff + "分");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			setTitleText(theme.getActivity_title());
			dateText.setText((AppUtils.formatDateOnly(theme.getStart_date())) + "-"
					+ (AppUtils.formatDateOnly(theme.getEnd_date())));
			loadThemes();
		}
	}

	protected void loadThemes() {
		// Always asks for page 1 with 10 entries, regardless of pageIndex and pageSize. The result
		// is delivered to ThemePartsCallback.
		QSportsApi.queryThemeParts(this, theme.getId(), 1, 10, new ThemePartsCallback(this));
	}

	protected void loadStadiums() {
		// Uses the shared paging fields, so a caller sets pageIndex before calling to choose which
		// page is delivered to ThemeStadiumsCallback.
		QSportsApi.queryThemeStadiums(this, theme.getId(), pageIndex, pageSize,
				new ThemeStadiumsCallback(this));
	}

	private void initViews() {
		headerImage = (ImageView) findViewById(R.id.iv_header);
		toggleButton = (ImageView) findViewById(R.id.fab);
		countdownText = (TextView) findViewById(R.id.theme_detail_countdown);
		dateText = (TextView) findViewById(R.id.theme_detail_date);

		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		gridView = (QGridView) findViewById(R.id.gridview_activities_hot_stadium);
		// This 10dp spacing is the same value toggleColumns restores for the two-column layout.
		gridView.setHorizontalSpacing(UiUtil.dpToPx(this, 10.0F));
		gridView.setVerticalSpacing(UiUtil.dpToPx(this, 10.0F));
		// The adapter receives the stadiums field's list object itself.
		adapter = new ThemeStadiumAdapter(this, stadiums);
		gridView.setAdapter(adapter);
		gridView.setFocusable(false);

		// Theme entry images use these options: built from a default drawable through
		// DisplayOptionsFactory and drawn with corners rounded at a 50dp radius.
		imageOptions = DisplayOptionsFactory.createDisplayOptions(R.drawable.default_activity_item90x90)
				.displayer(
						new RoundedBitmapDisplayer(UiUtil.dpToPx(this, 50.0F)))
				.build();

		// A count of 0 hides the theme section until entries are bound with a real count.
		bindThemeItems(0);
	}

	private void bindListeners() {
		// Every listener here is given this activity, and each relies on the views that initViews
		// has already assigned.
		toggleButton.setOnClickListener(new ColumnToggleClickListener(this));

		gridView.setOnScrollListener(new StadiumGridScrollListener(this));

		refreshView
				.setOnHeaderRefreshListener(new StadiumHeaderRefreshListener(this));

		refreshView
				.setOnFooterRefreshListener(new StadiumFooterRefreshListener(this));
	}

	protected void toggleColumns() {
		// One column uses the list icon and no horizontal spacing. Two columns use the grid icon
		// and the 10dp spacing set in initViews.
		if (singleColumn) {
			toggleButton.setImageResource(R.drawable.icon_order_list);
			gridView.setNumColumns(1);
			gridView.setHorizontalSpacing(0);
		} else {
			toggleButton.setImageResource(R.drawable.icon_order_grid);
			gridView.setNumColumns(2);
			gridView.setHorizontalSpacing(UiUtil.dpToPx(this, 10.0F));
		}
	}

	// shows up to four theme entries, laid out by how many there are
	final void bindThemeItems(final int count) {
		// Views are looked up on every call instead of being cached, so the method can run again
		// with a new count.
		itemLayoutOne = (RelativeLayout) findViewById(R.id.theme_detail_item_one);
		itemLayoutTwo = (RelativeLayout) findViewById(R.id.theme_detail_item_two);
		itemLayoutThree = (RelativeLayout) findViewById(R.id.theme_detail_item_three);
		itemLayoutFour = (RelativeLayout) findViewById(R.id.theme_detail_item_four);
		itemLayoutFive = (RelativeLayout) findViewById(R.id.theme_detail_item_five);

		LinearLayout sectionOne = (LinearLayout) findViewById(R.id.section_one);
		LinearLayout sectionTwo = (LinearLayout) findViewById(R.id.section_two);
		LinearLayout sectionThreeFour = (LinearLayout) findViewById(R.id.section_three_four);
		LinearLayout sectionFour = (LinearLayout) findViewById(R.id.section_four);
		LinearLayout sectionFive = (LinearLayout) findViewById(R.id.section_five);

		TextView titleOne = (TextView) findViewById(R.id.theme_detail_title_one);
		TextView descriptionOne = (TextView) findViewById(R.id.theme_detail_description_one);
		ImageView imageOne = (ImageView) findViewById(R.id.theme_detail_image_one);

		TextView titleTwo = (TextView) findViewById(R.id.theme_detail_title_two);
		TextView descriptionTwo = (TextView) findViewById(R.id.theme_detail_description_two);
		ImageView imageTwo = (ImageView) findViewById(R.id.theme_detail_image_two);

		TextView titleThree = (TextView) findViewById(R.id.theme_detail_title_three);
		TextView descriptionThree = (TextView) findViewById(R.id.theme_detail_description_three);
		ImageView imageThree = (ImageView) findViewById(R.id.theme_detail_image_three);

		TextView titleFour = (TextView) findViewById(R.id.theme_detail_title_four);
		TextView descriptionFour = (TextView) findViewById(R.id.theme_detail_description_four);
		ImageView imageFour = (ImageView) findViewById(R.id.theme_detail_image_four);

		TextView titleFive = (TextView) findViewById(R.id.theme_detail_title_five);
		TextView descriptionFive = (TextView) findViewById(R.id.theme_detail_description_five);
		ImageView imageFive = (ImageView) findViewById(R.id.theme_detail_image_five);

		// The count selects the layout. 0 hides section one, 1 and 2 fill slots one and two, 3
		// uses slots five, two and four, and 4 fills slots one to four. Any other value changes
		// nothing.
		switch (count) {
		case 0:
			sectionOne.setVisibility(View.GONE);
			break;
		case 1: {
			// Reads index 0, so themes must not be empty when the count is 1.
			final Theme8901004 theme_one = themes.get(0);

			sectionOne.setVisibility(View.VISIBLE);
			sectionTwo.setVisibility(View.GONE); // 第二组
			sectionFive.setVisibility(View.GONE);
			// With one entry, slot two is hidden so that slot one stands alone.
			itemLayoutTwo.setVisibility(View.GONE);

			titleOne.setText(theme_one.getActivity_title());
			descriptionOne.setText(theme_one.getAudit_description());
			if (theme_one.getPhoto_key() != null) {
				AppUtils.loadImage(theme_one.getPhoto_key(), imageOne, 1, imageOptions);
			}
			itemLayoutOne.setOnClickListener(new OnlyThemeClickListener(this, theme_one));
			break;
		}
		case 2: {
			// Both indexes are read before any view changes, so a list shorter than two fails here
			// with the screen untouched.
			final Theme8901004 theme_one = themes.get(0);
			final Theme8901004 theme_two = themes.get(1);

			sectionOne.setVisibility(View.VISIBLE);
			sectionTwo.setVisibility(View.GONE); // 第二组
			sectionFive.setVisibility(View.GONE);

			titleOne.setText(theme_one.getActivity_title());
			descriptionOne.setText(theme_one.getAudit_description());
			if (theme_one.getPhoto_key() != null) {
				AppUtils.loadImage(theme_one.getPhoto_key(), imageOne, 1, imageOptions);
			}

			titleTwo.setText(theme_two.getActivity_title());
			descriptionTwo.setText(theme_two.getAudit_description());
			if (theme_two.getPhoto_key() != null) {
				AppUtils.loadImage(theme_two.getPhoto_key(), imageTwo, 1, imageOptions);
			}

			itemLayoutOne.setOnClickListener(new FirstOfTwoThemeClickListener(this, theme_one));

			itemLayoutTwo.setOnClickListener(new SecondOfTwoThemeClickListener(this, theme_two));
			break;
		}
		case 3: {
			final Theme8901004 theme_one = themes.get(0);
			final Theme8901004 theme_two = themes.get(1);
			final Theme8901004 theme_three = themes.get(2);

			// Only section one's visibility is set for three entries; sections two and five keep
			// whatever state the previous call left.
			sectionOne.setVisibility(View.VISIBLE);
			// 初始化上面一组
			itemLayoutOne.setVisibility(View.GONE);
			itemLayoutThree.setVisibility(View.GONE);

			// The three-entry layout puts the first theme in slot five, the second in slot two and
			// the third in slot four, with slots one and three hidden.
			titleFive.setText(theme_one.getActivity_title());
			descriptionFive.setText(theme_one.getAudit_description());
			if (theme_one.getPhoto_key() != null) {
				AppUtils
						.loadImage(theme_one.getPhoto_key(), imageFive, 1, imageOptions);
			}

			titleTwo.setText(theme_two.getActivity_title());
			descriptionTwo.setText(theme_two.getAudit_description());
			if (theme_two.getPhoto_key() != null) {
				AppUtils.loadImage(theme_two.getPhoto_key(), imageTwo, 1, imageOptions);
			}

			titleFour.setText(theme_three.getActivity_title());
			descriptionFour.setText(theme_three.getAudit_description());
			if (theme_three.getPhoto_key() != null) {
				AppUtils.loadImage(theme_three.getPhoto_key(), imageFour, 1,
						imageOptions);
			}

			// Each click listener receives the theme shown in the slot it is attached to.
			itemLayoutFive.setOnClickListener(new FirstOfThreeThemeClickListener(this, theme_one));

			itemLayoutTwo.setOnClickListener(new SecondOfThreeThemeClickListener(this, theme_two));

			itemLayoutFour.setOnClickListener(new ThirdOfThreeThemeClickListener(this, theme_three));

			break;
		}
		case 4: {
			final Theme8901004 theme_one = themes.get(0);
			final Theme8901004 theme_two = themes.get(1);
			final Theme8901004 theme_three = themes.get(2);
			final Theme8901004 theme_four = themes.get(3);

			// The four-entry layout uses slots one to four with section two hidden. Section five's
			// visibility is not touched.
			sectionTwo.setVisibility(View.GONE);

			sectionOne.setVisibility(View.VISIBLE);
			titleOne.setText(theme_one.getActivity_title());
			descriptionOne.setText(theme_one.getAudit_description());
			if (theme_one.getPhoto_key() != null) {
				AppUtils.loadImage(theme_one.getPhoto_key(), imageOne, 1, imageOptions);
			}

			titleTwo.setText(theme_two.getActivity_title());
			descriptionTwo.setText(theme_two.getAudit_description());
			if (theme_two.getPhoto_key() != null) {
				AppUtils.loadImage(theme_two.getPhoto_key(), imageTwo, 1, imageOptions);
			}

			titleThree.setText(theme_three.getActivity_title());
			descriptionThree.setText(theme_three.getAudit_description());
			if (theme_three.getPhoto_key() != null) {
				AppUtils.loadImage(theme_three.getPhoto_key(), imageThree, 1,
						imageOptions);
			}
			titleFour.setText(theme_four.getActivity_title());
			descriptionFour.setText(theme_four.getAudit_description());
			if (theme_four.getPhoto_key() != null) {
				AppUtils.loadImage(theme_four.getPhoto_key(), imageFour, 1, imageOptions);
			}

			itemLayoutOne.setOnClickListener(new FirstOfFourThemeClickListener(this, theme_one));

			itemLayoutTwo.setOnClickListener(new SecondOfFourThemeClickListener(this, theme_two));

			itemLayoutThree.setOnClickListener(new ThirdOfFourThemeClickListener(this, theme_three));

			itemLayoutFour.setOnClickListener(new FourthOfFourThemeClickListener(this, theme_four));
			break;
		}
		// Counts above four, and negative counts, leave the screen as the last call left it.
		default:
			break;
		}
	}
}
