/*
 * Carries the details of one teaching offer as a Serializable bean: prices, times, service
 * options, a sparring id and a list of TeachAddress entries. Apart from the address list, which
 * starts empty, the accessors store and return values unchanged.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeacherHelpEntity implements Serializable{

	/**
	 * The serialization version is fixed at 1. A stream written before a field was added still
	 * deserializes, and the new field comes back as null.
	 */
	private static final long serialVersionUID = 1L;

	private String cust_id ;

	private String delflag;

	private String equipment_provide;

	private String expired_datetime;

	private String id;

	private String node_id;

	private String onsite_service;

	private String price;

	private String sports_type;

	private String address;

	private String venuefees_provide;

	private String classtime;
	private String start_time;
	private String end_time;
	/**
	 * The total fee is only stored. Nothing here derives it from price, classtime, start_time or
	 * end_time.
	 */
	private String totalfee;//总价
	private String chooseDate;
	private String sparring_id;//陪练id

	/**
	 * The address list starts as an empty ArrayList, so a new instance returns a non-null list
	 * that callers can add to at once. Serializing the object also requires every TeachAddress
	 * element to be serializable.
	 */
	private List<TeachAddress> addrList = new ArrayList<TeachAddress>();

	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}

	public String getCust_id() {
		return cust_id;
	}

	public void setDelflag(String delflag) {
		this.delflag = delflag;
	}

	public String getDelflag() {
		return delflag;
	}

	public void setEquipment_provide(String equipment_provide) {
		this.equipment_provide = equipment_provide;
	}

	public String getEquipment_provide() {
		return equipment_provide;
	}

	public void setExpired_datetime(String expired_datetime) {
		this.expired_datetime = expired_datetime;
	}

	public String getExpired_datetime() {
		return expired_datetime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setNode_id(String node_id) {
		this.node_id = node_id;
	}

	public String getNode_id() {
		return node_id;
	}

	public void setOnsite_service(String onsite_service) {
		this.onsite_service = onsite_service;
	}

	public String getOnsite_service() {
		return onsite_service;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}

	public void setSports_type(String sports_type) {
		this.sports_type = sports_type;
	}

	public String getSports_type() {
		return sports_type;
	}

	/**
	 * These accessors use the name teaching_addr while the field is named address. Binding that
	 * goes through JavaBean accessors sees the property teaching_addr, while binding that reads
	 * fields directly sees address.
	 */
	public void setTeaching_addr(String address) {
		this.address = address;
	}

	public String getTeaching_addr() {
		return address;
	}

	public void setVenuefees_provide(String venuefees_provide) {
		this.venuefees_provide = venuefees_provide;
	}

	public String getVenuefees_provide() {
		return venuefees_provide;
	}

	public String getClasstime() {
		return classtime;
	}

	public void setClasstime(String classtime) {
		this.classtime = classtime;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getTotalfee() {
		return totalfee;
	}

	public void setTotalfee(String totalfee) {
		this.totalfee = totalfee;
	}

	public String getSparring_id() {
		return sparring_id;
	}

	public void setSparring_id(String sparring_id) {
		this.sparring_id = sparring_id;
	}

	/**
	 * This returns the list object itself, not a copy, so adding to or removing from the result
	 * changes this entity's addresses.
	 */
	public List<TeachAddress> getAddrList() {
		return addrList;
	}

	/**
	 * The given reference is kept as is. Later changes to the caller's list show up here, and
	 * passing null makes getAddrList return null.
	 */
	public void setAddrList(List<TeachAddress> addrList) {
		this.addrList = addrList;
	}

	public String getChooseDate() {
		return chooseDate;
	}

	public void setChooseDate(String chooseDate) {
		this.chooseDate = chooseDate;
	}
}
