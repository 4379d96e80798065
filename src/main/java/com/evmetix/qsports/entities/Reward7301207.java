/*
 * Holds one reward asset entry as eight strings: the asset type, photo key, title, value,
 * acquisition channel, object ID, scope and the operation that earned it. It has plain accessors
 * and a toString that lists every field.
 */
package com.evmetix.qsports.entities;

/**
 * 资产信息
 */
public class Reward7301207 {
	
	/**
	 * 资产类型
	 */
	private String assets_type;
	
	/**
	 * 图片
	 */
	private String photokey;
	
	/**
	 * 描述
	 */
	private String reward_title;
	
	/**
	 * 价值
	 */
	private String reward_value;
	
	/**
	 * 获取渠道
	 */
	private String get_type;
	
	/**
	 * 资产对象ID
	 */
	private String object_id;
	
	/**
	 * 资产适用范围
	 */
	private String scenes_for;
	
	/**
	 * 资产操作名-用于说明获取资产的行为
	 */
	private String operate_type;

	/**
	 * The accessors for object_id, scenes_for, operate_type and get_type come before the original
	 * four, and all of them store and return values unchanged.
	 */
	public String getObject_id() {
		return object_id;
	}

	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}

	public String getScenes_for() {
		return scenes_for;
	}

	public void setScenes_for(String scenes_for) {
		this.scenes_for = scenes_for;
	}

	public String getOperate_type() {
		return operate_type;
	}

	public void setOperate_type(String operate_type) {
		this.operate_type = operate_type;
	}

	public String getGet_type() {
		return get_type;
	}

	public void setGet_type(String get_type) {
		this.get_type = get_type;
	}

	public void setAssets_type(String assets_type){
        this.assets_type=assets_type;
    }
    public String getAssets_type(){
        return this.assets_type;
    }

    public void setPhotokey(String photokey){
        this.photokey=photokey;
    }
    public String getPhotokey(){
        return this.photokey;
    }

    public void setReward_title(String reward_title){
        this.reward_title=reward_title;
    }
    public String getReward_title(){
        return this.reward_title;
    }

    /**
     * reward_value is text, so callers that add up reward values must parse each one and deal with
     * null.
     */
    public void setReward_value(String reward_value){
        this.reward_value=reward_value;
    }
    public String getReward_value(){
        return this.reward_value;
    }
    
	/**
	 * The output lists all eight fields in a fixed order, with the four original fields first; a
	 * field that was never set prints as null.
	 */
	@Override
	public String toString() {
		return "Reward7301207 [assets_type=" + assets_type + ", photokey="
				+ photokey + ", reward_title=" + reward_title
				+ ", reward_value=" + reward_value + ", get_type=" + get_type
				+ ", object_id=" + object_id + ", scenes_for=" + scenes_for
				+ ", operate_type=" + operate_type + "]";
	}

}
