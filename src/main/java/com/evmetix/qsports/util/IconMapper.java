/*
 * Maps home-screen slot indexes 0 to 16 to drawable icons and sports-type numbers 0 to 12 to color
 * resources. The static getIconRes rebuilds its table on every call. An instance fills resIds in
 * the same order through populateIds and copies it into indexToRes, keyed by list position.
 */
package com.evmetix.qsports.util;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp6001204;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IconMapper {
	private List<Integer> resIds = new ArrayList<Integer>();
	private HashMap<Integer, Integer> indexToRes = new HashMap<Integer, Integer>();
	private List<Resp6001204> items = new ArrayList<Resp6001204>();
	public IconMapper(List<Resp6001204> items){
		this.items = items;
		// populateIds must run before the loop, since the loop reads resIds by position; index 3,
		// for example, ends up mapped to home_icon_ground.
		populateIds();
		for(int i=0; i<this.resIds.size(); i++){
			indexToRes.put(i, resIds.get(i));
		}
	}
	/**
	 * An index without an entry, such as 17 or -1, gets null from the map, and unboxing that null
	 * to int throws NullPointerException.
	 */
	public static int getIconRes(int index) {
		HashMap<Integer, Integer> indexToRes = new HashMap<Integer, Integer>();
		indexToRes.put(0, R.drawable.home_icon_match);
		indexToRes.put(1, R.drawable.home_icon_hot);
		indexToRes.put(2, R.drawable.home_icon_stadium);
		indexToRes.put(3, R.drawable.home_icon_ground);
		indexToRes.put(4, R.drawable.home_icon_fitness);
		indexToRes.put(5, R.drawable.home_icon_lesson);
		indexToRes.put(6, R.drawable.home_icon_study);
		indexToRes.put(7, R.drawable.home_icon_free);
		indexToRes.put(8, R.drawable.home_icon_recommend);
		indexToRes.put(9, R.drawable.home_icon_find);
		indexToRes.put(10, R.drawable.home_icon_goldseed);
		indexToRes.put(11, R.drawable.home_icon_jifenshangcheng);
		indexToRes.put(12, R.drawable.home_icon_corn);
		indexToRes.put(13, R.drawable.home_icon_station);
		indexToRes.put(14, R.drawable.home_icon_loudspeaker);
		indexToRes.put(15, R.drawable.home_icon_others);
		indexToRes.put(16, R.drawable.home_icon_qlove);
		return indexToRes.get(index);
	}
	
	/**
	 * 运动类型对应的标签底色（颜色资源）
	 */
	public static int getSportsTypeColor(int sportsType) {
		int[] colors = { R.color.sports_type_0, R.color.sports_type_1, R.color.sports_type_2,
				R.color.sports_type_3, R.color.sports_type_4, R.color.sports_type_5,
				R.color.sports_type_6, R.color.sports_type_7, R.color.sports_type_8,
				R.color.sports_type_9, R.color.sports_type_10, R.color.sports_type_11,
				R.color.sports_type_12 };
		// sportsType indexes the array directly, so 0 returns sports_type_0 and any value outside
		// 0 to 12 throws ArrayIndexOutOfBoundsException.
		return colors[sportsType];
	}

	/**
	 * Order here must match the keys in getIconRes, since a drawable's position in this list
	 * becomes its index.
	 */
	private void populateIds(){
		this.resIds.add(R.drawable.home_icon_match);
		this.resIds.add(R.drawable.home_icon_hot);
		this.resIds.add(R.drawable.home_icon_stadium);
		this.resIds.add(R.drawable.home_icon_ground);
		this.resIds.add(R.drawable.home_icon_fitness);
		this.resIds.add(R.drawable.home_icon_lesson);
		this.resIds.add(R.drawable.home_icon_study);
		this.resIds.add(R.drawable.home_icon_free);
		this.resIds.add(R.drawable.home_icon_recommend);
		this.resIds.add(R.drawable.home_icon_find);
		this.resIds.add(R.drawable.home_icon_goldseed);
		this.resIds.add(R.drawable.home_icon_jifenshangcheng);
		this.resIds.add(R.drawable.home_icon_corn);
		this.resIds.add(R.drawable.home_icon_station);
		this.resIds.add(R.drawable.home_icon_loudspeaker);
		this.resIds.add(R.drawable.home_icon_others);
		this.resIds.add(R.drawable.home_icon_qlove);
	}
	
}
