/*
 * Serializable form state for booking a health exam: the person's details, the chosen date, two id
 * lists, a count and a total price. Nothing here derives appointNum or totalPrice from the lists,
 * so callers have to keep all of them in step.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 体质检测预约人信息
 */
public class AppointHealthExamPersonInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String phone;
	private String gender;// 1 男;2 女
	private String birthday;
	private String appointTime;// 预约日期
	/**
	 * Starts at 0 and is set only by callers; it is not recomputed when the lists change.
	 */
	private int appointNum;// 预约项目数
	private double totalPrice;
	/**
	 * These lists are created empty and never replaced, so the getters return the same lists and
	 * callers add or remove ids on them directly.
	 */
	private List<String> appointItemIdStr = new ArrayList<String>();// 选中的项目时段id
	private List<String> detItemId = new ArrayList<String>();// 选中的检测项目id

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAppointTime() {
		return appointTime;
	}

	public void setAppointTime(String appointTime) {
		this.appointTime = appointTime;
	}

	public int getAppointNum() {
		return appointNum;
	}

	public void setAppointNum(int appointNum) {
		this.appointNum = appointNum;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public List<String> getAppointItemIdStr() {
		return appointItemIdStr;
	}

	public List<String> getDetItemId() {
		return detItemId;
	}

	/**
	 * Clears the chosen items, their count and the price; name, phone, gender, birthday and the
	 * appointment date stay.
	 */
	public void clear() {
		appointItemIdStr.clear();
		detItemId.clear();
		appointNum = 0;
		totalPrice = 0;
	}
}
