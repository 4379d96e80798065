/*
 * Booking form for one person in a health examination: it loads bookable dates for a customer,
 * builds one radio button per date, and each date click loads that day's items and groups them
 * into time-slot buttons that refill the list shown by the adapter. Name, gender, birthday and
 * phone are kept in personInfo, and submit checks them and returns personInfo and position to the
 * caller. When the starting intent carries a person, the form starts filled in and editMode keeps
 * that person's selection through the first rebuild of the slot buttons.
 */
package com.evmetix.qsports.activity.health;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import com.google.gson.Gson;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.AppointHealthExamPersonInfo;
import com.evmetix.qsports.entities.Resp8701303;
import com.evmetix.qsports.util.AppConstants;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.QListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <p/>
 * 输入页面信息
 */
public class HealthExamineInputInfoActivity extends BaseActivity implements View.OnClickListener {
	HorizontalScrollView dateScrollView;
	HorizontalScrollView itemScrollView;

	QListView listView;
	private RadioGroup dateRadioGroup;
	private RadioGroup itemRadioGroup;

	// 联系人姓名（EditText）
	private EditText nameInput;
	// 联系电话（EditText）
	private EditText phoneInput;
	// 性别（RadioButton）
	private RadioGroup genderGroup;
	// 生日文本（TextView）
	TextView birthdayText;
	// 生日Icon（ImageView）
	private ImageView birthdayIcon;
	// 合计价格文本（TextView）
	TextView priceText;

	// 下一步按钮（Button）
	private Button submitButton;
	TextView emptyHintText;
	/**
	 * Horizontal padding for the date buttons; largePadding below is used for the time-slot
	 * buttons.
	 */
	private int smallPadding;
	private int largePadding;
	ExamItemAdapter adapter;
	/**
	 * Must be non-zero for validateForm to accept the form; buildItemButtons and an empty item
	 * response reset it to 0.
	 */
	int appointNum = 0;
	Double totalPrice = 0.0;
	/**
	 * Raw date strings from the dates response, sorted before buttons are built from them.
	 */
	private ArrayList<String> dateList = new ArrayList<String>();
	ArrayList<Resp8701303> visibleItems = new ArrayList<Resp8701303>();
	/**
	 * Items grouped by a "start-end" time key; the TreeMap keeps keys in string order, which sets
	 * the order of the slot buttons and decides which one is clicked first.
	 */
	Map<String, ArrayList<Resp8701303>> timeSlotMap = new TreeMap<String, ArrayList<Resp8701303>>();
	/**
	 * Object returned to the caller; in edit mode it is replaced by the one passed in the intent.
	 */
	AppointHealthExamPersonInfo personInfo = new AppointHealthExamPersonInfo();
	// 生日
	String birthday;
	// 年
	int year;
	// 月
	int month;
	// 日
	int day;
	private Calendar calendar;
	/**
	 * True only while a passed-in person is shown; cleared by the first buildItemButtons call or
	 * by clicking a date other than the stored one.
	 */
	private boolean editMode = false;
	private String custId;
	/**
	 * Passed back unchanged on submit; it stays -1 when no person was passed in.
	 */
	private int position = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_health_examine_input_info);
		initData();
	}

	/**
	 * The views must be found before listeners are bound and before edit-mode values are written
	 * into them.
	 */
	private void initData() {
		findViews();
		bindListeners();
		showMessageView("预约信息填写");
		smallPadding = UiUtil.dpToPx(this, 10);
		largePadding = UiUtil.dpToPx(this, 15);
		Intent intent = getIntent();
		if (intent != null) {
			ArrayList<Resp8701303> items = (ArrayList<Resp8701303>) intent.getSerializableExtra("health_examine_item_list");
			custId = intent.getStringExtra("cust_id");
			AppointHealthExamPersonInfo personInfo2 = (AppointHealthExamPersonInfo) intent.getSerializableExtra("health_examine_person_info");
			// A person extra switches the form into edit mode and copies count, price, birthday
			// and fields into the views.
			if (personInfo2 != null) {
				editMode = true;
				personInfo = personInfo2;
				appointNum = personInfo.getAppointNum();
				totalPrice = personInfo.getTotalPrice();
				birthday = personInfo.getBirthday();
				totalPrice = personInfo.getTotalPrice();
				position = intent.getIntExtra("pos", -1);
				priceText.setText("￥" + totalPrice);
				nameInput.setText(personInfo.getName());
				// The gender listener is already bound, so check() writes the gender back: "1"
				// stays "1", and any other value becomes "2".
				if ("1".equals(personInfo.getGender())) {
					genderGroup.check(R.id.male);
				} else {
					genderGroup.check(R.id.female);
				}
				birthdayText.setText(AppUtils.formatChineseDate(birthday));
				phoneInput.setText(personInfo.getPhone());
			}
			// Without a cust_id no dates are requested and the date row stays empty.
			if (!TextUtils.isEmpty(custId)) {
				loadDates();
			}
		}
		// Default picker date is today; month is kept 1-based, so today in March gives month = 3.
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		adapter = new ExamItemAdapter(this);
		listView.setAdapter(adapter);
	}

	/*
	 * 将焦点设置到无需编辑的价格文本上
	 */

	@Override
	protected void onResume() {
		// Requesting focus on the price text keeps the name and phone inputs from taking focus
		// when the screen appears.
		super.onResume();
		priceText.setFocusable(true);
		priceText.setFocusableInTouchMode(true);
		priceText.requestFocus();
	}

	/**
	 * 初始化view
	 */
	private void findViews() {
		dateScrollView = (HorizontalScrollView) findView(R.id.outsideDate);
		itemScrollView = (HorizontalScrollView) findView(R.id.outsideSymbol);
		listView = (QListView) findView(R.id.list);
		dateRadioGroup = (RadioGroup) findView(R.id.date);
		birthdayText = (TextView) findView(R.id.birthday_txt);
		birthdayIcon = (ImageView) findView(R.id.birthday_icon);
		submitButton = (Button) findView(R.id.submit);
		itemRadioGroup = (RadioGroup) findView(R.id.item_group);
		priceText = (TextView) findView(R.id.price);
		nameInput = (EditText) findView(R.id.name_et);
		phoneInput = (EditText) findView(R.id.phone_et);
		genderGroup = (RadioGroup) findView(R.id.gender_rg);
		emptyHintText = (TextView) findView(R.id.fragment_outside_book_empty_hint);
	}

	/**
	 * 绑定监听
	 */
	private void bindListeners() {
		dateRadioGroup.setOnClickListener(this);
		birthdayText.setOnClickListener(this);
		birthdayIcon.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// Gender is stored as "1" for male and "2" for female.
		genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.male:
					personInfo.setGender("1");
					break;
				case R.id.female:
					personInfo.setGender("2");
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.birthday_icon:
		case R.id.birthday_txt:
			showBirthdayPicker();
			break;
		case R.id.submit:
			if (validateForm()) {
				personInfo.setName(nameInput.getText().toString());
				personInfo.setPhone(phoneInput.getText().toString());
				// The starting intent is reused as the result, so its extras go back with the
				// updated person and position.
				Intent intent = getIntent();
				intent.putExtra("health_examine_person_info", personInfo);
				intent.putExtra("pos", position);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	private void showBirthdayPicker() {
		// Array so the listeners can write it; it stays false when the dialog is cancelled.
		final boolean[] dateSet = { false };
		DatePickerDialog datePicker = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int y, int m, int d) {
						dateSet[0] = true;
						year = y;
						// DatePicker months are 0-based, so m = 2 (March) is stored as month = 3
						// and passed back as month - 1.
						month = m + 1;
						day = d;
					}
				}, year, month - 1, day);
		datePicker.show();
		// This runs on every dismissal, cancel included. The birthday is only written when a date
		// was set, from whatever year, month and day hold at that moment.
		datePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!dateSet[0]) {
					return;
				}
				// Pads to two digits: year 1990, month 3, day 5 shows "1990年03月05日" and stores
				// birthday "19900305".
				String month2 = month + "";
				String day2 = day + "";
				if (month < 10) {
					month2 = "0" + month;
				}
				if (day < 10) {
					day2 = "0" + day;
				}
				birthdayText.setText(year + "年" + month2 + "月" + day2 + "日");
				birthday = year + month2 + day2;
				personInfo.setBirthday(birthday);
			}
		});
	}

	/**
	 * Checks run in order and only the first failure is shown; the birthday year is read from its
	 * first four characters and must lie from 1916 to the current year, so "19150101" is rejected.
	 */
	private boolean validateForm() {
		boolean isFormValid = false;
		if (appointNum == 0) {
			UiUtil2.showToast(this, "请选择检测项目!");
		} else if (TextUtils.isEmpty(nameInput.getText().toString())) {
			UiUtil2.showToast(this, "请填写姓名!");
		} else if (TextUtils.isEmpty(birthday)) {
			UiUtil2.showToast(this, "请选择出生日期!");
		} else if (Integer.valueOf(birthday.substring(0, 4)) > calendar.get(Calendar.YEAR)
				|| Integer.valueOf(birthday.substring(0, 4)) < 1916) {
			UiUtil2.showToast(this, "请选择正确的出生日期");
		} else if (TextUtils.isEmpty(phoneInput.getText().toString())) {
			UiUtil2.showToast(this, "请输入手机号!");
		} else if (!AppUtils.isMobileNumber(phoneInput.getText().toString())) {
			UiUtil2.showToast(this, "请输入正确手机号!");
		} else {
			isFormValid = true;
		}
		return isFormValid;
	}

	/**
	 * Rebuilds the time-slot buttons from timeSlotMap; outside edit mode it first clears the
	 * person's selection, price, visible list and count.
	 */
	final void buildItemButtons() {
		itemRadioGroup.removeAllViews();
		if (!editMode) {
			personInfo.clear();
			priceText.setText("￥0");
			visibleItems.clear();
			appointNum = 0;
			totalPrice = 0.0;
		}
		// Edit mode protects only this first rebuild; later rebuilds reset the selection.
		editMode = false;
		adapter.notifyDataSetChanged();
		// 按时间段依次设置RadioButton
		LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		boolean isFirst = true;
		for (String key : timeSlotMap.keySet()) {
			RadioButton radioButton = new RadioButton(this);
			radioButton.setLayoutParams(radioParams);
			radioButton.setPadding(largePadding, 0, largePadding, 0);
			radioButton.setGravity(Gravity.CENTER);
			radioButton.setButtonDrawable(android.R.color.transparent);
			radioButton.setBackgroundResource(R.drawable.search_zone_bg_selector);
			radioButton.setTextSize(14);
			radioButton.setTextColor(getResources().getColorStateList(R.color.health_examine_hospital_text_color));
			radioButton.setText(key);
			radioButton.setTag(key);
			radioButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String tag = (String) v.getTag();
					visibleItems.clear();
					visibleItems.addAll(timeSlotMap.get(tag));
					adapter.notifyDataSetChanged();
				}
			});
			itemRadioGroup.addView(radioButton);
			// Clicking the first slot button fills the list with that slot's items right away.
			if (isFirst) {
				radioButton.performClick();
				isFirst = false;
			}
		}
	}

	/**
	 * Collects and sorts the date strings, then adds one button per date labelled with weekday and
	 * month-day.
	 */
	private void buildDateButtons(JSONArray dateArray) {
		int count = 0;
		int minHeight = UiUtil.dpToPx(this, 28);
		LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, minHeight);
		// An entry that fails to parse is skipped; the remaining dates still get buttons.
		for (int i = 0; i < dateArray.length(); i++) {
			try {
				String dateString = dateArray.getJSONObject(i).optString("date");
				dateList.add(dateString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Sorted as plain strings.
		Collections.sort(dateList);
		for (String dateString : dateList) {
			try {
				RadioButton radioButton = new RadioButton(this);
				radioButton.setLayoutParams(radioParams);
				radioButton.setPadding(smallPadding, 0, smallPadding, 0);
				radioButton.setGravity(Gravity.CENTER);
				radioButton.setButtonDrawable(android.R.color.transparent);
				radioButton.setBackgroundResource(R.drawable.search_zone2_bg_selector);
				// If parsing fails, the exception skips this button, and count is not increased.
				Date date = AppConstants.compactDateFormat.parse(dateString);
				String dateText = AppConstants.monthDayFormat.format(date);
				String weekName = UiUtil.getWeekdayName(date);
				radioButton.setText(weekName + " " + dateText);
				radioButton.setTextSize(14);
				radioButton.setTag(dateString);
				radioButton.setTextColor(getResources().getColorStateList(R.color.health_examine_text_color));
				radioButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Picking a date other than the stored one ends edit mode, so the next
						// slot rebuild clears the old selection; the check runs before the new
						// time is stored.
						if (personInfo.getAppointTime() != null && !personInfo.getAppointTime().equals(v.getTag())) {
							editMode = false;
						}
						loadItems((String) v.getTag());
						personInfo.setAppointTime((String) v.getTag());
					}
				});
				dateRadioGroup.addView(radioButton);
				// A stored appointment time selects its own date; with no stored time, the first
				// button built (count 0) is selected, which triggers loadItems for that date.
				if (personInfo.getAppointTime() != null && personInfo.getAppointTime().equals(dateString)) {
					radioButton.performClick();
				} else {
					if (personInfo.getAppointTime() == null && count == 0) {
						radioButton.performClick();
					}
				}
				count++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 加载日期
	 */
	private void loadDates() {
		// Requests the bookable dates for custId; only a non-empty answer array builds date
		// buttons, and an empty one shows the empty hint.
		Map<String, String> arg0 = AppUtils.buildRequestParams(ServiceIds.serviceId8701305);
		arg0.put("cust_id", this.custId);
		HttpReqHelper.request(this, AppUtils.toJsonObject(arg0), ServiceIds.serviceId8701305, new ResultCallback() {

			@Override
			public void onSuccess(String response) {
				if (!TextUtils.isEmpty(response)) {
					JSONArray dateArray = JsonParser.parseAnswerArray(response);
					if (dateArray != null && dateArray.length() > 0) {
						buildDateButtons(dateArray);
						dateScrollView.setVisibility(View.VISIBLE);
						emptyHintText.setVisibility(View.GONE);
					} else {
						emptyHintText.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onResponse(CommonEntity result) {
				UiUtil2.showToast(QSportsApplication.getInstance(), result.msgText);
			}

			@Override
			public void onError(String error) {
				UiUtil2.showToast(QSportsApplication.getInstance(), "加载错误");
			}
		});
	}

	/**
	 * 8701303 加载预约项目
	 */
	final void loadItems(String date) {
		// The progress dialog is dismissed in every callback below, including an empty result.
		UiUtil2.showProgress(this, "努力加载中,请稍后!", true);
		Map<String, String> arg0 = new HashMap<String, String>();
		arg0.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8701303));
		arg0.put("cust_id", this.custId);
		arg0.put("date", date);
		HttpReqHelper.request(this, AppUtils.toJsonObject(arg0), ServiceIds.serviceId8701303, new ResultCallback() {
			@Override
			public void onSuccess(String result) {
				if (!TextUtils.isEmpty(result)) {
					// Cleared on every non-empty response, so the slots always reflect only the
					// last date loaded.
					timeSlotMap.clear();
					Gson gson = new Gson();
					JSONArray dateArray = JsonParser.parseAnswerArray(result);
					if (dateArray != null && dateArray.length() > 0) {
						new Resp8701303();
						ArrayList<Resp8701303> items = new ArrayList<Resp8701303>();
						for (int i = 0; i < dateArray.length(); i++) {
							try {
								String startDateAndTime;
								String endDateAndTime;
								Resp8701303 item = gson.fromJson(dateArray.getJSONObject(i).toString(), Resp8701303.class);
								startDateAndTime = item.getStart_time();
								endDateAndTime = item.getEnd_time();
								// Key built from the formatted start and end times; items with the
								// same key share one list.
								String key = AppUtils.formatHourMinuteSecond(startDateAndTime) + "-" + AppUtils.formatHourMinuteSecond(endDateAndTime);
								if (!timeSlotMap.containsKey(key)) {
									items = new ArrayList<Resp8701303>();
									items.add(item);
									timeSlotMap.put(key, items);
								} else {
									timeSlotMap.get(key).add(item);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							itemScrollView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.VISIBLE);
						}
						emptyHintText.setVisibility(View.GONE);
					} else {
						// No items for the date: the slot row and list are hidden and price and
						// count return to zero.
						emptyHintText.setVisibility(View.VISIBLE);
						emptyHintText.setText("今天暂无可选项目,请选择其它时间!");
						itemScrollView.setVisibility(View.GONE);
						listView.setVisibility(View.GONE);
						visibleItems.clear();
						priceText.setText("￥0");
						appointNum = 0;
						totalPrice = 0.0;
						adapter.notifyDataSetChanged();
					}
					// Slot buttons are rebuilt only when at least one item was grouped.
					if (timeSlotMap.size() > 0) {
						buildItemButtons();
					}
				}
				UiUtil2.dismissProgress();
			}

			@Override
			public void onResponse(CommonEntity result) {
				UiUtil2.showToast(QSportsApplication.getInstance(), result.msgText);
				UiUtil2.dismissProgress();
			}

			@Override
			public void onError(String error) {
				UiUtil2.showToast(QSportsApplication.getInstance(), "加载错误");
				UiUtil2.dismissProgress();
			}
		});
	}

}
