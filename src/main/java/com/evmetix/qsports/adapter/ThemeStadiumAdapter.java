/*
 * Binds ThemeStadium8901008 records to grid cells, reusing each cell's inflated views through a
 * holder kept in its tag, and makes every cell open ChangGuanDetailActivity for its shop. A flag
 * set from outside decides whether a picture is requested on each bind.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.changguan.ChangGuanDetailActivity;
import com.evmetix.qsports.entities.ThemeStadium8901008;
import com.evmetix.qsports.util.AppUtils;

import java.util.List;

/**
 * 主题活动里的场馆格子：图片、场馆名、运动项目、现价、可供人数；点击打开场馆详情。
 */
public class ThemeStadiumAdapter extends BaseAdapter {
	private Context context;
	private List<ThemeStadium8901008> stadiums;
	/**
	 * True by default, so images load until setLoadImages(false) is called.
	 */
	private boolean loadImages = true;

	public ThemeStadiumAdapter(Context context, List<ThemeStadium8901008> stadiums) {
		this.context = context;
		this.stadiums = stadiums;
	}

	/**
	 * Pass false to stop loading pictures while the grid scrolls.
	 */
	public void setLoadImages(boolean loadImages) {
		this.loadImages = loadImages;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageTextHolder holder;
		if (convertView == null) {
			holder = new ImageTextHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_theme_stadium, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_stadium_photo);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_stadium_name);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_stadium_sports);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_stadium_price);
			holder.countView = (TextView) convertView.findViewById(R.id.tv_stadium_people);
			convertView.setTag(holder);
		} else {
			holder = (ImageTextHolder) convertView.getTag();
		}
		final ThemeStadium8901008 stadium = stadiums.get(position);
		// When the flag is off the ImageView is left untouched, so a reused cell still shows the
		// picture of the item it showed before.
		if (loadImages) {
			AppUtils.loadImageDefault(stadium.getPhoto_key(), holder.image, 1);
		}
		holder.titleView.setText(stadium.getShop_name());
		holder.subtitleView.setText(stadium.getSportscat_name());
		holder.priceView.setText("￥" + AppUtils.formatPrice(stadium.getPresent_price()));
		// A null or empty provide_people leaves the text blank; a value of "8" shows as 限8人.
		holder.countView.setText(TextUtils.isEmpty(stadium.getProvide_people()) ? ""
				: "限" + stadium.getProvide_people() + "人");
		// Each bind replaces the cell's listener with one that captures this position's stadium,
		// so a reused cell opens the shop it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ChangGuanDetailActivity.class);
				// The shop id is passed under the extra key "id", and the detail screen has to
				// read that same key.
				intent.putExtra("id", stadium.getShop_id());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
