/*
 * Chooses how to pay an order after a member-relation lookup. It records membership, card type and
 * a low-balance flag on the adapter's badmintonOrder, then either opens the pay form or pays by
 * member card. An empty answer means there is no membership. For a member, the card type of the
 * first entry in the answer picks the path.
 */
package com.evmetix.qsports.adapter;

import com.google.gson.Gson;
import com.evmetix.qsports.entities.QueryMemberRelation;
import com.evmetix.qsports.entities.Resp8601104;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.ResultCallback;
import com.evmetix.qsports.util.UiUtil2;

import api.JsonParser;

import org.json.JSONArray;

class MemberCheckCallback implements ResultCallback {
	private final Resp8601104 resp;
	final OrderListAdapter adapter;
	
	MemberCheckCallback(OrderListAdapter adapter, Resp8601104 resp) {
		this.adapter = adapter;
		this.resp = resp;
	}
	
	@Override
	public void onFailure(final String errorMsg) {
		UiUtil2.dismissProgress();
		LogUtil.log("Failed", "请求失败" + errorMsg);
		UiUtil2.dismissProgress();
	}

	@Override
	public void onCancel(String message) {
		UiUtil2.dismissProgress();
		LogUtil.log("ERROR", "请求错误" + message);
		UiUtil2.showProgress(adapter.activity, "正在跳转，请稍等", true);
		UiUtil2.dismissProgress();
	}

	@Override
	public void onSuccess(final String message) {
		UiUtil2.dismissProgress();
		Gson gson = new Gson();
		if (message != null) {
			final JSONArray ja = JsonParser.parseAnswerArray(message);
			// No relation was found, so the order is treated as a non-member order with the
			// low-balance flag cleared, and the pay form opens.
			if (ja == null || ja.length() == 0) {
				adapter.badmintonOrder.setmIsMember(false);
				adapter.badmintonOrder.setInSuffBalance(false);
				adapter.openPayOrderForm(resp);
			} else {
				final QueryMemberRelation memberInfo;
				adapter.badmintonOrder.setmIsMember(true);
				try {
					memberInfo = gson.fromJson(ja.get(0).toString(),
							QueryMemberRelation.class);
					final String mc_type = memberInfo.getMembercard_type();
					adapter.badmintonOrder.setMemberCardType(mc_type);
					// Example: type "1" with balance "50" and amount "80" gives 50 < 80, so the
					// flag is set. With balance "100" the test fails, and the else branch opens
					// the form with the flag cleared.
					if (("1".equals(mc_type) || "12".equals(mc_type))
							&& Double.parseDouble(memberInfo.getBalance()) < Double
									.parseDouble(resp.getOrderamount())) {
						// card type 1 or 12 whose balance does not cover the order amount
						adapter.badmintonOrder.setInSuffBalance(true);
						adapter.openPayOrderForm(resp);
					} else {
						if ("7".equals(mc_type) || "6".equals(mc_type)) {
							adapter.requestMemberCardPay(memberInfo, resp);
						} else {
							adapter.badmintonOrder.setInSuffBalance(false);
							adapter.openPayOrderForm(resp);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
