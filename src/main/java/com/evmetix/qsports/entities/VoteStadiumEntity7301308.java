/*
 * Models one candidate in a vote, with id, name, photo key, paging value and vote count. The count
 * getter guarantees a non-empty result by falling back to "0".
 */
package com.evmetix.qsports.entities;

import android.text.TextUtils;

import java.io.Serializable;

public class VoteStadiumEntity7301308 implements Serializable {
    private static final long serialVersionUID = 1L;
    private String above_num;
    private String pagecount;
    private String id;
    private String object_name;
    /**
     * The count starts as "0", so a fresh instance reports zero votes even before the setter is
     * called.
     */
    private String nums = "0";
    private String photokey;

    public String getAbove_num() {
        return above_num;
    }

    public void setAbove_num(String above_num) {
        this.above_num = above_num;
    }

    public String getPagecount() {
        return pagecount;
    }

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObject_name() {
        return object_name;
    }

    public void setObject_name(String object_name) {
        this.object_name = object_name;
    }

    public String getNums() {
        // Android's TextUtils.isEmpty is true for null or a zero-length String. When it is true,
        // the getter writes "0" back to the field, so after setNums("") the next getNums() returns
        // "0" and the field holds "0". A value of " " is not empty and is returned unchanged.
        if (TextUtils.isEmpty(nums)) {
            nums = "0";
        }
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getPhotokey() {
        return photokey;
    }

    public void setPhotokey(String photokey) {
        this.photokey = photokey;
    }
}
