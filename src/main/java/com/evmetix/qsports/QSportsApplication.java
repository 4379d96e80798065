/*
 * Holds app-wide state for the process: the chosen region, the signed-in user, location status
 * flags, response caches and a stack of open screens, reachable through the static getInstance and
 * static fields. On start it sets up image loading and push, then restores the last chosen region
 * from preferences or falls back to a fixed default. setSelectedRegion is the single path that
 * both saves the region to preferences and updates the instance and static copies, so onCreate and
 * callers stay in step. getSubRegions lazily asks AppUtils to fetch sub-regions for the selected
 * region code.
 */
package com.evmetix.qsports;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import an.Helper;

import cn.jpush.android.api.JPushInterface;

import com.evmetix.qsports.entities.CitySportsSortAll;
import com.evmetix.qsports.entities.CurrentCity;
import com.evmetix.qsports.entities.Resp6001204;
import com.evmetix.qsports.entities.Resp6002003;
import com.evmetix.qsports.entities.Resp6002004;
import com.evmetix.qsports.entities.Resp7101303;
import com.evmetix.qsports.entities.User;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LocationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class QSportsApplication extends Application {

	private CurrentCity currentCity = new CurrentCity();
	private Resp6002003 selectedRegion = new Resp6002003();
	public Helper helper = new Helper();
	public List<Resp6002004> subRegions = new ArrayList<Resp6002004>();
	private LocationHelper locationClient;
	public static boolean debugMode;

	public static double currentLongitude;
	public static double currentLatitude;

	public static boolean refreshRequired = false;

	private Map<String, Resp7101303> cachedResponses = new HashMap<String, Resp7101303>();
	private Map<String, Map<String, Resp6001204>> nestedCache;
	/**
	 * Starts as an empty User, so getCurrentUser returns non-null until setCurrentUser is passed
	 * null.
	 */
	private static User currentUser = new User();
	private static Resp6002003 currentRegion;

	public static boolean firstStart = false;
	public static boolean networkAvailable = false;

	public static boolean updatePending = false;

    public static List<Resp6001204> resultList = new ArrayList<Resp6001204>();

	public static Map<String, CitySportsSortAll> citySportsSorts = new HashMap<String, CitySportsSortAll>();

	public static User getCurrentUser() {
		return currentUser;
	}

	private static QSportsApplication instance;

	/**
	 * Throws IllegalStateException if called before the constructor has run, because only the
	 * constructor assigns instance.
	 */
	public static QSportsApplication getInstance() {
		if (instance == null) {
			throw new IllegalStateException();
		}
		return instance;
	}

	public QSportsApplication() {
		super();
		instance = this;
		nestedCache = new HashMap<String, Map<String, Resp6001204>>();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		AppUtils.initImageLoader(this);
		// 关闭 JPush 调试日志
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);

		// Name and code must both be saved to restore; lat and lng may still come back null and
		// are copied as they are.
		SharedPreferences share = getSharedPreferences("save_history",
				MODE_PRIVATE);
		String name = share.getString("city_name", null);
		String code = share.getString("city_code", null);
		String lat = share.getString("city_lat", null);
		String lng = share.getString("city_lng", null);
		if (name != null && code != null) {
			Resp6002003 selectedRegion = new Resp6002003();
			selectedRegion.setRegion_code(code);
			selectedRegion.setRegionname(name);
			selectedRegion.setLatitude(lat);
			selectedRegion.setLongitude(lng);
			// Goes through setSelectedRegion so the restored region is written back and
			// currentRegion is set too.
			setSelectedRegion(selectedRegion);
		} else {
			Resp6002003 selectedRegion = new Resp6002003();
			selectedRegion.setRegion_code("430100");
			selectedRegion.setRegionname("长沙市");
			selectedRegion.setLatitude("28213478");
			selectedRegion.setLongitude("112979353");
			// The default is saved the same way, so on the next start the saved branch is taken.
			setSelectedRegion(selectedRegion);
		}
		AppUtils.loadDictionaries();
		share = getSharedPreferences("qsport_shareference",
				MODE_PRIVATE);
		// A missing key counts as a first start, because the default is true.
		firstStart = share.getBoolean("first_star", true);

	}

	public static void setCurrentUser(User currentUser) {
		QSportsApplication.currentUser = currentUser;
	}

	public void startLocation(Context context) {

		locationClient = new LocationHelper(context);

	}

	public void stopLocation() {
		if (locationClient != null) {
			locationClient.stopLocation();
			// Clearing the reference makes a second call do nothing.
			locationClient = null;
		}

	}

	public Map<String, Map<String, Resp6001204>> getNestedCache() {
		return nestedCache;
	}

	public void setNestedCache(Map<String, Map<String, Resp6001204>> nestedCache) {
		this.nestedCache = nestedCache;
	}

	public Helper getHelper() {
		return helper;
	}

	public CurrentCity getCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(CurrentCity currentCity) {
		this.currentCity = currentCity;
	}

	public Resp6002003 getSelectedRegion() {
		return selectedRegion;
	}

	public void setSelectedRegion(Resp6002003 selectedRegion) {
		SharedPreferences share = getSharedPreferences("save_history",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("city_name", selectedRegion.getRegionname());
		editor.putString("city_code", selectedRegion.getRegion_code());
		editor.putString("city_lat", selectedRegion.getLatitude());
		editor.putString("city_lng", selectedRegion.getLongitude());
		// commit writes synchronously, so the saved values are on disk before the region becomes
		// current.
		editor.commit();
		// Keeps the static currentRegion equal to the selected region whenever it changes through
		// this method.
		setCurrentRegion(selectedRegion);
		this.selectedRegion = selectedRegion;
	}

	public static Resp6002003 getCurrentRegion() {
		return QSportsApplication.currentRegion;
	}

	public static void setCurrentRegion(Resp6002003 currentRegion) {
		QSportsApplication.currentRegion = currentRegion;
	}

	public List<Resp6002004> getSubRegions() {

		// Each read of an empty list starts another fetch for the selected region's code, so
		// repeated reads while it stays empty repeat the request.
		if (subRegions.size() == 0) {
			AppUtils.fetchRegionList(this, getSelectedRegion()
					.getRegion_code());
		}
		return subRegions;
	}

	public void setSubRegions(List<Resp6002004> subRegions) {
		this.subRegions = subRegions;
	}

	public Map<String, Resp7101303> getCachedResponses() {
		return cachedResponses;
	}

	/**
	 * Screens are added and removed by callers, and the list keeps them in the order they were
	 * added.
	 */
	private static List<Activity> activities = new LinkedList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void finishAllActivities() {
		// Walks from the end, so the most recently added screen is finished first.
		for (int i = activities.size() - 1; i >= 0; i--) {
			activities.get(i).finish();
		}
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes the screens kept by addActivity and forgets them (used when a pay flow ends).
	 */
	public static void clearCache() {
		finishAllActivities();
		// Clears the list after finishing so later calls do not finish the same screens again.
		activities.clear();
	}

}
