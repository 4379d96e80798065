/*
 * Holds one prize record in plain string fields, plus the paging totals of the query it came from
 * and a single boolean display flag. Each setter only stores its argument and each getter only
 * returns it, with no parsing, checks or defaults, so null and malformed values pass through as
 * given.
 */
package com.evmetix.qsports.entities;

/**
 *      中奖记录查询服务
 */
public class WinningRecord7301011 {
	/**
	 * Stored as a String even though the trailing comment marks it as an integer, so any caller
	 * that counts or compares must parse it; the same holds for pagecount.
	 */
	private String rowcount;//int	记录总条数
	private String pagecount;//int	总页数
	private String id;//string(10)	奖品流水号
	private String name;//string(10)	奖品使用名称
	private String cust_id;//string(10)	中奖客户流水号
	private String phone;//string(20)	手机
	private String assets_usefor;//string(32)	使用对象
	private String assets_useregion;//可使用区域
	private String assets_type;//string(10)	抵用券种类
	private String one_price;//string(10)	券版面值
	/**
	 * Kept as the raw string in the format the comment gives; nothing in this class parses or
	 * validates it, and use_endtime and get_datetime work the same way.
	 */
	private String use_starttime;//string	使用期限开始时间	YYYYMMDD
	private String use_endtime;//string	使用期限结束时间	YYYYMMDD
	private String address;//string	支持场馆地址
	private String prize_lv;//string	奖品等级
	private String prize_name;//string	奖品名称
	private String prize_photo;//string	奖品图片
	private String get_datetime;//string	奖品获得时间	YYYY-MM-DD HH:mm:ss
	/**
	 * The value is stored and returned as text; nothing here checks it or acts on it.
	 */
	private String prize_type;//string	验证类型	抵用券需二级使用验证
	private String usefor_custname;//string	使用对象名称
	private String usefor_regionname;//string 使用区域名称
	private String sports_type;// 运动项目
	private String activity_title;//活动名称
	private String activity_introduce;//活动介绍

	/**
	 * The only field that is not a String. It starts false, so a freshly built record reports
	 * collapsed until setExpand(true) is called.
	 */
	private boolean isExpand = false;//是否展开领奖显示

	public void setActivity_title(String activity_title) {
		this.activity_title = activity_title;
	}
	public String getActivity_title() {
		return activity_title;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddress() {
		return address;
	}
	public void setAssets_type(String assets_type) {
		this.assets_type = assets_type;
	}
	public String getAssets_type() {
		return assets_type;
	}
	public void setAssets_usefor(String assets_usefor) {
		this.assets_usefor = assets_usefor;
	}
	public String getAssets_usefor() {
		return assets_usefor;
	}
	public void setAssets_useregion(String assets_useregion) {
		this.assets_useregion = assets_useregion;
	}
	public String getAssets_useregion() {
		return assets_useregion;
	}
	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}
	public String getCust_id() {
		return cust_id;
	}
	public void setGet_datetime(String get_datetime) {
		this.get_datetime = get_datetime;
	}
	public String getGet_datetime() {
		return get_datetime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setOne_price(String one_price) {
		this.one_price = one_price;
	}
	public String getOne_price() {
		return one_price;
	}
	public void setPagecount(String pagecount) {
		this.pagecount = pagecount;
	}
	public String getPagecount() {
		return pagecount;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPhone() {
		return phone;
	}
	public void setPrize_lv(String prize_lv) {
		this.prize_lv = prize_lv;
	}
	public String getPrize_lv() {
		return prize_lv;
	}
	public void setPrize_name(String prize_name) {
		this.prize_name = prize_name;
	}
	public String getPrize_name() {
		return prize_name;
	}
	public void setPrize_photo(String prize_photo) {
		this.prize_photo = prize_photo;
	}
	public String getPrize_photo() {
		return prize_photo;
	}
	public void setPrize_type(String prize_type) {
		this.prize_type = prize_type;
	}
	public String getPrize_type() {
		return prize_type;
	}
	public void setRowcount(String rowcount) {
		this.rowcount = rowcount;
	}
	public String getRowcount() {
		return rowcount;
	}
	public void setSports_type(String sports_type) {
		this.sports_type = sports_type;
	}
	public String getSports_type() {
		return sports_type;
	}
	public void setUse_endtime(String use_endtime) {
		this.use_endtime = use_endtime;
	}
	public String getUse_endtime() {
		return use_endtime;
	}
	public void setUse_starttime(String use_starttime) {
		this.use_starttime = use_starttime;
	}
	public String getUse_starttime() {
		return use_starttime;
	}
	public void setUsefor_custname(String usefor_custname) {
		this.usefor_custname = usefor_custname;
	}
	public String getUsefor_custname() {
		return usefor_custname;
	}
	public void setUsefor_regionname(String usefor_regionname) {
		this.usefor_regionname = usefor_regionname;
	}
	public String getUsefor_regionname() {
		return usefor_regionname;
	}
	/**
	 * Named in the JavaBean boolean style, isExpand and setExpand, unlike the get/set pairs used
	 * for the String fields.
	 */
	public boolean isExpand() {
		return isExpand;
	}
	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}
	public String getActivity_introduce() {
		return activity_introduce;
	}
	public void setActivity_introduce(String activity_introduce) {
		this.activity_introduce = activity_introduce;
	}
}
