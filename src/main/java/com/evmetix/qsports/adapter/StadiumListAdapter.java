/*
 * Lists sports venues, filling each row with a name, address, large-venue marker, distance label,
 * sport category badge and photo. Rows are recycled through a StadiumViewHolder kept as the tag,
 * so the code resets each view's visibility and image before deciding what to show. Distance and
 * category arrive as strings and are parsed to numbers before formatting. setShowPhoto decides
 * whether remote photos are loaded at all.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.StadiumEntity;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.DisplayOptionsFactory;
import com.evmetix.qsports.util.IconMapper;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.widget.RoundedRectImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class StadiumListAdapter extends BaseAdapter {
	private Context context;
	private List<StadiumEntity> stadiums = new ArrayList<StadiumEntity>();
	/**
	 * When false, rows keep the default drawable and no remote load is started. A change applies
	 * only to rows bound afterwards.
	 */
	private boolean showPhoto = true;

	/** 构造 */
	public StadiumListAdapter(Context context, List<StadiumEntity> stadiums) {
		this.context = context;
		this.stadiums = stadiums;
	}

	@Override
	public int getCount() {
		return stadiums.size();
	}

	@Override
	public Object getItem(int position) {
		return stadiums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setShowPhoto(boolean showPhoto) {
		this.showPhoto = showPhoto;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StadiumEntity stadium = stadiums.get(position);
		StadiumViewHolder holder;
		if (convertView == null) {
			holder = new StadiumViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.stadium_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.stadium_name_txt);
			holder.photo = (RoundedRectImageView) convertView.findViewById(R.id.stadium_list_item_img);
			holder.addressView = (TextView) convertView.findViewById(R.id.stadium_list_item_address);
			holder.distanceView = (TextView) convertView.findViewById(R.id.stadium_list_item_distance);
			holder.categoryView = (TextView) convertView.findViewById(R.id.stadium_list_item_category_txt);
			holder.largeVenueIcon = (ImageView) convertView.findViewById(R.id.stadium_list_item_venues);
			convertView.setTag(holder);
		} else {
			holder = (StadiumViewHolder) convertView.getTag();
		}

		holder.nameView.setText(stadium.getShop_name());
		holder.addressView.setText(stadium.getShop_address());

		// The icon is hidden first so that a recycled row does not keep it; only Large_venues "2"
		// shows it.
		holder.largeVenueIcon.setVisibility(View.GONE);
		if ("2".equals(stadium.getLarge_venues())) {
			holder.largeVenueIcon.setVisibility(View.VISIBLE);
		}
		
		// Distance is in metres, and an empty string counts as 0. For example, "850" prints as
		// "850.0m" because the value is a double, while "2500" becomes 2.5 and passes through
		// UiUtil.formatOneDecimal before "km" is added.
		double distance = 0;
		if (!TextUtils.isEmpty(stadium.getDistance())) {
			distance = Integer.parseInt(stadium.getDistance());
		}
		if (distance < 1000) {
			holder.distanceView.setText(distance + "m");
		} else if (distance >= 1000) {
		distance = distance / 1000;
			holder.distanceView.setText(UiUtil.formatOneDecimal(distance)+"km");
		}

		// Cateids holds either one category number or a comma list. Any value with a comma, such
		// as "1,4", becomes the mixed badge with colour 0. A single number from 1 to 12 gets its
		// own colour from IconMapper and its name, so "9" shows 健身. Any other number hides the
		// badge.
		String category = stadium.getCateids();
		if (!TextUtils.isEmpty(category)) {
			holder.categoryView.setVisibility(View.VISIBLE);
			if (category.length() > 1 && category.contains(",")) {
				holder.categoryView.setText("综合");
				UiUtil.createRoundedBackgroundWithRadius(holder.categoryView,
						context, IconMapper.getSportsTypeColor(0), 2);
			} else {
				int catNum = Integer.parseInt(category);
				if (catNum > 0 && catNum < 13) {
					UiUtil.createRoundedBackgroundWithRadius(holder.categoryView,
							context, IconMapper.getSportsTypeColor(catNum), 2);
					switch (catNum) {
					case 1:
						holder.categoryView.setText("足球");
						break;
					case 2:
						holder.categoryView.setText("篮球");
						break;
					case 3:
						holder.categoryView.setText("游泳");
						break;
					case 4:
						holder.categoryView.setText("羽毛球");
						break;
					case 5:
						holder.categoryView.setText("网球");
						break;
					case 6:
						holder.categoryView.setText("乒乓球");
						break;
					case 7:
						holder.categoryView.setText("台球");
						break;
					case 8:
						holder.categoryView.setText("武术");
						break;
					case 9:
						holder.categoryView.setText("健身");
						break;
					case 10:
						holder.categoryView.setText("排球");
						break;
					case 11:
						holder.categoryView.setText("舞蹈");
						break;
					case 12:
						holder.categoryView.setText("瑜伽");
						break;
					default:
						break;
					}
				} else {
					holder.categoryView.setVisibility(View.GONE);
				}
			}

		} else {
			holder.categoryView.setVisibility(View.GONE);
		}

		// The default image is set first, so a recycled row never shows the previous venue's photo
		// while the new one loads, when loading is off, or when there is no key.
		holder.photo.setImageResource(R.drawable.sport_item_default);
		if (showPhoto && stadium.getPhotokey() != null) {
			
			DisplayImageOptions options = DisplayOptionsFactory
					.createDisplayOptions(R.drawable.sport_item_default)
					.build();
			
			AppUtils.loadImage(stadium.getPhotokey(), holder.photo, 1, options);
		}

		return convertView;
	}

}
