/*
 * Represents one time slot, made of a sparring date and time tied to a sparring id and a goods
 * status. Equality and hashing are based on the id field alone, so slots can be deduplicated in
 * hash-based collections.
 */
package com.evmetix.qsports.entities;

public class TeacherHelpTimeEntity {

    private String id;

    private String node_id;

    private String sparring_date;

    private String sparring_id;

    private String sparring_time;

	private String goods_status;// 商品状态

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

    public void setSparring_date(String sparring_date) {
        this.sparring_date = sparring_date;
    }

    public String getSparring_date() {
        return sparring_date;
    }

    public void setSparring_id(String sparring_id) {
        this.sparring_id = sparring_id;
    }

    public String getSparring_id() {
        return sparring_id;
    }

    public void setSparring_time(String sparring_time) {
        this.sparring_time = sparring_time;
    }

    public String getSparring_time() {
        return sparring_time;
    }

	public String getGoods_status() {
		return goods_status;
	}

	public void setGoods_status(String goods_status) {
		this.goods_status = goods_status;
	}

	@Override
	public boolean equals(Object o) {
		// A null argument or an object of another type fails the instanceof test and yields false.
		if (!(o instanceof TeacherHelpTimeEntity))
			return false;

		TeacherHelpTimeEntity src = (TeacherHelpTimeEntity) o;
		// Only the ids are compared. Two slots with id "5" but different sparring_time values are
		// equal, so a HashSet keeps just one of them.
		return src.getId().equals(id);
	}

	@Override
	public int hashCode() {
		// The hash depends only on id, which keeps it consistent with equals. A null id hashes to
		// 0.
		return id == null ? 0 : id.hashCode();
	}
}
