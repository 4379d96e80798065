/*
 * Shows the current user's orders in a list, with one row per Resp8601104. Taps on a row's pay,
 * comment, refund and cancel buttons become screen launches, confirmation dialogs or service
 * requests. getView picks each row's type label and visible buttons from the trade type and order
 * state, and stores the row position in each button's tag; onClick reads that tag back to find the
 * order. Refund and cancel open an AlertDialog whose listeners are built with this adapter, while
 * requestRefund and requestCancel send requests through HttpReqHelper. Venue orders go through
 * startStadiumPay, which fills the shared badmintonOrder field that openPayOrderForm later hands
 * to the payment screen.
 */
package com.evmetix.qsports.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import api.HttpReqHelper;
import api.ServiceIds;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.alipay.PayOrderFormActivity;
import com.evmetix.qsports.activity.games.CompetitionPayActivity;
import com.evmetix.qsports.activity.health.HealthExaminePayActivity;
import com.evmetix.qsports.activity.my.MyPublishPicActivity;
import com.evmetix.qsports.entities.CgOrderBadmiton;
import com.evmetix.qsports.entities.QueryMemberRelation;
import com.evmetix.qsports.entities.Resp7201501;
import com.evmetix.qsports.entities.Resp8401006;
import com.evmetix.qsports.entities.Resp8601104;
import com.evmetix.qsports.entities.StadiumEntity;
import com.evmetix.qsports.entities.User;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.UiUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every row button, so one onClick serves all rows and tells them
 * apart by view id and tag.
 */
public class OrderListAdapter extends BaseAdapter implements
		OnClickListener {

	/**
	 * Used to inflate rows, build dialogs and intents, and as the context for requests and
	 * progress indicators.
	 */
	Activity activity;
	/**
	 * Holds the caller's list by reference, not a copy; the empty default is replaced in the
	 * constructor.
	 */
	private List<Resp8601104> orders = new ArrayList<Resp8601104>();
	protected String adapterTag = "orderlistadapter";
	/**
	 * Captured once when the adapter is built; requestRefund and requestCancel read its cust_id,
	 * while requestMemberCardPay asks QSportsApplication again at call time.
	 */
	private User user;
	private String securityAccountCode;
	/**
	 * Holds the latest refund confirmation dialog; each refund tap builds a new one and overwrites
	 * this reference, and cancelDialog works the same way for cancel taps.
	 */
	AlertDialog refundDialog;
	AlertDialog cancelDialog;
	/**
	 * Filled by startStadiumPay and read later by openPayOrderForm, so the most recent venue pay
	 * tap decides what is sent.
	 */
	CgOrderBadmiton badmintonOrder;

	/**
	 * The current user must be non-null here. The default account is looked up under key "1"; if
	 * the account map or that entry is missing, securityAccountCode stays null.
	 */
	public OrderListAdapter(Activity activity, List<Resp8601104> orders) {
		this.orders = orders;
		this.activity = activity;
		user = QSportsApplication.getCurrentUser();
		if (user.getAccounts() != null) {
			Resp7201501 normalAccount = (Resp7201501) user.getAccounts().get(
					"1");
			if (normalAccount != null) {
				securityAccountCode = normalAccount.getSecurity_account_code();
			}
		}
	}

	public int getCount() {
		return orders.size();
	}

	public Object getItem(int index) {
		return orders.get(index);
	}

	/**
	 * The position doubles as the id, so an order's id changes if the list is reordered.
	 */
	public long getItemId(int id) {
		return id;
	}

	/**
	 * Rows are recycled through their OrderViewHolder, so each text and visibility must be set on
	 * every call, or a reused row shows the previous order's values.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Resp8601104 resp8601101 = orders.get(position);
		OrderViewHolder holder;
		if (null == convertView) {
			holder = new OrderViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.layout_order_item, parent, false);
			holder.validateCode = (TextView) convertView
					.findViewById(R.id.order_list_validatecode);
			holder.providerName = (TextView) convertView
					.findViewById(R.id.order_list_shopname);
			holder.orderNumber = (TextView) convertView
					.findViewById(R.id.order_list_ordernumber);
			holder.orderStateText = (TextView) convertView
					.findViewById(R.id.order_list_order_state);
			holder.orderTime = (TextView) convertView
					.findViewById(R.id.order_list_ordertime);
			holder.sportsTypeText = (TextView) convertView
					.findViewById(R.id.order_list_spotyName);
			holder.amountText = (TextView) convertView
					.findViewById(R.id.order_list_amount);
			holder.validateLabel = (TextView) convertView
					.findViewById(R.id.order_list_validatecode_label);
			holder.cancelButton = (TextView) convertView
					.findViewById(R.id.order_list_cancel);
			holder.payButton = (TextView) convertView
					.findViewById(R.id.order_list_pay);
			holder.refundButton = (TextView) convertView
					.findViewById(R.id.order_list_refund);
			holder.commentButton = (TextView) convertView
					.findViewById(R.id.order_list_comment);
			holder.orderTypeText = (TextView) convertView
					.findViewById(R.id.order_type);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		holder.providerName.setText(resp8601101.getCommprovider_name());
		holder.orderTime.setText(AppUtils.formatDateTime(resp8601101
				.getOrdertime()));
		holder.orderNumber.setText(resp8601101.getOrder_number());
		// The raw amount string gets a yuan sign with no number formatting, so "12.5" shows as
		// ¥12.5.
		holder.amountText.setText("¥" + resp8601101.getOrderamount());
		// The state code is parsed as an int and looked up in the "orderstate" dictionary; a
		// non-numeric value throws NumberFormatException, and an empty one leaves the text
		// unchanged.
		if (!TextUtils.isEmpty(resp8601101.getOrderstate())) {
			holder.orderStateText.setText(AppUtils.getDictionaryItem(
					Integer.parseInt(resp8601101.getOrderstate()),
					"orderstate"));
		}

		// Sports type and validation code start hidden on each bind; later steps show them again
		// only for venue orders or non-empty codes.
		holder.sportsTypeText.setVisibility(View.GONE);
		holder.validateCode.setVisibility(View.GONE);
		holder.validateLabel.setVisibility(View.GONE);

		// The tag holds the position onClick uses to find the order, so it is reset on every bind
		// of a recycled row.
		holder.refundButton.setOnClickListener(this);
		holder.refundButton.setTag(position);

		// The comment button gets its listener and tag only for venue orders ("7") with evaluate
		// "2", the same pair that makes it visible in state 3.
		if ("7".equals(resp8601101.getTradetype())
				&& "2".equals(resp8601101.getEvaluate())) {
			holder.commentButton.setOnClickListener(this);
			holder.commentButton.setTag(position);
		}

		holder.payButton.setOnClickListener(this);
		holder.payButton.setTag(position);

		holder.cancelButton.setOnClickListener(this);
		holder.cancelButton.setTag(position);

		if (resp8601101.getValidatecode() != null
				&& !resp8601101.getValidatecode().equals("")) {
			holder.validateCode.setVisibility(View.VISIBLE);
			holder.validateLabel.setVisibility(View.VISIBLE);
			holder.validateCode.setText(resp8601101.getValidatecode());
		} else {
			holder.validateCode.setVisibility(View.GONE);
			holder.validateLabel.setVisibility(View.GONE);
		}

		// getTradetype() is dereferenced directly here, so a null trade type throws; trade types
		// other than the six listed leave orderTypeText unchanged.
		if (resp8601101.getTradetype().equals("7")) {
			holder.orderTypeText.setText("场馆预订订单");
			holder.sportsTypeText.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(resp8601101.getSports_type())) {
				holder.sportsTypeText
						.setText(AppUtils.getDictionaryItem(
								Integer.parseInt(resp8601101.getSports_type()),
								"sports_type"));
			}
		} else if (resp8601101.getTradetype().equals("11")) {
			holder.orderTypeText.setText("活动报名订单");
		} else if (resp8601101.getTradetype().equals("8")) {
			holder.orderTypeText.setText("会员卡购买订单");
		} else if (resp8601101.getTradetype().equals("12")) {
			holder.orderTypeText.setText("体质检测预约订单");
		} else if (resp8601101.getTradetype().equals("13")) {
			holder.orderTypeText.setText("课程报名订单");
		} else if (resp8601101.getTradetype().equals("14")) {
			holder.orderTypeText.setText("教练陪练订单");
		}

		// State 1 shows pay and cancel. State 2 shows only refund, except for trade types "8" and
		// "11". State 3 shows only comment, for evaluable venue orders. States 4 to 9 hide all
		// four buttons, and any other state changes none of them.
		if (!TextUtils.isEmpty(resp8601101.getOrderstate())) {
			switch (Integer.parseInt(resp8601101.getOrderstate())) {
			case 1:
				holder.payButton.setVisibility(View.VISIBLE);
				holder.cancelButton.setVisibility(View.VISIBLE);
				// Within state 1 the order category can hide cancel again: "2" and "3" leave only
				// pay, while "1" or any other category keeps cancel.
				if ("1".equals(resp8601101.getOrdercategory())) {
					holder.cancelButton.setVisibility(View.VISIBLE);
				} else if ("2".equals(resp8601101.getOrdercategory())
						|| "3".equals(resp8601101.getOrdercategory())) {
					holder.cancelButton.setVisibility(View.GONE);
				}
				holder.refundButton.setVisibility(View.GONE);
				holder.commentButton.setVisibility(View.GONE);
				break;
			case 2:
				holder.payButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.GONE);
				holder.commentButton.setVisibility(View.GONE);
				if ("8".equals(resp8601101.getTradetype())
						|| ("11").equals(resp8601101.getTradetype())) {
					holder.refundButton.setVisibility(View.GONE);
				} else {
					holder.refundButton.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				holder.payButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.GONE);
				holder.refundButton.setVisibility(View.GONE);
				if ("7".equals(resp8601101.getTradetype())
						&& "2".equals(resp8601101.getEvaluate())) {
					holder.commentButton.setVisibility(View.VISIBLE);
				} else {
					holder.commentButton.setVisibility(View.GONE);
				}
				break;
			case 4:
			case 5:
				holder.payButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.GONE);
				holder.refundButton.setVisibility(View.GONE);
				holder.commentButton.setVisibility(View.GONE);
				break;
			case 6:
			case 7:
			case 8:
			case 9:
				holder.payButton.setVisibility(View.GONE);
				holder.cancelButton.setVisibility(View.GONE);
				holder.refundButton.setVisibility(View.GONE);
				holder.commentButton.setVisibility(View.GONE);
				break;
			}
		}
		return convertView;
	}

	/**
	 * The view id chooses the action, and the Integer position that getView put in the tag chooses
	 * the order.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_list_pay: {
			// Trade types "12", "13" (course) and "14" (coach help) pay on the same screen.
			Resp8601104 item = orders.get((Integer) v.getTag());
			// Venue orders go through the member-binding check in startStadiumPay before any
			// payment screen opens.
			if ("7".equals(item.getTradetype())) {
				startStadiumPay(item);
			} else if ("8".equals(item.getTradetype())) {
				QSportsApplication.addActivity(activity);
				Intent intent = new Intent(activity, PayOrderFormActivity.class);
				Resp8601104 orderItem = orders.get((Integer) v.getTag());
				Resp8401006 product = new Resp8401006();
				// Unit price is amount divided by trade number: amount "300" with trade number "3"
				// gives 100.0, sent as "100.0". If either string is empty, the price stays 0 and
				// "0.0" is sent.
				double price = 0;
				if (!TextUtils.isEmpty(orderItem.getOrderamount())
						&& !TextUtils.isEmpty(orderItem.getTradenumber())) {
					price = Double.parseDouble(orderItem.getOrderamount())
							/ Double.parseDouble(orderItem.getTradenumber());
				}
				product.setPrice(price + "");
				product.setShop_name(orderItem.getCommprovider_name());
				product.setMembercard_name("会员卡");
				intent.putExtra("MEMBER_CARD_ENTITY", product);
				intent.putExtra("order_id", orderItem.getId());

				// With an empty trade number the "num" extra is left out entirely rather than sent
				// as 0.
				if (!TextUtils.isEmpty(orderItem.getTradenumber())) {
					intent.putExtra("num",
							Integer.parseInt(orderItem.getTradenumber()));
				}
				intent.putExtra("order_number", orderItem.getOrder_number());
				activity.startActivity(intent);
			} else if ("11".equals(item.getTradetype())) {
				QSportsApplication.addActivity(activity);
				Intent intent = new Intent();
				intent.setClass(activity, CompetitionPayActivity.class);
				LogUtil.log("pkwan",
						"item5.getTradenumber()==" + item.getTradenumber());
				intent.putExtra("title", item.getRecvname());
				intent.putExtra("order_id", item.getId());
				intent.putExtra("order_number", item.getOrder_number());
				activity.startActivity(intent);
			} else if ("12".equals(item.getTradetype()) || "13".equals(item.getTradetype())
					|| "14".equals(item.getTradetype())) {
				QSportsApplication.addActivity(activity);
				Intent intent = new Intent();
				intent.setClass(activity, HealthExaminePayActivity.class);
				LogUtil.log("pkwan",
						"item5.getTradenumber()==" + item.getTradenumber());
				intent.putExtra("title", item.getCommprovider_name());
				intent.putExtra("order_id", item.getId());
				intent.putExtra("order_number", item.getOrder_number());
				// Like the other branches, the amount and trade number are only parsed and passed
				// when they are not empty.
				if (!TextUtils.isEmpty(item.getOrderamount())) {
					intent.putExtra("health_examine_cost",
							Double.parseDouble(item.getOrderamount()));
				}
				if (!TextUtils.isEmpty(item.getTradenumber())) {
					intent.putExtra("health_examine_num",
							Integer.parseInt(item.getTradenumber()));
				}
				activity.startActivity(intent);
			}
			// A trade type outside "7", "8", "11", "12", "13" and "14" reaches here with no screen
			// started.
			break;
		}
		case R.id.order_list_comment: {
			QSportsApplication.addActivity(activity);
			Resp8601104 item = orders.get((Integer) v.getTag());
			Intent intent = new Intent(activity, MyPublishPicActivity.class);
			// The whole order goes to the photo-publishing screen as the "item" extra, which needs
			// Resp8601104 to be Serializable or Parcelable.
			intent.putExtra("item", item);
			activity.startActivity(intent);
			break;
		}
		// Nothing is sent on tap; the confirm button's listener is built with this adapter and the
		// tapped order.
		case R.id.order_list_refund: {
			final Resp8601104 resp = orders.get((Integer) v.getTag());
			refundDialog = new AlertDialog.Builder(activity)
					.setMessage("是否确定退款")
					.setNegativeButton("取消", new CancelDismissListener(this))
					.setPositiveButton("确定", new ConfirmRefundListener(this, resp))
					.create();
			refundDialog.show();
			break;
		}
		// Cancellation is confirmed the same way: each button gets its own listener instance built
		// with this adapter, and the positive one also receives the order.
		case R.id.order_list_cancel: {
			final Resp8601104 resp = orders.get((Integer) v.getTag());

			cancelDialog = new AlertDialog.Builder(activity)
					.setMessage("是否确定取消订单")
					.setNegativeButton("取消", new DismissListener(this))
					.setPositiveButton("确定", new RefundDialogListener(this, resp))
					.create();
			cancelDialog.show();
			break;
		}
		}
	}

	/**
	 * Picks the refund service from the payment method. Methods "8" to "12" use 8601207 with no
	 * digest code, and "5" uses 8601209. Methods "1" to "4" use 8601208. The last two add a digest
	 * code only for trade types "7", "11" and "12"; for example, method "5" on a venue order sends
	 * digest_code "02050505".
	 */
	public void requestRefund(Resp8601104 resp8601101) {
		UiUtil2.showProgress(activity, "正在提交退款申请", true);
		String servideId = null;
		Map<String, String> params = new HashMap<String, String>();

		if ("8".equals(resp8601101.getPaymethod())
				|| "9".equals(resp8601101.getPaymethod())
				|| "10".equals(resp8601101.getPaymethod())
				|| "11".equals(resp8601101.getPaymethod())
				|| "12".equals(resp8601101.getPaymethod())) {
			servideId = ServiceIds.serviceId8601207;
			params = AppUtils.buildRequestParams(servideId);
		} else if ("5".equals(resp8601101.getPaymethod())) {
			servideId = ServiceIds.serviceId8601209;
			params = AppUtils.buildRequestParams(servideId);
			if ("7".equals(resp8601101.getTradetype())) {
				params.put("digest_code", "02050505");
			} else if ("11".equals(resp8601101.getTradetype())) {
				params.put("digest_code", "02050703");
			} else if ("12".equals(resp8601101.getTradetype())) {
				params.put("digest_code", "02050803");
			}
		} else if ("1".equals(resp8601101.getPaymethod())
				|| "2".equals(resp8601101.getPaymethod())
				|| "3".equals(resp8601101.getPaymethod())
				|| "4".equals(resp8601101.getPaymethod())) {
			servideId = ServiceIds.serviceId8601208;
			params = AppUtils.buildRequestParams(servideId);
			if ("7".equals(resp8601101.getTradetype())) {
				params.put("digest_code", "02050506");
			} else if ("11".equals(resp8601101.getTradetype())) {
				params.put("digest_code", "02050702");
			} else if ("12".equals(resp8601101.getTradetype())) {
				params.put("digest_code", "02050804");
			}
		}

		// cust_id and order_id are added whichever branch ran, and RefundCallback is given this
		// adapter.
		params.put("cust_id", user.getCust_id());
		params.put("order_id", resp8601101.getId());

		HttpReqHelper.request(activity, AppUtils.toJsonObject(params),
				servideId, new RefundCallback(this));
	}

	/**
	 * Sends the cancel request under service 8601202 with the captured user's cust_id and the
	 * order id, passing this adapter to CancelOrderCallback.
	 */
	protected void requestCancel(Resp8601104 resp8601101) {
		UiUtil2.showProgress(activity, "正在提交取消订单申请", true);
		Map<String, String> params = AppUtils
				.buildRequestParams(ServiceIds.serviceId8601202);
		params.put("cust_id", user.getCust_id());
		params.put("order_id", resp8601101.getId());
		HttpReqHelper.request(activity, AppUtils.toJsonObject(params),
				ServiceIds.serviceId8601202, new CancelOrderCallback(this));
	}

	/**
	 * Rebuilds badmintonOrder from the tapped order: shop name, sports category name, amount as
	 * price and trade number as count. It then shows progress and calls QSportsApi.bindStadium
	 * with the order's customer and provider, giving MemberCheckCallback this adapter and the
	 * order.
	 */
	private void startStadiumPay(Resp8601104 orderItem) {
		badmintonOrder = new CgOrderBadmiton();
		StadiumEntity stadiumEntity = new StadiumEntity();
		stadiumEntity.setShop_name(orderItem.getCommprovider_name());
		badmintonOrder.setStadiumEntity(stadiumEntity);

		// An empty sports type or trade number leaves the category name or count unset on the new
		// order.
		if (!TextUtils.isEmpty(orderItem.getSports_type())) {
			badmintonOrder.setmSportsCatName(AppUtils.getDictionaryItem(
					Integer.parseInt(orderItem.getSports_type()),
					"sports_type"));
		}
		badmintonOrder.setmPrice(orderItem.getOrderamount());

		if (!TextUtils.isEmpty(orderItem.getTradenumber())) {
			badmintonOrder.setmCount(Integer.parseInt(orderItem.getTradenumber()));
		}
		UiUtil2.showProgress(activity, "正在跳转，请稍等", true);
		QSportsApi.bindStadium(activity, orderItem.getCust_id(),
				orderItem.getCommprovider(), new MemberCheckCallback(this, orderItem));
	}

	/**
	 * Queries service 8601101 for the order and passes the card type, the relation entity and the
	 * order to PriceQueryCallback with this adapter.
	 */
	final void requestMemberCardPay(QueryMemberRelation entity,
			Resp8601104 orderItem) {
		final String membercardType = entity.getMembercard_type();
		Map<String, String> params = AppUtils
				.buildRequestParams(ServiceIds.serviceId8601101);
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		params.put("order_id", orderItem.getId());
		HttpReqHelper.request(activity, AppUtils.toJsonObject(params),
				ServiceIds.serviceId8601101, new PriceQueryCallback(this,
						membercardType, entity, orderItem));
	}

	/**
	 * Sends the badmintonOrder built by the latest startStadiumPay call, so it belongs after that
	 * call; if none has run, the "obj" extra is null.
	 */
	final void openPayOrderForm(Resp8601104 orderItem) {
		QSportsApplication.addActivity(activity);
		Intent intent = new Intent(activity, PayOrderFormActivity.class);

		intent.putExtra("obj", badmintonOrder);
		intent.putExtra("order_id", orderItem.getId());
		intent.putExtra("order_number", orderItem.getOrder_number());

		activity.startActivity(intent);
	}
}
