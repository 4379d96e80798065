/*
 * Holds a signed-in customer's profile, counters, points and sign-in status, plus a map of
 * Resp7201501 entries and one Resp7201502 assets object. Several getters for display counters
 * replace missing values with "0", some only on null and others on null or empty text, so which
 * test applies matters when a server sends "". The account map and assets object start non-null,
 * but setters can replace them with null; getRMBAssets guards against that while getAssets does
 * not. toString reports raw field values, not the defaulted getter results.
 */
package com.evmetix.qsports.entities;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class User {

	private String cust_id; /** 客户号 */
	private String ent_cust_id; /** 所属企业客户号 */
	private String name; /** 客户名称 */
	private String ent_name; /** 所属企业客户名称 */
	private String cust_opendate; /**客户开户日期 */
	private String region_code; /** 客户所属地区代码*/
	private String nikename; /** 客户昵称 */
	private String gender; /** 客户性别:1 男;2 女; */
	private String mobile; /** 客户手机号 */
	private String email; /** 客户Email地址 */
	private String last_datetime; /** 最后一次登录时间 */
	private String login_result; /** 上次登录结果 */
	private String login_total_ct; /** 登录总次数（累加） */
	private String cust_type; /** 客户类型 */
	private String cust_level; /** 客户级别   */
	private String cust_status; /** 客户状态2：未激活；3：已冻结；4：逻辑删除 */
	private String session;  /**会话id */
	private String session_vaild_dt; /** 会话有效期*/
	private String photokey; /** 客户头像*/
	private String password; /** 密码*/
	private String birthday; /** 生日*/
	private String autograph; /** 用户签名*/
	private String backgroundphoto; /** 背景照片*/
	private String promotekey; /** 推广码*/
	private String region_name; /**地名*/
	/**
	 * Starts as an empty HashMap so getAccounts is non-null until setAccounts(null) is called; the
	 * getter hands out this same map, so entries a caller adds or removes change this user
	 * directly.
	 */
	private Map<String,Resp7201501>accounts=new HashMap<String, Resp7201501>();/**账号*/
	/**
	 * Written by both setAssets and setRMBAssets, so the two setters overwrite one shared value.
	 */
	private Resp7201502 assets=new Resp7201502();
	/**
	 * The array getters and setters below pass the reference straight through, so writing an
	 * element through a returned array also changes this object.
	 */
	private String[] corporation_name;/**场馆名字 */
	private String[] shop_name;/**所属场馆 */
	private String[] sports_type;/** 运动项目*/
	/**
	 * A primitive, so it reads 0.0 when never set, unlike the string counters that rely on getter
	 * defaults.
	 */
	private double totalpoints;/**积分*/
	private String age; /** 年龄*/
	private String comment_noread_count; /**评论未读数***/
	private String fans_count;/**粉丝数量***/
	private String follow_count;/**关注数量***/
	private String fundbal;/**余额***/
	private String message_noread_count; /**未读通知数量*/
	private String order_evaluate_wait_count; /**待评论订单*/
	private String issign;/**0.用户没有签到 1.用户已经签到*/
	private String earn_point;/**本次赚得积分*/
	private String continue_days;/**连续签到天数*/
	private String point_tomorrow;/**明天签到可得积分*/
	private String accounttype;/**第三方账号类型*/
	private String thirdaccount;/**第三方账号*/
	private String third_nikename;/**第三方昵称*/
	private String thirdphotokey;/**第三方头像*/

	/**
	 * Null becomes "0", but an empty string is returned unchanged, so "" reaches callers as
	 * neither of the two values the field comment lists.
	 */
	public String getIssign() {
		return issign == null ? "0" : issign;
	}

	public void setIssign(String issign) {
		this.issign = issign;
	}
	
	
	/**
	 * Same null-only default as getIssign; an empty string passes through as is, and
	 * getContinue_days below follows the same rule.
	 */
	public String getEarn_point() {
		return earn_point == null ? "0" : earn_point;
	}

	public void setEarn_point(String earn_point) {
		this.earn_point = earn_point;
	}

	public String getContinue_days() {
		return continue_days == null ? "0" : continue_days;
	}

	public void setContinue_days(String continue_days) {
		this.continue_days = continue_days;
	}

	/**
	 * Has no default, unlike its neighbours, so it returns null when the value was never set.
	 */
	public String getPoint_tomorrow() {
		return point_tomorrow;
	}

	public void setPoint_tomorrow(String point_tomorrow) {
		this.point_tomorrow = point_tomorrow;
	}

	public String getAccounttype() {
		return accounttype;
	}

	public void setAccounttype(String accounttype) {
		this.accounttype = accounttype;
	}

	public String getThirdaccount() {
		return thirdaccount;
	}

	public void setThirdaccount(String thirdaccount) {
		this.thirdaccount = thirdaccount;
	}

	public String getThird_nikename() {
		return third_nikename;
	}

	public String getThirdphotokey() {
		return thirdphotokey;
	}

	public String[] getShop_name() {
		return shop_name;
	}

	public void setShop_name(String[] shop_name) {
		this.shop_name = shop_name;
	}

	public String[] getSports_type() {
		return sports_type;
	}

	public void setSports_type(String[] sports_type) {
		this.sports_type = sports_type;
	}

	public double getTotalpoints() {
		return totalpoints;
	}

	public void setTotalpoints(double totalpoints) {
		this.totalpoints = totalpoints;
	}
	
	public String[] getCorporation_name() {
		return corporation_name;
	}
	public void setCorporation_name(String[] corporation_name) {
		this.corporation_name = corporation_name;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getAutograph() {
		return autograph;
	}
	public void setAutograph(String autograph) {
		this.autograph = autograph;
	}
	public String getBackgroundphoto() {
		return backgroundphoto;
	}
	public void setBackgroundphoto(String backgroundphoto) {
		this.backgroundphoto = backgroundphoto;
	}
	public String getPromotekey() {
		return promotekey;
	}
	public void setPromotekey(String promotekey) {
		this.promotekey = promotekey;
	}
	public String getRegion_name() {
		return region_name;
	}
	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}
	public Resp7201502 getAssets() {
		return assets;
	}
	public void setAssets(Resp7201502 assets) {
		this.assets = assets;
	}
	
	/**账号**/
	public Map<String, Resp7201501> getAccounts() {
		// Returns the live map rather than a copy, so iteration while another caller modifies it
		// can fail.
		return this.accounts;
	}

	public void setAccounts(Map<String, Resp7201501> accounts) {
		this.accounts = accounts;
	}

	public String getCust_id() {
		return cust_id;
	}
	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}
	public String getEnt_cust_id() {
		return ent_cust_id;
	}
	public void setEnt_cust_id(String ent_cust_id) {
		this.ent_cust_id = ent_cust_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEnt_name() {
		return ent_name;
	}
	public void setEnt_name(String ent_name) {
		this.ent_name = ent_name;
	}
	public String getCust_opendate() {
		return cust_opendate;
	}
	public void setCust_opendate(String cust_opendate) {
		this.cust_opendate = cust_opendate;
	}
	public String getRegion_code() {
		return region_code;
	}
	public void setRegion_code(String region_code) {
		this.region_code = region_code;
	}
	public String getNikename() {
		return nikename;
	}
	public void setNikename(String nikename) {
		this.nikename = nikename;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getLast_datetime() {
		return last_datetime;
	}
	public void setLast_datetime(String last_datetime) {
		this.last_datetime = last_datetime;
	}
	public String getLogin_result() {
		return login_result;
	}
	public void setLogin_result(String login_result) {
		this.login_result = login_result;
	}
	public String getLogin_total_ct() {
		return login_total_ct;
	}
	public void setLogin_total_ct(String login_total_ct) {
		this.login_total_ct = login_total_ct;
	}
	public String getCust_type() {
		return cust_type;
	}
	public void setCust_type(String cust_type) {
		this.cust_type = cust_type;
	}
	public String getCust_level() {
		return cust_level;
	}
	public void setCust_level(String cust_level) {
		this.cust_level = cust_level;
	}
	public String getCust_status() {
		return cust_status;
	}
	public void setCust_status(String cust_status) {
		this.cust_status = cust_status;
	}
	public String getSession() {
		return session;
	}
	public void setSession(String session) {
		this.session = session;
	}
	public String getSession_vaild_dt() {
		return session_vaild_dt;
	}
	public void setSession_vaild_dt(String session_vaild_dt) {
		this.session_vaild_dt = session_vaild_dt;
	}
	public String getPhotokey() {
		return photokey;
	}
	public void setPhotokey(String photokey) {
		this.photokey = photokey;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getAge() {
		// Null or exactly empty text becomes "0"; whitespace such as " " is returned unchanged
		// because only the empty string is tested.
		return (age != null&&!age.equals("")) ? age : "0";
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getComment_noread_count() {
		// TextUtils.isEmpty is true for null or zero-length text, so this matches the explicit
		// test in getAge: "" gives "0", "3" gives "3".
		return TextUtils.isEmpty(comment_noread_count) ? "0" : comment_noread_count;
	}
	public void setComment_noread_count(String comment_noread_count) {
		this.comment_noread_count = comment_noread_count;
	}
	public String getFans_count() {
		return (fans_count != null&&!fans_count.equals("")) ? fans_count : "0";
	}
	public void setFans_count(String fans_count) {
		this.fans_count = fans_count;
	}
	public String getFollow_count() {
		return (follow_count != null&&!follow_count.equals("")) ? follow_count : "0";
	}
	public void setFollow_count(String follow_count) {
		this.follow_count = follow_count;
	}
	public String getFundbal() {
		return (fundbal != null&&!fundbal.equals("")) ? fundbal : "0";
	}
	public void setFundbal(String fundbal) {
		this.fundbal = fundbal;
	}
	public String getMessage_noread_count() {
		// Only null becomes "0"; an empty string passes through, unlike the comment and order
		// counters that use TextUtils.isEmpty.
		return message_noread_count == null ? "0" : message_noread_count;
	}
	public void setMessage_noread_count(String message_noread_count) {
		this.message_noread_count = message_noread_count;
	}
	
	public String getOrder_evaluate_wait_count() {
		// Null or empty text gives "0", so callers parsing this count as a number get a valid zero
		// instead of a parse failure on "".
		return TextUtils.isEmpty(order_evaluate_wait_count) ? "0" : order_evaluate_wait_count;
	}
	public void setOrder_evaluate_wait_count(String order_evaluate_wait_count) {
		this.order_evaluate_wait_count = order_evaluate_wait_count;
	}
	

	/**获取人民币账号信息**/
	public Resp7201502 getRMBAssets(){
		// When assets is null this returns a fresh Resp7201502 that is not stored, so changes made
		// to it are lost and each such call yields a different object; getAssets returns null in
		// the same case.
		return assets!=null?assets:new Resp7201502();
	}
	
	/**
	 * Writes the same field as setAssets, so whichever of the two is called last wins.
	 */
	public void setRMBAssets(Resp7201502 assets) {
		this.assets = assets;
	}

	@Override
	public String toString() {
		// Concatenates raw fields, so unset counters print as null rather than "0"; arrays go
		// through Arrays.toString to show their elements or "null", while the map and assets print
		// via their own toString. The sign-in and third-party fields declared after
		// order_evaluate_wait_count are not included.
		return "User [cust_id=" + cust_id + ", ent_cust_id=" + ent_cust_id
				+ ", name=" + name + ", ent_name=" + ent_name
				+ ", cust_opendate=" + cust_opendate + ", region_code="
				+ region_code + ", nikename=" + nikename + ", gender=" + gender
				+ ", mobile=" + mobile + ", email=" + email + ", last_datetime="
				+ last_datetime + ", login_result=" + login_result
				+ ", login_total_ct=" + login_total_ct + ", cust_type="
				+ cust_type + ", cust_level=" + cust_level + ", cust_status="
				+ cust_status + ", session=" + session + ", session_vaild_dt="
				+ session_vaild_dt + ", photokey=" + photokey + ", password="
				+ password + ", birthday=" + birthday + ", autograph="
				+ autograph + ", backgroundphoto=" + backgroundphoto
				+ ", promotekey=" + promotekey + ", region_name=" + region_name
				+ ", accounts=" + accounts + ", assets=" + assets
				+ ", corporation_name=" + Arrays.toString(corporation_name)
				+ ", shop_name=" + Arrays.toString(shop_name)
				+ ", sports_type=" + Arrays.toString(sports_type)
				+ ", totalpoints=" + totalpoints + ", age=" + age
				+ ", comment_noread_count=" + comment_noread_count
				+ ", fans_count=" + fans_count + ", follow_count="
				+ follow_count + ", fundbal=" + fundbal
				+ ", message_noread_count=" + message_noread_count
				+ ", order_evaluate_wait_count=" + order_evaluate_wait_count
				+ "]";
	}

	
	
	
}
