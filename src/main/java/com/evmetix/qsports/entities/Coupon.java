/*
 * Plain data holder for one coupon: type, discount amount, customer, activity title and
 * description, validity start and end, id and how the coupon was obtained. Values are stored and
 * returned as given, with no checks, and toString formats them for logging.
 */
package com.evmetix.qsports.entities;

/**
 * @explain 优惠券信息
 *
 */
public class Coupon {
	/**
	 * Numeric code whose values are not defined here; stored and returned as given.
	 */
	private int msg_type;// 类型
	private double one_price;// 优惠
	private String cust_name;
	private String activity_title;// 活动标题
	private String activity_introduce;// 活动介绍
	private String cust_id;// 发放客户Id
	private String use_starttime;// 使用开始时间
	private String use_endtime;// 使用结束时间
	private String id;
	private String assets_gettype;//获得方式
	
	public String getActivity_introduce() {
		return activity_introduce;
	}

	public void setActivity_introduce(String activity_introduce) {
		this.activity_introduce = activity_introduce;
	}

	public String getCust_id() {
		return cust_id;
	}

	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}

	/**
	 * Two setOne_price overloads exist; the int form widens to double, so both end up in the same
	 * double field.
	 */
	public void setOne_price(double one_price) {
		this.one_price = one_price;
	}

	public void setMsg_type(int msg_type) {
		this.msg_type = msg_type;
	}

	public int getMsg_type() {
		return msg_type;
	}

	/**
	 * Whole-number discount, e.g. setOne_price(5) stores 5.0.
	 */
	public void setOne_price(int price) {
		this.one_price = price;
	}

	public double getOne_price() {
		return one_price;
	}

	public void setCust_name(String cust_name) {
		this.cust_name = cust_name;
	}

	public String getCust_name() {
		return cust_name;
	}

	public void setActivity_title(String activity_title) {
		this.activity_title = activity_title;
	}

	public String getActivity_title() {
		return activity_title;
	}

	public void setUse_starttime(String use_starttime) {
		this.use_starttime = use_starttime;
	}

	public String getUse_starttime() {
		return use_starttime;
	}

	public void setUse_endtime(String use_endtime) {
		this.use_endtime = use_endtime;
	}

	public String getUse_endtime() {
		return use_endtime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * Lists each field except assets_gettype, in declaration order; null strings print as "null".
	 */
	@Override
	public String toString() {
		return "Coupon [msg_type=" + msg_type
			+ ", one_price=" + one_price
			+ ", cust_name=" + cust_name
			+ ", activity_title=" + activity_title
			+ ", activity_introduce=" + activity_introduce
			+ ", cust_id=" + cust_id
			+ ", use_starttime=" + use_starttime
			+ ", use_endtime=" + use_endtime
			+ ", id=" + id
			+ "]";
	}

	public String getAssets_gettype() {
		return assets_gettype;
	}

	public void setAssets_gettype(String assets_gettype) {
		this.assets_gettype = assets_gettype;
	}

}
