/*
 * Lists shops (Resp7101303) with name, address, photo, distance and a sports-category label, and
 * lets the user tick shops when the adapter is built as selectable. Tick state lives in
 * checkedStates, indexed by row position, while selectedIds holds the ids of ticked shops. getView
 * and onClick both keep the two in step, and getSelectedIds returns the ids joined by commas.
 * clearSelection removes the selected ids from the application's cached responses and resets every
 * tick. The adapter itself handles clicks on each row's tick icon, which carries its row position
 * as a tag.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp7101303;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.IconMapper;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.widget.RoundedRectImageView;

import java.util.ArrayList;
import java.util.List;

public class ShopListAdapter extends BaseAdapter implements View.OnClickListener {
	private ShopViewHolder holder;
	private Context context;
	private List<Resp7101303> shops = new ArrayList<Resp7101303>();
	/**
	 * Ids of ticked shops in the order they were ticked; getView adds an id only when it is
	 * missing.
	 */
	private List<String> selectedIds = new ArrayList<String>();
	// check state per row, preallocated for up to 500 rows
	private List<Boolean> checkedStates = new ArrayList<Boolean>();
	/**
	 * Decides whether the container view is visible; only the three-argument constructor sets it,
	 * so otherwise it stays false.
	 */
	private boolean selectable;
	private boolean hidePhotos;
	public ShopListAdapter(Context context, List<Resp7101303> shops) {
		this.context = context;
		this.shops = shops;
		
		// Check state is indexed by row position; rows beyond 500 are added on demand in getView
		// and onClick.
		for (int i = 0; i < 500; i++) {
			checkedStates.add(false);
		}
	}
	public ShopListAdapter(Context context, List<Resp7101303> shops, boolean selectable) {
		this.context = context;
		this.shops = shops;
		this.selectable = selectable;
		for (int i = 0; i < 500; i++) {
			checkedStates.add(false);
		}
	}
	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = null;
		if (shops.size() != 0) {
			final Resp7101303 shop = shops.get(position);
			// The state is read before binding; a position past the end of the list grows the list
			// through getCheckedState.
			Boolean isChecked = getCheckedState(position);
			if (convertView == null) {
				holder = new ShopViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_shop, parent, false);
				holder.nameText = (TextView) convertView.findViewById(R.id.shop_name);
				holder.addressText = (TextView) convertView.findViewById(R.id.shop_address);
				
				holder.distanceText = (TextView) convertView.findViewById(R.id.shop_distance);
				holder.categoryText = (TextView) convertView.findViewById(R.id.shop_category);
				holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
				holder.shopImage = (RoundedRectImageView) convertView.findViewById(R.id.shopImage);
				holder.favoriteIcon = (ImageView) convertView.findViewById(R.id.favorite_icon);
				
				convertView.setTag(holder);
			} else {
				holder = (ShopViewHolder) convertView.getTag();
			}
			holder.nameText.setText(shop.getshop_name());
			holder.addressText.setText(shop.getshop_address());
			// A null or empty photo key shows the default image instead.
			if (!hidePhotos) {
				if (shop.getPhotokey() != null && !shop.getPhotokey().equals("")) {
					AppUtils.loadImageDefault(shop.getPhotokey(), holder.shopImage, 1);
				}
				else {
					holder.shopImage.setImageResource(R.drawable.default_user);
				}
			}
			if (selectable) {
				holder.container.setVisibility(View.VISIBLE);
			}
			else {
				holder.container.setVisibility(View.GONE);
			}
			
			// Distance is a whole number of metres held as a string: "850" shows "850m", while
			// "2345" becomes 2.345, goes through formatOneDecimal and gets "km" appended.
			if (shop.getDistance() != null && !shop.getDistance().equals("")) {
				int distance = Integer.parseInt(shop.getDistance());
				if (distance < 1000) {
					holder.distanceText.setText(distance + "m");
				}
				else if(distance >= 1000) {
					// Metres are converted to kilometres with the fraction kept before formatting.
					double m1 = distance / 1000.0;
					holder.distanceText.setText(UiUtil.formatOneDecimal(m1) + "km");
				}
			}
			
			// Rebinding syncs selectedIds with the stored state; an id already selected is not
			// added again.
			if (isChecked) {
				if (!selectedIds.contains(shop.getId())) {
					selectedIds.add(shop.getId());
				}
				holder.favoriteIcon.setImageResource(R.drawable.btn_check);
			}
			else {
				selectedIds.remove(shop.getId());
				holder.favoriteIcon.setImageResource(R.drawable.btn_unchecked);
			}
			holder.favoriteIcon.setTag(position);
			// Any cateids longer than one character, such as "12", shows the combined label with
			// icon 0. A single character such as "3" is looked up in the sports_type dictionary
			// and picks icon 3. An empty string hides the label.
			if (shop.getCateids().length() > 1) {
				holder.categoryText.setVisibility(View.VISIBLE);
				holder.categoryText.setText("综合");
				UiUtil.setDrawableLeft(holder.categoryText, context, IconMapper.getIconRes(0), 2);
			}
			else if (!TextUtils.isEmpty(shop.getCateids())) {
				holder.categoryText.setVisibility(View.VISIBLE);
				String category = AppUtils.getDictionaryItem(Integer.parseInt(shop.getCateids()), "sports_type");
				if (!TextUtils.isEmpty(category) && category.length() > 0) {
					holder.categoryText.setText(category);
				}
				UiUtil.setDrawableLeft(holder.categoryText, context, IconMapper.getIconRes(Integer.parseInt(shop.getCateids())), 2);
			}
			else {
				holder.categoryText.setVisibility(View.GONE);
			}
		}
		// Every tick icon is handled by this adapter, and the position tag set above tells onClick
		// which shop was tapped.
		holder.favoriteIcon.setOnClickListener(this);
		return convertView;
	}

	/**
	 * Joins the ids in tick order with commas and no trailing comma, e.g. ["3","7"] gives "3,7";
	 * no selection gives an empty string.
	 */
	public String getSelectedIds() {
		String ids = "";
		for (int i = 0; i < selectedIds.size(); i++) {
			ids += selectedIds.get(i);
			if (i != (selectedIds.size() - 1)) {
				ids += ",";
			}
		}
		return ids;
	}
	
	/**
	 * Each selected id is also removed as a key from the application's response cache before the
	 * ids are cleared.
	 */
	public void clearSelection() {
		for (int j = 0; j < selectedIds.size(); j++) {
			QSportsApplication.getInstance().getCachedResponses().remove(selectedIds.get(j));
		}
		// The list is refilled to the same 500 false entries the constructors create.
		checkedStates.clear();
		for (int i = 0; i < 500; i++) {
			checkedStates.add(false);
		}
		selectedIds.clear();
	}

	/**
	 * Pads the list with false until the position exists, e.g. position 502 with 500 entries adds
	 * three, then returns the stored value.
	 */
	private Boolean getCheckedState(int position) {
		while (checkedStates.size() <= position) {
			checkedStates.add(false);
		}
		return checkedStates.get(position);
	}
	@Override
	public void onClick(View v) {
		// The tag is the row position set in getView.
		int position = (Integer) v.getTag();
		Resp7101303 shop = shops.get(position);
		Boolean isChecked = getCheckedState(position);
		isChecked = !isChecked;
		// The stored state flips, and the icon changes on the clicked view directly, without
		// notifying the adapter.
		checkedStates.set(position, isChecked);
		if (isChecked) {
			selectedIds.add(shop.getId());
			((ImageView) v).setImageResource(R.drawable.btn_check);
		}
		else {
			selectedIds.remove(shop.getId());
			((ImageView) v).setImageResource(R.drawable.btn_unchecked);
		}
	}

}
