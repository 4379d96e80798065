/*
 * Holds one vote or poll record as a plain bean of String fields, covering title, description,
 * time window, prize details, status and paging values. The accessors only store and return
 * values, and nothing validates or relates one field to another.
 */
package com.evmetix.qsports.entities;

/**
 * This class does not implement Serializable, so unlike the entities beside it, it cannot go
 * through Java serialization. It has no equals override, so equality is object identity.
 */
public class VetoEntity7301304 {
    private String cust_id;
    private String delflag;
    private String description;
    /**
     * The start and end times are stored as text. No ordering or format is enforced between them.
     */
    private String end_time;
    /**
     * The has_prize flag is independent of prize_desc and prize_for. Clearing it leaves the prize
     * text in place.
     */
    private String has_prize;
    private String id;
    private String node_id;
    private String pagecount;
    private String photokey;
    private String prize_desc;
    private String prize_for;
    private String rowcount;
    private String start_time;
    private String title;
    /**
     * The vote status is opaque text. No accessor maps or checks its values.
     */
    private String vote_status;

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

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setHas_prize(String has_prize) {
        this.has_prize = has_prize;
    }

    public String getHas_prize() {
        return has_prize;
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

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }

    public String getPagecount() {
        return pagecount;
    }

    public void setPhotokey(String photokey) {
        this.photokey = photokey;
    }

    public String getPhotokey() {
        return photokey;
    }

    public void setPrize_desc(String prize_desc) {
        this.prize_desc = prize_desc;
    }

    public String getPrize_desc() {
        return prize_desc;
    }

    public void setPrize_for(String prize_for) {
        this.prize_for = prize_for;
    }

    public String getPrize_for() {
        return prize_for;
    }

    public void setRowcount(String rowcount) {
        this.rowcount = rowcount;
    }

    public String getRowcount() {
        return rowcount;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setVote_status(String vote_status) {
        this.vote_status = vote_status;
    }

    public String getVote_status() {
        return vote_status;
    }
}
