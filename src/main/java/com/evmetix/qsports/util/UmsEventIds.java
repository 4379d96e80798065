/*
 * Holds string constants used as event ids with UmsAgent, grouped by screen: login page, venue
 * page, membership card ordering and payment choice. Changing a value changes the id that gets
 * reported.
 */
package com.evmetix.qsports.util;

/**
 * Event ids reported through UmsAgent.
 */
public class UmsEventIds {

	// 登录页
	public static final String loginClick = "login_click";
	public static final String forgetPasswordClick = "forget_password_click";
	public static final String loginBackClick = "login_back_click";

	// 场馆页
	public static final String LARGE_VENUES = "large_venues";
	public static final String LUCKY_GAME = "lucky_game";

	// 会员卡下单
	public static final String SPORT_CARD_ORDER_SUBMIT = "sport_card_order_submit";

	// 支付方式：场馆订单(ORDER_)与会员卡(CARD_)
	public static final String ORDER_PAY_ONLINE = "order_pay_online";
	/**
	 * Alipay, WeChat and balance each have one order and one card id; ORDER_PAY_ONLINE has no card
	 * counterpart.
	 */
	public static final String ORDER_PAY_ALIPAY = "order_pay_alipay";
	public static final String CARD_PAY_ALIPAY = "card_pay_alipay";
	public static final String ORDER_PAY_WECHAT = "order_pay_wechat";
	public static final String CARD_PAY_WECHAT = "card_pay_wechat";
	public static final String ORDER_PAY_BALANCE = "order_pay_balance";
	public static final String CARD_PAY_BALANCE = "card_pay_balance";
}
