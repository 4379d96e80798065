/*
 * Screen for publishing a sports appointment: the user fills a form, picks a stadium through a
 * name search or a place from a map screen, attaches photos, and submits. Submit first runs
 * validateInput, which checks the widgets and also copies their values into fields such as title,
 * address, startTime and endTime. submitPublish reads only those fields, so it must run after
 * validation. When photos are selected, uploadPhotos runs first and its callback calls
 * submitPublish with the joined URLs. Stadium search results arrive through onStadiumsLoaded into
 * four parallel lists that the item-click handler and validateInput index together.
 */
package com.evmetix.qsports.activity.sportsclub;

import api.CommonEntity;
import api.HttpReqHelper;
import api.ImageUploader;
import api.ResultCallback;
import api.ServiceIds;
import api.UploadCallback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.map.ChangGuangLocationActivity;
import com.evmetix.qsports.entities.Resp6001204;
import com.evmetix.qsports.entities.StadiumEntity;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.StadiumListCallback;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.datatimeselect.DateTimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 运动约定发布
 */
public class SportsPublishyydActivity extends BaseActivity implements
		OnClickListener, StadiumListCallback {
	private LinearLayout topContainer;
	private EditText titleInput;
	TextView sportsTypeText, addressText;
	private TextView startTimeText, endTimeText, addPhotoText;
	private EditText totalPersonInput;
	private EditText remarkInput;
	private RadioGroup genderGroup, payTypeGroup;
	private RadioButton genderMaleRadio, genderFemaleRadio, genderAnyRadio;
	private RadioButton payOneRadio, payTwoRadio, payThreeRadio, payFourRadio;
	private RelativeLayout sportsTypeLayout, startTimeLayout, endTimeLayout;
	private Button submitButton;
	private Calendar calendar;
	private TextView dialogConfirmText, dialogCancelText;
	private int pickYear;
	private int pickMonth;
	private int pickDay;
	private int pickHour;
	private int pickMinute;
	AlertDialog dateDialog;
	List<Resp6001204> sportsTypes;
	String[] sportsTypeNames;

	private LinearLayout photo_container;
	
	private TextView phoneText;
	private String phoneNumber;


	// 场馆
	AutoCompleteTextView stadiumInput;


	String regionCode;// 地区编号
	private ArrayAdapter<String> stadiumAdapter;
	private View locationPickerView;
	String logTag = "SportsPublishyydActivity";
	private String remark;
	String address;

	private String startTime;
	private String endTime;

	/* 获取输入的数据 */
	private String title;
	/**
	 * -1 means no sports type has been chosen yet; validateInput blocks submission until the type
	 * dialog sets a real value.
	 */
	int sportsType = -1;
	private String totalPerson;
	/**
	 * Gender restriction sent to the server: 0 any, 1 male, 2 female, as set by the gender radio
	 * listener.
	 */
	int gender = 0;
	/**
	 * Pay type 1 to 4 from the pay radio listener; it starts at 3, the same value the pay_three
	 * button sets.
	 */
	int payType = 3;

	private boolean allowCamera = true;
	private int maxPhotoCount = 3;
	private int photoSelectMode = 1;
	/**
	 * Local paths of the selected photos; onActivityResult replaces the whole list with the
	 * selector's result, and submit uploads it.
	 */
	ArrayList<String> photoPaths = new ArrayList<String>();

	/**
	 * stadiumNames, regionCodes, shopCodes and shopAddresses are parallel lists: index i in each
	 * describes the same search result, kept aligned by onStadiumsLoaded.
	 */
	protected List<String> stadiumNames = new ArrayList<String>(); // 场馆列表名字
	protected List<String> regionCodes = new ArrayList<String>(); // 场馆列表编码

	/**
	 * Cleared after a stadium is picked from the dropdown so the resulting text change does not
	 * start another search; tapping the field sets it again.
	 */
	protected boolean searchEnabled = true;
	String stadiumName = "";
	/**
	 * City code returned by the map picker; used as region_code when no stadium region code was
	 * found.
	 */
	private String cityCode = "";
	List<String> shopCodes = new ArrayList<String>();
	protected String shopCode = ""; // 体育场馆编号
	List<String> shopAddresses = new ArrayList<String>();
	private String chosenAddress;// 选择的地址
	/* 上传多张图片 */
	protected StringBuilder photoUrls;
	/**
	 * Number of photos that uploaded successfully; when non-zero, submitPublish sends it together
	 * with the '|'-joined photoUrls.
	 */
	protected int photoCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sports_publish_yyd);
		setTitleText(getString(R.string.text_publish_activity));
		calendar = Calendar.getInstance();
		pickYear = calendar.get(Calendar.YEAR);
		pickMonth = calendar.get(Calendar.MONTH);
		pickDay = calendar.get(Calendar.DAY_OF_MONTH);
		pickHour = calendar.get(Calendar.HOUR_OF_DAY);
		// By default the picker opens five minutes past the current minute; validateInput later
		// resets these pick fields to the current time.
		pickMinute = calendar.get(Calendar.MINUTE) + 5;
		initViews();
		bindListeners();
		loadSportsTypes();

	}

	private void initViews() {
		setTitleText(getString(R.string.text_publish_activity));
		topContainer = (LinearLayout) findView(R.id.activity_sports_publish_yyd);
		titleInput = (EditText) findView(R.id.title_input);
		addressText = (TextView) findView(R.id.address);
		totalPersonInput = (EditText) findView(R.id.total_person);
		
		remarkInput = (EditText) findView(R.id.remark);

		sportsTypeText = (TextView) findView(R.id.sports_type_text);
		startTimeText = (TextView) findView(R.id.start_time_text);
		endTimeText = (TextView) findView(R.id.end_time_text);
		genderGroup = (RadioGroup) findView(R.id.gender_group);
		payTypeGroup = (RadioGroup) findView(R.id.pay_type_group);
		genderAnyRadio = (RadioButton) findView(R.id.gender_any);
		genderMaleRadio = (RadioButton) findView(R.id.gender_male);
		genderFemaleRadio = (RadioButton) findView(R.id.gender_female);
		payOneRadio = (RadioButton) findView(R.id.pay_one);
		payTwoRadio = (RadioButton) findView(R.id.pay_two);
		payThreeRadio = (RadioButton) findView(R.id.pay_three);
		payFourRadio = (RadioButton) findView(R.id.pay_four);
		sportsTypeLayout = (RelativeLayout) findView(R.id.sports_type_layout);
		startTimeLayout = (RelativeLayout) findView(R.id.start_time_layout);
		endTimeLayout = (RelativeLayout) findView(R.id.end_time_layout);
		submitButton = (Button) findView(R.id.submit);
		addPhotoText = (TextView) findView(R.id.add_photo);
		photo_container = (LinearLayout) findView(R.id.photo_container);
		
		phoneText = (TextView) findView(R.id.phone_text);
		stadiumInput = (AutoCompleteTextView) findView(R.id.stadium_text);
		locationPickerView = findView(R.id.map_pick_location);
	}

	private void bindListeners() {
		sportsTypeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showSportsTypeDialog();
			}

		});
		startTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);
		genderGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.gender_any:
							gender = 0;
							break;
						case R.id.gender_male:
							gender = 1;
							break;
						case R.id.gender_female:
							gender = 2;
							break;
						}
					}

				});
	
		payTypeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.pay_one:
					payType = 1;
					break;
				case R.id.pay_two:
					payType = 2;
					break;
				case R.id.pay_three:
					payType = 3;
					break;
				case R.id.pay_four:
					payType = 4;
					break;
				}
			}
		});
		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns early when AppUtils reports a fast click for a 4000 ms interval, so a
				// double tap does not publish twice.
				if (AppUtils.isFastClickWithInterval(4000)) {
					return;
				}
				
				if (validateInput()) {
					// With photos, the upload callback calls submitPublish; without photos, the
					// form is published directly. Only submitPublish's callbacks dismiss the
					// progress dialog.
					if (photoPaths.size() > 0) {
						UiUtil2.showProgress(SportsPublishyydActivity.this,
								"正在发布", false);
						uploadPhotos();
					} else {
						UiUtil2.showProgress(SportsPublishyydActivity.this,
								"正在发布", false);
						submitPublish();
					}
				}
			}

		});
		addPhotoText.setOnClickListener(this);
		stadiumInput.setOnClickListener(this);
		stadiumInput.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Selecting an item changes the field text, which fires the text watcher;
				// disabling search here keeps that change from querying again.
				searchEnabled = false;
				// The four lists are filled together in onStadiumsLoaded; the filtered position is
				// mapped back by name so pos indexes the same stadium in each.
				pos = stadiumNames.indexOf((String) parent.getItemAtPosition(pos));
				// A selection puts the stadium's address into the address field, which
				// validateInput then takes as the activity address.
				if (pos >= 0 && regionCodes.size() > 0) {
					regionCode = regionCodes.get(pos);
					stadiumName = stadiumNames.get(pos);
					address = shopAddresses.get(pos);
					addressText.setText(address);
					LogUtil.log("itemclick", regionCode + "");
					shopCode = shopCodes.get(pos);
					address = shopAddresses.get(pos);
				}
			}
		});
		stadiumInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// 稍作延时后按输入的文字搜索场馆
				new Handler().postDelayed(new Runnable() {
					// Runs 100 ms after each text change and reads the text at that moment. Every
					// change schedules its own run, so fast typing can send several searches,
					// whose results come back to this activity as the StadiumListCallback.
					public void run() {
						if (!TextUtils.isEmpty(stadiumInput.getText())) {
							if (searchEnabled) {
								QSportsApi.searchStadiums(
										SportsPublishyydActivity.this,
										stadiumInput.getText().toString(), 1, 5,
										SportsPublishyydActivity.this);
							}

						}
					}
				}, 100);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		locationPickerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SportsPublishyydActivity.this,
						ChangGuangLocationActivity.class);
				// onActivityResult matches request code 200 to read the chosen address and city
				// code.
				startActivityForResult(intent, 200);
			}
		});

	}

	protected void uploadPhotos() {
		ImageUploader.uploadFiles(this.photoPaths, new UploadCallback() {

			@Override
			public void onUploadComplete(List<String> successPaths,
					List<String> failiePaths) {
				// Joins the uploaded URLs with '|': successes a, b and c give 'a|b|c' and a
				// photoCount of 3. Failed paths are ignored. Publishing goes ahead even when none
				// succeeded; photoCount is then 0 and no photo fields are sent.
				photoUrls = new StringBuilder();
				photoCount = successPaths.size();

				UiUtil2.showToast(SportsPublishyydActivity.this, "图片上传成功"
						+ photoCount + "张");
				for (int i = 0; i < successPaths.size(); i++) {
					photoUrls.append(successPaths.get(i));
					if (i != successPaths.size() - 1) {
						photoUrls.append("|");
					}
				}
				submitPublish();

			}
		});
	}

	private void loadSportsTypes() {
		sportsTypes = AppUtils.getSortedByCategory("sports_type");
		// Drops the first entry of the sorted category list before building the dialog; the list
		// must hold at least one entry, or remove(0) throws.
		sportsTypes.remove(0);
		// sportsTypeNames runs parallel to sportsTypes, so the dialog's index maps straight back
		// to the type and its ival.
		sportsTypeNames = new String[sportsTypes.size()];
		for (int i = 0; i < sportsTypes.size(); i++) {
			sportsTypeNames[i] = sportsTypes.get(i).getItem();
		}

	}

	final void showSportsTypeDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setSingleChoiceItems(sportsTypeNames, 0,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Only a tap sets sportsType; the item pre-checked at index 0 does
								// not, so closing the dialog without tapping leaves it at -1.
								sportsType = sportsTypes.get(which).getIval();
								sportsTypeText.setText(sportsTypeNames[which]);
								dialog.dismiss();
							}
						}).create();
		dialog.show();
	}

	/**
	 * Checks the fields in screen order and returns false at the first problem after showing a
	 * toast. Along the way it copies widget values into the fields that submitPublish sends;
	 * fields reached before a failure keep their new values.
	 */
	final boolean validateInput() {
	/* 标题 */
		if (titleInput.getText().toString() == null
				|| "".equals(titleInput.getText().toString())) {
			UiUtil2.showToast(this, "活动主题不能为空！");
			return false;
		} else {
			title = titleInput.getText().toString();
		}
		/* 活动地点 */
		if (addressText.getText().toString() == null
				|| "".equals(addressText.getText().toString())) {
			
			// An empty address is allowed only when a stadium name was typed; the stadium check
			// near the end then requires address to be set.
			if (stadiumInput.getText().toString() == null
					|| "".equals(stadiumInput.getText().toString())) {
				UiUtil2.showToast(this, "活动地点和活动场馆不能都为空！");
				return false;
			}

		} else {
			address = addressText.getText().toString();
		}
		// 选择运动类型
		if (sportsType == -1) {
			UiUtil2.showToast(this, "请选择活动类型");
			return false;
		}

		/* 开始时间 */
		if (startTimeText.getText().toString() == null
				|| "".equals(startTimeText.getText().toString())) {
			UiUtil2.showToast(this, "请选择开始时间！");
			return false;
		} else {
			// Strips '-', spaces and ':' from the picker text and appends '00' as seconds. Text
			// shaped like year-month-day hour:minute thus becomes a 14-digit yyyyMMddHHmmss
			// string, the form sent as start_datetime.
			startTime = startTimeText.getText().toString();
			startTime = startTime.replaceAll("-", "");
			startTime = startTime.replaceAll(" ", "");
			startTime = startTime.replaceAll(":", "");
			startTime = startTime + "00";
			// 活动开始时间要晚于当前时间
			if (startTime.length() > 12) {

				// Characters 0-4, 4-6, 6-8, 8-10 and 10-12 are read as year, month, day, hour and
				// minute; the check is skipped when the string has 12 or fewer characters.
				int activityYear = Integer.parseInt(startTime
						.substring(0, 4));
				int activityMonth = Integer.parseInt(startTime
						.substring(4, 6));
				int activityDay = Integer.parseInt(startTime
						.substring(6, 8));
				int activityHour = Integer.parseInt(startTime.substring(8,
						10));
				int activityHourMin = Integer.parseInt(startTime.substring(10,
						12));

				Date date2 = new Date();
				// Also resets the pick fields to the current time, so the next date picker opens
				// at now.
				calendar = Calendar.getInstance();
				pickYear = calendar.get(Calendar.YEAR);
				pickMonth = calendar.get(Calendar.MONTH);
				pickDay = calendar.get(Calendar.DAY_OF_MONTH);
				pickHour = calendar.get(Calendar.HOUR_OF_DAY);
				pickMinute = calendar.get(Calendar.MINUTE);

				long t2 = date2.getTime(); // 得到long类型当前时间
				// Calendar months are zero-based, hence activityMonth - 1; seconds and
				// milliseconds keep the current values from getInstance.
				calendar.set(activityYear, activityMonth - 1, activityDay,
						activityHour, activityHourMin);
				long t1 = calendar.getTimeInMillis();
				if (t1 <= t2) {
					UiUtil2.showToast(this, "活动开始时间不能小于当前时间");
					return false;
				}

			}

		}

		/* 结束时间 */
		if (endTimeText.getText().toString() == null
				|| "".equals(endTimeText.getText().toString())) {
			UiUtil2.showToast(this, "请选择结束时间！");
			return false;

		} else {

			endTime = endTimeText.getText().toString();
			endTime = endTime.replaceAll("-", "");
			endTime = endTime.replaceAll(" ", "");
			endTime = endTime.replaceAll(":", "");
			endTime = endTime + "00";
			// 结束时间比较开始时间
			long startTime1 = Long.parseLong(startTime);
			long endTime1 = Long.parseLong(endTime);
			if (startTime1 >= endTime1) {
				UiUtil2.showToast(this, "结束时间比开始时间早");
				return false;
			}
		}

		/* 限制人数 */
	
		if (totalPersonInput.getText().toString() == null
				|| "".equals(totalPersonInput.getText().toString())
				|| "0".equals(totalPersonInput.getText().toString())) {
			// Rejects an empty field and the exact text '0'; any other text, such as '00', passes
			// and is sent as typed.
			UiUtil2.showToast(this, "活动人数不能为空,且不能为0。");
			return false;
		} else {
			totalPerson = totalPersonInput.getText().toString();
			}

		/* 活动说明 */
		if (remarkInput.getText().toString() == null
				|| "".equals(remarkInput.getText().toString())) {
			UiUtil2.showToast(this, "活动说明不能为空！");
			return false;
		} else {
			remark = remarkInput.getText().toString();
		}
		
		/* 手机号 */
		if (!"".equals(phoneText.getText().toString())
				&& !AppUtils.isMobileNumber(phoneText.getText()
						.toString())) {
			// An empty phone passes; a non-empty one must satisfy AppUtils.isMobileNumber.
			UiUtil2.showToast(this, "手机号输入不正确");
			phoneNumber = "";
			return false;
		} else {
			phoneNumber = phoneText.getText().toString();
		}
		
		/* 体育场馆根据输入的文字找到对应的区域编码来判断是否能找到该体育场馆 */
		if (stadiumNames.size() != 0) {
			// Takes the region code of the last loaded stadium whose name contains the typed text;
			// an empty field matches every name, since contains("") is true.
			for (int i = 0; i < stadiumNames.size(); i++) {
				if (stadiumNames.get(i).contains(stadiumInput.getText().toString())) {
					regionCode = regionCodes.get(i);
				}
			}
		}
		if (stadiumInput.getText() != null
				&& !stadiumInput.getText().toString().equals("")) {
			// A typed stadium still fails when no address was ever set, neither from a dropdown
			// pick nor from the address text.
			if (address == null
					&& ((addressText.getText() == null) || (addressText.getText()
							.toString().equals("")))) {
				UiUtil2.showToast(SportsPublishyydActivity.this,
						"在该区域未找到该场馆，请重新输入");
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds the request for service 8301001 from fields set by validateInput and, when photos
	 * were uploaded, by uploadPhotos.
	 */
	final void submitPublish() {
		Map<String, String> params = AppUtils
				.buildRequestParams(ServiceIds.serviceId8301001);
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		if ("".equals(phoneNumber)) {
			// An empty phone is sent as a single space rather than as an empty string.
			phoneNumber = " ";
		}
		
		params.put("title", title);
		params.put("sports_type", sportsType + "");
		params.put("address", address);
		params.put("totalperson", totalPerson);
		params.put("gender", gender + "");
		params.put("pay_type", payType + "");
		params.put("remark", remark);
		params.put("shop_code", shopCode);
		// Prefers the stadium's region code and otherwise falls back to the city code from the map
		// picker, which stays empty if the map was never used.
		if (regionCode != null && !"".equals(regionCode)) {
			params.put("region_code", regionCode);
		} else {
			params.put("region_code", cityCode);
		}

		params.put("start_datetime", startTime);
		params.put("end_datetime", endTime);
		params.put("phone", phoneNumber);
		if (photoCount != 0) {
			params.put("photonum", photoCount + "");
			params.put("photo_url", photoUrls.toString());
		}

		HttpReqHelper.request(this, AppUtils.toJsonObject(params),
				ServiceIds.serviceId8301001, new ResultCallback() {

					@Override
					public void onSuccess(String respText) {
						UiUtil2.showToast(
								SportsPublishyydActivity.this,
								"发布活动成功");
						UiUtil2.dismissProgress();
						// 发布成功后延时通知刷新运动列表
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								// The refresh broadcast fires 1000 ms later, after finish() has
								// already been called on this screen.
								sendBroadcast(new Intent(
										"UPDATE_SPORTS_FRAGMENT"));

							}
						}, 1000);
					
						finish();
					}

					@Override
					public void onResponse(CommonEntity respJsonObject) {
						UiUtil2.dismissProgress();
						// The failure text is chosen by a substring search of the response. Any
						// mention of 时间 is reported as a time problem, and the server's null
						// address-and-shop message as a venue problem. Anything else is shown raw.
						if (respJsonObject.toString().contains("时间")) {
							UiUtil2.showToast(SportsPublishyydActivity.this,
									"发布活动失败,时间选择有误");
						} else {
							if (respJsonObject.toString().contains(
									"address and shop_code can't Null together")) {
								UiUtil2.showToast(SportsPublishyydActivity.this,
										"发布活动失败,场馆和地址填写有误");
							} else {
								UiUtil2.showToast(SportsPublishyydActivity.this,
										"发布活动失败" + respJsonObject.toString());
							}

						}
						LogUtil.log(logTag, "faile:" + respJsonObject.msgText);
						// Clears the joined URLs after a failure; a retry with photos rebuilds
						// them in uploadPhotos.
						photoUrls = new StringBuilder();
					} 

					@Override
					public void onError(String error) {
						UiUtil2.dismissProgress();
						UiUtil2.showToast(SportsPublishyydActivity.this,
								"发布活动失败");
						photoUrls = new StringBuilder();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Taps within 500 ms of the previous one are ignored for every view routed to this
		// handler.
		if (AppUtils.isFastClickWithInterval(500)) {
			return;
		}
		switch (v.getId()) {
		case R.id.start_time_layout:
			showDatePicker(startTimeText);
			break;
		case R.id.end_time_layout:
			showDatePicker(endTimeText);
			break;
		case R.id.add_photo:
			// onActivityResult matches request code 2; the current photoPaths are passed along to
			// the selector.
			AppUtils.startImageSelector(this,allowCamera,
					maxPhotoCount,
					photoSelectMode, photoPaths, 2);
			break;
		case R.id.stadium_text:
			// Tapping the stadium field turns search back on after a dropdown pick turned it off.
			searchEnabled = true;
			break;
		default:
			break;
		}

	}

	/**
	 * Opens a date-time picker dialog at the pick fields. On confirm, it writes the picker text
	 * into targetText, which validateInput later parses.
	 */
	private void showDatePicker(final TextView targetText) {
		final View dateTimePickView = LayoutInflater.from(this).inflate(
				R.layout.customer_datatime_picker, null);
		final DateTimePicker timePicker = new DateTimePicker(dateTimePickView,
				0);
		timePicker.screenHeight = UiUtil.getScreenHeight(this);
		timePicker.setDateTime(pickYear, pickMonth, pickDay, pickHour,
				pickMinute);

		dateDialog = new AlertDialog.Builder(this, R.style.MyDatePickerDialog)
				.create();
		dateDialog.show();
		// The content is set after show(), once the AlertDialog has installed its own layout, so
		// the custom picker view replaces that layout.
		dateDialog.setContentView(dateTimePickView);
		Window window = dateDialog.getWindow();
		// 设置dialog的宽度
		int width = UiUtil.getScreenWidth(this);
		WindowManager.LayoutParams params = window.getAttributes();
		params.dimAmount = 0.5f;
		// 95 percent of the screen width: 1080 px gives 1026.
		params.width = width * 95 / 100;
		window.setGravity(Gravity.CENTER_HORIZONTAL);
		window.setAttributes(params);

		dialogConfirmText = (TextView) dateTimePickView
				.findViewById(R.id.tv_confirm);
		dialogCancelText = (TextView) dateTimePickView
				.findViewById(R.id.tv_cancel);
		dialogConfirmText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				targetText.setText(timePicker.getDateTime());
				dateDialog.dismiss();
			}
		});
		dialogCancelText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dateDialog.dismiss();

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 2 is the photo selector; the returned list replaces photoPaths, and all
		// thumbnails are rebuilt from it.
		if (requestCode == 2
				&& resultCode == Activity.RESULT_OK) {
			this.photoPaths = data
					.getStringArrayListExtra("select_result");
			// 先清空
			this.photo_container.removeAllViews();
			for (int i = 0; i < this.photoPaths.size(); i++) {
				// Copied into a final local so each thumbnail's click opens the preview at its own
				// index.
				final int position = i;
				View layout = LayoutInflater.from(this).inflate(
						R.layout.list_item_photo2,
						this.photo_container, false);
				ImageView iv = (ImageView) layout.findViewById(R.id.up_pic);
				iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						AppUtils.startImagePreview(
								SportsPublishyydActivity.this,
								position, true,
								2,
								photoPaths,
								2);
					}
				});

				AppUtils.loadImageDefault(
						this.photoPaths.get(position), iv,
						2);
				this.photo_container.addView(layout);
			}

			// 选满3张后隐藏添加按钮
			if (this.photoPaths.size() == 3) {
				this.addPhotoText.setVisibility(View.GONE);
			} else {
				this.addPhotoText.setVisibility(View.VISIBLE);
			}
		}
		// 场馆地址
		if (requestCode == 200 && data != null) {
			this.chosenAddress = data.getStringExtra("choose_address");
			cityCode = data.getStringExtra("choose_cityCode");
			addressText.setText(chosenAddress);

		}
	}

	@Override
	public void onError(String error) {

	}

	@Override
	public void onStadiumsLoaded(List<StadiumEntity> result) {

		regionCodes.clear();
		stadiumNames.clear();
		shopCodes.clear();
		shopAddresses.clear();
		for (int i = 0; i < result.size(); i++) {

			regionCodes.add(result.get(i).getRegion_code());
			stadiumNames.add(result.get(i).getShop_name());
			shopCodes.add(result.get(i).getShop_code());
			shopAddresses.add(result.get(i).getShop_address());

		}
		stadiumAdapter = new ArrayAdapter<String>(this,
				R.layout.customer_autocomplelte_itemview, stadiumNames);

		stadiumInput.setAdapter(stadiumAdapter);
		stadiumInput.showDropDown();

	}

}
