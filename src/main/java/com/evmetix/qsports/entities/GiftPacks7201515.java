/*
 * Holds one gift-pack asset record as plain string properties, each with its own setter and getter
 * and no other logic. The record covers the activity text, asset codes and grant rules, the claim
 * and redemption time windows, per-person and running counts, price limits, the owning customer
 * and region, and the paging values rownum and rowcount. Every value, including counts, prices and
 * times, is kept as a String, so any arithmetic or time comparison happens wherever the values are
 * read. Fields share no state and can be set in any order; a field that was never set reads back
 * as null.
 */
package com.evmetix.qsports.entities;

/**
 * 礼包
 *
 */
public class GiftPacks7201515 {
	
	/**活动介绍*/
	private String activity_introduce;
	/**活动标题*/
	private String activity_title;
	/**资产编号*/
	private String assets_code;
	/**消耗科目*/
	private String assets_conssubject;
	/**发放种类*/
	private String assets_givtype;
	/**发放规则*/
	private String assets_grantype;
	/**资产状态*/
	private String assets_state;
	/**出售总量*/
	private String assets_total;
	/**资产信息*/
	private String assetsinfo;
	/**客户ID*/
	private String cust_id;
	/**关闭时间*/
	private String get_endtime;
	/**每人最多领取数量*/
	private String get_number;
	/**开放时间*/
	private String get_starttime;
	/**发放规则对应数字*/
	private String giving_number;
	/**已领取数量*/
	private String hasget_number;
	/**已发放数量*/
	private String hasgiving_number;
	/**已出售数量*/
	private String hassend_number;
	/**主键ID*/
	private String id;
	/**是否变动*/
	private String is_change;
	/**资产所属对象*/
	private String object_type;
	/**资产所属对象名称*/
	private String objectfor_name;
	/**对内含有赛事服务资产的使用规则有效*/
	private String one_price;
	/**照片*/
	private String photokey;
	/**总页记录*/
	private String rowcount;
	/**行号*/
	private String rownum;
	/**证券账户*/
	private String security_account_code;
	/**运动类型*/
	private String sports_type;
	/**兑换结束时间*/
	private String use_endtime;
	/**购买下限比例*/
	private String use_lowpercent;
	/**购买下限价格*/
	private String use_lowprice;
	/**使用上限个数*/
	private String use_maxnumber;
	/**购买上限价格*/
	private String use_maxprice;
	/**客户角色*/
	private String use_roletype;
	/**兑换开始时间*/
	private String use_starttime;
	/**客户名称*/
	private String usefor_custname;
	/**区域名称*/
	private String usefor_regionname;
	/**
	 * Every accessor in this class stores or returns the given reference unchanged, with no
	 * trimming, parsing or null check, so an empty string and null stay distinct.
	 */
	public void setActivity_introduce(String activity_introduce){
		this.activity_introduce=activity_introduce;
	}
	public String getActivity_introduce(){
		return this.activity_introduce;
	}
	public void setActivity_title(String activity_title){
		this.activity_title=activity_title;
	}
	public String getActivity_title(){
		return this.activity_title;
	}
	public void setAssets_code(String assets_code){
		this.assets_code=assets_code;
	}
	public String getAssets_code(){
		return this.assets_code;
	}
	public void setAssets_conssubject(String assets_conssubject){
		this.assets_conssubject=assets_conssubject;
	}
	public String getAssets_conssubject(){
		return this.assets_conssubject;
	}
	public void setAssets_givtype(String assets_givtype){
		this.assets_givtype=assets_givtype;
	}
	public String getAssets_givtype(){
		return this.assets_givtype;
	}
	public void setAssets_grantype(String assets_grantype){
		this.assets_grantype=assets_grantype;
	}
	public String getAssets_grantype(){
		return this.assets_grantype;
	}
	public void setAssets_state(String assets_state){
		this.assets_state=assets_state;
	}
	public String getAssets_state(){
		return this.assets_state;
	}
	/**
	 * The total stays text, and nothing here checks it against hassend_number, hasgiving_number or
	 * hasget_number; Integer.parseInt on null or "" throws NumberFormatException, so test a value
	 * before doing arithmetic on it.
	 */
	public void setAssets_total(String assets_total){
		this.assets_total=assets_total;
	}
	public String getAssets_total(){
		return this.assets_total;
	}
	public void setAssetsinfo(String assetsinfo){
		this.assetsinfo=assetsinfo;
	}
	public String getAssetsinfo(){
		return this.assetsinfo;
	}
	public void setCust_id(String cust_id){
		this.cust_id=cust_id;
	}
	public String getCust_id(){
		return this.cust_id;
	}
	/**
	 * The end of the claim window is stored in whatever format the caller supplies, and nothing
	 * here checks that it falls after get_starttime.
	 */
	public void setGet_endtime(String get_endtime){
		this.get_endtime=get_endtime;
	}
	public String getGet_endtime(){
		return this.get_endtime;
	}
	/**
	 * The per-person limit is text, so a caller that compares it with a claimed count must parse
	 * both values, for example parsing "5" and "3" to find two claims left.
	 */
	public void setGet_number(String get_number){
		this.get_number=get_number;
	}
	public String getGet_number(){
		return this.get_number;
	}
	public void setGet_starttime(String get_starttime){
		this.get_starttime=get_starttime;
	}
	public String getGet_starttime(){
		return this.get_starttime;
	}
	public void setGiving_number(String giving_number){
		this.giving_number=giving_number;
	}
	public String getGiving_number(){
		return this.giving_number;
	}
	/**
	 * The claimed, granted and sold counts are three separate fields, and setting one never
	 * updates the others.
	 */
	public void setHasget_number(String hasget_number){
		this.hasget_number=hasget_number;
	}
	public String getHasget_number(){
		return this.hasget_number;
	}
	public void setHasgiving_number(String hasgiving_number){
		this.hasgiving_number=hasgiving_number;
	}
	public String getHasgiving_number(){
		return this.hasgiving_number;
	}
	public void setId(String id){
		this.id=id;
	}
	public String getId(){
		return this.id;
	}
	/**
	 * is_change is a String, not a boolean, so the flag compares by string content; there is no
	 * fixed set of allowed values here.
	 */
	public void setIs_change(String is_change){
		this.is_change=is_change;
	}
	public String getIs_change(){
		return this.is_change;
	}
	public void setObject_type(String object_type){
		this.object_type=object_type;
	}
	public String getObject_type(){
		return this.object_type;
	}
	public void setObjectfor_name(String objectfor_name){
		this.objectfor_name=objectfor_name;
	}
	public String getObjectfor_name(){
		return this.objectfor_name;
	}
	public void setPhotokey(String photokey){
		this.photokey=photokey;
	}
	public String getPhotokey(){
		return this.photokey;
	}
	/**
	 * rowcount and rownum are paging values carried on each record rather than asset data, and
	 * every row of one result page can repeat the same rowcount.
	 */
	public void setRowcount(String rowcount){
		this.rowcount=rowcount;
	}
	public String getRowcount(){
		return this.rowcount;
	}
	public void setRownum(String rownum){
		this.rownum=rownum;
	}
	public String getRownum(){
		return this.rownum;
	}
	public void setSecurity_account_code(String security_account_code){
		this.security_account_code=security_account_code;
	}
	public String getSecurity_account_code(){
		return this.security_account_code;
	}
	public void setSports_type(String sports_type){
		this.sports_type=sports_type;
	}
	public String getSports_type(){
		return this.sports_type;
	}
	/**
	 * The exchange window (use_starttime to use_endtime) is separate from the claim window
	 * (get_starttime to get_endtime), and setting one window never changes the other.
	 */
	public void setUse_endtime(String use_endtime){
		this.use_endtime=use_endtime;
	}
	public String getUse_endtime(){
		return this.use_endtime;
	}
	/**
	 * The lower purchase bound exists twice, as a ratio in use_lowpercent and as a price in
	 * use_lowprice; both are stored independently and neither is derived from the other.
	 */
	public void setUse_lowpercent(String use_lowpercent){
		this.use_lowpercent=use_lowpercent;
	}
	public String getUse_lowpercent(){
		return this.use_lowpercent;
	}
	public void setUse_lowprice(String use_lowprice){
		this.use_lowprice=use_lowprice;
	}
	public String getUse_lowprice(){
		return this.use_lowprice;
	}
	public void setUse_maxnumber(String use_maxnumber){
		this.use_maxnumber=use_maxnumber;
	}
	public String getUse_maxnumber(){
		return this.use_maxnumber;
	}
	/**
	 * The upper purchase price is stored as given, and nothing here checks it against
	 * use_lowprice.
	 */
	public void setUse_maxprice(String use_maxprice){
		this.use_maxprice=use_maxprice;
	}
	public String getUse_maxprice(){
		return this.use_maxprice;
	}
	public void setUse_roletype(String use_roletype){
		this.use_roletype=use_roletype;
	}
	public String getUse_roletype(){
		return this.use_roletype;
	}
	public void setUse_starttime(String use_starttime){
		this.use_starttime=use_starttime;
	}
	public String getUse_starttime(){
		return this.use_starttime;
	}
	public void setUsefor_custname(String usefor_custname){
		this.usefor_custname=usefor_custname;
	}
	public String getUsefor_custname(){
		return this.usefor_custname;
	}
	public void setUsefor_regionname(String usefor_regionname){
		this.usefor_regionname=usefor_regionname;
	}
	public String getUsefor_regionname(){
		return this.usefor_regionname;
	}
	/**
	 * one_price and hassend_number have their getters before their setters, but they behave like
	 * every other accessor: plain field reads and writes.
	 */
	public String getOne_price() {
		return one_price;
	}
	public void setOne_price(String one_price) {
		this.one_price = one_price;
	}
	public String getHassend_number() {
		return hassend_number;
	}
	public void setHassend_number(String hassend_number) {
		this.hassend_number = hassend_number;
	}
	
}
