/*
 * Holds a list of sport types, each with an id and a name.
 */
package com.evmetix.qsports.entities;

import java.util.List;

/**
 * 城市开通的运动类型
 */
public class CitySportsSortAll {
	private List<SportsType> sportsType;

	public List<SportsType> getSportsType() {
		return sportsType;
	}

	/**
	 * An inner, non-static class, so creating one directly needs an enclosing CitySportsSortAll
	 * instance.
	 */
	public class SportsType {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
