/*
 * Collects the entrants for one fee item of a competition and submits them together as a single
 * order. onCreate reads the game and fee item from intent extras and derives the cap maxPersons.
 * Entrants arrive one at a time through onActivityResult from the input screen, and the adapter's
 * remove callback deletes them; both paths refresh the "(count/cap)" label. Submitting needs at
 * least one entrant, the agreement checkbox and a confirmation dialog. submitOrder then either
 * settles a zero-fee order directly or hands the order to the payment screen, and finishes either
 * way.
 */
package com.evmetix.qsports.activity.games;

import api.ApiUrls;
import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.my.MyOrderActivity;
import com.evmetix.qsports.adapter.PersonAdapter;
import com.evmetix.qsports.adapter.PersonRemoveListener;
import com.evmetix.qsports.entities.CompetitonPresonInfo;
import com.evmetix.qsports.entities.Resp8001003;
import com.evmetix.qsports.entities.Resp8001103;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.AlertMessageDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名添加人员信息
 */
public class CompetitonAddPersonActivity extends BaseActivity implements View.OnClickListener {
	private TextView headerTitle;

	private TextView gameTitle, itemsName, dateRange, feeText, itemsDesc, addPersonText,
			agreementLink;

	TextView countText;

	private ImageView addPersonIcon;

	private Button submitButton;

	private ListView personList;

	private CheckBox agreeCheckBox;
	/**
	 * Stays 0 when either extra is missing or a number fails to parse, so no entrant can be added.
	 */
	int maxPersons;
	PersonAdapter personAdapter;

	private final int pageRequestCode = 102;
	private final int personRequestCode = 1001;

	/**
	 * Both initializers are replaced in onCreate by the intent extras, which may be null.
	 */
	Resp8001003 gameInfo = new Resp8001003();
	Resp8001103 feeType = new Resp8001103();

	String orderRecordId, orderId, orderNumber;

	List<CompetitonPresonInfo> persons = new ArrayList<CompetitonPresonInfo>();

	private String personsParam = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_competition_addpersen);

		gameInfo = (Resp8001003) getIntent().getSerializableExtra("games");
		feeType = (Resp8001103) getIntent().getSerializableExtra("fee_type");
		if (gameInfo != null && feeType != null) {
			try {
				// The cap is the smaller of the remaining slots and the per-submission limit.
				// Example: max_joinperson 50, join_persons 45, max_jointogeth 3 gives 5 remaining,
				// which is more than 3, so the cap is 3. With join_persons 48 only 2 remain, so
				// the cap is 2.
				if (Integer.valueOf(feeType.getMax_joinperson())
						- Integer.valueOf(feeType.getJoin_persons()) > Integer.valueOf(gameInfo
						.getMax_jointogeth())) {
					maxPersons = Integer.valueOf(gameInfo.getMax_jointogeth());
				} else {
					maxPersons = Integer.valueOf(feeType.getMax_joinperson())
							- Integer.valueOf(feeType.getJoin_persons());
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

		}
		// This order matters: initViews reads maxPersons for the count label, and both later steps
		// use the views it finds.
		initViews();
		setClickListeners();

		populateViews();

	}

	private void initViews() {
		headerTitle = (TextView) findViewById(R.id.header_title);
		gameTitle = (TextView) findViewById(R.id.order_title);
		itemsName = (TextView) findViewById(R.id.items_name);
		dateRange = (TextView) findViewById(R.id.date_range);
		feeText = (TextView) findViewById(R.id.fee);
		itemsDesc = (TextView) findViewById(R.id.items_desc);
		addPersonIcon = (ImageView) findViewById(R.id.add_person_icon);
		addPersonText = (TextView) findViewById(R.id.add_person_text);
		personList = (ListView) findViewById(R.id.person_list);
		submitButton = (Button) findViewById(R.id.submit);
		agreeCheckBox = (CheckBox) findViewById(R.id.agree_checkbox);
		agreementLink = (TextView) findViewById(R.id.declaration_desc);
		agreementLink.setText(Html.fromHtml("<u>我已阅读并同意《免责条款》</u>"));
		countText = (TextView) findViewById(R.id.order_count);
		// Starts as, for example, "(0/3)", because the list is still empty here.
		countText.setText("(" + persons.size() + "/" + maxPersons + ")");

	}

	private void setClickListeners() {
		addPersonIcon.setOnClickListener(this);
		addPersonText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		agreementLink.setOnClickListener(this);
	}

	private void populateViews() {
		headerTitle.setText(getString(R.string.competiton_person_title));

		if (gameInfo != null && feeType != null) {
			gameTitle.setText(gameInfo.getTitle());
			itemsName.setText(feeType.getItems_name());
			// Shows a start-end range, or only the start date when there is no end date.
			if (gameInfo.getEnd_datetime() != null) {
				dateRange.setText(AppUtils.formatDateOnly(gameInfo.getStart_datetime()) + "至"
						+ AppUtils.formatDateOnly(gameInfo.getEnd_datetime()));
			} else {
				dateRange.setText(AppUtils.formatDateOnly(gameInfo.getStart_datetime()));
			}
			feeText.setText(feeType.getFee() + "元/人");
			itemsDesc.setText(feeType.getItems_desc());

		}


		// The adapter passes the row position; the entrant is removed first, so the label and list
		// show the new size.
		personAdapter = new PersonAdapter(this, persons, new PersonRemoveListener() {
			@Override
			public void onRemoveClick(int position) {
				persons.remove(position);
				countText.setText("(" + persons.size() + "/" + maxPersons + ")");
				personAdapter.notifyDataSetChanged();
			}
		});
		personList.setAdapter(personAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies to the entrant request are handled, and each adds exactly one
		// person from the "person" extra.
		if (resultCode == RESULT_OK && requestCode == personRequestCode) {
			CompetitonPresonInfo p = (CompetitonPresonInfo) data.getSerializableExtra("person");
			persons.add(p);
			personAdapter.notifyDataSetChanged();
			countText.setText("(" + persons.size() + "/" + maxPersons + ")");
		}
	}

	final void submitOrder() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The common request fields for this service id come first, and the order-specific fields
		// are added on top of them.
		params.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8001201));
		params.put("activityitems_id", feeType.getId());
		params.put("activity_id", feeType.getActivity_id());
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		// The count sent equals the number of "#"-terminated entries that buildPersonsParam
		// produces.
		params.put("join_person", persons.size());
		params.put("join_msg", "");
		params.put("remark", "");
		params.put("persons", buildPersonsParam());

		HttpReqHelper.request(this, AppUtils.toJsonObject(params), ServiceIds.serviceId8001201,
				new ResultCallback() {

					@Override
					public void onSuccess(String result) {
						LogUtil.log("yeqiz", ServiceIds.serviceId8001201 + result);
						if (result != null) {
							// The first element of the answer array carries the order ids. A
							// JSONException here is only printed, so the screen stays open.
							JSONArray resultArr = JsonParser.parseAnswerArray(result);
							try {
								JSONObject o = resultArr.getJSONObject(0);
								orderRecordId = o.optString("id");
								orderId = o.optString("order_id");
								orderNumber = o.optString("order_number");

								// The order is treated as free when the fee item is null, its fee
								// string is empty, or the parsed fee is not above 0.
								if (feeType == null || "".equals(feeType.getFee())
										|| !(Double.valueOf(feeType.getFee()) > 0)) {
									// 无需付费，直接以零元结算
									List<String> payments = new ArrayList<String>();
									// A single payment entry is built from fixed parts and the
									// current user's RMB assets code, ending in 0.
									payments.add("1|"
											+ QSportsApplication.getCurrentUser().getRMBAssets()
													.getAssets_code() + "|1|0");
									QSportsApi.submitPayment(CompetitonAddPersonActivity.this,
											orderId, "02050701", "1", payments,
											new com.evmetix.qsports.util.ResultCallback() {

												@Override
												public void onSuccess(String result) {
													UiUtil2.showToast(
															CompetitonAddPersonActivity.this,
															"报名成功！");
													// The caller receives result "1" before this screen
													// jumps to the order list and closes.
													Intent data = new Intent();
													data.putExtra("result", "1");
													setResult(RESULT_OK, data);
													// 跳转到我的订单
													Intent intent = new Intent();
													intent.setClass(
															CompetitonAddPersonActivity.this,
															MyOrderActivity.class);
													startActivity(intent);

													finish();
												}

												@Override
												public void onFailure(String msg) {
													UiUtil2.showToast(
															CompetitonAddPersonActivity.this, msg);
													finish();
												}

												@Override
												public void onCancel(String msg) {
													LogUtil.log("yeqiz", msg);
													finish();
												}
											});

								} else {
									// Paid orders go to the payment screen, carrying the title,
									// order id and order number.
									Intent data = new Intent();
									data.putExtra("result", "1");
									setResult(RESULT_OK, data);
									Intent intent = new Intent();
									intent.setClass(CompetitonAddPersonActivity.this,
											CompetitionPayActivity.class);
									intent.putExtra("title", gameInfo.getTitle());
									intent.putExtra("order_id", orderId);
									intent.putExtra("order_number", orderNumber);

									startActivity(intent);

									finish();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onResponse(CommonEntity entity) {
						// Shows the server's message and closes the progress dialog opened at
						// submission.
						LogUtil.log("yeqiz", entity.msgText);
						UiUtil2.showToast(CompetitonAddPersonActivity.this, entity.msgText);

						UiUtil2.dismissProgress();
					}

					@Override
					public void onError(String errorMsg) {
						LogUtil.log("yeqiz", errorMsg);
						UiUtil2.dismissProgress();
					}
				});
	}

	// 每位参赛人员的字段以逗号分隔，人员之间以#结尾
	private String buildPersonsParam() {
		// Reset on every call so a repeated submission does not append earlier entries. Two
		// entrants give "A,…,remarkA#B,…,remarkB#", with the fields in the order name, gener,
		// birthday, phone, idtype, idnumber, contact name, contact phone, clothes size, address,
		// remark. Only the free-text fields go through replaceCommas.
		personsParam = "";
		for (int i = 0; i < persons.size(); i++) {

			CompetitonPresonInfo p = persons.get(i);
			String pStr = AppUtils.replaceCommas(p.getName()) + "," + p.getGener() + ","
					+ p.getBirthday() + "," + p.getPhone() + "," + p.getIdtype() + ","
					+ p.getIdnumber() + "," + AppUtils.replaceCommas(p.getContact_name()) + ","
					+ p.getContact_phone() + "," + p.getClothes_size() + ","
					+ AppUtils.replaceCommas(p.getAddress()) + ","
					+ AppUtils.replaceCommas(p.getRemark()) + "#";

			// Both branches give the same string, because an empty string plus pStr equals pStr.
			if (personsParam != null && !"".equals(personsParam)) {
				personsParam += pStr;
			} else {
				personsParam = pStr;
			}

		}
		return personsParam;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agree_checkbox:
		// Opens the statement page, whose URL is the OSS base URL joined with the game's statement
		// path.
		case R.id.declaration_desc: {
			Intent intent = new Intent();
			intent.setClass(this, CompetitionNewsWebviewActivity.class);
			intent.putExtra("title", "选手免责条款");
			intent.putExtra("url", ApiUrls.ossBaseUrl + gameInfo.getStatement());
			startActivity(intent);

		}
			break;
		case R.id.add_person_icon:
		case R.id.add_person_text: {
			// New entrants are allowed only below the cap. The current list is passed under
			// "persion" once it is non-empty.
			if (persons.size() < maxPersons) {
				Intent intent = new Intent();
				intent.setClass(this, CompetitionInputInfoActivity.class);
				if (persons.size() > 0) {
					intent.putExtra("persion", (Serializable) persons);
				}
				startActivityForResult(intent, personRequestCode);
			} else {
				UiUtil2.showToast(this, "每次最多只能报" + maxPersons + "人！");
			}

		}
			break;
		case R.id.submit: {
			// The checks run in order: at least one entrant, then agreement, then confirmation.
			if (persons.size() <= 0) {
				UiUtil2.showToast(CompetitonAddPersonActivity.this, "请添加参赛人员！");
				break;
			}
			if (agreeCheckBox.isChecked()) {
				final AlertMessageDialog dialog = new AlertMessageDialog(
						CompetitonAddPersonActivity.this, R.style.AlertMessageDialogCustom);
				dialog.display(this)
						.setTitleText("请确认报名信息，提交成功后报名信息将不能再修改。要确定提交吗？")
						.setPositive("取消", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();

							}
						}).setNegative("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								UiUtil2.showProgress(CompetitonAddPersonActivity.this, "提交中...",
										false);
								// Setting RESULT_OK before the request means the caller gets it
								// even when a later path finishes without data.
								setResult(RESULT_OK);
								submitOrder();
							}
						});
			} else {
				UiUtil2.showToast(CompetitonAddPersonActivity.this, "请阅读并勾选《选手免责条款》");
			}
		}
			break;

		default:
			break;
		}
	}

}
