/*
 * Serializable, read-only record of a lucky-draw game: its id, description and status, each a
 * string with no setter.
 */
package com.evmetix.qsports.entities;

import java.io.Serializable;

/**
 * 抽奖游戏
 */
public class LuckyGame7301006 implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String game_desc;
	private String game_status;

	public String getId() {
		return id;
	}

	public String getGame_desc() {
		return game_desc;
	}

	public String getGame_status() {
		return game_status;
	}
}
