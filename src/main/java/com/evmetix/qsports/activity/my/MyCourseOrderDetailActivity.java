/*
 * Shows a course order passed in the launching Intent under "item", then asks the server for the
 * order's class group and fills in the class name, date range and attribute rows. onCreate reads
 * the intent, binds and fills the views, sets up the action button, wires the course row click and
 * starts the class-group request. Any exception in that sequence is caught and printed. The class
 * group stored by the request is later handed to the course detail screen opened from the course
 * row. The numeric order state decides whether the bottom button pays, requests a refund or opens
 * evaluation.
 */
package com.evmetix.qsports.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.CommonEntity;
import api.ServiceIds;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;

import com.google.gson.Gson;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.health.HealthExaminePayActivity;
import com.evmetix.qsports.entities.ClassGroupItem;
import com.evmetix.qsports.entities.Resp6001204;
import com.evmetix.qsports.entities.Resp8601104;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.adapter.OrderListAdapter;

import java.util.ArrayList;
import com.evmetix.qsports.util.QSportsApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 *订单详情
 *
 */
public class MyCourseOrderDetailActivity extends BaseActivity {
	/**
	 * Set from the Intent in readIntentData; every view-filling method reads it, so readIntentData
	 * must run first.
	 */
	Resp8601104 order;
	private LinearLayout attrContainer;
	private TextView amountText;// '订单金额',
	private TextView stateText;// '订单状态',
	private TextView payMethodText;

	private TextView orderNumberText;// '订单号',
	private TextView providerNameText;// '商家名称',
	private TextView usingObjText;// '使用人',
	private TextView orderTimeText;// '下单时间',
	private TextView tradeNumberText;// '产品数量',
	private TextView addressText;// '地址',

	private TextView classNameText;// '课程名称',
	private TextView dateRangeText;// '课程上课时间',

	/**
	 * Pixel values set in readIntentData from 20dp and 5dp, applied to each attribute row built in
	 * showClassInfo.
	 */
	private int horizontalPadding;
	private int verticalPadding;

	private Map<String, Resp6001204> sportsTypes;
	private Button actionButton;
	RelativeLayout courseLayout;
	private RelativeLayout payMethodLayout;
	/**
	 * Set only by the requestClassGroup success callback, so it stays null until that response is
	 * parsed and is passed as-is to the course detail screen.
	 */
	ClassGroupItem classGroupItem;
	protected String logTag = getClass().getName();
	/**
	 * Built over an empty list and used here only for its requestRefund method.
	 */
	OrderListAdapter refundHelper = new OrderListAdapter(this, new ArrayList<Resp8601104>());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail_course);
		// Order matters: order and the paddings must be set before initViews, and
		// requestClassGroup touches courseLayout, which initViews binds.
		try {
			readIntentData();
			initViews();
			bindCourseClick();
			requestClassGroup(order.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void bindCourseClick() {
		courseLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openCourseDetail();
			}
		});
	}

	/**
	 * Binds each view and copies the order's fields into it; the order state is parsed with
	 * Integer.parseInt, so a non-numeric state throws and ends setup in onCreate's catch before
	 * the amount and button are set.
	 */
	private void initViews() {
		setTitleText("订单详情");

		sportsTypes = QSportsApplication.getInstance().getNestedCache()
				.get("运动类型");

		orderNumberText = (TextView) findViewById(R.id.textview_Ordernumber);
		orderNumberText.setText(order.getOrder_number());

		providerNameText = (TextView) findViewById(R.id.textview_Providername);
		usingObjText = (TextView) findViewById(R.id.textview_Usingobj);
		orderTimeText = (TextView) findViewById(R.id.textview_OrderTime);
		tradeNumberText = (TextView) findViewById(R.id.textview_Tradenumber);
		addressText = (TextView) findViewById(R.id.textview_Recvaddress);
		courseLayout = (RelativeLayout) findViewById(R.id.classinfo_field);
		stateText = (TextView) findViewById(R.id.textview_OrderState);
		payMethodLayout = (RelativeLayout) findViewById(R.id.paymenthod_field);
		payMethodText = (TextView) findViewById(R.id.textview_Paymethod);

		attrContainer = (LinearLayout) findView(R.id.field);
		classNameText = (TextView) findView(R.id.textview_Classname);
		dateRangeText = (TextView) findView(R.id.textview_DateRange);

		providerNameText.setText(order.getCommprovider_name());
		usingObjText.setText(order.getUsingobj());
		orderTimeText.setText(AppUtils.formatDateTime(order.getOrdertime()));
		tradeNumberText.setText(order.getTradenumber());
		addressText.setText(order.getRecvaddress());
		// Skipped when empty so parseInt is never given an empty string.
		if (!TextUtils.isEmpty(order.getOrderstate())) {
			stateText
					.setText(AppUtils.getDictionaryItem(
							Integer.parseInt(order.getOrderstate()),
							"orderstate"));
		}
		amountText = (TextView) findViewById(R.id.textview_Orderamt);
		// The amount string is shown as received with a yuan sign in front, e.g. "12.50" becomes
		// "¥12.50".
		amountText.setText("¥" + order.getOrderamount());

		actionButton = (Button) findViewById(R.id.btn_Order);

		// Run last because both need actionButton and payMethodLayout bound above.
		setupActionButton();
		showPayMethod();
	}

	private void showPayMethod() {

		// The row is shown only when paymethod is non-empty and is neither "0" nor "99"; for
		// example "1" shows it and "99" hides it.
		if (order != null && !order.getPaymethod().equals("")
				&& !order.getPaymethod().equals("0")
				&& !order.getPaymethod().equals("99")) {
			payMethodLayout.setVisibility(View.VISIBLE);
			AppUtils.showPayMethod(order, payMethodText);
		} else {
			payMethodLayout.setVisibility(View.GONE);
		}

	}

	private void readIntentData() {
		horizontalPadding = UiUtil.dpToPx(this, 20);
		verticalPadding = UiUtil.dpToPx(this, 5);
		order = (Resp8601104) getIntent().getSerializableExtra("item");
	}

	/**
	 * States other than 1, 2 and 3, and an empty state, leave the button exactly as the layout
	 * defines it.
	 */
	private void setupActionButton() {
		if (!TextUtils.isEmpty(order.getOrderstate())) {
			switch (Integer.parseInt(order.getOrderstate())) {
			// State 1 opens HealthExaminePayActivity with order type 10 plus the order's id,
			// number and provider name as title.
			case 1:
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText("支付");
				actionButton
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent intent1 = new Intent();
								intent1.setClass(
										MyCourseOrderDetailActivity.this,
										HealthExaminePayActivity.class);
								LogUtil.log(
										"yeqiz",
										"item5.getTradenumber()=="
												+ order
														.getTradenumber());
								intent1.putExtra("title", order
										.getCommprovider_name());
								intent1.putExtra("order_id", order.getId());
								intent1.putExtra("order_number",
										order.getOrder_number());
								intent1.putExtra("ORDER_TYPE", 10);
								// Cost and count are added only when present, since parseDouble
								// and parseInt throw on an empty string; an amount of "30" and a
								// trade number of "2" send 30.0 and 2.
								if (!TextUtils.isEmpty(order.getOrderamount())) {
									intent1.putExtra("health_examine_cost",
											Double.parseDouble(order.getOrderamount()));
								}
								if (!TextUtils.isEmpty(order.getTradenumber())) {
									intent1.putExtra("health_examine_num",
											Integer.parseInt(order.getTradenumber()));
								}
								startActivity(intent1);
							}
						});
				break;
			// State 2 keeps the button hidden; the refund action wired here goes through
			// refundHelper with the whole order.
			case 2:
				actionButton.setVisibility(View.GONE);
				actionButton.setText("申请退款");
				actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						refundHelper.requestRefund(order);
					}
				});
				break;
			case 3:
				// Constant-first equals makes a null field count as a mismatch; the evaluate
				// button appears only for trade type "7" with evaluate "2".
				if ("7".equals(order.getTradetype())
						&& "2".equals(order.getEvaluate())) {
					actionButton.setVisibility(View.VISIBLE);
					actionButton.setText("评价");
					actionButton
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(
											MyCourseOrderDetailActivity.this,
											MyPublishPicActivity.class);
									intent.putExtra("item", order);
									startActivity(intent);
								}
							});
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Queries the course by the order's main_obj_id; on success it builds a ClassEntity from the
	 * first object of the answer array and opens CourseDetailActivity with it and the current
	 * classGroupItem.
	 */
	final void openCourseDetail() {
		 QSportsApi.queryCourseDetail(this, order.getMain_obj_id(),
		 new com.evmetix.qsports.util.ResultCallback() {
		
		 @Override
		 public void onSuccess(String content) {
		 JSONArray arr = JsonParser.parseAnswerArray(content);
		 Gson gson = new Gson();
		
		 try {
		 for (int i = 0; i < arr.length(); i++) {
		 JSONObject obj = arr.getJSONObject(0);
		 com.evmetix.qsports.entities.ClassEntity classItem = gson
		 .fromJson(obj.toString(),
		 com.evmetix.qsports.entities.ClassEntity.class);
		 Intent intent = new Intent(
		 MyCourseOrderDetailActivity.this,
		 com.evmetix.qsports.activity.teacher.CourseDetailActivity.class);
		 intent.putExtra("CLASS_ITEM", classItem);
		 intent.putExtra("CLASSGROUP_ITEM", classGroupItem);
		 startActivity(intent);
		 }
		
		 } catch (JSONException e) {
		 e.printStackTrace();
		 }
		 }
		
		 @Override
		 public void onCancel(String msg) {
			 LogUtil.log(logTag, msg);
			 UiUtil2.showToast(getApplicationContext(), msg);
		 }
		
		 @Override
		 public void onFailure(String msg) {
			 LogUtil.log(logTag, msg);
			 UiUtil2.showToast(getApplicationContext(), "查询课程详情失败!");
		 }
		 });
	}

	/**
	 * Shows a progress dialog, then sends the common request params for this service plus
	 * order_id; every callback path dismisses the dialog.
	 */
	private void requestClassGroup(String order_id) {
		UiUtil2.showProgress(this, "努力加载中,请稍后...", true);

		Map<String, String> params = new HashMap<String, String>();
		// The builder's map is copied into a new HashMap before order_id is added.
		params.putAll(AppUtils
				.buildRequestParams(ServiceIds.serviceId7001217));
		params.put("order_id", order_id);

		HttpReqHelper.request(this, AppUtils.toJsonObject(params),
				ServiceIds.serviceId7001217, new ResultCallback() {

					@Override
					public void onSuccess(String content) {
						LogUtil.log(logTag, content);
						// The course row is made visible before parsing, so it shows even when the
						// answer can't be read.
						courseLayout.setVisibility(View.VISIBLE);
						JSONArray arr = JsonParser.parseAnswerArray(content);
						try {
							Gson gson = new Gson();

							for (int i = 0; i < arr.length(); i++) {
								JSONObject obj = arr.getJSONObject(0);
								classGroupItem = gson.fromJson(
										obj.toString(),ClassGroupItem.class);

								// Class info is drawn only for a non-null parsed item.
								if (classGroupItem != null) {
									showClassInfo();
								}

							}

						} catch (Exception e) {

						}

						// Parse errors are swallowed above, so this dismiss is still reached.
						UiUtil2.dismissProgress();
					}

					@Override
					public void onResponse(CommonEntity error) {
						LogUtil.log(logTag, error.msgText);
						UiUtil2.dismissProgress();
					}

					@Override
					public void onError(String error) {
						LogUtil.log(logTag, error);
						UiUtil2.dismissProgress();
					}
				});
	}

	/**
	 * Adds one gray 13sp row per attribute, written as "key : value" in the LinkedHashMap's
	 * insertion order, appended to attrContainer without clearing it first.
	 */
	final void showClassInfo() {
		attrContainer.setVisibility(View.VISIBLE);

		LinkedHashMap<String, String> jsonMap = classGroupItem
				.getAttr_json();
		for (String key : jsonMap.keySet()) {
			String value = jsonMap.get(key);
			TextView textView = new TextView(this);
			textView.setText(key + " : " + value);
			// No left padding; right uses horizontalPadding, top and bottom use verticalPadding.
			textView.setPadding(0, verticalPadding, horizontalPadding,
					verticalPadding);
			textView.setTextSize(13);
			textView.setTextColor(getResources()
					.getColor(R.color.text_gray));
			attrContainer.addView(textView);
		}

		classNameText.setText(classGroupItem.getClass_name());

		String range = "";
		// When start and end fall on the same date the range reads date, then "至", then the end
		// time only; otherwise it reads both dates.
		if (AppUtils.formatDateOnly(classGroupItem.getStart_date()).equals(
				AppUtils.formatDateOnly(classGroupItem.getEnd_date()))) {
			range = AppUtils.formatDateOnly(classGroupItem.getStart_date())
					+ "至" + AppUtils.formatTime(classGroupItem.getEnd_date());
		} else {
			range = AppUtils.formatDateOnly(classGroupItem.getStart_date())
					+ "至" + AppUtils.formatDateOnly(classGroupItem.getEnd_date());
		}
		dateRangeText.setText(range);
	}


}
