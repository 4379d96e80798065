/*
 * Read-only order record covering number, amount, state, time, category, trade and payment data,
 * evaluation, validate code, sports type, provider, customer, delivery fields, coach mobile and
 * related object ids; every value is a String exposed only by a getter, so the class adds no
 * checks or conversions of its own.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * 订单 (8601104)
 */
public class Resp8601104 implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * id and order_number are separate fields; neither is derived from the other here.
	 */
	private String id;
	private String order_number;
	private String orderamount;
	private String orderstate;
	private String ordertime;
	private String ordercategory;
	private String tradetype;
	private String tradenumber;
	private String paymethod;
	private String evaluate;
	private String validatecode;
	private String sports_type;
	/**
	 * commprovider and commprovider_name are independent, so a provider's name can be present
	 * without its code or the other way round.
	 */
	private String commprovider;
	private String commprovider_name;
	private String cust_id;
	private String recvname;
	private String recvaddress;
	private String recvtime;
	private String sendtime;
	private String coach_mobile;
	/**
	 * main_obj_id and usingobj are plain Strings with no link enforced between them.
	 */
	private String main_obj_id;
	private String usingobj;

	public String getId() {
		return id;
	}

	public String getOrder_number() {
		return order_number;
	}

	public String getOrderamount() {
		return orderamount;
	}

	public String getOrderstate() {
		return orderstate;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public String getOrdercategory() {
		return ordercategory;
	}

	public String getTradetype() {
		return tradetype;
	}

	public String getTradenumber() {
		return tradenumber;
	}

	public String getPaymethod() {
		return paymethod;
	}

	public String getEvaluate() {
		return evaluate;
	}

	public String getValidatecode() {
		return validatecode;
	}

	public String getSports_type() {
		return sports_type;
	}

	public String getCommprovider() {
		return commprovider;
	}

	public String getCommprovider_name() {
		return commprovider_name;
	}

	public String getCust_id() {
		return cust_id;
	}

	public String getRecvname() {
		return recvname;
	}

	public String getRecvaddress() {
		return recvaddress;
	}

	public String getRecvtime() {
		return recvtime;
	}

	public String getSendtime() {
		return sendtime;
	}

	public String getCoach_mobile() {
		return coach_mobile;
	}

	public String getMain_obj_id() {
		return main_obj_id;
	}

	public String getUsingobj() {
		return usingobj;
	}
}
