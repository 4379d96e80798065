/*
 * Models one themed activity record as a Serializable bean with only String fields. The record
 * covers title, message, status, audit details, date range, link target, related theme ids and
 * paging values. Every accessor stores or returns its value unchanged. The toString method prints
 * every field for logging and debugging.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * The serialization version is computed from the class structure. Any change to its members,
 * including edits to toString, changes it and breaks reading back older serialized copies.
 */
public class Theme8901004 implements Serializable{

    private String activity_msg;

    private String activity_status;

    private String activity_title;

    private String add_datetime;

    private String audit_custid;

    private String audit_datetime;

    private String audit_description;

    /**
     * The audit fields audit_flag, audit_custid, audit_datetime and audit_description are set
     * independently. Setting the flag does not stamp the time or the auditor.
     */
    private String audit_flag;

    private String cust_id;

    private String delflag;

    /**
     * The start and end dates are plain text. Nothing checks that the end comes after the start,
     * or that either one parses as a date.
     */
    private String end_date;

    private String id;

    private String join_stadium_num;

    /**
     * The link type and link URL are stored separately and are not validated against each other.
     */
    private String link_type;

    private String link_url;

    private String node_id;

    private String photo_key;

    /**
     * The related theme ids are kept as one String. Any list format inside it is up to the
     * producer and the consumer.
     */
    private String relate_theme_ids;

    private String remark;

    /**
     * The paging values rowcount and rownum ride on the record itself and are not computed here.
     */
    private String rowcount;

    private String rownum;

    private String share_awards_id;

    private String start_date;

    public void setActivity_msg(String activity_msg) {
        this.activity_msg = activity_msg;
    }

    public String getActivity_msg() {
        return activity_msg;
    }

    public void setActivity_status(String activity_status) {
        this.activity_status = activity_status;
    }

    public String getActivity_status() {
        return activity_status;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public void setAdd_datetime(String add_datetime) {
        this.add_datetime = add_datetime;
    }

    public String getAdd_datetime() {
        return add_datetime;
    }

    public void setAudit_custid(String audit_custid) {
        this.audit_custid = audit_custid;
    }

    public String getAudit_custid() {
        return audit_custid;
    }

    public void setAudit_datetime(String audit_datetime) {
        this.audit_datetime = audit_datetime;
    }

    public String getAudit_datetime() {
        return audit_datetime;
    }

    public void setAudit_description(String audit_description) {
        this.audit_description = audit_description;
    }

    public String getAudit_description() {
        return audit_description;
    }

    public void setAudit_flag(String audit_flag) {
        this.audit_flag = audit_flag;
    }

    public String getAudit_flag() {
        return audit_flag;
    }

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

    public void setJoin_stadium_num(String join_stadium_num) {
        this.join_stadium_num = join_stadium_num;
    }

    public String getJoin_stadium_num() {
        return join_stadium_num;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
    }

    public String getLink_type() {
        return link_type;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public String getNode_id() {
        return node_id;
    }

    public void setPhoto_key(String photo_key) {
        this.photo_key = photo_key;
    }

    public String getPhoto_key() {
        return photo_key;
    }

    public void setRelate_theme_ids(String relate_theme_ids) {
        this.relate_theme_ids = relate_theme_ids;
    }

    public String getRelate_theme_ids() {
        return relate_theme_ids;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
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

    public void setShare_awards_id(String share_awards_id) {
        this.share_awards_id = share_awards_id;
    }

    public String getShare_awards_id() {
        return share_awards_id;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getStart_date() {
        return start_date;
    }

	/**
	 * The toString method has to be edited by hand whenever a field is added, or the new field
	 * will be missing from the printed text.
	 */
	@Override
	public String toString() {
		// Fields are printed in declaration order, and unset ones appear as "null". For example, a
		// theme with only id "7" prints "Theme8901004 [activity_msg=null, ..., id=7, ...]".
		return "Theme8901004 [activity_msg=" + activity_msg
				+ ", activity_status=" + activity_status + ", activity_title="
				+ activity_title + ", add_datetime=" + add_datetime
				+ ", audit_custid=" + audit_custid + ", audit_datetime="
				+ audit_datetime + ", audit_description=" + audit_description
				+ ", audit_flag=" + audit_flag + ", cust_id=" + cust_id
				+ ", delflag=" + delflag + ", end_date=" + end_date + ", id="
				+ id + ", join_stadium_num=" + join_stadium_num
				+ ", link_type=" + link_type + ", link_url=" + link_url
				+ ", node_id=" + node_id + ", photo_key=" + photo_key
				+ ", relate_theme_ids=" + relate_theme_ids + ", remark="
				+ remark + ", rowcount=" + rowcount + ", rownum=" + rownum
				+ ", share_awards_id=" + share_awards_id + ", start_date="
				+ start_date + "]";
	}
}
