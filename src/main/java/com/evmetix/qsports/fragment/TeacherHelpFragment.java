/*
 * Lists one coach's bookable services page by page and lets the user book one through a bottom
 * dialog. loadHelpList fetches a page into helpList and decodes each service's address JSON. Pulls
 * on the activity-owned refresh view either reload page 1 or append the next page.
 * showBookingDialog builds the address choices, seven date tabs and a time grid, and each date tab
 * calls loadTimeSlots, which filters the reply into availableTimes. The picks in selectedTimes,
 * selectedPositions and selectedAddress are shared with the booking click, which packs them into
 * the service entity and opens the order form.
 */
package com.evmetix.qsports.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.map.ChangGuangLocationActivity;
import com.evmetix.qsports.activity.teacher.TeacherDetailActivity;
import com.evmetix.qsports.activity.teacher.TeacherOrderFormActivity;
import com.evmetix.qsports.entities.Resp6001204;
import com.evmetix.qsports.entities.StadiumEntity;
import com.evmetix.qsports.entities.TeachAddress;
import com.evmetix.qsports.entities.Teacher8201006;
import com.evmetix.qsports.entities.TeacherHelpEntity;
import com.evmetix.qsports.entities.TeacherHelpTimeEntity;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;
import com.evmetix.qsports.widget.RefreshListener;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.QGridView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import api.JsonParser;

/**
 * One onClick switch serves the address checkboxes, the map icons, the dialog close button and the
 * empty-time view, telling them apart by view id.
 */
public class TeacherHelpFragment extends Fragment implements View.OnClickListener{
	
	protected String tag = TeacherHelpFragment.class.getSimpleName(); 
	
	protected String logTag = TeacherHelpFragment.class.getSimpleName(); 
	
	private ListView listView;
	
	HelpAdapter helpAdapter;
	
	/**
	 * Rows shown by helpAdapter; pages are appended here, and the list is cleared only when a
	 * reply arrives while pageNo is 1.
	 */
	List<TeacherHelpEntity> helpList = new ArrayList<TeacherHelpEntity>();
	
	/**
	 * Page last requested: a header pull resets it to 1 and a footer pull adds one.
	 * clearIfFirstPage reads this field, not the page string passed to loadHelpList.
	 */
	public int pageNo = 1;
	
	private int pageSize = 10; 
	
	TextView emptyView;
	
	PullToRefreshView refreshView;
	
	private LinearLayout addressContainer;
	
	private CheckBox selectedCheckBox;
	
	/**
	 * The booking dialog now on screen, or null after the close button dismisses it.
	 */
	protected Dialog dialog;
	
	/**
	 * Built when the fragment is created, with this fragment passed in, so it exists before any
	 * dialog; it is bound to a fresh grid each time showBookingDialog runs.
	 */
	TimeGridAdapter timeGridAdapter = new TimeGridAdapter(this);
	
	GridView timeGridView;
	
	TextView emptyTimeView;
	
	/**
	 * Slots picked in the grid for the current date. loadTimeSlots empties it whenever it starts,
	 * so changing date or retrying drops the picks. Its size is the number of hours charged.
	 */
	ArrayList<TeacherHelpTimeEntity> selectedTimes = new ArrayList<TeacherHelpTimeEntity>();
	
	/**
	 * Grid positions that go with selectedTimes; the booking click formats the first and the last
	 * as the start and end hour.
	 */
	List<Integer> selectedPositions = new ArrayList<>();
	
	/**
	 * Slots the grid shows for the selected date, after filtering by service and, for today, by
	 * hour.
	 */
	List<TeacherHelpTimeEntity> availableTimes = new ArrayList<TeacherHelpTimeEntity>();
	
	private RelativeLayout bottomLayout;
	
	TextView totalPriceText;
	
	TextView totalHoursText;
	
	RelativeLayout selectedDateLayout;
	
	/**
	 * Address the order will use. It is set to the first listed address when the dialog opens and
	 * replaced by address clicks. It stays null if the service has neither addresses nor the
	 * onsite option.
	 */
	TeachAddress selectedAddress;
	
	/**
	 * yyyyMMdd string of the chosen date tab; it is reused when the empty-time view is tapped to
	 * retry.
	 */
	String selectedDate;
	
	/**
	 * Service whose hours are shown. loadTimeSlots dereferences it while filtering, so it has to
	 * be set before a reply with slots comes back.
	 */
	TeacherHelpEntity selectedEntity;
	
	/**
	 * Customer id of the service opened in the dialog; it is sent with every time-slot query.
	 */
	private String custId;
	
	Map<String, Resp6001204> sportTypeMap;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_help, null);
		// Views first, then listeners, then the first page. The literal "1" matches the initial
		// pageNo of 1, so the first reply clears the list.
		initViews(view);
		initRefresh(view);
		loadHelpList("1");
		return view;
	}

	private void initViews(View view) {
		sportTypeMap = (Map<String, Resp6001204>) QSportsApplication.getInstance().getNestedCache().get("运动类型");
		listView = (ListView) view.findViewById(R.id.helpList);
		listView.setFocusable(false);
		emptyView = (TextView) view.findViewById(R.id.emptyView);
		helpAdapter = new HelpAdapter(this);
		listView.setAdapter(helpAdapter);
		// The pull-to-refresh view belongs to the hosting activity; the cast means this fragment
		// works only inside TeacherDetailActivity.
		refreshView = ((TeacherDetailActivity)getActivity()).getRefreshView();
	}
	
	private void initRefresh(View view) {
		// Header pull: reload from page 1, so the next reply replaces the list.
		refreshView.setOnHeaderRefreshListener(new LoadMoreListener() {
			@Override
			public void onLoadMore(PullToRefreshView view) {
				pageNo = 1;
				loadHelpList(String.valueOf(pageNo));
			}
		});
		// Footer pull: advance pageNo and append the next page.
		refreshView.setOnFooterRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh(PullToRefreshView view) {
				pageNo += 1;
				loadHelpList(String.valueOf(pageNo));
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// Map icon: its tag holds the address. The coordinates and address go to the map screen as
		// a StadiumEntity titled with the teacher's name. The onsite-service row never gets here
		// because its icon is hidden.
		case R.id.mapImageDetailView:
			TeachAddress teachAddress = (TeachAddress) v.getTag();
			StadiumEntity entity = new StadiumEntity();
			entity.setLat(teachAddress.getLat());
			entity.setLng(teachAddress.getLng());
			entity.setShop_name(teacher.getName());
			entity.setShop_address(teachAddress.getAddr());
			Intent intent = new Intent(getActivity(), ChangGuangLocationActivity.class);
			intent.putExtra("stadium", entity);
			intent.putExtra("map_type", 0);
			startActivity(intent);
			break;
		// The address checkboxes act as one choice: the old box is unchecked and the tapped one
		// forced checked. This also undoes the box's own toggle when the checked box is tapped
		// again.
		case R.id.addressText:
			if(selectedCheckBox != null) {
				selectedCheckBox.setChecked(false);
			}
			selectedCheckBox = (CheckBox) v;
			selectedCheckBox.setChecked(true);
			selectedAddress = (TeachAddress) v.getTag();
			break;
		case R.id.closeDetailButton:
			if(dialog != null) {
				dialog.dismiss();
			}
			dialog = null;
			break;
		// Tapping the empty-time message retries the query for the date now selected.
		case R.id.emptyTimeView:
			loadTimeSlots(selectedDate);
			break;
		}
	}

	public void loadHelpList(String pageNo) {
		QSportsApi.queryTeacherHelpList(getActivity(), pageNo, teacher.getCust_id(), "", new ResultCallback() {
			@Override
			public void onSuccess(String response) {
				// The list is cleared when the reply arrives, not when the request is sent, so a
				// header pull keeps the old rows visible until page 1 comes back.
				clearIfFirstPage();
				Gson gson = new Gson();
				JSONArray list = JsonParser.parseAnswerArray(response);
				Type type = new TypeToken<List<TeacherHelpEntity>>() {}.getType();
				if(list != null && list.length() != 0) {
					emptyView.setVisibility(View.GONE);
					List<TeacherHelpEntity> helpEntities = gson.fromJson(list.toString(), type);
					for (int i = 0,size = helpEntities.size(); i < size; i++) {
						List<TeachAddress> addrList = new ArrayList<TeachAddress>();
						String teachingAddress = helpEntities.get(i).getTeaching_addr();
						if(!TextUtils.isEmpty(teachingAddress)) {
							try {
								// teaching_addr holds a JSON array as text, and each element
								// becomes a TeachAddress. The list is attached only after every
								// element parses, so a malformed array leaves that entity without
								// an address list.
								JSONArray addrArray = new JSONArray(teachingAddress);
								for (int j = 0; j < addrArray.length(); j++) {
									addrList.add(gson.fromJson(addrArray.get(j).toString(), TeachAddress.class));
								}
								helpEntities.get(i).setAddrList(addrList);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// Appends, so pages build up in order; page-1 replies start from an empty list
					// because of the clear above.
					helpList.addAll(helpEntities);
					helpAdapter.notifyDataSetChanged();
				}
				// Runs for empty replies too, so an empty first page shows the empty view.
				updateEmptyView();
				// Every outcome (success, failure or cancel) ends the pull animation.
				AppUtils.finishRefreshDelayed(refreshView);
			}
			@Override
			public void onFailure(String msg) {
				updateEmptyView();
				LogUtil.log(logTag, "faile:" + msg);
				AppUtils.finishRefreshDelayed(refreshView);
			}
			@Override
			public void onCancel(String msg) {
				updateEmptyView();
				LogUtil.log(logTag, "error:" + msg);
				AppUtils.finishRefreshDelayed(refreshView);
			}
		});
	}
	
	final void updateEmptyView() {
		if(helpList.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	final void clearIfFirstPage() {
		if(pageNo == 1) {
			helpList.clear();
		}
	}
	
	/**
	 * Fills the dialog's address container with one row per teaching address, plus an onsite row
	 * when the flag is "1". The first address starts checked and selected.
	 */
	private void addAddressViews(View view, TeacherHelpEntity entity) {
		addressContainer = (LinearLayout) view.findViewById(R.id.addressContainer);
		selectedAddress = null;
		List<TeachAddress> addrList = entity.getAddrList();
		for (int i = 0,size = addrList.size(); i < size; i++) {
			View addressView = LayoutInflater.from(getActivity()).inflate(R.layout.item_teacher_address, null);
			CheckBox addressText = (CheckBox) addressView.findViewById(R.id.addressText);
			addressText.setText(addrList.get(i).getAddr());
			addressText.setTag(addrList.get(i));
			addressText.setOnClickListener(this);
			ImageView mapImageView = (ImageView) addressView.findViewById(R.id.mapImageDetailView);
			mapImageView.setTag(addrList.get(i));
			mapImageView.setOnClickListener(this);
			addressContainer.addView(addressView);
			if(i == 0) {
				selectedCheckBox = addressText;
				addressText.setChecked(true);
				selectedAddress = addrList.get(i);
			}
		}
		// The onsite row carries an address with only its text set and no coordinates. Its map
		// icon is hidden and it is never pre-selected.
		if("1".equals(entity.getOnsite_service())) {
			View addressView = LayoutInflater.from(getActivity()).inflate(R.layout.item_teacher_address, null);
			CheckBox addressText = (CheckBox) addressView.findViewById(R.id.addressText);
			addressText.setText("上门服务");
			TeachAddress address = new TeachAddress();
			address.setAddr("上门服务");
			addressText.setTag(address);
			addressText.setOnClickListener(this);
			ImageView imageView = (ImageView) addressView.findViewById(R.id.mapImageDetailView);
			imageView.setVisibility(View.GONE);
			addressContainer.addView(addressView);
		}
	}
	
	/**
	 * Views must be looked up before buildDateTabs, because that call loads today's slots at once
	 * and writes the totals, the grid and the empty view.
	 */
	void showBookingDialog(final TeacherHelpEntity entity) {
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_teacher_addres, null);
		ImageButton closeDetailButton = (ImageButton) contentView.findViewById(R.id.closeDetailButton);
		closeDetailButton.setOnClickListener(this);
		addAddressViews(contentView,entity);
		timeGridView = (QGridView) contentView.findViewById(R.id.timeGridView);
		emptyTimeView = (TextView) contentView.findViewById(R.id.emptyTimeView);
		emptyTimeView.setOnClickListener(this);
		timeGridView.setAdapter(timeGridAdapter);
		bottomLayout = (RelativeLayout) contentView.findViewById(R.id.bottomLayout);
		totalPriceText = (TextView) contentView.findViewById(R.id.totalPriceText);
		totalHoursText = (TextView) contentView.findViewById(R.id.totalHoursText);
		bottomLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order (at least one slot, an address, then login), and a
				// failing check stops the booking.
				if(selectedTimes.size() > 0) {
					if(selectedAddress == null) {
						UiUtil2.showToast(getActivity(), "请选择运动地址!");
					} else {
						if(AppUtils.checkLogin(getActivity())) {
							// The sparring id and date come from the first picked slot, and the
							// start and end hours from the first and last picked grid positions.
							entity.setSparring_id(selectedTimes.get(0).getSparring_id());
							entity.setStart_time(AppUtils.formatHour(String.valueOf(selectedPositions.get(0))));
							entity.setEnd_time(AppUtils.formatHour(String.valueOf(selectedPositions.get(selectedPositions.size() - 1))));
							entity.setChooseDate(AppUtils.formatDateOnly(selectedTimes.get(0).getSparring_date()));
							// The price is a decimal string multiplied by the slot count: a price
							// of "80" with three slots gives 240.0 before formatting. A
							// non-numeric price throws here.
							double totalfee = Double.parseDouble(entity.getPrice()) * selectedTimes.size();
							entity.setTotalfee(AppUtils.formatPrice(totalfee));
							// Slot ids are joined by commas with none at the end, so ids 5, 6 and
							// 7 give "5,6,7".
							StringBuffer sb = new StringBuffer();
							for (int i = 0; i < selectedTimes.size(); i++) {
								sb.append(selectedTimes.get(i).getId());
								if(i != selectedTimes.size() - 1) {
									sb.append(",");
								}
							}
							Intent intent = new Intent(getActivity(), TeacherOrderFormActivity.class);
							intent.putExtra("TEACHER_ITEM", teacher);
							intent.putExtra("TEACHER_HELP_ITEM", entity);
							intent.putExtra("checked_address", selectedAddress);
							intent.putExtra("sparring_info", sb.toString());
							startActivity(intent);
						}
					}
				} else {
					UiUtil2.showToast(getActivity(), "请选择预约时间");
				}
			}
		});
		// Must be set before buildDateTabs, because that call queries today's slots with it.
		custId = entity.getCust_id();
		buildDateTabs(contentView);
		// The content view is set after show(). The window is then widened to screen width, pinned
		// to the bottom and dimmed to half.
		dialog = new AlertDialog.Builder(getActivity(), R.style.BottomDialog).create();
		dialog.show();
		dialog.setContentView(contentView);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.5f;
        layoutParams.width = UiUtil.getScreenWidth(getActivity());
        window.setWindowAnimations(R.style.BottomDialogAnimation);
        window.setGravity(Gravity.BOTTOM);
		window.setAttributes(layoutParams);
	}
	
	/**
	 * Adds seven tabs starting today, each tagged with its yyyyMMdd string.
	 */
	private void buildDateTabs(View contentView) {
		RelativeLayout dateLayout;
		LinearLayout dateContainer = (LinearLayout) contentView.findViewById(R.id.dateContainer); 
		
		Calendar calendar = Calendar.getInstance();
		Date startDate = null;
		startDate = (Date) calendar.getTime();
		
		int todayOfWeek,weekday;
		int firstDay = calendar.getFirstDayOfWeek();
		todayOfWeek = ((firstDay == Calendar.SUNDAY) ? 1 : 0);
		weekday = calendar.get(Calendar.DAY_OF_WEEK) - todayOfWeek; 
		
		long start = startDate.getTime();
		
		for (int i = 0; i < 7; i++) { 
            // Each day is a whole 24-hour step from now. The int product is at most 6 × 86,400,000
            // = 518,400,000, which fits in an int before it is added to the long start.
            long nextDay = new Date(start + 24 * 60 * 60 * 1000 * i).getTime(); 
            Date date = new Date(nextDay); 
            calendar.setTime(date);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            String dateStr = format.format(date);
            // Calendar months are zero-based, hence the +1. Single digits get a leading zero, so 7
            // March shows as "03.07".
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            String monthStr = month + "";
            String dayStr = day + "";
            monthStr = month < 10 ? "0" + monthStr : monthStr;
            dayStr = day < 10 ? "0" + dayStr : dayStr;
            dateLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_date_tab, null);
            RelativeLayout dateTab = (RelativeLayout) dateLayout.findViewById(R.id.dateTab);
            TextView weekDayText = (TextView) dateTab.findViewById(R.id.weekDayText);
            TextView dateText = (TextView) dateTab.findViewById(R.id.dateText);
            weekDayText.setText(UiUtil.getWeekdayName(calendar.getTime()));
            dateText.setText(monthStr+"."+dayStr);
            // today's tab starts selected
            if(i == 0) {
        		dateTab.setBackgroundColor(getResources().getColor(R.color.c_f0f5fd));
        		dateText.setTextColor(getResources().getColor(R.color.c_ffffff));
        		weekDayText.setTextColor(getResources().getColor(R.color.c_ffffff));
        		selectedDateLayout = dateTab;
        		// The date string is passed in directly, so the query does not depend on
        		// selectedDate being set first.
        		loadTimeSlots(dateStr);
        		selectedDate = dateStr;
        	} else {
        		dateTab.setBackgroundColor(getResources().getColor(R.color.c_ffffff));
        		dateText.setTextColor(getResources().getColor(R.color.c_595757));
        		weekDayText.setTextColor(getResources().getColor(R.color.c_595757));
        	}
            // The yyyyMMdd string is kept on the tab under its own tag key, so the click handler
            // can read it back.
            dateTab.setTag(R.id.dateString, dateStr);
            dateTab.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			// Tapping the tab that is already selected does nothing, so no duplicate query
        			// is sent.
        			if(v != selectedDateLayout) {
        				selectDateTab((RelativeLayout) v);
        				selectedDate = (String) v.getTag(R.id.dateString);
        				loadTimeSlots(selectedDate);
        			}
        		}
        	});
            dateContainer.addView(dateLayout);
        }
	}
	
	@SuppressLint("SimpleDateFormat")
	private boolean isToday(String sparringDate) {
		Calendar calendar = Calendar.getInstance();
		Date date = (Date) calendar.getTime();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String nowDate = format.format(date);
		return sparringDate.equals(nowDate);
	}
	
	/**
	 * Queries the chosen date's slots for custId. The selection and totals are reset before the
	 * request, so the summary reads zero while the query runs.
	 */
	protected void loadTimeSlots(String date) {
		selectedTimes.clear();
		selectedPositions.clear();
		totalPriceText.setText("0.0");
		totalHoursText.setText("0小时");
		QSportsApi.queryTeacherHelpTimes(getActivity(), custId, date, new ResultCallback() {
			@Override
			public void onSuccess(String response) {
				UiUtil2.dismissProgress();
				Gson gson = new Gson();
				JSONArray list = JsonParser.parseAnswerArray(response);
				Type type = new TypeToken<List<TeacherHelpTimeEntity>>() {}.getType();
				if(list != null && list.length() != 0) {
					// The selection (the hours and their grid positions) is cleared when the request
					// starts and again here when the new date returns slots.
					selectedTimes.clear();
					selectedPositions.clear();
					availableTimes.clear();
					totalPriceText.setText("0.0");
					totalHoursText.setText("0小时");
					List<TeacherHelpTimeEntity> helpTimeEntities = gson.fromJson(list.toString(), type);
					// only the hours of the service being booked; the reply holds all of the coach's
					for (int i = helpTimeEntities.size() - 1; i >= 0; i--) {
						// Walks backwards so that removing index i does not shift the entries
						// still to be checked.
						if(!selectedEntity.getId().equals(helpTimeEntities.get(i).getSparring_id())) {
							helpTimeEntities.remove(i);
						}
					}
					// Whether the list counts as today is decided by the date asked for.
					if(isToday(date)) {
						// for today, only keep slots whose hour is still ahead
						Calendar calendar = Calendar.getInstance();
						int hours = calendar.get(Calendar.HOUR_OF_DAY);
						for (int i = 0; i < helpTimeEntities.size(); i++) {
							String time = helpTimeEntities.get(i).getSparring_time();
							if(!TextUtils.isEmpty(time)) {
								if(time.length() >= 5) {
									// Drops the last four characters and reads the rest as an
									// hour; strings shorter than five are skipped. The hour must
									// be strictly greater than the current one, so at 14:30 a slot
									// for hour 14 is hidden and hour 15 is kept.
									int timeInt = Integer.parseInt(time.substring(0, time.length() - 4));
									if(timeInt > hours) {
										availableTimes.add(helpTimeEntities.get(i));
									}
								}
							}
						}
					} else {
						availableTimes.addAll(helpTimeEntities);
					}
					timeGridAdapter.notifyDataSetChanged();
					// Grid and empty view are toggled from availableTimes, so a reply whose slots
					// are all filtered out shows the empty view.
					emptyTimeView.setVisibility(availableTimes.isEmpty() ? View.VISIBLE : View.GONE);
					timeGridView.setVisibility(availableTimes.isEmpty() ? View.GONE : View.VISIBLE);
				} else {
					emptyTimeView.setVisibility(View.VISIBLE);
					timeGridView.setVisibility(View.GONE);
				}
			}
			@Override
			public void onFailure(String msg) {
				// Failure and cancel hide the grid, and the empty view then serves as the retry
				// button through onClick.
				timeGridView.setVisibility(View.GONE);
				emptyTimeView.setVisibility(View.VISIBLE);
			}
			@Override
			public void onCancel(String msg) {
				timeGridView.setVisibility(View.GONE);
				emptyTimeView.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Moves the highlight: the old tab gets its white background and grey text back, then the new
	 * tab is painted. selectedDateLayout must already point at a tab, and buildDateTabs makes sure
	 * it does.
	 */
	public void selectDateTab(RelativeLayout v) {
		selectedDateLayout.setBackgroundColor(getResources().getColor(R.color.c_ffffff));
		((TextView) selectedDateLayout.findViewById(R.id.weekDayText)).setTextColor(getResources().getColor(R.color.c_595757));
		((TextView) selectedDateLayout.findViewById(R.id.dateText)).setTextColor(getResources().getColor(R.color.c_595757));
		
		v.setBackgroundColor(getResources().getColor(R.color.c_f0f5fd));
		((TextView) v.findViewById(R.id.weekDayText)).setTextColor(getResources().getColor(R.color.c_ffffff));
		((TextView) v.findViewById(R.id.dateText)).setTextColor(getResources().getColor(R.color.c_ffffff));
		selectedDateLayout = v;
	}
	
	/**
	 * The coach whose services are listed; used for the list query, the map title and the order
	 * intent.
	 */
	Teacher8201006 teacher;

	public TeacherHelpFragment(Teacher8201006 teacher) {
		this.teacher = teacher;
	}
}
