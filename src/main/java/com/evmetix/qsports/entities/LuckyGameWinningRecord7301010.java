/*
 * Holds one lottery winning entry as strings, with the member, win time, prize level and name, and
 * paging totals.
 */
package com.evmetix.qsports.entities;

/**
 * A plain bean without any validation: values are stored as given, and time or numeric text is
 * never parsed.
 */
public class LuckyGameWinningRecord7301010 {
	/** 会员ID*/
	private String cust_id;
	/** 中奖时间*/
	private String get_datetime;
	/** 会员名*/
	private String name;
	/** 总页记录*/
	private String pagecount;
	/** 奖项编号*/
	private String prize_lv;
	/** 奖品*/
	private String prize_name;
	/** 总页记录数*/
	private String rowcount;
	public void setCust_id(String cust_id){
		this.cust_id=cust_id;
	}
	public String getCust_id(){
		return this.cust_id;
	}
	/**
	 * The win time is a String in whatever format the caller supplies, so sorting by it compares
	 * text, not instants.
	 */
	public void setGet_datetime(String get_datetime){
		this.get_datetime=get_datetime;
	}
	public String getGet_datetime(){
		return this.get_datetime;
	}
	public void setName(String name){
		this.name=name;
	}
	public String getName(){
		return this.name;
	}
	public void setPagecount(String pagecount){
		this.pagecount=pagecount;
	}
	public String getPagecount(){
		return this.pagecount;
	}
	public void setPrize_lv(String prize_lv){
		this.prize_lv=prize_lv;
	}
	public String getPrize_lv(){
		return this.prize_lv;
	}
	public void setPrize_name(String prize_name){
		this.prize_name=prize_name;
	}
	public String getPrize_name(){
		return this.prize_name;
	}
	public void setRowcount(String rowcount){
		this.rowcount=rowcount;
	}
	public String getRowcount(){
		return this.rowcount;
	}
}
