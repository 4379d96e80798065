/*
 * Holds fourteen string values, with a setter and a getter for every one of them and a toString
 * that prints them all. It implements Serializable, and all fields are Strings, so instances can
 * be serialized as a whole. There is no explicit constructor, so the implicit no-argument one is
 * used and every field starts as null until its setter is called. No field depends on another, so
 * the setters can be called in any order.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

	/**
	 * @see ParticipateConfig
	 *
	 */
	public class ParticipateConfig$Dictionary_list implements Serializable {
		/** cval*/
		private String cval;
		/** 是否是元数据字段*/
		private String is_meta;
		/** 项目英文*/
		private String item_en;
		/** 审核标记*/
		private String audit_flag;
		/** ID,数据项ID*/
		private String id;
		/** 字典编号*/
		private String ival;
		/** 数据项类型编号*/
		private String category;
		/** 元记录ID*/
		private String mdl_id;
		/** 数据项*/
		private String item;
		/** 数据项类型名称*/
		private String category_en;
		/** 修改人id*/
		private String modify_oper;
		/** 照片 字典图片*/
		private String photokey;
		/** 修改时间*/
		private String modify_time;
		/** $$hashKey*/
		private String $$hashKey;
		/**
		 * Like every setter here, this stores the given reference unchanged, with no check, so
		 * null and empty strings are kept as they are.
		 */
		public void setCval(String cval){
			this.cval=cval;
		}
		public String getCval(){
			return this.cval;
		}
		public void setIs_meta(String is_meta){
			this.is_meta=is_meta;
		}
		public String getIs_meta(){
			return this.is_meta;
		}
		public void setItem_en(String item_en){
			this.item_en=item_en;
		}
		public String getItem_en(){
			return this.item_en;
		}
		public void setAudit_flag(String audit_flag){
			this.audit_flag=audit_flag;
		}
		public String getAudit_flag(){
			return this.audit_flag;
		}
		public void setId(String id){
			this.id=id;
		}
		public String getId(){
			return this.id;
		}
		public void setIval(String ival){
			this.ival=ival;
		}
		public String getIval(){
			return this.ival;
		}
		public void setCategory(String category){
			this.category=category;
		}
		public String getCategory(){
			return this.category;
		}
		public void setMdl_id(String mdl_id){
			this.mdl_id=mdl_id;
		}
		public String getMdl_id(){
			return this.mdl_id;
		}
		public void setItem(String item){
			this.item=item;
		}
		public String getItem(){
			return this.item;
		}
		public void setCategory_en(String category_en){
			this.category_en=category_en;
		}
		public String getCategory_en(){
			return this.category_en;
		}
		public void setModify_oper(String modify_oper){
			this.modify_oper=modify_oper;
		}
		public String getModify_oper(){
			return this.modify_oper;
		}
		public void setPhotokey(String photokey){
			this.photokey=photokey;
		}
		public String getPhotokey(){
			return this.photokey;
		}
		public void setModify_time(String modify_time){
			this.modify_time=modify_time;
		}
		public String getModify_time(){
			return this.modify_time;
		}
		/**
		 * Dollar signs are legal in Java identifiers, so this accessor pair keeps the field name
		 * exactly as written after the get and set prefixes.
		 */
		public void set$$hashKey(String $$hashKey){
			this.$$hashKey=$$hashKey;
		}
		public String get$$hashKey(){
			return this.$$hashKey;
		}
		
		@Override
		public String toString() {
			// String concatenation prints an unset field as the text null, for example
			// "cval=null". Fields appear in declaration order, under the label Dictionary_list
			// rather than the full class name.
			return "Dictionary_list [cval=" + cval + ", is_meta=" + is_meta
					+ ", item_en=" + item_en + ", audit_flag=" + audit_flag
					+ ", id=" + id + ", ival=" + ival + ", category="
					+ category + ", mdl_id=" + mdl_id + ", item=" + item
					+ ", category_en=" + category_en + ", modify_oper="
					+ modify_oper + ", photokey=" + photokey + ", modify_time="
					+ modify_time + ", $$hashKey=" + $$hashKey + "]";
		}
	}
