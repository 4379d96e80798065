/*
 * Shows the signed-in user's prize records in a paged pull-to-refresh list and lets them add a
 * delivery address to a prize. loadRecords asks QSportsApi for the current page, parses the answer
 * array with Gson and appends the rows to records; the shared page field decides whether a reply
 * replaces or extends the list. A footer pull asks for the next page, while a header pull, or a
 * successful return from address entry, starts again at page 1. findViews, bindRecord and
 * bindAssetDetails fill a WinningRecordViewHolder for one record.
 */
package com.evmetix.qsports.activity.luckygame;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.JsonParser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.WinningRecord7301011;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;
import com.evmetix.qsports.widget.RefreshListener;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MyWinningRecordActivity extends BaseActivity {

	/**
	 * Holds the parsed rows from every page loaded so far. A page-1 reply clears it when the reply
	 * arrives, not when the request is sent, so the old rows stay on screen until new data
	 * replaces them.
	 */
	List<WinningRecord7301011> records = new ArrayList<WinningRecord7301011>();
	WinningRecordAdapter adapter;
	PullToRefreshView refreshView;
	/**
	 * One-based page index sent with each request. Footer pulls advance it; header pulls and the
	 * address-entry result reset it to 1.
	 */
	int page = 1;
	private int pageSize = 20;
	LinearLayout emptyView;

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myawardlist);
		setTitleText("我的奖励");
		refreshView = (PullToRefreshView) findViewById(R.id.pullrefreshview1);
		listView = (ListView) findViewById(R.id.listview);
		emptyView = (LinearLayout) findViewById(R.id.container_empty_view);

		adapter = new WinningRecordAdapter(this);
		listView.setAdapter(adapter);
		refreshView
				.setOnFooterRefreshListener(new RefreshListener() {

					@Override
					public void onRefresh(PullToRefreshView view) {
						// Advances first so loadRecords fetches the following page, which
						// onSuccess appends to records.
						page++;
						loadRecords();
					}
				});

		refreshView
				.setOnHeaderRefreshListener(new LoadMoreListener() {

					@Override
					public void onLoadMore(PullToRefreshView view) {
						// Resetting to 1 is what makes onSuccess clear records before adding the
						// new rows.
						page = 1;
						loadRecords();
					}
				});
		loadRecords();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 200 is the request code the address link in bindRecord uses, so only a completed address
		// entry triggers a reload from the first page that shows the saved address.
		if (resultCode == RESULT_OK && requestCode == 200) {
			page = 1;
			loadRecords();
		}
	}

	/**
	 * Shows a blocking progress dialog and requests the current page with pageSize 20. Each
	 * callback dismisses the dialog and ends both refresh indicators, so a pull never stays
	 * spinning after a reply.
	 */
	final void loadRecords() {
		UiUtil2.showProgress(this, "努力加载中,请稍后...", true);
		QSportsApi.queryWinningRecords(this, page, pageSize,
				new ResultCallback() {

					@Override
					public void onSuccess(String result) {
						// Only page 1 replaces the list; any later page is appended to the rows
						// already shown.
						if (page == 1) {
							records.clear();
						}
						Gson gson = new Gson();
						JSONArray jsonArr = JsonParser.parseAnswerArray(result);

						List<WinningRecord7301011> list = new ArrayList<WinningRecord7301011>();
						Type type = new TypeToken<List<WinningRecord7301011>>() {
						}.getType();
						// A null or empty array leaves records and the adapter untouched. For
						// example, if page 3 comes back as [], pages 1–2 stay visible and the
						// empty view is not shown, because records is still non-empty.
						if (jsonArr != null && jsonArr.length() > 0) {
							emptyView.setVisibility(View.GONE);
							refreshView.setVisibility(View.VISIBLE);
							list = gson.fromJson(jsonArr.toString(), type);
							records.addAll(list);
							adapter.notifyDataSetChanged();
						}
						UiUtil2.dismissProgress();
						stopRefreshing();
						// The empty view replaces the list only when the answer parsed as an array
						// and nothing has been collected. If parsing gives null, the views keep
						// their previous visibility.
						if (jsonArr != null && records.size() == 0) {
							emptyView.setVisibility(View.VISIBLE);
							refreshView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onCancel(String result) {
						UiUtil2.dismissProgress();
						UiUtil2.showToast(getApplicationContext(), result);
						stopRefreshing();
						// Errors hide the list only when no rows were loaded.
						if (records.isEmpty()) {
							emptyView.setVisibility(View.VISIBLE);
							refreshView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(String result) {
						UiUtil2.dismissProgress();
						UiUtil2.showToast(getApplicationContext(), result);
						stopRefreshing();
						if (records.isEmpty()) {
							emptyView.setVisibility(View.VISIBLE);
							refreshView.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * Completes both the header and the footer refresh, because the activity does not track which
	 * pull started the load.
	 */
	final void stopRefreshing() {
		if (refreshView != null) {
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
		}
	}
	
	
	/**
	 * Looks up every row widget once and stores it in the holder, so binding a record needs no
	 * further view lookups.
	 */
	void findViews(WinningRecordViewHolder holder,View view){
		   holder.prizeNameText = (TextView) view.findViewById(R.id.prize_name);
		   holder.prizeImage = (ImageView) view.findViewById(R.id.prize_img);
		   holder.addressButton = (TextView) view.findViewById(R.id.get_reward_address_btn);
		   holder.priceText = (TextView) view.findViewById(R.id.asset_price);
		   holder.typeLabel = (TextView) view.findViewById(R.id.type_label);
		   holder.statusText = (TextView) view.findViewById(R.id.status);
		   holder.usageNoteText = (TextView) view.findViewById(R.id.use_description);
		   holder.subtitleText = (TextView) view.findViewById(R.id.asset_subtitle);
		   holder.validityText = (TextView) view.findViewById(R.id.asset_time);
		   holder.itemLayout = (RelativeLayout) view.findViewById(R.id.assets_item_layout);
		   holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		   holder.contentLayout = (LinearLayout) view.findViewById(R.id.content_view);
		   holder.regionText = (TextView) view.findViewById(R.id.region);
		   holder.venueText = (TextView) view.findViewById(R.id.venue);
		   holder.sportsText = (TextView) view.findViewById(R.id.sports);
		   holder.addressLayout = (RelativeLayout) view.findViewById(R.id.get_reward_address_layout);
		   holder.extraText = (TextView) view.findViewById(R.id.extra);
		   holder.expandIcon = (ImageView) view.findViewById(R.id.get_reward_expand_icon);
		   holder.expandLayout = (RelativeLayout) view.findViewById(R.id.address_info_layout);
	   }
	 
	   /**
	    * Resets the image to the placeholder before the optional remote load. A record with no
	    * photo therefore shows the placeholder, not an image left over from an earlier bind.
	    */
	   void bindRecord(WinningRecordViewHolder holder,final WinningRecord7301011 record) {
		   holder.prizeImage.setImageResource(R.drawable.unknown_icon_small);
		   holder.prizeImage.setVisibility(View.VISIBLE);
		   if (!TextUtils.isEmpty(record.getPrize_photo())) {
			   AppUtils.loadImageDefault(record.getPrize_photo(), holder.prizeImage, 1);
		   }
		   holder.itemLayout.setBackgroundResource(R.drawable.crops_item_bg);
		   if (TextUtils.isEmpty(record.getAddress())) {
			   // no delivery address yet: show an underlined link to enter one
			   holder.addressLayout.setVisibility(View.GONE);
			   holder.addressButton.setVisibility(View.VISIBLE);
			   holder.addressButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			   holder.addressButton.getPaint().setAntiAlias(true);
			   // Passes the record id so the address screen knows which prize to update. The
			   // result comes back to onActivityResult under request code 200.
			   holder.addressButton.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
					  Intent intent=new Intent(MyWinningRecordActivity.this,InputAddressInfoActivity.class);
					  intent.putExtra("recordid", record.getId());
					  startActivityForResult(intent,200);
					  
					}});
		   }else{
			   // With an address on file, the region, venue and sports texts hold name, phone and
			   // address. bindAssetDetails writes usage limits into the same three views for type
			   // 12.
			   holder.addressLayout.setVisibility(View.VISIBLE);
			   holder.addressButton.setVisibility(View.GONE);	
			   holder.regionText.setText("姓名: "+record.getName());
			   holder.venueText.setText("电话: "+record.getPhone());
			   holder.sportsText.setText("地址: "+record.getAddress());
			   holder.expandIcon.setVisibility(View.VISIBLE);
			   holder.expandIcon.setBackgroundResource(R.drawable.arrow_down_icon);
		   }
		   // The record's own expand flag chooses the final arrow and whether the address details
		   // show, overriding the down arrow set just above.
		   if(record.isExpand()){
			   holder.expandIcon.setBackgroundResource(R.drawable.arrow_up_icon);
			   holder.expandLayout.setVisibility(View.VISIBLE);
		   }else{
			   holder.expandIcon.setBackgroundResource(R.drawable.arrow_down_icon);
			   holder.expandLayout.setVisibility(View.GONE);
		   }
	   }
	 
	   /**
	    * Fills price, name and type-specific styling. It returns before touching anything when the
	    * asset type is null. For type 12 it overwrites background, arrow icons and the region,
	    * venue and sports texts that bindRecord also sets, so whichever of the two runs last
	    * decides what those views show.
	    */
	   final void bindAssetDetails(WinningRecordViewHolder holder,WinningRecord7301011 record) {
		   final String assetsType = record.getAssets_type();
	 
		   if (assetsType == null)
		    return;
		   if (!TextUtils.isEmpty(record.getOne_price())) {
		    holder.priceText.setText(record.getOne_price());
		   }
	 
		   if (!TextUtils.isEmpty(record.getPrize_name())) {
		    holder.prizeNameText.setText(record.getPrize_name());
		   }
	 
		   if (assetsType.equals("12")) {
			   holder.validityText.setVisibility(View.VISIBLE);
			   holder.itemLayout.setBackgroundResource(R.drawable.ticket_item_bg);
			   holder.addressLayout.setVisibility(View.VISIBLE);
			   holder.expandIcon.setVisibility(View.VISIBLE);
			   // Same expand logic as bindRecord, but with the red arrow variants used for this
			   // type.
			   if(record.isExpand()){
				   holder.expandIcon.setBackgroundResource(R.drawable.arrow_up_icon_red);
				   holder.expandLayout.setVisibility(View.VISIBLE);
			   }else{
				   holder.expandIcon.setBackgroundResource(R.drawable.arrow_down_icon_red);
				   holder.expandLayout.setVisibility(View.GONE);
			   }
			   holder.validityText.setText("有效期:"
			     + AppUtils.formatDateOnly(record.getUse_starttime())
			     + "-\n" + AppUtils.formatDateOnly(record.getUse_endtime()));
			   // A missing region or venue restriction is displayed as unrestricted.
			   String regionName = record.getUsefor_regionname();
			   if (TextUtils.isEmpty(regionName))
				   regionName = "不限";
				   
			   holder.regionText.setText("限区域: "+regionName);
			   
			   String custName = record.getUsefor_custname();
			   if (TextUtils.isEmpty(custName))
				   custName = "不限";
			   
			   holder.venueText.setText("限场馆: " +custName);
			   
			   String sportsType = record.getSports_type();
			   
			   // An empty value or "0" means any sport. Otherwise the value is parsed as an
			   // integer and looked up in the sports_type dictionary; for example, "3" displays
			   // getDictionaryItem(3, "sports_type").
			   if (TextUtils.isEmpty(sportsType) || "0".equals(sportsType))
				   holder.sportsText.setText("限运动类型: 不限");
			   else
				   holder.sportsText.setText("限运动类型："+AppUtils.getDictionaryItem(Integer.parseInt(sportsType),"sports_type"));
			   // The activity introduction text doubles as the usage note, which is hidden when
			   // there is no text.
			   String usePic = record.getActivity_introduce();
			   if (TextUtils.isEmpty(usePic)) {
			     holder.usageNoteText.setVisibility(View.GONE);
			   }else{
				   holder.usageNoteText.setVisibility(View.VISIBLE);
				   holder.usageNoteText.setText("使用说明: " + usePic);
			   }
		   } else if (assetsType.equals("11")) {
			   holder.itemLayout.setBackgroundResource(R.drawable.voucher_item_bg);
		   } else if (assetsType.equals("14")) {
			   holder.itemLayout.setBackgroundResource(2130837945);
			   // Type 14 rows drop the type label entirely, in addition to getting their own
			   // background.
			   holder.typeLabel.setVisibility(View.GONE);
		   }
	}
}
