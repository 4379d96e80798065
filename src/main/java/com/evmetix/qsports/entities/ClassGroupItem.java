/*
 * Serializable record for a class group offered within a course, with buy and sign-up counts,
 * dates, price, capacity and a JSON attribute string. All fields are stored as strings set and
 * read through accessors; the one with logic is getAttr_json, which parses the raw attribute JSON
 * into an ordered map on first use and caches it in map.
 */
package com.evmetix.qsports.entities;

import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.util.AppUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**班级分组
 * 
 */
public class ClassGroupItem implements Serializable{

	/**
	 * Fixed at 1 so serialized instances stay compatible while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String 	buy_count;		//已购买数量
	
	private String 	attr_json;		//属性标识
	private String 	buy_people;		//已报名人数
	private String 	course_id;		//系列课ID
	private String 	course_times;	//总次数
	private String 	end_date;		//结束日期
	private String 	id;				//班级ID
	private String 	max_people;		//人数上限
	private String 	node_id;		//所属节点ID/场馆ID
	private String 	nolimit_times;	//不限次数
	private String 	price;			//价格
	private String 	start_date;		//开始日期
	private String class_name;		//班级名称
	/**
	 * Parsed form of attr_json, built lazily by getAttr_json; as an ordinary field it is
	 * serialized along with the object once built.
	 */
	private LinkedHashMap<String, String> map;
	private String checkin_num;//签到人数
	public String getBuy_count() {
		return buy_count;
	}
	public void setBuy_count(String buy_count) {
		this.buy_count = buy_count;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Only stores the raw string; if getAttr_json has already been called, the cached map is not
	 * rebuilt from the new value.
	 */
	public void setAttr_json(String attr_json) {
		this.attr_json = attr_json;
	}
	/**
	 * Takes a String in but returns a map: the first call builds map from attr_json, keeping key
	 * order, and later calls return that same map. A null, empty or malformed attr_json leaves an
	 * empty map, with a parse error only printed.
	 */
	public LinkedHashMap<String, String> getAttr_json() {
		if(map==null){
			map = new LinkedHashMap<String, String>();
			new TypeToken<List<TeachAddress>>() {}.getType();
            if(attr_json!=null&&attr_json.length()!=0){
            	try {
            		map = AppUtils.jsonToMap(new JSONObject(attr_json));
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
            
		}
		return map;
	}
	public void setBuy_people(String buy_people) {
		this.buy_people = buy_people;
	}
	public String getBuy_people() {
		return buy_people;
	}
	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}
	public String getCourse_id() {
		return course_id;
	}
	public void setCourse_times(String course_times) {
		this.course_times = course_times;
	}
	public String getCourse_times() {
		return course_times;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setMax_people(String max_people) {
		this.max_people = max_people;
	}
	public String getMax_people() {
		return max_people;
	}
	public void setNode_id(String node_id) {
		this.node_id = node_id;
	}
	public String getNode_id() {
		return node_id;
	}
	public void setNolimit_times(String nolimit_times) {
		this.nolimit_times = nolimit_times;
	}
	public String getNolimit_times() {
		return nolimit_times;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPrice() {
		return price;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public String getStart_date() {
		return start_date;
	}
	public String getClass_name() {
		return class_name;
	}
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
	public String getCheckin_num() {
		return checkin_num;
	}
	public void setCheckin_num(String checkin_num) {
		this.checkin_num = checkin_num;
	}
}
