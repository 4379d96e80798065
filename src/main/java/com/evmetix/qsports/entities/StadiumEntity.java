/*
 * Holds one venue record as a flat, serializable bean in which every attribute, including
 * coordinates, areas, fees, scores, counts and opening hours, is kept as a String. Each setter
 * stores its argument unchanged and each getter returns the stored reference, so nothing here
 * parses, validates, defaults or cross-checks a value, and a field never set reads back as null.
 * Callers that need numbers, flags or times must convert the strings themselves and handle null or
 * malformed text. Because the class implements Serializable, whole instances can be written and
 * read back, which is why the version number below matters.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

public class StadiumEntity implements Serializable {
	/**
	 * Pinned so that adding a field does not by itself change the serialized class identity;
	 * changing this number makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String agent_id;
	private String agreement;
	/**
	 * The audit customer, flag, message and time are four independent strings; setting the flag
	 * here does not fill or clear the message or the time, so a caller that changes one must keep
	 * the others consistent itself.
	 */
	private String audit_custid;
	private String audit_flag;
	private String audit_msg;
	private String audit_time;
	private String build_area;
	private String business_code;
	private String business_custid;
	/**
	 * The fee is text, so any arithmetic needs parsing first, and parsing null or an empty string
	 * throws rather than yielding zero; the same holds for the area, amount and score fields
	 * below.
	 */
	private String chargefee;
	private String competent_unit;
	private String create_time;
	private String cust_id;
	private String cust_name;
	/**
	 * Flag-like fields such as this one are strings, so they must be compared by content with
	 * equals; == compares references and can be false for two equal values built separately.
	 */
	private String delflag;
	/**
	 * Only holds whatever a caller stored; it is not computed from lat and lng by this class, so
	 * it stays null or stale unless set after a position change.
	 */
	private String distance;
	private String fix;
	private String funds_type;
	private String id;
	private String inside_area;
	/**
	 * Free and hot markers are plain strings with no defaulting, so a check like
	 * "1".equals(getIsfree()) treats null, empty and any other text alike as not set.
	 */
	private String isfree;
	private String ishot;
	private String ivtt_amount;
	private String large_venues;
	/**
	 * Latitude and longitude are kept as text and paired only by convention; nothing keeps them
	 * set together, so a map caller should check both for null before parsing.
	 */
	private String lat;
	private String lng;
	private String mobile;
	private String modify_time;
	private String node_id;
	private String notice;
	private String outside_area;
	private String phone;
	private String photokey;
	private String region_code;
	private String remark;
	/**
	 * Counts such as the review count and seat number are strings, so sorting them as text puts
	 * "10" before "9"; parse them before comparing numerically.
	 */
	private String reviewcnt;
	private String seat_number;
	private String shop_address;
	private String shop_class;
	private String shop_code;
	private String shop_level;
	private String shop_name;
	private String shop_nature;
	private String shop_scale;
	/**
	 * Score is text as well, so comparing "4.5" with "10" as strings gives the wrong order;
	 * convert first.
	 */
	private String shop_score;
	private String shop_status;
	private String shop_type;
	private String signflag;
	private String signtime;
	private String supportcard;
	private String supportdiscount;
	private String use_area;
	/**
	 * The four opening-hour strings are independent and unchecked, so nothing ensures a start
	 * precedes its end; comparing them as text only works when all share one fixed-width format,
	 * since "09:00" sorts before "18:00" but "9:00" sorts after it.
	 */
	private String weekday_end_time;
	private String weekday_start_time;
	private String weekend_end_time;
	private String weekend_start_time;
	/**用逗号隔开*/
	private String cateids;
	/**是否支持体测检测*/
	private String support_detect;

	/**
	 * Setters accept null and empty strings without complaint and simply replace the previous
	 * value.
	 */
	public void setAgent_id(String agent_id) {
		this.agent_id = agent_id;
	}

	public String getAgent_id() {
		return agent_id;
	}

	public void setAgreement(String agreement) {
		this.agreement = agreement;
	}

	public String getAgreement() {
		return agreement;
	}

	public void setAudit_custid(String audit_custid) {
		this.audit_custid = audit_custid;
	}

	public String getAudit_custid() {
		return audit_custid;
	}

	public void setAudit_flag(String audit_flag) {
		this.audit_flag = audit_flag;
	}

	public String getAudit_flag() {
		return audit_flag;
	}

	public void setAudit_msg(String audit_msg) {
		this.audit_msg = audit_msg;
	}

	public String getAudit_msg() {
		return audit_msg;
	}

	public void setAudit_time(String audit_time) {
		this.audit_time = audit_time;
	}

	public String getAudit_time() {
		return audit_time;
	}

	public void setBuild_area(String build_area) {
		this.build_area = build_area;
	}

	public String getBuild_area() {
		return build_area;
	}

	public void setBusiness_code(String business_code) {
		this.business_code = business_code;
	}

	public String getBusiness_code() {
		return business_code;
	}

	public void setBusiness_custid(String business_custid) {
		this.business_custid = business_custid;
	}

	public String getBusiness_custid() {
		return business_custid;
	}

	public void setChargefee(String chargefee) {
		this.chargefee = chargefee;
	}

	public String getChargefee() {
		return chargefee;
	}

	public void setCompetent_unit(String competent_unit) {
		this.competent_unit = competent_unit;
	}

	public String getCompetent_unit() {
		return competent_unit;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}

	public String getCust_id() {
		return cust_id;
	}

	public void setCust_name(String cust_name) {
		this.cust_name = cust_name;
	}

	public String getCust_name() {
		return cust_name;
	}

	public void setDelflag(String delflag) {
		this.delflag = delflag;
	}

	public String getDelflag() {
		return delflag;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDistance() {
		return distance;
	}

	public void setFix(String fix) {
		this.fix = fix;
	}

	public String getFix() {
		return fix;
	}

	public void setFunds_type(String funds_type) {
		this.funds_type = funds_type;
	}

	public String getFunds_type() {
		return funds_type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setInside_area(String inside_area) {
		this.inside_area = inside_area;
	}

	public String getInside_area() {
		return inside_area;
	}

	public void setIsfree(String isfree) {
		this.isfree = isfree;
	}

	public String getIsfree() {
		return isfree;
	}

	public void setIshot(String ishot) {
		this.ishot = ishot;
	}

	public String getIshot() {
		return ishot;
	}

	public void setIvtt_amount(String ivtt_amount) {
		this.ivtt_amount = ivtt_amount;
	}

	public String getIvtt_amount() {
		return ivtt_amount;
	}

	public void setLarge_venues(String large_venues) {
		this.large_venues = large_venues;
	}

	public String getLarge_venues() {
		return large_venues;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLat() {
		return lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLng() {
		return lng;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}

	public void setModify_time(String modify_time) {
		this.modify_time = modify_time;
	}

	public String getModify_time() {
		return modify_time;
	}

	public void setNode_id(String node_id) {
		this.node_id = node_id;
	}

	public String getNode_id() {
		return node_id;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getNotice() {
		return notice;
	}

	public void setOutside_area(String outside_area) {
		this.outside_area = outside_area;
	}

	public String getOutside_area() {
		return outside_area;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhotokey(String photokey) {
		this.photokey = photokey;
	}

	public String getPhotokey() {
		return photokey;
	}

	public void setRegion_code(String region_code) {
		this.region_code = region_code;
	}

	public String getRegion_code() {
		return region_code;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setReviewcnt(String reviewcnt) {
		this.reviewcnt = reviewcnt;
	}

	public String getReviewcnt() {
		return reviewcnt;
	}

	public void setSeat_number(String seat_number) {
		this.seat_number = seat_number;
	}

	public String getSeat_number() {
		return seat_number;
	}

	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}

	public String getShop_address() {
		return shop_address;
	}

	public void setShop_class(String shop_class) {
		this.shop_class = shop_class;
	}

	public String getShop_class() {
		return shop_class;
	}

	public void setShop_code(String shop_code) {
		this.shop_code = shop_code;
	}

	public String getShop_code() {
		return shop_code;
	}

	public void setShop_level(String shop_level) {
		this.shop_level = shop_level;
	}

	public String getShop_level() {
		return shop_level;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_nature(String shop_nature) {
		this.shop_nature = shop_nature;
	}

	public String getShop_nature() {
		return shop_nature;
	}

	public void setShop_scale(String shop_scale) {
		this.shop_scale = shop_scale;
	}

	public String getShop_scale() {
		return shop_scale;
	}

	public void setShop_score(String shop_score) {
		this.shop_score = shop_score;
	}

	public String getShop_score() {
		return shop_score;
	}

	public void setShop_status(String shop_status) {
		this.shop_status = shop_status;
	}

	public String getShop_status() {
		return shop_status;
	}

	public void setShop_type(String shop_type) {
		this.shop_type = shop_type;
	}

	public String getShop_type() {
		return shop_type;
	}

	public void setSignflag(String signflag) {
		this.signflag = signflag;
	}

	public String getSignflag() {
		return signflag;
	}

	public void setSigntime(String signtime) {
		this.signtime = signtime;
	}

	public String getSigntime() {
		return signtime;
	}

	public void setSupportcard(String supportcard) {
		this.supportcard = supportcard;
	}

	public String getSupportcard() {
		return supportcard;
	}

	public void setSupportdiscount(String supportdiscount) {
		this.supportdiscount = supportdiscount;
	}

	public String getSupportdiscount() {
		return supportdiscount;
	}

	public void setUse_area(String use_area) {
		this.use_area = use_area;
	}

	public String getUse_area() {
		return use_area;
	}

	public void setWeekday_end_time(String weekday_end_time) {
		this.weekday_end_time = weekday_end_time;
	}

	public String getWeekday_end_time() {
		return weekday_end_time;
	}

	public void setWeekday_start_time(String weekday_start_time) {
		this.weekday_start_time = weekday_start_time;
	}

	public String getWeekday_start_time() {
		return weekday_start_time;
	}

	public void setWeekend_end_time(String weekend_end_time) {
		this.weekend_end_time = weekend_end_time;
	}

	public String getWeekend_end_time() {
		return weekend_end_time;
	}

	public void setWeekend_start_time(String weekend_start_time) {
		this.weekend_start_time = weekend_start_time;
	}

	public String getWeekend_start_time() {
		return weekend_start_time;
	}

	/**
	 * Returns the raw comma-separated text; splitting into ids is left to callers, who must check
	 * for null before calling split.
	 */
	public String getCateids() {
		return cateids;
	}

	public void setCateids(String cateids) {
		this.cateids = cateids;
	}

	public String getSupport_detect() {
		return support_detect;
	}

	/**
	 * Stored as given; no check is made on which values are allowed.
	 */
	public void setSupport_detect(String support_detect) {
		this.support_detect = support_detect;
	}
	

}
