/*
 * Holds one lottery prize row as string properties: the activity it belongs to, the linked asset,
 * the prize level, name, type, category, value and photo key, the awarded and held counts, and
 * paging totals. There is only setter and getter access, with no validation or derived values, so
 * a field that was never set stays null.
 */
package com.evmetix.qsports.entities;

/**
 * A mutable bean without a declared constructor, so the compiler adds a public no-argument
 * constructor and callers fill it through the setters in any order.
 */
public class LuckGamePrize7301104 {
	/** 资产ID*/
	private String assets_id;
	/** 类型*/
	private String assets_type;
	/** 抽奖活动ID*/
	
	private String game_id;
	/** 抽奖标题*/
	private String game_title;
	/** 中奖数量*/
	private String get_num;
	/** 库存*/
	private String hold_num;
	/** 主键ID*/
	private String id;
	/** 机构ID*/
	private String node_id;
	/** 总页记录*/
	private String pagecount;
	/** 奖品类型*/
	private String prize_category;
	/** 奖品等级*/
	private String prize_lv;
	/** 奖品名称*/
	private String prize_name;
	/** 奖品数量*/
	private String prize_num;
	/** 助记码或照片*/
	private String prize_photo;
	/** 奖品类别*/
	private String prize_type;
	/** 奖品数值*/
	private String prize_value;
	/** 总页记录数*/
	private String rowcount;
	public void setAssets_id(String assets_id){
		this.assets_id=assets_id;
	}
	public String getAssets_id(){
		return this.assets_id;
	}
	public void setAssets_type(String assets_type){
		this.assets_type=assets_type;
	}
	public String getAssets_type(){
		return this.assets_type;
	}
	public void setGame_id(String game_id){
		this.game_id=game_id;
	}
	public String getGame_id(){
		return this.game_id;
	}
	public void setGame_title(String game_title){
		this.game_title=game_title;
	}
	public String getGame_title(){
		return this.game_title;
	}
	/**
	 * The awarded count (get_num), stock (hold_num) and prize quantity (prize_num) are independent
	 * text fields, and changing one never adjusts the others.
	 */
	public void setGet_num(String get_num){
		this.get_num=get_num;
	}
	public String getGet_num(){
		return this.get_num;
	}
	public void setHold_num(String hold_num){
		this.hold_num=hold_num;
	}
	public String getHold_num(){
		return this.hold_num;
	}
	public void setId(String id){
		this.id=id;
	}
	public String getId(){
		return this.id;
	}
	public void setNode_id(String node_id){
		this.node_id=node_id;
	}
	public String getNode_id(){
		return this.node_id;
	}
	/**
	 * The record carries pagecount and rowcount side by side; both are plain strings, nothing here
	 * derives one from the other, and they can be set in either order.
	 */
	public void setPagecount(String pagecount){
		this.pagecount=pagecount;
	}
	public String getPagecount(){
		return this.pagecount;
	}
	public void setPrize_category(String prize_category){
		this.prize_category=prize_category;
	}
	public String getPrize_category(){
		return this.prize_category;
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
	public void setPrize_num(String prize_num){
		this.prize_num=prize_num;
	}
	public String getPrize_num(){
		return this.prize_num;
	}
	public void setPrize_photo(String prize_photo){
		this.prize_photo=prize_photo;
	}
	public String getPrize_photo(){
		return this.prize_photo;
	}
	public void setPrize_type(String prize_type){
		this.prize_type=prize_type;
	}
	public String getPrize_type(){
		return this.prize_type;
	}
	/**
	 * prize_value is text, so a caller that needs a number must parse it and deal with null or
	 * non-numeric content itself.
	 */
	public void setPrize_value(String prize_value){
		this.prize_value=prize_value;
	}
	public String getPrize_value(){
		return this.prize_value;
	}
	public void setRowcount(String rowcount){
		this.rowcount=rowcount;
	}
	public String getRowcount(){
		return this.rowcount;
	}
}
