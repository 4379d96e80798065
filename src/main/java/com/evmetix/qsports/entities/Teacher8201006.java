/*
 * Holds one teacher or coach profile record as a plain mutable bean: a set of String fields, each
 * with a getter and setter that store or return the value unchanged. Numbers, flags, coordinates
 * and timestamps are all kept as text, so parsing, defaults and validation are left to whoever
 * fills or reads the object. There is no behaviour beyond the accessors, no shared state and no
 * required call order.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * All fields are Strings, so default Java serialization covers the whole object. Its serialization
 * version is computed from the class structure, so adding, removing or renaming a member changes
 * it, and previously serialized copies stop reading back. Without equals or hashCode overrides,
 * two instances with the same id are still distinct in sets and in list lookups.
 */
public class Teacher8201006 implements Serializable {
    /**
     * Numeric-looking values such as age, distance, score and teaching_year are stored as text.
     * Callers must parse them and handle null or non-numeric input themselves.
     */
    private String age;
    private String application_time;
    private String audit_custid;
    private String audit_flag;
    private String audit_time;
    private String autograph;
    private String chargefee;
    private String coachtype;
    private String cust_id;
    private String delflag;
    /**
     * The distance is only stored as supplied. Nothing here computes it from lat and lng, so it
     * can disagree with them if one side is updated and the other is not.
     */
    private String distance;
    private String educational_experience;
    private String game_experience;
    private String id;
    /**
     * The two ID card photo slots are independent fields. Setting one never fills or clears the
     * other.
     */
    private String idcard_photo1;
    private String idcard_photo2;
    private String iscoach;
    /**
     * The iscoach and isonline flags are Strings rather than booleans, so checks must compare
     * text, and an unset flag reads as null.
     */
    private String isonline;
    /**
     * Coordinates are text. Compared as Strings, "10.5" sorts before "9.1", so convert them to
     * numbers before any distance or range logic.
     */
    private String lat;
    private String lng;
    private String mobile;
    private String modify_time;
    private String name;
    private String node_id;
    /**
     * The paging counts pagecount and rowcount sit on each record beside the profile data. This
     * class does not derive them from anything.
     */
    private String pagecount;
    private String photokey;
    private String real_name;
    private String remark;
    private String rowcount;
    /**
     * The score is stored as given. No range or format is checked.
     */
    private String score;
    private String service_charge;
    private String slogan;
    private String sports_type;
    private String teaching_method;
    private String teaching_stadium;
    private String teaching_year;
    private String team_experience;
    /**
     * The fields price, chargefee and service_charge are separate, and nothing keeps them
     * consistent. Changing one leaves the others as they were.
     */
    private String price;//指导出陪的价格
    /**
     * Each region code and its matching name are set independently. Callers must update the code
     * and the name together, or they will describe different places.
     */
    private String region_code;//区域code
    private String region_code_p;//市code
    private String region_name;//区域
    private String region_name_p;//市
    /**
     * The photo URLs are held in one String. Any split into several URLs has to be done by the
     * code that reads it.
     */
    private String photo_urls;//封面图
    private String gender;
    private String function_flag;

    /**
     * This returns null until the setter is called, like every getter here, because no field has
     * an initial value.
     */
    public String getPhoto_urls() {
        return photo_urls;
    }

    public void setPhoto_urls(String photo_urls) {
        this.photo_urls = photo_urls;
    }

    /**
     * Each setter stores its argument directly. Null, empty and malformed values are all accepted
     * and come back unchanged from the getter.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public String getAge() {
        return age;
    }

    public void setApplication_time(String application_time) {
        this.application_time = application_time;
    }

    public String getApplication_time() {
        return application_time;
    }

    public void setAudit_custid(String audit_custid) {
        this.audit_custid = audit_custid;
    }

    public String getAudit_custid() {
        return audit_custid;
    }

    public void setAudit_flag(String audit_flag) {
        this.audit_flag = audit_flag;
    }

    public String getAudit_flag() {
        return audit_flag;
    }

    public void setAudit_time(String audit_time) {
        this.audit_time = audit_time;
    }

    public String getAudit_time() {
        return audit_time;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public String getAutograph() {
        return autograph;
    }

    public void setChargefee(String chargefee) {
        this.chargefee = chargefee;
    }

    public String getChargefee() {
        return chargefee;
    }

    public void setCoachtype(String coachtype) {
        this.coachtype = coachtype;
    }

    public String getCoachtype() {
        return coachtype;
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

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistance() {
        return distance;
    }

    public void setEducational_experience(String educational_experience) {
        this.educational_experience = educational_experience;
    }

    public String getEducational_experience() {
        return educational_experience;
    }

    public void setGame_experience(String game_experience) {
        this.game_experience = game_experience;
    }

    public String getGame_experience() {
        return game_experience;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setIdcard_photo1(String idcard_photo1) {
        this.idcard_photo1 = idcard_photo1;
    }

    public String getIdcard_photo1() {
        return idcard_photo1;
    }

    public void setIdcard_photo2(String idcard_photo2) {
        this.idcard_photo2 = idcard_photo2;
    }

    public String getIdcard_photo2() {
        return idcard_photo2;
    }

    public void setIscoach(String iscoach) {
        this.iscoach = iscoach;
    }

    public String getIscoach() {
        return iscoach;
    }

    public void setIsonline(String isonline) {
        this.isonline = isonline;
    }

    public String getIsonline() {
        return isonline;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLat() {
        return lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLng() {
        return lng;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }

    public String getModify_time() {
        return modify_time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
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

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getReal_name() {
        return real_name;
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

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }

    public void setService_charge(String service_charge) {
        this.service_charge = service_charge;
    }

    public String getService_charge() {
        return service_charge;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSports_type(String sports_type) {
        this.sports_type = sports_type;
    }

    public String getSports_type() {
        return sports_type;
    }

    public void setTeaching_method(String teaching_method) {
        this.teaching_method = teaching_method;
    }

    public String getTeaching_method() {
        return teaching_method;
    }

    public void setTeaching_stadium(String teaching_stadium) {
        this.teaching_stadium = teaching_stadium;
    }

    public String getTeaching_stadium() {
        return teaching_stadium;
    }

    public void setTeaching_year(String teaching_year) {
        this.teaching_year = teaching_year;
    }

    public String getTeaching_year() {
        return teaching_year;
    }

    public void setTeam_experience(String team_experience) {
        this.team_experience = team_experience;
    }

    public String getTeam_experience() {
        return team_experience;
    }

    /**
     * The price getter and setter do no conversion or rounding. A value set as "99.90" reads back
     * as exactly "99.90".
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRegion_code() {
        return region_code;
    }

    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public String getRegion_code_p() {
        return region_code_p;
    }

    public void setRegion_code_p(String region_code_p) {
        this.region_code_p = region_code_p;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getRegion_name_p() {
        return region_name_p;
    }

    public void setRegion_name_p(String region_name_p) {
        this.region_name_p = region_name_p;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * The function_flag value is opaque text here. No accessor interprets it.
     */
    public String getFunction_flag() {
        return function_flag;
    }

    public void setFunction_flag(String function_flag) {
        this.function_flag = function_flag;
    }
}
