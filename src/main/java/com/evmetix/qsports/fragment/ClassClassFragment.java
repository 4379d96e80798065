/*
 * Shows a paged list of classes. When built with the no-argument constructor it adds four
 * drop-down filters (region, sports type, price order, course type); when built with a teacher, it
 * shows a plain list limited to that teacher's customer id. Each filter choice stores an int code
 * in a field, sets pageIndex back to 1 and calls loadClasses. loadClasses sends all the current
 * filter fields to QSportsApi.queryClasses. Its callback replaces the shared classes list on page
 * 1 or appends to it on later pages, then switches the empty views. A broadcast receiver
 * registered in onCreateView resets the filters and reloads; onDestroy unregisters it.
 */
package com.evmetix.qsports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.CommonEntity;
import api.ServiceIds;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.ClassListAdapter;
import com.evmetix.qsports.entities.ClassEntity;
import com.evmetix.qsports.entities.Resp6001204;
import com.evmetix.qsports.entities.Resp6002004;
import com.evmetix.qsports.entities.Teacher8201006;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.widget.ExpandTabView;
import com.evmetix.qsports.widget.IndexSelectListener;
import com.evmetix.qsports.widget.RefreshListener;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.DetailSelectListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.QListView;
import com.evmetix.qsports.widget.ViewSingle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONException;

/**
 * 课程 第一个标签页
 */
public class ClassClassFragment extends Fragment {
	QListView listView;
	PullToRefreshView refreshView;
	RelativeLayout emptyLayout;
	ClassListAdapter adapter;
	private TextView emptyText;
	
	/**
	 * 下拉弹出窗口显示
	 */
	ExpandTabView tabView;
	ViewSingle regionTab;
	private ViewSingle sportsTypeTab;
	private ViewSingle priceTab;
	private ViewSingle courseTab;
	/**
	 * Despite their names, regionCodes and regionNames hold sports-type codes and item names. They
	 * are filled in step in initSportsTypeTab, so index i of one matches index i of the other.
	 */
	ArrayList<String> regionCodes ;
	ArrayList<String> regionNames ;
	private Map<String, Resp6001204>  sportsTypeMap ;//运动项目字典表
	
	private int pageSize = 10;
	protected String TAG = getClass().getSimpleName();
	int priceSort = 0; // 0: 不限;1:免费;2:价格低到高;3:价格高到低
	int courseType = 0; // 0: 不限;1:场馆课程;2:教练课程
	/**
	 * 页码
	 */
	public int pageIndex = 1;
	/**
	 * 区域代码
	 */
	int regionCode = 0;
	/**
	 * Stays true for the no-argument constructor and becomes false only in the teacher
	 * constructor, so teacher is set whenever the non-home branches read it.
	 */
	private boolean fromHome = true;
	/**
	 * 课程列表
	 */
	List<ClassEntity> classes = new ArrayList<ClassEntity>();
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private ArrayList<String> mTextArray = new ArrayList<String>();
	List<Resp6002004> regionList = new ArrayList<Resp6002004>();
	int sportsTypeCode = 0;
	/**
	 * Entry 0 is the "不限" option, and each entry p after it is regionList.get(p - 1). The region
	 * listener relies on this offset.
	 */
	ArrayList<String> regionNameList = new ArrayList<String>();
	// 城市变更或课程更新时重置过滤条件并重新加载
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Resetting first returns pageIndex to 1, so the reload replaces the list rather than
			// appending to it.
			resetFilters();
			loadClasses();

		}
	};
	private Teacher8201006 teacher;
	
	public ClassClassFragment() {
		
	}
	
	/**
	 * Teacher mode hides the filter tabs and the pull-to-refresh view, and loadClasses sends this
	 * teacher's customer id instead of a region.
	 */
	public ClassClassFragment(Teacher8201006 teacher) {
		this.fromHome = false;
		this.teacher = teacher;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_class_class, null);
		initViews(view);
		initListeners();
		// The one receiver is registered for two actions, and onDestroy unregisters it with a
		// single call.
		getActivity().registerReceiver(receiver,
				new IntentFilter("UPDATE_CLASS_CLASS"));
		getActivity().registerReceiver(receiver,
				new IntentFilter("qsport_city_change"));
		// 加载课程列表
		loadClasses();
		return view;
	}
	
	private void initViews(View parent) {
		tabView = (ExpandTabView) parent.findViewById(R.id.expandtab_view);
		refreshView = (PullToRefreshView) parent.findViewById(R.id.class_class_refresh);
		emptyLayout = (RelativeLayout) parent.findViewById(R.id.empty_layout);
		emptyText = (TextView) parent.findViewById(R.id.empty_text);
		// Only home mode builds the tabs. In teacher mode regionTab and the other ViewSingle
		// fields stay null, so initTabListeners must not run.
		if(fromHome) {
			initTabs();
			listView = (QListView) parent.findViewById(R.id.class_class_list);
		} else {
			tabView.setVisibility(View.GONE);
			refreshView.setVisibility(View.GONE);
			listView = (QListView) parent.findViewById(R.id.class_class_list_pull);
			parent.findViewById(R.id.class_class_list_pull).setVisibility(View.VISIBLE);
		}
		// The adapter is built over the classes list. loadClasses changes that list in place and
		// then calls notifyDataSetChanged.
		adapter = new ClassListAdapter(getActivity() , classes);
		
		listView.setAdapter(adapter);
	}
	
	
	private void initListeners() {
		// Pulling the header reloads from page 1, whatever the listener type suggests.
		refreshView.setOnHeaderRefreshListener(new LoadMoreListener() {
			
			@Override
			public void onLoadMore(PullToRefreshView view) {
				pageIndex = 1;
				loadClasses();
			}
		});
		
		// Pulling the footer asks for the next page. If that load fails or is cancelled, the
		// callback steps pageIndex back.
		refreshView.setOnFooterRefreshListener(new RefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshView view) {
				pageIndex ++;
				loadClasses();
			}
		});
		
		if(fromHome) {
			initTabListeners();
		}
		
	}
	
	private void initTabListeners() {
		regionTab.setOnSelectListener(new DetailSelectListener() {

			@Override
			public void onDetailSelected(String showText, String selectedText,
					int position,int flag) {
				LogUtil.log("mRegionCode==", regionCode);
				// Position 0, "不限", maps to the user's own region code rather than to 0. If that
				// code is empty, regionCode keeps its previous value, and a non-numeric code makes
				// parseInt throw.
				if(position == 0){
					if(!TextUtils.isEmpty(QSportsApplication.getCurrentUser().getRegion_code()))
					regionCode = Integer.parseInt(QSportsApplication.getCurrentUser().getRegion_code());
				} else {
					// Position p maps to regionList.get(p - 1); for example, position 2 reads the
					// second region. An empty code leaves regionCode unchanged.
					if(!TextUtils.isEmpty(regionList.get(position-1).getRegion_code()))
						regionCode = Integer.valueOf(regionList.get(
								position - 1).getRegion_code());
				}
				pageIndex = 1;
				loadClasses();
				tabView.setTitle(selectedText, 0);
				tabView.collapse();

			}
		});

		sportsTypeTab.setOnSelectListener(new DetailSelectListener() {

			@Override
			public void onDetailSelected(String showText, String selectedText,
					int position,int flag) {
				// The chosen name is mapped back to its code by its position in the two aligned
				// lists. If two names are the same, indexOf picks the first one.
				int index = regionNames.indexOf(selectedText);
				String selectRegionCode = regionCodes.get(index);
				if(!TextUtils.isEmpty(selectRegionCode)){
					sportsTypeCode = Integer.parseInt(regionCodes.get(index));
				} else {
					sportsTypeCode = 0;
				}
				pageIndex = 1;
				loadClasses();
				tabView.setTitle(selectedText, 1);
				tabView.collapse();

			}
		});

		courseTab.setOnSelectListener(new DetailSelectListener() {

			@Override
			public void onDetailSelected(String showText, String selectedText,
					int position, int flag) {
				// The matches use the exact labels built in initCourseTab, so renaming a label
				// there changes what gets matched here. Any other text, including "不限", gives 0.
				if ("场馆课程".equals(selectedText)) {
					courseType = 1;
				} else if ("教练课程".equals(selectedText)) {
					courseType = 2;
				} else {
					courseType = 0;
				}
				pageIndex = 1;
				// Title index 3 is the course tab, following the order in which initTabs adds the
				// tabs.
				tabView.setTitle(selectedText, 3);
				tabView.collapse();
				loadClasses();
			}
		});

		priceTab.setOnSelectListener(new DetailSelectListener() {

			@Override
			public void onDetailSelected(String showText, String selectedText,
					int position, int flag) {
				// The strings must equal the labels in initPriceTab. For example, "价格从高到低" gives
				// 3, and "不限" falls to the else branch and gives 0.
				if ("免费".equals(selectedText)) {
					priceSort = 1;
				} else if ("价格从低到高".equals(selectedText)) {
					priceSort = 2;
				} else if ("价格从高到低".equals(selectedText)) {
					priceSort = 3;
				} else {
					priceSort = 0;
				}
				pageIndex = 1;
				loadClasses();
				tabView.setTitle(selectedText, 2);
				tabView.collapse();
			}
		});
	}
	
	/**
	 * 初始化顶部导航
	 */
	private void initTabs() {
		// Unchecked cast of a cache entry. If the entry is missing, the map is null and the
		// sports-type tab is built with no options.
		sportsTypeMap = (Map<String, Resp6001204>) QSportsApplication.getInstance().getNestedCache()
				.get("运动类型");
		// 创建 选择区域下拉框
		initRegionTab();
		initSportsTypeTab();
		initPriceTab();
		initCourseTab();
		
		// The arrays are cleared so that calling this again does not add duplicate tabs. The init
		// calls above always assign regionTab and sportsTypeTab, so the tab indices are region 0,
		// sports 1, price 2 and course 3, which are the indices the setTitle calls use.
		mViewArray.clear();
		mTextArray.clear();
		if (regionTab != null) {
			mViewArray.add(regionTab);
			mTextArray.add("全部区域");
		}
		if (sportsTypeTab != null) {
			mViewArray.add(sportsTypeTab);
			mTextArray.add("运动类型");
		}
		mViewArray.add(priceTab);
		mTextArray.add("价格排序");
		mViewArray.add(courseTab);
		mTextArray.add("课程类型");
		tabView.setValue(mTextArray, mViewArray);
		// Puts back the sports-type title when a non-zero code is already set and that code is in
		// the cache map.
		if( sportsTypeCode != 0  && sportsTypeMap != null && sportsTypeMap.get(String.valueOf(sportsTypeCode)) != null) {
			tabView.setTitle(sportsTypeMap.get(String.valueOf(sportsTypeCode)).getItem(), 1);
		}

		tabView.setOnButtonClickListener(new IndexSelectListener() {

			@Override
			public void onIndexSelected(int index) {
				tabView.requestLayout();
				
				int[] location = new int[2];
				tabView.getLocationOnScreen(location);
			}
		});
		
	}
	
	/**
	 * 初始化区域过滤条件
	 */
	public void initRegionTab(){
		// Cached sub-regions take priority; otherwise regionList keeps whatever it held before.
		if(QSportsApplication.getInstance().getSubRegions() != null) {
			regionList = QSportsApplication.getInstance().getSubRegions();
		}
		int size = regionList.size();
		// The fetch is asynchronous. When the list is empty, this method goes on to build the tab
		// with only "不限", and the fetch callback later fills regionNameList and refreshes the tab.
		if(size == 0) {
			loadRegionList(getActivity(), QSportsApplication.getCurrentUser().getRegion_code());
		}
		regionNameList.clear();
		// The loop runs size + 1 times to allow for the leading "不限"; for example, 3 regions give
		// 4 entries.
		for (int i = 0; i < size + 1; i++) {
			if (i == 0) {
				regionNameList.add("不限");
			} else {
				regionNameList.add(regionList.get(i - 1).getRegionname());
			}
		}
		// loadRegionList later clears and refills this same regionNameList object, then calls
		// regionTab.refresh().
		regionTab = new ViewSingle(getActivity(), regionNameList,
				regionNameList);
	}
	
	/**
	 * 初始化价格过滤条件
	 */
	public void initPriceTab() {
		List<String> prices = new ArrayList<String>();
		prices.add("不限");
		prices.add("免费");
		prices.add("价格从低到高");
		prices.add("价格从高到低");
		priceTab = new ViewSingle(getActivity(), prices,prices);
	}
	
	/**
	 * 取出场馆运动项目过滤条件
	 */
	public void initSportsTypeTab() {
		// New lists are created on each call, so entries from an earlier call are dropped.
		regionCodes = new ArrayList<String>();
		regionNames = new ArrayList<String>();
		if (sportsTypeMap != null && sportsTypeMap.keySet() != null) {
			
			for (String key : sportsTypeMap.keySet()) {
				regionCodes.add(key);
			}
			// 排序
			Collections.sort(regionCodes);
			for (String code : regionCodes) {
				regionNames.add(sportsTypeMap.get(code).getItem());
			}
		}
		sportsTypeTab = new ViewSingle(getActivity(), regionNames,regionNames);
	}
	
	public void initCourseTab() {
		List<String> courses = new ArrayList<String>();
		courses.add("不限");
		courses.add("场馆课程");
		courses.add("教练课程");
		courseTab = new ViewSingle(getActivity(), courses,courses);
	}
	
	/**
	 * 重置所有过滤条件
	 */
	public void resetFilters() {
		// The region is reset to the user's own code rather than to 0, which matches what position
		// 0 of the region tab selects.
		tabView.reset();
		pageIndex = 1;
		priceSort = 0; // 0: 不限
		courseType = 0; // 0: 不限
		sportsTypeCode = 0;
		// The user's region code is used only when it is not empty; it must then be a number.
		// Otherwise the region filter is cleared.
		if(!TextUtils.isEmpty(QSportsApplication.getCurrentUser().getRegion_code()))
			regionCode = Integer.parseInt(QSportsApplication.getCurrentUser().getRegion_code());
		else
			regionCode = 0;
		// Puts back the default labels using the same tab indices that initTabs sets up.
		tabView.setTitle("全部区域", 0);
		tabView.setTitle("运动类型", 1);
		tabView.setTitle("价格排序", 2);
		tabView.setTitle("课程类型", 3);
	}
	
	
	/**
	 * Asks the service for the sub-regions of the given code and parses each array element with
	 * Gson. An element that throws JSONException is skipped. Only a non-empty result updates the
	 * application cache, regionList, the tab's name list and the tab itself.
	 */
	final void loadRegionList(final Context context,String pregionCode) {
		final List<Resp6002004> list = new ArrayList<Resp6002004>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("region_code", pregionCode);
		JSONObject postData = AppUtils.toJsonObject(params);
		HttpReqHelper.request(context, postData, ServiceIds.serviceId6002004,
				new ResultCallback() {
					@Override
					public void onSuccess(String response) {
						LogUtil.log("getRegionCodeList", "result" + response);
						JSONArray array = JsonParser.parseAnswerArray(response);
						if (array != null) {
							for (int i = 0; i < array.length(); i++) {
								Resp6002004 entity = new Resp6002004();
								Gson gson = new Gson();
								try {
									entity = gson.fromJson(array.getJSONObject(
											i).toString(), Resp6002004.class);
									list.add(entity);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					
						// An empty reply changes nothing, so the cache and the tab keep their
						// earlier contents.
						if (list != null && list.size() > 0) {
							QSportsApplication.getInstance().setSubRegions(list);
							regionList = list;
							int size = list.size();
							regionNameList.clear();
							for (int i = 0; i < size + 1; i++) {
								if (i == 0) {
									regionNameList.add("不限");
								} else {
									regionNameList.add(list.get(i - 1).getRegionname());
								}
							}
							
							if(regionTab != null) {
								regionTab.refresh();
							}
							
						
						}
					}
					@Override
					public void onResponse(CommonEntity error) {
						LogUtil.log("getRegionCodeList", error.msgText);
					}

					@Override
					public void onError(String reason) {
						LogUtil.log("getRegionCodeList", reason);
					}
				});
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// This undoes both registrations made in onCreateView.
		getActivity().unregisterReceiver(receiver);
	}

	/**    
	 * loadClasses:加载课程列表. 
	 */
	public void loadClasses() {
		// For example, regionCode 0 with a user code of "0310" sends "310", because parsing and
		// reformatting drop the leading zero.
		String regionCodes = String.valueOf(regionCode);
		if(regionCode == 0 && !TextUtils.isEmpty(QSportsApplication.getCurrentUser().getRegion_code())) {
			regionCodes = String.valueOf(Integer.parseInt(QSportsApplication.getCurrentUser().getRegion_code()));
		}
		String tCustId = "";
		// Teacher mode sends a blank region and the teacher's customer id in its place.
		if(!fromHome) {
			regionCodes = "";
			tCustId = teacher.getCust_id();
		}
		// The arguments are positional, so their order must match what queryClasses expects,
		// including the two empty strings.
		QSportsApi.queryClasses(getActivity(), "", 
				regionCodes,
				tCustId,
				String.valueOf(sportsTypeCode),"",
				String.valueOf(priceSort), 
				String.valueOf(courseType), 
				String.valueOf(pageIndex),
				String.valueOf(pageSize),
				new com.evmetix.qsports.util.ResultCallback() {

					@Override
					public void onSuccess(String data) {
						// Page 1 replaces the list and later pages append to it. pageIndex is read
						// when the reply arrives, not when the request was sent.
						clearIfFirstPage();
						Gson gson = new Gson();
						JSONArray array = JsonParser.parseAnswerArray(data);
						Type type = new TypeToken<List<ClassEntity>>(){}.getType();
						
						if(pageIndex == 1) {
							classes.clear();
						}
						// An empty reply adds nothing. On page 1 the list was just cleared, so the
						// empty layout shows.
						if(array == null || array.length() == 0) {
							//加载完毕
						} else {
							List<ClassEntity> entities = gson.fromJson(array.toString(), type);
							classes.addAll(entities);
						}
						if(classes.size() != 0) {
							emptyLayout.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						} else {
							emptyLayout.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
						AppUtils.finishRefreshDelayed(refreshView);
						adapter.notifyDataSetChanged();
						// The text view is toggled separately from the layout above and only
						// appears in teacher mode when nothing is listed.
						updateEmptyView();
					}

					@Override
	                public void onFailure(String msg) {
	                    LogUtil.log(TAG, "faile:" + msg);
	                    AppUtils.finishRefreshDelayed(refreshView);
	                    // Stepping back keeps a failed next-page load from skipping a page; this
	                    // guard keeps the index from going below 1.
	                    if(pageIndex > 1) {
	                    	pageIndex--;
	                    }
	                    updateEmptyView();
	                }

	                @Override
	                public void onCancel(String err) {
	                    LogUtil.log(TAG, "error:" + err);
	                    AppUtils.finishRefreshDelayed(refreshView);
	                    if(pageIndex > 1) {
	                    	pageIndex--;
	                    }
	                    updateEmptyView();
	                }
				});
	}
	
	final void clearIfFirstPage() {
        if (pageIndex == 1) {
            classes.clear();
        }
    }
	
	/**
	 * emptyText is shown only when the list is empty and the fragment was built for a teacher.
	 */
	final void updateEmptyView() {
        if (classes.size() == 0 && !fromHome) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }
	
}
