/*
 * Works out prices for Resp8501625 items, chiefly member-priced ones (discount type "4"). For
 * those, the member's card type, the item's membership flags and the member's percent decide
 * between price, realprice or a percent of price. The two sum methods add each item's amount after
 * AppUtils.yuanToFen, return the double total as a string and write chosen prices back into the
 * items. resolveRealPrice makes the same choice for one item and returns it.
 */
package com.evmetix.qsports.util;

import com.evmetix.qsports.entities.QueryMemberRelation;
import com.evmetix.qsports.entities.Resp8501625;

import java.util.List;

/**
 * 价格计算工具，计算订单价格
 * 
 * 
 */
public class PriceCalculator {

	/**
	 * 将给定data中的每一项的售价相加，并返回字符串
	 * 
	 * @param isMemberRelation 用户是否是会员并且已验证
	 * @param memberRelation   当前用户的会员关系
	 */
	public static String sumRealPrices(List<Resp8501625> data, boolean isMemberRelation, QueryMemberRelation memberRelation) {
		// A null or unparsable price string throws from Double.parseDouble, and an empty list
		// returns "0.0".
		double result = 0;
		for (int i = 0; i < data.size(); i++) {
			Resp8501625 resp8501625 = data.get(i);
			if (!"4".equals(resp8501625.getDiscount_type())) {
				result += AppUtils.yuanToFen(Double.parseDouble(resp8501625.getRealprice()));
			} else {  // 如果折扣类型为会员价格
				if (isMemberRelation && memberRelation != null) {
					if ("1".equals(resp8501625.getIsmembercard())) {
						if ("1".equals(resp8501625.getIsmemberdiscount())) {
							// A card type outside the listed values adds nothing for this item and
							// leaves its realprice as it was.
							String membercardType = memberRelation.getMembercard_type();
							// 会员卡类型为2或12时按折扣计算，其他已知类型按商品售价计算
							if ("2".equals(membercardType) || "12".equals(membercardType)) {
								// Example: percent "80" and price "25.5" give 80 * 25.5 / 100 =
								// 20.4; percent must parse as an int, so "80.5" throws
								// NumberFormatException.
								Double realPrice = Integer.parseInt(memberRelation.getPercent()) * Double.parseDouble(resp8501625.getPrice()) / 100;
								// The sum takes the unrounded realPrice, while the item stores the
								// rounded string.
								result += AppUtils.yuanToFen(realPrice);
								// The item is changed in place; the price rounded to the fen is both
								// summed and stored.
								resp8501625.setRealprice(UiUtil.roundToTwoDecimals(realPrice));
							} else if ("1".equals(membercardType) || "4".equals(membercardType)
									|| "5".equals(membercardType) || "3".equals(membercardType) 
									|| "6".equals(membercardType) || "7".equals(membercardType)) {
								result += AppUtils.yuanToFen(Double.parseDouble(resp8501625.getPrice()));
								resp8501625.setRealprice(resp8501625.getPrice());
							}
						} else if("2".equals(resp8501625.getIsmemberdiscount())) {
							result += AppUtils.yuanToFen(Double.parseDouble(resp8501625.getRealprice()));
						} else {
							result += AppUtils.yuanToFen(Double.parseDouble(resp8501625.getPrice()));
							resp8501625.setRealprice(resp8501625.getPrice());
						}
					} else {
						result += AppUtils.yuanToFen(Double.parseDouble(resp8501625.getPrice()));
						resp8501625.setRealprice(resp8501625.getPrice());
					}
				} else {
					// Non-members pay the full price, but realprice is left unchanged, so the copy
					// below takes the server's realprice.
					result += AppUtils.yuanToFen(Double.parseDouble(resp8501625.getPrice()));
				}
			}
			// Runs for every item, so after this call each realPriceCopy mirrors realprice.
			resp8501625.setRealPriceCopy(resp8501625.getRealprice());
		}
		return result + "";
	}

	/**
	 * 将给定data中的每一项的售价相加，并返回字符串
	 * 
	 * @param isMember 用户是否是会员并且已验证
	 * @param memberRelation   当前用户的会员关系
	 */
	public static String sumPriceCopies(List<Resp8501625> data, boolean isMember, QueryMemberRelation memberRelation) {
		// Unlike sumRealPrices, this writes only realPriceCopy and never realprice. Member items
		// of discount type "4" add to the total only for card types 1, 6 and 7, or for 12 when the
		// item's membercard flag is "1".
		double result = 0;
		for (int i = 0; i < data.size(); i++) {
			Resp8501625 resp8501625 = data.get(i);
			if (!"4".equals(resp8501625.getDiscount_type())) {
				result += AppUtils.yuanToFen(Double.parseDouble(resp8501625.getRealprice()));
			} else {  // 如果折扣类型为会员价格
				if (isMember && memberRelation != null) {
					String membercardType = memberRelation.getMembercard_type();
					if ("1".equals(membercardType) || "6".equals(membercardType) || "7".equals(membercardType)) {
						result += AppUtils.yuanToFen(Double.parseDouble(resp8501625.getPrice()));
						resp8501625.setRealPriceCopy(resp8501625.getPrice());
					}
					// Type 12 items take realprice when the member discount flag is "1", and price
					// otherwise.
					if ("12".equals(membercardType) && "1".equals(resp8501625.getIsmembercard()) && "1".equals(resp8501625.getIsmemberdiscount())) {
						result += AppUtils.yuanToFen(Double.parseDouble(resp8501625.getRealprice()));
						resp8501625.setRealPriceCopy(resp8501625.getRealprice());
					} else {
						if ("12".equals(membercardType) && "1".equals(resp8501625.getIsmembercard()) && !"1".equals(resp8501625.getIsmemberdiscount())) {
							result += AppUtils.yuanToFen(Double.parseDouble(resp8501625.getPrice()));	
							resp8501625.setRealPriceCopy(resp8501625.getPrice());
						}
					}
				} else {
					result += AppUtils.yuanToFen(Double.parseDouble(resp8501625.getPrice()));
				}
			}
		}
		return result + "";
	}

	/**
	 * 从原始售价、实际售价、折扣类型、用户会员关系来解析出当前实际售价
	 * 
	 * @param resp8501625 服务器返回的Resp8501625
	 * @param isMember    用户是否是未过期会员
	 * @param memberRelation  当前用户的会员关系
	 */
	public static String resolveRealPrice(Resp8501625 resp8501625, boolean isMember, QueryMemberRelation memberRelation) {
		// Stays empty when a member's card type is outside the listed values.
		String result = "";
		if ("4".equals(resp8501625.getDiscount_type())) {  // 如果折扣类型为会员价格
			if (isMember && memberRelation != null) {
				if ("1".equals(resp8501625.getIsmembercard())) {
					if ("1".equals(resp8501625.getIsmemberdiscount())) {
						String membercardType = memberRelation.getMembercard_type();
						// 会员卡类型为2或12时按折扣计算，其他已知类型按商品售价计算
						if ("2".equals(membercardType) || "12".equals(membercardType)) {
							Double realPrice = Integer.parseInt(memberRelation.getPercent()) * Double.parseDouble(resp8501625.getPrice()) / 100;
							// Unrounded: percent "90" and price "10" give 9.0, returned and stored
							// as "9.0".
							result = realPrice.toString();
							resp8501625.setRealprice(result);
						} else if ("1".equals(membercardType) || "4".equals(membercardType)
								|| "5".equals(membercardType) || "3".equals(membercardType) 
								|| "6".equals(membercardType) || "7".equals(membercardType)) {
							result = resp8501625.getPrice();
							resp8501625.setRealprice(result);
						}
					} else if("2".equals(resp8501625.getIsmemberdiscount())) {
						result = resp8501625.getRealprice();
					} else {
						result = resp8501625.getPrice();
					}
				} else {
					result = resp8501625.getPrice();
				}
			} else {
				// Non-members get the server's realprice here, while the sum methods charge them
				// price.
				result = resp8501625.getRealprice();
			}
			
		} else {
			result = resp8501625.getRealprice();
		}
		return result;
	}

}
