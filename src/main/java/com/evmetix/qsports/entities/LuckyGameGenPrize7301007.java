/*
 * Holds one generated lottery prize result as strings; only total_times has special read logic.
 */
package com.evmetix.qsports.entities;

/**
 * Has no field comments, so the names stand as written and every value stays null until set.
 */
public class LuckyGameGenPrize7301007{
	private String prize_lv;
	private String prize_type;
	
	private String game_id;
	private String prize_id;
	private String prize_name;
	private String total_times;
	private String record_id;
		
	
	public String getPrize_lv(){
		return this.prize_lv;
	}
	public void setPrize_lv(String prize_lv){
		this.prize_lv = prize_lv;
	}
	
	
	public String getPrize_type(){
		return this.prize_type;
	}
	public void setPrize_type(String prize_type){
		this.prize_type = prize_type;
	}
	
	public String getGame_id() {
		return game_id;
	}
	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}
	public String getPrize_id() {
		return prize_id;
	}
	public void setPrize_id(String prize_id) {
		this.prize_id = prize_id;
	}
	public String getPrize_name() {
		return prize_name;
	}
	public void setPrize_name(String prize_name) {
		this.prize_name = prize_name;
	}
	/**
	 * Reading replaces a null or empty value with "0" in the field itself, so after
	 * setTotal_times("") this returns "0" and the stored value is then "0"; a blank like " " is
	 * returned unchanged.
	 */
	public String getTotal_times() {
		if(total_times == null || total_times.isEmpty()){
			total_times = "0";
		}
		return total_times;
	}
	public void setTotal_times(String total_times) {
		this.total_times = total_times;
	}
	public String getRecord_id() {
		return record_id;
	}
	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}
	
}
