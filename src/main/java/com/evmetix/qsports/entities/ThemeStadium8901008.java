/*
 * Describes one stadium or shop entry linked to a theme, as a Serializable bean of String fields.
 * The entry covers the object id, shop code, name and id, sport category, original and current
 * prices, and audit and paging values. The accessors store and return values unchanged, and
 * toString lists every field.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * The serialization version is derived from the class structure, so changing any member alters it
 * and older serialized copies stop reading back.
 */
public class ThemeStadium8901008 implements Serializable{

    private String add_custid;

    private String add_datetime;

    private String delflag;

    private String id;

    private String node_id;

    private String object_id;

    /**
     * The original and present prices are independent text. Nothing computes a discount or checks
     * that the present price is lower.
     */
    private String origin_price;

    private String photo_key;

    private String present_price;

    private String provide_people;

    private String rowcount;

    private String rownum;

    private String shop_code;

    private String shop_name;

    /**
     * The sport category id and its name are separate fields. Updating one does not change the
     * other.
     */
    private String sportscat_id;

    private String sportscat_name;
    
    /**
     * The shop_id field is declared last, and its accessors appear first in the class. The value
     * is not tied to shop_code or shop_name.
     */
    private String shop_id;

    public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public void setAdd_custid(String add_custid) {
        this.add_custid = add_custid;
    }

    public String getAdd_custid() {
        return add_custid;
    }

    public void setAdd_datetime(String add_datetime) {
        this.add_datetime = add_datetime;
    }

    public String getAdd_datetime() {
        return add_datetime;
    }

    public void setDelflag(String delflag) {
        this.delflag = delflag;
    }

    public String getDelflag() {
        return delflag;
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

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public void setPhoto_key(String photo_key) {
        this.photo_key = photo_key;
    }

    public String getPhoto_key() {
        return photo_key;
    }

    public void setPresent_price(String present_price) {
        this.present_price = present_price;
    }

    public String getPresent_price() {
        return present_price;
    }

    public void setProvide_people(String provide_people) {
        this.provide_people = provide_people;
    }

    public String getProvide_people() {
        return provide_people;
    }

    public void setRowcount(String rowcount) {
        this.rowcount = rowcount;
    }

    public String getRowcount() {
        return rowcount;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }

    public String getRownum() {
        return rownum;
    }

    public void setShop_code(String shop_code) {
        this.shop_code = shop_code;
    }

    public String getShop_code() {
        return shop_code;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setSportscat_id(String sportscat_id) {
        this.sportscat_id = sportscat_id;
    }

    public String getSportscat_id() {
        return sportscat_id;
    }

    public void setSportscat_name(String sportscat_name) {
        this.sportscat_name = sportscat_name;
    }

    public String getSportscat_name() {
        return sportscat_name;
    }

	@Override
	public String toString() {
		// This includes all seventeen fields, with shop_id printed last. A new field must be added
		// here by hand to appear in the output.
		return "ThemeStadium8901008 [add_custid=" + add_custid
				+ ", add_datetime=" + add_datetime + ", delflag=" + delflag
				+ ", id=" + id + ", node_id=" + node_id + ", object_id="
				+ object_id + ", origin_price=" + origin_price + ", photo_key="
				+ photo_key + ", present_price=" + present_price
				+ ", provide_people=" + provide_people + ", rowcount="
				+ rowcount + ", rownum=" + rownum + ", shop_code=" + shop_code
				+ ", shop_name=" + shop_name + ", sportscat_id=" + sportscat_id
				+ ", sportscat_name=" + sportscat_name + ", shop_id=" + shop_id
				+ "]";
	}
}
