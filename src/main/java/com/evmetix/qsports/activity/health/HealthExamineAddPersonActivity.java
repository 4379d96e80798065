/*
 * Lets the user build a list of people for a health-check package, shows their combined price and
 * submits one order for all of them. The exam items, provider id and title name come from the
 * launching intent. Adding a person or tapping a row opens HealthExamineInputInfoActivity with
 * request code 8000. onActivityResult then appends or replaces the returned person in
 * selectedPersons and recomputes totalPrice. The book button flattens selectedPersons into one
 * delimited string in personInfoBuffer, and submitOrder sends it. The returned order is paid at
 * once when the total is zero, otherwise it is handed to HealthExaminePayActivity.
 */
package com.evmetix.qsports.activity.health;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.my.MyOrderActivity;
import com.evmetix.qsports.entities.AppointHealthExamPersonInfo;
import com.evmetix.qsports.entities.Resp8701103;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.QListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthExamineAddPersonActivity extends BaseActivity implements OnClickListener {

	private TextView titleView;
	private QListView personList;
	private Button submitButton;
	private ImageView addIcon;
	private TextView addText;
	private TextView hintView;
	TextView totalPriceView;

	String custId;
	String personName;
	HealthExamPersonAdapter personAdapter;
	/**
	 * Rebuilt on each book tap and read by submitOrder, so submitOrder must run only after onClick
	 * has filled it.
	 */
	private StringBuffer personInfoBuffer;
	private Calendar calendar;
	int year;

	/** 总价 */
	Double totalPrice = 0.0;
	/** 选中的体检人对象 */
	ArrayList<AppointHealthExamPersonInfo> selectedPersons = new ArrayList<AppointHealthExamPersonInfo>();
	/** 对应套餐的体检项 */
	ArrayList<Resp8701103> examItems = new ArrayList<Resp8701103>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_examine_add_person);
		// Registered with the application; payOrder later calls finishAllActivities after a
		// successful payment.
		QSportsApplication.addActivity(this);
		initData();
	}

	/** 初始化数据 */
	@SuppressWarnings("unchecked")
	private void initData() {
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR); // 获取Calendar对象中的年

		final Intent intent = getIntent();
		if (null != intent) {
			// The item list is forwarded unchanged to every HealthExamineInputInfoActivity launch.
			// cust_id here identifies the provider and is later sent as commprovider, not as the
			// user's id.
			ArrayList<Resp8701103> items = (ArrayList<Resp8701103>) intent
					.getSerializableExtra("health_examine_item_list");
			custId = intent.getStringExtra("cust_id");
			personName = intent.getStringExtra("name");
			examItems.addAll(items);
		}

		bindViews();
		bindListeners();
		initOrderButton();
		showMessageView("报名预约");
		// The title keeps its layout text unless a name was passed in.
		if (!TextUtils.isEmpty(personName)) {
			titleView.setText(new StringBuilder(personName).append("体质检测")
					.toString());
		}
		// Created after bindViews so personList already exists when the adapter is set.
		personAdapter = new HealthExamPersonAdapter(this);
		personList.setAdapter(personAdapter);
	}

	private void bindViews() {
		titleView = (TextView) findView(R.id.title);
		personList = (QListView) findView(R.id.person_info_list);
		submitButton = (Button) findView(R.id.book_btn);
		addIcon = (ImageView) findView(R.id.add_btn_iv);
		addText = (TextView) findView(R.id.add_btn_ll);
		hintView = (TextView) findView(R.id.action_textView);
		totalPriceView = (TextView) findView(R.id.total_price_tv);
	}

	private void bindListeners() {
		submitButton.setOnClickListener(this);
		addIcon.setOnClickListener(this);
		addText.setOnClickListener(this);
		personList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Editing path: the person at the tapped row and its index go out as pos, so the
				// result replaces that entry instead of adding one. This relies on row positions
				// matching indices in selectedPersons.
				Intent nextstep = new Intent(HealthExamineAddPersonActivity.this,
						HealthExamineInputInfoActivity.class);
				nextstep.putExtra("health_examine_item_list", examItems);
				nextstep.putExtra("cust_id", custId);
				nextstep.putExtra("health_examine_person_info", selectedPersons.get(position));
				nextstep.putExtra("pos", position);
				startActivityForResult(nextstep, 8000);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_menu:
			Intent orderIntent = new Intent(this, MyOrderActivity.class);
			startActivity(orderIntent);
			break;
		case R.id.add_btn_iv:
		case R.id.add_btn_ll:
			// No pos extra is sent here. When the result carries no pos, getIntExtra yields -1 and
			// the person is appended.
			Intent nextstep = new Intent(this, HealthExamineInputInfoActivity.class);
			nextstep.putExtra("health_examine_item_list", examItems);
			nextstep.putExtra("cust_id", custId);
			startActivityForResult(nextstep, 8000);
			break;
		case R.id.book_btn:
			// A fresh buffer on every tap keeps repeated taps from piling up earlier text.
			personInfoBuffer = new StringBuffer();
			// Nothing is submitted while the list is empty; a toast asks the user to add people.
			if (selectedPersons.size() <= 0) {
				UiUtil2.showToast(this, "请添加预约人员！");
				return;
			}
			int length = selectedPersons.size();
			int i = 0;//标记循环
			for (AppointHealthExamPersonInfo healthPerson : selectedPersons) {
				//拼接体检项id
				int itemLenth = healthPerson.getAppointItemIdStr().size();
				StringBuffer itemBuffer = new StringBuffer();
				for(int k = 0; k < itemLenth;k++) {
					if(k != itemLenth - 1) {
						itemBuffer.append(healthPerson.getAppointItemIdStr().get(k) + "&");
					}else {
						itemBuffer.append(healthPerson.getAppointItemIdStr().get(k));
					}
				}
				// Each person becomes ids|name|phone|gender|birthday, and each record ends in '#'.
				personInfoBuffer.append(itemBuffer.toString() + "|")
						.append(healthPerson.getName() + "|")
						.append(healthPerson.getPhone() + "|")
						.append(healthPerson.getGender() + "|")
						.append(healthPerson.getBirthday() + "#");
				// Only after the last person is the trailing '#' removed, so two people give
				// "3&7|A|p1|g1|b1#5|B|p2|g2|b2".
				if(i == length - 1) personInfoBuffer.deleteCharAt(personInfoBuffer.length() - 1);
				i++;
			}
			submitOrder();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 8000 results with RESULT_OK and non-null data are handled, so backing out
		// of the input screen leaves the list unchanged.
		if (8000 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
			AppointHealthExamPersonInfo info = (AppointHealthExamPersonInfo) data
					.getSerializableExtra("health_examine_person_info");
			int position = data.getIntExtra("pos", -1);
			if(position != -1){
				// An edited person overwrites its old entry at the same index.
				selectedPersons.set(position, info);
			}else{
				selectedPersons.add(info);
			}
			// The total is summed again from zero, so an edited person's old price drops out;
			// prices 120.0 and 80.0 give 200.0, shown through AppUtils.formatPrice followed by
			// "元".
			totalPrice = 0.0;
			for (AppointHealthExamPersonInfo p : selectedPersons) {
				totalPrice += p.getTotalPrice();
			}
			totalPriceView.setText(AppUtils.formatPrice(totalPrice + "") + "元");
			personAdapter.notifyDataSetChanged();
		}
	}

	/** 提交订单 */
	private void submitOrder() {
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8701001));
		// commprovider is the provider id from the intent, while cust_id is the logged-in user's
		// own id.
		params.put("commprovider", custId);
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		params.put("personinfo", personInfoBuffer.toString());
		HttpReqHelper.request(this, AppUtils.toJsonObject(params),
				ServiceIds.serviceId8701001, new ResultCallback() {
					@Override
					public void onSuccess(String jsonBody) {
						JSONArray data = JsonParser.parseAnswerArray(jsonBody);
						for(int i = 0; i < data.length();i++){
							try {
								// order_id and order_number are read from the first object of the
								// answer array.
								JSONObject jo = data.getJSONObject(0);
								String orderId = jo.optString("order_id");
								String orderNumber = jo.optString("order_number");
								// A zero total skips the pay page and pays the order directly
								// through payOrder.
								if(totalPrice == 0) {
									// 1. 金额等于0, 直接提交支付
									payOrder(orderId);
								}else {
									// 2. 金额大于0, 进入支付页面
									Intent payIntent = new Intent(HealthExamineAddPersonActivity.this,
											HealthExaminePayActivity.class);
									payIntent.putExtra("order_id", orderId);
									payIntent.putExtra("order_number", orderNumber);
									payIntent.putExtra("title", personName);
									// The pay page receives the summed cost and the number of
									// people booked.
									payIntent.putExtra("health_examine_cost", totalPrice);
									payIntent.putExtra("health_examine_num", selectedPersons.size());
									startActivity(payIntent);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onResponse(CommonEntity resp) {
						// Server-reported failures show the server's message text; transport
						// errors show a generic toast.
						UiUtil2.showToast(QSportsApplication.getInstance(), resp.msgText);
					}

					@Override
					public void onError(String errorMsg) {
						UiUtil2.showToast(QSportsApplication.getInstance(), "请求错误!");
					}
				});
	}
	
	/**
	 * Pays the order with one asset entry built from the current user's RMB asset code, using the
	 * fixed channel arguments shown.
	 */
	final void payOrder(String orderId) {
		List<String> assets = new ArrayList<>();
		assets.add("1|" + QSportsApplication.getCurrentUser().getRMBAssets().getAssets_code() + "|1|0");

		QSportsApi.submitPayment(this, orderId, "02050502",
				"1", assets, new com.evmetix.qsports.util.ResultCallback() {
					@Override
					public void onSuccess(String result) {
						LogUtil.log("HealthExamineAddPersonActivity", "支付成功" + result);
						Toast.makeText(HealthExamineAddPersonActivity.this, "支付成功!",
								Toast.LENGTH_SHORT).show();
						// On success all registered screens are closed first, then the order list
						// is opened and this screen finishes.
						QSportsApplication.finishAllActivities();

						Intent nextstep = new Intent(HealthExamineAddPersonActivity.this,
								MyOrderActivity.class);
						startActivity(nextstep);
						finish();
					}

					@Override
					public void onFailure(String result) {
						LogUtil.log("HealthExamineAddPersonActivity", "支付失败" + result);
						Toast.makeText(QSportsApplication.getInstance(), "支付失败-" + result,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancel(String result) {
						// A cancelled payment shows the same failure toast as onFailure.
						LogUtil.log("HealthExamineAddPersonActivity", "支付遇到问题啦!" + result);
						Toast.makeText(QSportsApplication.getInstance(), "支付失败-" + result,
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
