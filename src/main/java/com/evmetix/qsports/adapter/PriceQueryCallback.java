/*
 * Uses the price spans returned for an order to decide whether a member's balance covers it, then
 * opens the pay form. The pay type picks the rule. For "6", each counted span costs its length
 * times its trade number. For "7", only the trade numbers are summed. Any other type leaves the
 * low-balance flag unchanged. Progress is dismissed on every outcome.
 */
package com.evmetix.qsports.adapter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evmetix.qsports.entities.QueryMemberRelation;
import com.evmetix.qsports.entities.Resp8601101;
import com.evmetix.qsports.entities.Resp8601104;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;

import api.CommonEntity;
import api.JsonParser;
import api.ResultCallback;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

class PriceQueryCallback implements ResultCallback {
	
	final OrderListAdapter adapter;

	private final QueryMemberRelation relation;

	private final String payType;

	private final Resp8601104 resp;

	PriceQueryCallback(OrderListAdapter adapter, String payType,
			QueryMemberRelation relation, Resp8601104 resp) {
		this.adapter = adapter;
		this.payType = payType;
		this.relation = relation;
		this.resp = resp;
	}

	@Override
	public void onSuccess(final String responseString) {
		final List<Resp8601101> prices;
		JSONArray ja = JsonParser.parseAnswerArray(responseString);
		// A null or empty answer changes no flag and does not open the pay form, but success is
		// still logged.
		if (ja != null && ja.length() > 0) {
			final Gson gson = new Gson();
			Type listType = new PriceListTypeToken(this).getType();
			prices = gson.fromJson(ja.toString(), listType);
			if ("6".equals(payType)) {
				double amount = 0;
				double hourPrice = 0;
				for (final Resp8601101 priceSpan : prices) {
					// hourPrice is not reset for each span, so a span with an empty price is
					// judged by the last price parsed before it.
					if (!TextUtils.isEmpty(priceSpan.getPrice())) {
						hourPrice = Double.parseDouble(priceSpan.getPrice());
					}
					if ((!("1".equals(priceSpan.getDiscount_type())))
							&& hourPrice != 0
							&& priceSpan.getTradenumber() != null) {
						final double timeSpan = Double.parseDouble(priceSpan
								.getEndtime())
								- Double.parseDouble(priceSpan.getStarttime());
						// Example: starttime "80000", endtime "100000" and tradenumber "3" give
						// (20000 / 10000) * 3 = 6.0.
						final double result = timeSpan / 10000.0
								* Integer
										.valueOf(priceSpan.getTradenumber());
						amount += result;
					}
				}
				// A total equal to the balance still counts as enough.
				if (amount > Double.parseDouble(relation
						.getBalance())) {
					// 余额不足
					adapter.badmintonOrder.setInSuffBalance(true);
				} else {
					adapter.badmintonOrder.setInSuffBalance(false);
				}
			} else if ("7".equals(payType)) {
				int amount = 0;
				double hourPrice = 0;
				for (final Resp8601101 priceSpan : prices) {
					if (!TextUtils.isEmpty(priceSpan.getPrice())) {
						hourPrice = Double.parseDouble(priceSpan.getPrice());
					}
					if ((!("1".equals(priceSpan.getDiscount_type())))
							&& hourPrice != 0
							&& priceSpan.getTradenumber() != null) {
						final int result = Integer.valueOf(
								priceSpan.getTradenumber());
						amount += result;
					}
				}
				// The balance is truncated first. For example, trade numbers 2 and 3 sum to 5 and
				// a balance of "4.9" becomes 4, so the flag is set.
				if (amount > (int) Double.parseDouble(relation
						.getBalance())) {
					// 余额不足
					adapter.badmintonOrder.setInSuffBalance(true);
				} else {
					adapter.badmintonOrder.setInSuffBalance(false);
				}
			}
			adapter.openPayOrderForm(resp);
		}
		LogUtil.log(adapter.adapterTag, adapter.adapterTag + "请求成功");
		UiUtil2.dismissProgress();
	}

	@Override
	public void onError(String message) {
		LogUtil.log(adapter.adapterTag, adapter.adapterTag + message);
		UiUtil2.dismissProgress();
	}

	@Override
	public void onResponse(CommonEntity ce) {
		LogUtil.log(adapter.adapterTag, adapter.adapterTag + ce.msgText);
		UiUtil2.dismissProgress();		
	}
}
