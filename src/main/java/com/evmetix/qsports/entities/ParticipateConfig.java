/*
 * Describes one participation parameter as string settings covering input type, minimum and
 * maximum quantity, required flag, length limit and dictionary use, together with a list of
 * ParticipateConfig$Dictionary_list entries as its options. The class implements Serializable and,
 * apart from the list, holds only strings, set and read through plain accessors. The list starts
 * as an empty ArrayList and its getter never returns null, while toString renders the whole config
 * including each option.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable is declared on the class; the String fields serialize directly, and the list field
 * serializes only if its list type and elements can be serialized.
 */
public class ParticipateConfig implements Serializable{
	
	   /** 备注*/
	  private String remark;
	    /** 参数类型*/
	  private String parameter_type;
	    /** 输入类型*/
	  private String input_type;
	    /** 最高数量*/
	  private String input_max;
	    /** 字典编号*/
	  private String dictionary_code;
	    /** 机构ID*/
	  private String node_id;
	/**ID*/
	private String id;
	/**参赛费用项目名称*/
	private String category_name;
	/**最低数量*/
	private String input_min;
	/**是否必填*/
	private String ismust;
	/**使用字典*/
	private String use_dictionary;
	/**类型名称(英文)*/
	private String category_en;
	/**最长限制*/
	private String str_limit;
	/**$$hashKey*/
	private String $$hashKey;
	/**Dictionary_list*/
	private List<ParticipateConfig$Dictionary_list> dictionary_list = new ArrayList<ParticipateConfig$Dictionary_list>();
	public void setRemark(String remark){
		this.remark=remark;
	}
	public String getRemark(){
		return this.remark;
	}
	public void setParameter_type(String parameter_type){
		this.parameter_type=parameter_type;
	}
	public String getParameter_type(){
		return this.parameter_type;
	}
	public void setInput_type(String input_type){
		this.input_type=input_type;
	}
	public String getInput_type(){
		return this.input_type;
	}
	/**
	 * The maximum and minimum quantities are both text, and nothing here checks that input_min is
	 * at most input_max.
	 */
	public void setInput_max(String input_max){
		this.input_max=input_max;
	}
	public String getInput_max(){
		return this.input_max;
	}
	public void setDictionary_code(String dictionary_code){
		this.dictionary_code=dictionary_code;
	}
	public String getDictionary_code(){
		return this.dictionary_code;
	}
	public void setNode_id(String node_id){
		this.node_id=node_id;
	}
	public String getNode_id(){
		return this.node_id;
	}
	public void setId(String id){
		this.id=id;
	}
	public String getId(){
		return this.id;
	}
	public void setCategory_name(String category_name){
		this.category_name=category_name;
	}
	public String getCategory_name(){
		return this.category_name;
	}
	public void setInput_min(String input_min){
		this.input_min=input_min;
	}
	public String getInput_min(){
		return this.input_min;
	}
	public void setIsmust(String ismust){
		this.ismust=ismust;
	}
	public String getIsmust(){
		return this.ismust;
	}
	/**
	 * use_dictionary and dictionary_code are stored independently, and setting one never fills or
	 * clears the dictionary_list.
	 */
	public void setUse_dictionary(String use_dictionary){
		this.use_dictionary=use_dictionary;
	}
	public String getUse_dictionary(){
		return this.use_dictionary;
	}
	public void setCategory_en(String category_en){
		this.category_en=category_en;
	}
	public String getCategory_en(){
		return this.category_en;
	}
	public void setStr_limit(String str_limit){
		this.str_limit=str_limit;
	}
	public String getStr_limit(){
		return this.str_limit;
	}
	public void set$$hashKey(String $$hashKey){
		this.$$hashKey=$$hashKey;
	}
	public String get$$hashKey(){
		return this.$$hashKey;
	}
	/**
	 * The list reference is stored as given, not copied, so later changes through the caller's
	 * list show up here; passing null is accepted.
	 */
	public void setDictionary_list(List<ParticipateConfig$Dictionary_list> dictionary_list){
		this.dictionary_list=dictionary_list;
	}
	/**
	 * When the field is null this returns a new empty ArrayList that is not stored, so items added
	 * to it are lost, and the next call returns another new list; when the field holds a list,
	 * that same list is returned.
	 */
	public List<ParticipateConfig$Dictionary_list> getDictionary_list(){
		if(dictionary_list!=null) return dictionary_list;
		else return new ArrayList<ParticipateConfig$Dictionary_list>();
	}
	/**
	 * The dictionary_list part uses the list's own toString, which for an ArrayList renders each
	 * entry's toString; a null list prints as null.
	 */
	@Override
	public String toString() {
		return "ParticipateConfig [remark=" + remark + ", parameter_type="
				+ parameter_type + ", input_type=" + input_type
				+ ", input_max=" + input_max + ", dictionary_code="
				+ dictionary_code + ", node_id=" + node_id + ", id=" + id
				+ ", category_name=" + category_name + ", input_min="
				+ input_min + ", ismust=" + ismust + ", use_dictionary="
				+ use_dictionary + ", category_en=" + category_en
				+ ", str_limit=" + str_limit + ", $$hashKey=" + $$hashKey
				+ ", dictionary_list=" + dictionary_list + "]";
	}
	
	
}
