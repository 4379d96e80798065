/*
 * Static helpers used across the app, plus a little static state: the last accepted click time, a
 * cached device id, a lazily created main-thread Handler and two fixed image display options.
 * Request helpers build the parameter map that each call starts from and turn it into the
 * JSONObject sent through HttpReqHelper. loadDictionaries fills the application's nestedCache, and
 * the dictionary readers return empty results until that load has succeeded. The date helpers
 * first reduce server strings to their digits and pad them, so short input comes out filled with
 * zeros.
 */
package com.evmetix.qsports.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.login.LoginActivity;
import com.evmetix.qsports.activity.my.MyOrderActivity;
import com.evmetix.qsports.entities.Resp6001204;
import com.evmetix.qsports.entities.Resp8601104;
import com.evmetix.qsports.widget.ImageCut.CropImageActivity;
import com.evmetix.qsports.widget.ImagePreview.ImagePreviewActivity;
import com.evmetix.qsports.widget.ImageSelector.ImageSelectorActivity;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiUrls;
import api.CommonEntity;
import api.HttpClientImageDownloader;
import api.HttpReqHelper;
import api.HttpUtils;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

/**
 * 公共工具：请求参数、设备与网络、登录判断、图片加载、数据字典、日期与金额格式化、文件
 */
public class AppUtils {

	// 两次点击的最短间隔(毫秒)
	private static final int CLICK_INTERVAL = 1000;
	/**
	 * Epoch milliseconds of the last click that passed the throttle; all callers share it, so a
	 * click in one screen can throttle the next click in another.
	 */
	private static long lastClickTime;
	/**
	 * Computed on the first getDeviceId2 call and reused for the rest of the process.
	 */
	private static String deviceId;
	/**
	 * Created on first use, on the main looper, so posted tasks run on the UI thread whichever
	 * thread posts them.
	 */
	private static Handler handler;

	// **************************************************************************
	//  请求参数
	// **************************************************************************

	/**
	 * 每个请求都带的公共字段。服务号本身由 RequestBuilder 写进 REQ_MSG_HDR，所以这里只放设备信息。
	 */
	public static Map<String, String> buildRequestParams(String serviceId) {
		// A new mutable map on every call, so a caller's extra fields never leak into other
		// requests.
		Map<String, String> params = new HashMap<String, String>();
		params.put("devinfos", getDeviceId2());
		return params;
	}

	/**
	 * 给没有从 buildRequestParams 开始的请求(如登录)补上公共字段，已有的字段不覆盖
	 */
	public static JSONObject buildRequestBody(JSONObject json) {
		Map<String, String> common = buildRequestParams(null);
		for (String key : common.keySet()) {
			try {
				if (!json.has(key)) {
					json.put(key, common.get(key));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The caller's own JSONObject is changed and returned, not a copy.
		return json;
	}

	public static JSONObject toJsonObject(Map<String, ?> map) {
		// A null map gives an empty object. A value that JSONObject.put rejects, such as a NaN
		// Double, is logged and skipped, and a null value leaves the key out.
		JSONObject json = new JSONObject();
		if (map == null) {
			return json;
		}
		for (Map.Entry<String, ?> entry : map.entrySet()) {
			try {
				json.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	public static LinkedHashMap<String, String> jsonToMap(JSONObject json) {
		// Every value becomes text through optString, so nested objects and arrays become their
		// JSON text; LinkedHashMap keeps the order that keys() gave.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, json.optString(key));
		}
		return map;
	}

	// **************************************************************************
	//  设备与网络
	// **************************************************************************

	public static String md5(String text) {
		// Returns a lowercase hex digest that is always 32 characters long; b & 0xff turns each
		// signed byte into 0 to 255, so negative bytes also give two digits. Any failure, a null
		// text included, returns an empty string.
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 本机第一个非回环的 IPv4 地址，没有时返回空串
	 */
	public static String getLocalIpAddress() {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// The four-byte length test is what excludes IPv6 addresses; the search stops
					// at the first match across all interfaces.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 由 Build 信息拼出的设备号(15位，不需要读手机状态的权限)
	 */
	public static String getDeviceId2() {
		// Each Build field adds the last digit of its length, e.g. a 7-character MODEL adds 7 and
		// a 12-character one adds 2. String.valueOf turns a null field into "null", which counts
		// as 4. Devices whose fields have the same lengths get the same id.
		if (deviceId == null) {
			String[] fields = { Build.BOARD, Build.BRAND, Build.DEVICE, Build.DISPLAY,
					Build.HOST, Build.ID, Build.MANUFACTURER, Build.MODEL, Build.PRODUCT,
					Build.TAGS, Build.TYPE, Build.USER, Build.HARDWARE };
			StringBuilder sb = new StringBuilder("35");
			for (String field : fields) {
				sb.append(String.valueOf(field).length() % 10);
			}
			deviceId = sb.toString();
		}
		return deviceId;
	}

	/**
	 * True only for an active network that is connected; a missing ConnectivityManager or no
	 * active network shows the toast and returns false.
	 */
	public static boolean checkNetworkWithToast(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		UiUtil2.showToast(context, "当前网络不可用，请检查网络设置");
		return false;
	}

	/**
	 * 本应用的进程不在前台时为 true
	 */
	public static boolean isAppInBackground() {
		// Any importance other than IMPORTANCE_FOREGROUND counts as background, and so does a null
		// process list or not finding this package's process.
		Context context = QSportsApplication.getInstance();
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())) {
					return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return true;
	}

	/**
	 * Needs an exact name match; a null process list gives false.
	 */
	public static boolean isProcessRunning(String processName) {
		ActivityManager manager = (ActivityManager) QSportsApplication.getInstance()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(processName)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isWechatInstalled(Context context) {
		return isPackageInstalled(context, "com.tencent.mm");
	}

	public static boolean isQQInstalled(Context context) {
		return isPackageInstalled(context, "com.tencent.mobileqq");
	}

	/**
	 * Whether a package is installed is judged only by getPackageInfo not throwing
	 * NameNotFoundException; flags 0 asks for no extra data.
	 */
	private static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// **************************************************************************
	//  登录与点击
	// **************************************************************************

	/**
	 * 已登录返回 true；未登录时打开登录页并返回 false
	 */
	public static boolean checkLogin(Context context) {
		// The test is QSportsApplication.refreshRequired being true. Otherwise the login page
		// opens, and a non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start it.
		if (QSportsApplication.refreshRequired) {
			return true;
		}
		Intent intent = new Intent(context, LoginActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return false;
	}

	/**
	 * Shows the toast and then falls through to checkLogin, which repeats the test and opens the
	 * login page.
	 */
	public static boolean checkLoginWithToast(Context context) {
		if (QSportsApplication.refreshRequired) {
			return true;
		}
		UiUtil2.showToast(context, "请先登录");
		return checkLogin(context);
	}

	/**
	 * 已登录时打开目标页，否则打开登录页
	 */
	public static void startActivityIfLoggedIn(Activity activity, Class<?> target) {
		if (checkLogin(activity)) {
			activity.startActivity(new Intent(activity, target));
		}
	}

	public static boolean isFastClick() {
		return isFastClickWithInterval(CLICK_INTERVAL);
	}

	/**
	 * 距上一次点击不足 interval 毫秒时为 true；否则记下这次点击并返回 false
	 */
	public static boolean isFastClickWithInterval(int interval) {
		// E.g. with 1000 ms, clicks at t, t+400 and t+1200 give false, true, false. The rejected
		// click does not move lastClickTime, so the third click is measured from t.
		long now = System.currentTimeMillis();
		if (now - lastClickTime < interval) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	public static void hideKeyboard(Activity activity, EditText editText) {
		InputMethodManager manager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void showKeyboard(Activity activity, EditText editText) {
		// Focus is requested first because showSoftInput works on the view that holds input focus.
		editText.requestFocus();
		InputMethodManager manager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static boolean isMobileNumber(String number) {
		// Eleven digits, a leading 1 and a second digit from 3 to 9, e.g. 13812345678 passes and
		// 12812345678 fails; null gives false.
		return number != null && Pattern.matches("^1[3-9]\\d{9}$", number);
	}

	/**
	 * 手机号中间四位打码，如 13812345678 → 138****5678
	 */
	public static String maskPhoneNumber(String number) {
		// Input longer than 11 keeps everything after the seventh character, e.g. a 12-digit
		// number keeps its last five.
		if (number == null || number.length() < 11) {
			return number;
		}
		return number.substring(0, 3) + "****" + number.substring(7);
	}

	/**
	 * 不含表情时为 true；含表情时提示并返回 false
	 */
	public static boolean checkNoEmoji(Context context, String text) {
		if (EmojiEditText.containsEmoji(text)) {
			UiUtil2.showToast(context, "不支持输入表情符号");
			return false;
		}
		return true;
	}

	public static void setupWebView(Activity activity, WebView webView) {
		WebSettings settings = webView.getSettings();
		// JavaScript and DOM storage are on for every WebView set up here, and wide viewport with
		// overview mode fits the page to the view's width.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	}

	/**
	 * 订单已完成(无需支付)：打开订单中心并关闭当前页
	 */
	public static void openOrderDetail(String orderId, Activity activity) {
		Intent intent = new Intent(activity, MyOrderActivity.class);
		intent.putExtra("order_id", orderId);
		activity.startActivity(intent);
		activity.finish();
	}

	public static void showPayMethod(Resp8601104 order, TextView payMethodText) {
		// Any other value must parse as an integer, or parseInt throws; a code with no case, such
		// as 6, leaves the view visible with whatever text it already had.
		if (order == null || TextUtils.isEmpty(order.getPaymethod()) || "0".equals(order.getPaymethod())
				|| "99".equals(order.getPaymethod())) {
			payMethodText.setVisibility(View.GONE);
			return;
		}
		payMethodText.setVisibility(View.VISIBLE);
		switch (Integer.parseInt(order.getPaymethod())) {
		case 1: payMethodText.setText("支付宝"); break;
		case 2: payMethodText.setText("微信"); break;
		case 3: payMethodText.setText("银联"); break;
		case 4: payMethodText.setText("网上银行"); break;
		case 5: payMethodText.setText("余额支付"); break;
		case 7: payMethodText.setText("线下收银"); break;
		case 8: payMethodText.setText("储值卡"); break;
		case 9: payMethodText.setText("年月季卡"); break;
		case 10: payMethodText.setText("时卡"); break;
		case 11: payMethodText.setText("次卡"); break;
		case 12: payMethodText.setText("储值折扣卡"); break;
		default: break;
		}
	}

	/**
	 * 统计事件号，如 ("4", 2) → "event_2_4"
	 */
	public static String getEventId(String id, int kind) {
		return "event_" + kind + "_" + id;
	}

	public static void showEmptyView(Activity activity, View emptyView) {
		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * 列表第一页为空时的提示
	 */
	public static void showEmptyView(Activity activity, View listView, String message) {
		// A null or empty message falls back to the default text.
		UiUtil2.showToast(activity, TextUtils.isEmpty(message) ? "暂无数据" : message);
	}

	/**
	 * 分页列表收到一页：第一页先清空，逐条解析加入(解析失败的跳过)，第二页起没有数据时提示没有更多，
	 * 然后刷新列表并收起刷新
	 */
	public static <T> void addPage(Activity activity, String result, Class<T> type, List<T> list, int pageNo,
			BaseAdapter adapter, PullToRefreshView refreshView) {
		// getJSONObject throws for an element that is not an object, so that element is skipped.
		// E.g. page 1 with 3 rows clears the list and then holds 3, while page 2 with no rows
		// keeps the list and shows the no-more toast; an empty page 1 shows no toast.
		if (pageNo == 1) {
			list.clear();
		}
		JSONArray array = JsonParser.parseAnswerArray(result);
		Gson gson = new Gson();
		for (int i = 0; array != null && i < array.length(); i++) {
			try {
				list.add(gson.fromJson(array.getJSONObject(i).toString(), type));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (pageNo > 1 && (array == null || array.length() == 0)) {
			UiUtil2.showToast(activity, activity.getString(R.string.no_more));
		}
		adapter.notifyDataSetChanged();
		finishRefreshDelayed(refreshView);
	}

	public static void finishRefreshDelayed(PullToRefreshView view) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		// Every call posts its own RefreshCompleteTask to run 1000 ms later on the main thread,
		// and the handler holds the view until then.
		handler.postDelayed(new RefreshCompleteTask(view), 1000);
	}

	// **************************************************************************
	//  图片
	// **************************************************************************

	/** 显示配置建好后不再变，所有图片共用 */
	private static final DisplayImageOptions DEFAULT_OPTIONS = DisplayOptionsFactory.createDisplayOptions(0).build();
	/**
	 * Made by the same factory call, but the view keeps its current image while loading;
	 * loadImageAlternate uses it.
	 */
	private static final DisplayImageOptions ALTERNATE_OPTIONS = DisplayOptionsFactory.createDisplayOptions(0)
			.resetViewBeforeLoading(false).build();

	public static void initImageLoader(Context context) {
		// Must run once before any loadImage call, because ImageLoader must be initialised before
		// displayImage. Loads run at reduced thread priority and the newest first (LIFO), so
		// images just scrolled into view come before older requests. The disk cache is unlimited
		// with MD5 file names, and memory keeps one size per image.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiskCache(ImageCacheUtil.getImageCacheDirectory(context)))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new HttpClientImageDownloader(context, HttpUtils.createClient()))
				.defaultDisplayImageOptions(DEFAULT_OPTIONS)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * type 1：服务器文件(OSS 的 key 或完整地址)；type 2：本地文件路径
	 */
	private static String toImageUri(String key, int type) {
		if (TextUtils.isEmpty(key)) {
			return key;
		}
		if (type == 2) {
			return key.startsWith("file://") ? key : "file://" + key;
		}
		if (key.startsWith("http://") || key.startsWith("https://")) {
			return key;
		}
		return ApiUrls.ossBaseUrl + key;
	}

	public static void loadImageDefault(String key, ImageView imageView, int type) {
		loadImage(key, imageView, type, DEFAULT_OPTIONS);
	}

	/**
	 * 与 loadImageDefault 相同，但加载期间保留控件上已有的图片(背景、横幅)
	 */
	public static void loadImageAlternate(String key, ImageView imageView, int type) {
		loadImage(key, imageView, type, ALTERNATE_OPTIONS);
	}

	/**
	 * Public so callers can pass their own DisplayImageOptions; the key still goes through the
	 * same URI mapping.
	 */
	public static void loadImage(String key, ImageView imageView, int type, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(toImageUri(key, type), imageView, options);
	}

	/**
	 * 打开图片选择页，结果在 "select_result"(ArrayList<String>)
	 */
	public static void startImageSelector(Activity activity, boolean showCamera, int maxCount,
			int selectMode, ArrayList<String> selected, int requestCode) {
		Intent intent = new Intent(activity, ImageSelectorActivity.class);
		intent.putExtra("show_camera", showCamera);
		intent.putExtra("max_select_count", maxCount);
		intent.putExtra("select_count_mode", selectMode);
		// A null or empty preselection sends no default_list extra at all.
		if (selected != null && selected.size() > 0) {
			intent.putExtra("default_list", selected);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 打开大图预览；type 同 loadImageDefault
	 */
	public static void startImagePreview(Activity activity, int position, boolean showDelete,
			int type, ArrayList<String> images, int requestCode) {
		Intent intent = new Intent(activity, ImagePreviewActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("ishowdelete", showDelete);
		intent.putExtra("image_type", type);
		intent.putStringArrayListExtra("image", images);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 裁剪图片，结果以请求码 6709 返回，裁剪后的文件在 MediaStore.EXTRA_OUTPUT
	 */
	public static void cropImage(boolean freeAspect, Activity activity, String path) {
		Intent intent = new Intent(activity, CropImageActivity.class);
		intent.setData(Uri.fromFile(new File(path)));
		// Without freeAspect a 1:1 ratio is forced; the millisecond time in the output name makes
		// each crop a new file in the photo directory.
		if (!freeAspect) {
			intent.putExtra("aspect_x", 1);
			intent.putExtra("aspect_y", 1);
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(getPhotoDir() + "crop_" + System.currentTimeMillis() + ".jpg")));
		activity.startActivityForResult(intent, 6709);
	}

	// **************************************************************************
	//  数据字典(6001204)
	// **************************************************************************

	/**
	 * 查询全部字典项，按类别存入 QSportsApplication 的 nestedCache：每类同时以中文名(如"运动类型")和
	 * 英文名(如"sports_type")为键，类内以 ival 为键并按 ival 排序
	 */
	public static void loadDictionaries() {
		final QSportsApplication app = QSportsApplication.getInstance();
		Map<String, String> params = buildRequestParams(ServiceIds.serviceId6001204);
		HttpReqHelper.request(app, toJsonObject(params), ServiceIds.serviceId6001204, new ResultCallback() {
			@Override
			public void onSuccess(String result) {
				JSONArray rows = JsonParser.parseAnswerArray(result);
				// With no array nothing is cached and notifyDataLoaded is not called.
				if (rows == null) {
					return;
				}
				Gson gson = new Gson();
				// LinkedHashMap keeps the categories in the order they first appear.
				Map<String, List<Resp6001204>> lists = new LinkedHashMap<String, List<Resp6001204>>();
				Map<String, String> names = new HashMap<String, String>();
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.optJSONObject(i);
					// Rows that are not objects are skipped.
					if (row == null) {
						continue;
					}
					String category = row.optString("category");
					List<Resp6001204> list = lists.get(category);
					if (list == null) {
						list = new ArrayList<Resp6001204>();
						lists.put(category, list);
					}
					list.add(gson.fromJson(row.toString(), Resp6001204.class));
					// The English name is overwritten for each row, so the category's last row
					// decides it.
					names.put(category, row.optString("category_en"));
				}
				for (String category : lists.keySet()) {
					List<Resp6001204> list = lists.get(category);
					Collections.sort(list, new LoadedDictionaryComparator());
					Map<String, Resp6001204> items = new LinkedHashMap<String, Resp6001204>();
					for (Resp6001204 item : list) {
						// Keys are ival as text, e.g. ival 4 gives "4"; of two items with the same
						// ival, only the later one remains.
						items.put(String.valueOf(item.getIval()), item);
					}
					// Both keys point to the same map instance, so a change made through one shows
					// under the other; an empty category_en stores only the category key.
					app.getNestedCache().put(category, items);
					if (!TextUtils.isEmpty(names.get(category))) {
						app.getNestedCache().put(names.get(category), items);
					}
				}
				// Runs only after every category is stored, so the helper gets the complete cache.
				app.getHelper().notifyDataLoaded(app.getNestedCache());
			}

			@Override
			public void onResponse(CommonEntity entity) {
				// Failures are only logged, and the cache keeps whatever an earlier load stored.
				LogUtil.log("loadDictionaries", entity.msgText);
			}

			@Override
			public void onError(String error) {
				LogUtil.log("loadDictionaries", error);
			}
		});
	}

	/**
	 * 某类字典项的副本，按 ival 排序；类别未加载时为空列表
	 */
	public static List<Resp6001204> getSortedByCategory(String category) {
		// A new list on every call, so callers may add to it, as getCategoryWithAllOption does,
		// without changing the cache.
		List<Resp6001204> list = new ArrayList<Resp6001204>();
		Map<String, Resp6001204> items = QSportsApplication.getInstance().getNestedCache().get(category);
		if (items != null) {
			list.addAll(items.values());
		}
		Collections.sort(list, new CategoryListComparator());
		return list;
	}

	/**
	 * 同 getSortedByCategory；withAll 为 true 时在最前面加一项"全部"(ival 0)
	 */
	public static List<Resp6001204> getCategoryWithAllOption(String category, boolean withAll) {
		List<Resp6001204> list = getSortedByCategory(category);
		if (withAll) {
			// The "all" entry is made locally and never enters the cache; with withAll the list is
			// never empty.
			Resp6001204 all = new Resp6001204();
			all.setItem("全部");
			all.setIval(0);
			list.add(0, all);
		}
		return list;
	}

	/**
	 * Same order and length as items, so an index picked in a dialog maps back to
	 * items.get(index).
	 */
	public static String[] toItemNameArray(List<Resp6001204> items) {
		String[] names = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			names[i] = items.get(i).getItem();
		}
		return names;
	}

	/**
	 * 字典项名称，如 (4, "sports_type") → "羽毛球"；找不到时为空串
	 */
	public static String getDictionaryItem(int ival, String category) {
		// The lookup uses ival as text, the same key form loadDictionaries stored.
		Map<String, Resp6001204> items = QSportsApplication.getInstance().getNestedCache().get(category);
		if (items == null || items.get(String.valueOf(ival)) == null) {
			return "";
		}
		return items.get(String.valueOf(ival)).getItem();
	}

	// **************************************************************************
	//  地区
	// **************************************************************************

	/**
	 * 查询城市的下级地区，结果由 SubRegionListCallback 存入 QSportsApplication.setSubRegions
	 */
	public static void fetchRegionList(Context context, String regionCode) {
		// A plain map, so the common device field from buildRequestParams is not added to this
		// request.
		Map<String, String> params = new HashMap<String, String>();
		params.put("region_code", regionCode);
		HttpReqHelper.request(context, toJsonObject(params), ServiceIds.serviceId6002004,
				new SubRegionListCallback(new ArrayList()));
	}

	// **************************************************************************
	//  日期(服务器格式 yyyyMMddHHmmss / yyyyMMdd / HHmmss)
	// **************************************************************************

	/**
	 * 当前时间 yyyyMMddHHmmssSSS 的前 length 位，如 14 → yyyyMMddHHmmss
	 */
	public static String formatCurrentTime(int length) {
		// A length above 17 is capped, e.g. 8 gives yyyyMMdd and 30 gives all 17 digits.
		String now = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		return now.substring(0, Math.min(length, now.length()));
	}

	/**
	 * Formatted in the device's default time zone.
	 */
	public static String formatTimestamp(long millis) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(millis));
	}

	/**
	 * 取出字符串里的数字，不足 length 位时右补 0
	 */
	private static String digits(String text, int length) {
		// E.g. ("12-34", 6) gives "123400"; null gives all zeros, and longer input is not cut.
		StringBuilder sb = new StringBuilder(text == null ? "" : text.replaceAll("\\D", ""));
		while (sb.length() < length) {
			sb.append('0');
		}
		return sb.toString();
	}

	/**
	 * HHmmss、HHmm 或 yyyyMMddHHmmss 中的时刻部分，左补 0 到 6 位(服务器常以数字下发)
	 */
	private static String timeDigits(String text) {
		// Examples: "0930" gives "093000", "9:30" keeps the digits "930" and becomes "000930", a
		// 14-digit stamp gives its HHmmss part, and a 12-digit one gets "00" seconds. Lengths from
		// 7 to 11 come back neither padded nor cut, so callers read only the first characters.
		String d = text == null ? "" : text.replaceAll("\\D", "");
		if (d.length() >= 12) {
			return d.substring(8, 12) + digits(d.substring(12), 2).substring(0, 2);
		}
		if (d.length() == 4) {
			return d + "00";
		}
		while (d.length() < 6) {
			d = "0" + d;
		}
		return d;
	}

	/** yyyyMMdd… → yyyy.MM.dd */
	public static String formatDateDots(String date) {
		// Missing digits become zeros, e.g. six digits in yyyyMM form give yyyy.MM.00.
		String d = digits(date, 8);
		return d.substring(0, 4) + "." + d.substring(4, 6) + "." + d.substring(6, 8);
	}

	/** yyyyMMdd… → yyyy-MM-dd */
	public static String formatDateOnly(String date) {
		String d = digits(date, 8);
		return d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8);
	}

	/** yyyyMMddHHmmss → yyyy-MM-dd HH:mm */
	public static String formatDateTime(String dateTime) {
		// digits pads to 12, so input holding only a date shows 00:00; formatDateOnly reads the
		// same padded digits again.
		String d = digits(dateTime, 12);
		return formatDateOnly(d) + " " + d.substring(8, 10) + ":" + d.substring(10, 12);
	}

	/** yyyyMMddHHmmss → MM-dd HH:mm */
	public static String formatDateTimeShort(String dateTime) {
		String d = digits(dateTime, 12);
		return d.substring(4, 6) + "-" + d.substring(6, 8) + " " + d.substring(8, 10) + ":" + d.substring(10, 12);
	}

	/** yyyyMMdd → yyyy年MM月dd日；带时刻时为 yyyy年MM月dd日 HH:mm */
	public static String formatChineseDate(String date) {
		// The time is added only when the input has at least 12 digits; shorter input gives just
		// the date, padded with zeros.
		String d = date == null ? "" : date.replaceAll("\\D", "");
		String day = digits(d, 8);
		String result = day.substring(0, 4) + "年" + day.substring(4, 6) + "月" + day.substring(6, 8) + "日";
		if (d.length() >= 12) {
			result += " " + d.substring(8, 10) + ":" + d.substring(10, 12);
		}
		return result;
	}

	/** HHmmss(或 yyyyMMddHHmmss 的时刻) → HH:mm */
	public static String formatTime(String time) {
		String t = timeDigits(time);
		return t.substring(0, 2) + ":" + t.substring(2, 4);
	}

	/** HHmmss(或 yyyyMMddHHmmss 的时刻) → HH:mm:ss */
	public static String formatHourMinuteSecond(String time) {
		String t = timeDigits(time);
		return t.substring(0, 2) + ":" + t.substring(2, 4) + ":" + t.substring(4, 6);
	}

	/** 整点，如 9 → 09:00 */
	public static String formatHour(String hour) {
		// Only a one-character hour is padded; a null hour throws.
		return (hour.length() < 2 ? "0" + hour : hour) + ":00";
	}

	/**
	 * 距今的时间：刚刚、N分钟前、N小时前、N天前，超过 30 天为 yyyy-MM-dd
	 */
	public static String formatRelativeTime(String dateTime) {
		// Integer division truncates, e.g. 125 minutes gives "2小时前" and 1500 minutes gives "1天前".
		// A time in the future gives a negative count and reads as just now. At 30 days or more,
		// or when parsing fails, it falls back to the date.
		try {
			Date time = new SimpleDateFormat("yyyyMMddHHmmss").parse(digits(dateTime, 14).substring(0, 14));
			long minutes = (System.currentTimeMillis() - time.getTime()) / 60000;
			if (minutes < 1) {
				return "刚刚";
			} else if (minutes < 60) {
				return minutes + "分钟前";
			} else if (minutes < 24 * 60) {
				return minutes / 60 + "小时前";
			} else if (minutes < 30 * 24 * 60) {
				return minutes / (24 * 60) + "天前";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formatDateOnly(dateTime);
	}

	// **************************************************************************
	//  金额
	// **************************************************************************

	/**
	 * 金额(元)精确到分：四舍五入保留两位小数
	 */
	public static double yuanToFen(double yuan) {
		// Going through Double.toString keeps the decimal as printed, so 2.675 rounds to 2.68; new
		// BigDecimal(2.675) would see the binary value just below it and give 2.67.
		return new BigDecimal(Double.toString(yuan)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** 金额文字，两位小数，如 "12.5" → "12.50"；不是数字时原样返回 */
	public static String formatPrice(String amount) {
		// Text that is not a number and null both land in the catch and come back unchanged.
		try {
			return formatPrice(Double.parseDouble(amount));
		} catch (Exception e) {
			return amount;
		}
	}

	public static String formatPrice(double amount) {
		return new DecimalFormat("0.00").format(yuanToFen(amount));
	}

	/** 元 → 分的整数文字，如 "12.5" → "1250"(微信支付的金额) */
	public static String toPercentString(String yuan) {
		// Exact decimal arithmetic with half-up rounding, e.g. "0.125" gives "13"; input that is
		// not a number throws here, since nothing catches it.
		return new BigDecimal(yuan).multiply(new BigDecimal(100))
				.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** 百分数 → 折扣，如 "85" → "8.5"，"80" → "8" */
	public static String scaleDownByTen(String percent) {
		// The "#.#" pattern shows at most one decimal and drops a trailing zero, e.g. "87" gives
		// "8.7"; input that is not a number is returned unchanged.
		try {
			return new DecimalFormat("#.#").format(Double.parseDouble(percent) / 10);
		} catch (Exception e) {
			return percent;
		}
	}

	/** 经纬度文字，保留 6 位小数 */
	public static String formatCoordinate(double degree) {
		return new DecimalFormat("0.000000").format(degree);
	}

	/** 逗号是拼接报名信息的分隔符，把内容里的逗号换成中文逗号 */
	public static String replaceCommas(String text) {
		return text == null ? "" : text.replace(",", "，");
	}

	// **************************************************************************
	//  文件
	// **************************************************************************

	/** 图片与安装包的目录，以 "/" 结尾 */
	public static String getPhotoDir() {
		// mkdirs runs on every call and does nothing when the folder already exists.
		File dir = new File(Environment.getExternalStorageDirectory(), "qsports/photo");
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	/** 下载目录，不以 "/" 结尾 */
	public static String getDownloadDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "qsports/download");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// NEW_TASK lets a non-Activity context start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}

	/**
	 * 把要上传的图片缩到长边不超过 1280 像素、按 JPEG 质量 80 另存到 getPhotoDir()，返回新文件路径
	 * (上传后由 UploadTask 删除)
	 */
	public static List<String> compressImages(List<String> paths) throws Exception {
		// The first decode reads only the size. The sample size doubles until the long side fits,
		// e.g. 4000×3000 tries 2000 and then 1000, so sample 4 gives about 1000×750. Files that
		// fail to decode are skipped, so the result can be shorter than paths and indexes may not
		// line up. The index and millisecond time in the name keep the files of one call apart.
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < paths.size(); i++) {
			String path = paths.get(i);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap == null) {
				continue;
			}
			String target = getPhotoDir() + "upload_" + System.currentTimeMillis() + "_" + i + ".jpg";
			FileOutputStream out = new FileOutputStream(target);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				// Runs even when compress throws, so the stream is closed and the bitmap freed
				// before the exception leaves the method.
				out.close();
				bitmap.recycle();
			}
			result.add(target);
		}
		return result;
	}
}
