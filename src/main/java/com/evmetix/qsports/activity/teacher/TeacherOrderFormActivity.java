/*
 * Confirms a coach booking before it is submitted. onCreate reads the teacher, booking, address
 * and sparring extras in initData; initViews then finds the views and fillViews fills them from
 * those extras, so initData must run first. Clicks open the disclaimer page, show the class
 * address on a map, unlock the phone field, or submit the order once the agreement box is checked
 * and the phone passes validation. submitOrder sends the order through QSportsApi with
 * OrderSubmitCallback, and payOrder sends a payment request for a given order id. The activity is
 * registered with QSportsApplication on create and removed on destroy.
 */
package com.evmetix.qsports.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.AppConfig;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.games.CompetitionNewsWebviewActivity;
import com.evmetix.qsports.activity.map.ChangGuangLocationActivity;
import com.evmetix.qsports.entities.Resp6001204;
import com.evmetix.qsports.entities.StadiumEntity;
import com.evmetix.qsports.entities.TeachAddress;
import com.evmetix.qsports.entities.Teacher8201006;
import com.evmetix.qsports.entities.TeacherHelpEntity;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.QSportsApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TeacherOrderFormActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView nameView; // 教练名字
	private TextView timeView; // 上课时间
	private TextView addressView; // 上课地点
	private TextView sportsTypeView; // 服务类型
	private TextView venueFeeView; // 场地费
	private TextView equipmentView; // 运动设备
	private EditText phoneEdit; // 联系号码
	TextView priceView; // 价格
	private TextView priceTipView;
	private Button submitButton; // 提交订单
	private TextView editPhoneView; // 修改电话号码
	private CheckBox agreeCheckBox; // 同意协议
	private TextView agreementView; // 免责协议
	private RelativeLayout locationLayout; // 上课地点

	private Map<String, Resp6001204> sportsTypeMap;
	private TeacherHelpEntity helpEntity; // 约教实体
	Teacher8201006 teacher; // 老师实体
	/**
	 * True only when the teacher's iscoach value is "1"; when it is false, fillViews swaps the
	 * price label to the invite_price string.
	 */
	private boolean isCoach = false; // 是否为老师

	/**
	 * Cleared after the first accepted submit, so further taps on the submit button do nothing;
	 * nothing in this class sets it back to true.
	 */
	boolean submitEnabled = true;

	private TeachAddress address; // 约教地址
	private String sparringInfo;

	protected static final String TAG = null;

	/**
	 * 活动Activity生命周期开始...
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_order_form);
		QSportsApplication.addActivity(this);
		initData();
		initViews();
		bindClickListeners();
	}

	private void initData() {
		setTitleText("订单确认");
		sportsTypeMap = (Map<String, Resp6001204>) QSportsApplication.getInstance().getNestedCache()
				.get("运动类型");
		teacher = (Teacher8201006) getIntent().getSerializableExtra(
				"TEACHER_ITEM");
		// A missing teacher extra is replaced with an empty entity so later getter calls do not
		// hit null. The booking and address extras get no such default and fillViews reads them
		// directly, so both extras are required.
		if (teacher == null) {
			teacher = new Teacher8201006();
		}
		helpEntity = (TeacherHelpEntity) getIntent().getSerializableExtra(
				"TEACHER_HELP_ITEM");
		if ("1".equals(teacher.getIscoach())) {
			isCoach = true;
		}

		address = (TeachAddress) (getIntent()
				.getSerializableExtra("checked_address"));
		sparringInfo = (String) getIntent().getSerializableExtra(
				"sparring_info");
	}

	// 页面布局
	private void initViews() {
		nameView = (TextView) findViewById(R.id.teacher_name);
		priceTipView = (TextView) findViewById(R.id.price_label);
		timeView = (TextView) findView(R.id.class_time);

		addressView = (TextView) findViewById(R.id.address);
		sportsTypeView = (TextView) findViewById(R.id.teach_type);
		venueFeeView = (TextView) findViewById(R.id.venue_fee);
		equipmentView = (TextView) findViewById(R.id.equipment);
		phoneEdit = (EditText) findViewById(R.id.user_phone);

		priceView = (TextView) findViewById(R.id.price);
		submitButton = (Button) findViewById(R.id.submit_order);
		agreeCheckBox = (CheckBox) findViewById(R.id.agree_protocol);
		agreementView = (TextView) findViewById(R.id.agreement);
		locationLayout = (RelativeLayout) findViewById(R.id.location_layout);
		editPhoneView = (TextView) findViewById(R.id.edit_phone);

		fillViews();
	}

	/**
	 * 页面赋值...
	 */
	private void fillViews() {

		if (!isCoach) {
			priceTipView.setText(getResources().getString(R.string.invite_price));
		}
		agreementView.setText(Html.fromHtml("<u>" + "我已阅读并同意" + "《免责条款》"
				+ "</u>"));

		String start = helpEntity.getStart_time();
		String end = helpEntity.getEnd_time();

		// 若开始时间与结束时间相同,仅显示开始时间,不显示结束时间
		String time;
		// For example, start 09:00 and end 10:00 give "09:00 至 10:00", while equal times give just
		// "09:00"; start must not be null.
		if (!start.equals(end)) {
			time = start + " 至 " + end;
		} else {
			time = start;
		}

		timeView.setText(helpEntity.getChooseDate() + " " + time);
		addressView.setText(address.getAddr());

		// 服务类型显示
		String sportsType = helpEntity.getSports_type();
		if (!TextUtils.isEmpty(sportsType)) {
			// A comma in a value longer than one character means several types, shown as 综合. A
			// single id such as "3" is looked up under key "3" in the cached map and falls back to
			// 其它 when the map, the entry or its item is missing. A negative id or an empty value
			// hides the field instead.
			if (sportsType.length() > 1 && sportsType.contains(",")) {
				sportsTypeView.setText("综合");
			} else {
				int sportsId = Integer.parseInt(sportsType);
				if (sportsId >= 0) {
					String sports = "其它";
					if (sportsTypeMap != null
							&& sportsTypeMap.get(sportsId + "") != null) {
						if (sportsTypeMap.get(sportsId + "").getItem() != null) {
							sports = sportsTypeMap.get(sportsId + "").getItem();
						}
					}
					sportsTypeView.setText(sports);
				} else {
					sportsTypeView.setVisibility(View.GONE);
				}
			}
		} else {
			sportsTypeView.setVisibility(View.GONE);
		}

		// 场地费设置显示
		if ("1".equals(helpEntity.getVenuefees_provide())) {
			venueFeeView.setText(getResources().getString(R.string.site_tip));
		} else {
			venueFeeView.setText(getResources().getString(
					R.string.site_tip_unprovide));
		}

		// 运动装备设置显示
		if ("1".equals(helpEntity.getEquipment_provide())) {
			equipmentView.setText(getResources().getString(
					R.string.sports_tip));
		} else {
			equipmentView.setText(getResources().getString(
					R.string.sports_tip_unprovide));
		}

		priceView.setText(helpEntity.getTotalfee());
		phoneEdit.setText(QSportsApplication.getCurrentUser().getMobile());
		nameView.setText(teacher.getReal_name());

	}

	/**
	 * 绑定所有的点击监听...
	 */
	private void bindClickListeners() {
		agreementView.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		editPhoneView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agreement:
			// 点击查看免责条款
			Intent intent2 = new Intent();
			intent2.setClass(this, CompetitionNewsWebviewActivity.class);
			intent2.putExtra("title", "运动猿");
			intent2.putExtra("url", AppConfig.AGREEMENT_URL);
			startActivity(intent2);
			break;
		case R.id.submit_order:
			// 提交订单
			if (submitEnabled) {
				if (agreeCheckBox.isChecked()) {
					// 检查电话号码
					if (validatePhone()) {
						submitOrder();
						// Set only after submitOrder has been called, so a failed agreement or
						// phone check leaves the button usable for another try.
						submitEnabled = false;
					}
				} else {
					UiUtil2.showToast(this.getApplicationContext(),
							"请先阅读并同意《免责条款》");
				}
			}
			break;
		case R.id.location_layout:
			// 在地图上查看上课地点
			StadiumEntity s = new StadiumEntity();
			s.setLat(address.getLat());
			s.setLng(address.getLng());
			s.setShop_name(teacher.getName());
			s.setShop_address(address.getAddr());
			Intent intent = new Intent(this, ChangGuangLocationActivity.class);
			intent.putExtra("stadium", s);
			intent.putExtra("map_type", 0);
			startActivity(intent);
			break;
		case R.id.edit_phone:
			// 修改手机号码
			if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
				phoneEdit.setEnabled(true);
				phoneEdit.setSelection(phoneEdit.getText().toString().length());
				AppUtils.showKeyboard(this, phoneEdit);
			}
			break;
		default:
			break;
		}
	}

	// 检测用户输入的电话号码
	private boolean validatePhone() {
		// Shows a different message for an empty field and for a badly formed number; returns true
		// only for a number that passes AppUtils.isMobileNumber.
		if (!TextUtils.isEmpty(phoneEdit.getText())) {
			if (AppUtils.isMobileNumber(phoneEdit.getText()
					.toString())) {
				return true;
			} else {
				UiUtil2.showToast(getApplicationContext(),
						"请输入正确电话号码");
			}
		} else {
			UiUtil2.showToast(getApplicationContext(),
					"请输入电话号码");
		}
		return false;
	}

	/**
	 * 提交订单
	 */
	private void submitOrder() {

		UiUtil2.showToast(this.getApplicationContext(), "正在提交订单");
		// Passes the current user's customer id, then the teacher's customer id, the booking id,
		// the sparring info extra and the address text; the reply is handled by
		// OrderSubmitCallback.
		QSportsApi.submitInviteOrder(
				this.getApplicationContext(),
				QSportsApplication.getCurrentUser().getCust_id(), // cust_id
				teacher.getCust_id(),
				helpEntity.getId(),
				sparringInfo,
				address.getAddr(),
				new OrderSubmitCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QSportsApplication.removeActivity(this);
	}

	/**
	 * 调用支付接口
	 */
	final void payOrder(String order_id) {
		List<String> il = new ArrayList<String>();
		// Builds one payment item by joining the current user's RMB assets code with fixed fields
		// using "|". That item is sent to submitPayment together with the order id and fixed
		// codes, and the reply goes to OrderPayCallback.
		il.add("1|" + QSportsApplication.getCurrentUser().getRMBAssets().getAssets_code()
				+ "|1|0");

		QSportsApi.submitPayment(this, order_id, "02050502", "1",
				il, new OrderPayCallback(this));

	}

}
