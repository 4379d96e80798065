/*
 * Read-only membership details: card type, balance and percent. All three are strings, so callers
 * parse them before any arithmetic.
 */
package com.evmetix.qsports.entities;

/**
 * 用户与场馆的会员关系 (8601212)
 */
public class QueryMemberRelation {
	private String membercard_type;
	private String balance;
	private String percent;

	public String getMembercard_type() {
		return membercard_type;
	}

	public String getBalance() {
		return balance;
	}

	public String getPercent() {
		return percent;
	}
}
