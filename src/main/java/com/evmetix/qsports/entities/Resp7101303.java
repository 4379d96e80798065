/*
 * Read-only record of a collected shop: ids, collect type, photo key, distance, category ids, and
 * the shop's name and address, all strings.
 */
package com.evmetix.qsports.entities;

/**
 * 收藏的场馆 (7101301/7101303)
 */
public class Resp7101303 {
	private String id;
	private String collect_id;
	private String collecttype;
	private String photokey;
	private String distance;
	private String cateids;
	private String shop_name;
	private String shop_address;

	public String getId() {
		return id;
	}

	public String getCollect_id() {
		return collect_id;
	}

	public String getCollecttype() {
		return collecttype;
	}

	public String getPhotokey() {
		return photokey;
	}

	public String getDistance() {
		return distance;
	}

	public String getCateids() {
		return cateids;
	}

	/**
	 * These two accessor names begin with a lowercase getshop_, so callers must use them exactly
	 * as spelled.
	 */
	public String getshop_name() {
		return shop_name;
	}

	public String getshop_address() {
		return shop_address;
	}
}
