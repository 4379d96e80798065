/*
 * Fills a grid with eight fixed sport categories. Each cell shows a name and icon and, when
 * tapped, opens the venue list for that sport. Three parallel arrays indexed by position hold the
 * names, the sport ids sent on click and the icons, so they must keep the same length and order.
 * Each cell is sized to half the grid's layout height, so two rows fill the grid.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.qsports.R;

/**
 * 运动分类宫格适配器
 */
public class SportGridAdapter extends BaseAdapter {
	Context context;
	int itemHeight;

	// 运动分类名
	String sportNames[] = { "羽毛球", "篮球", "足球", "游泳", "健身", "网球", "台球", "其它" };
	
	// 分类id
	int sportTypes[] = { 4, 2, 1, 3, 9, 5, 7, 0 };
	
	// 分类icon
	int sportIcons[] = new int[] { R.drawable.icon_ball_yumaoqiu,
			R.drawable.icon_ball_lanqiu, R.drawable.icon_ball_zuqiu,
			R.drawable.icon_ball_youyong, R.drawable.icon_ball_jianshen,
			R.drawable.icon_ball_wangqiu, R.drawable.icon_ball_taiqiu,
			R.drawable.icon_ball_other };

	/**
	 * 构造方法
	 */
	public SportGridAdapter(Context context, GridView parentGridView) {
		this.context = context;
		// This is computed once, so the grid must already have layout params whose height is a
		// pixel size when the adapter is built.
		itemHeight = parentGridView.getLayoutParams().height / 2;
	}

	@Override
	public int getCount() {
		return sportNames.length;
	}

	@Override
	public Object getItem(int position) {
		return sportNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SportGridHolder holder;

		if (convertView == null) {
			holder = new SportGridHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.sport_grid_item, null);
			// Uses AbsListView.LayoutParams, the type grid children take, to give every cell full
			// width and the computed height.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, itemHeight));
			convertView.setBackgroundResource(R.drawable.item_bg_pressed);
			holder.icon = (ImageView) convertView.findViewById(R.id.ball_icon);
			holder.label = (TextView) convertView.findViewById(R.id.ball_label);
			convertView.setTag(holder);
			
		} else {
			holder = (SportGridHolder) convertView.getTag();
		}
		// The listener is bound on every call, so a recycled cell opens the sport it now shows.
		convertView.setOnClickListener(new SportClickListener(this, position));

		holder.label.setText(sportNames[position]);
		Drawable draw = context.getResources().getDrawable(sportIcons[position]);

		holder.icon.setImageDrawable(draw);
		return convertView;
	}

}
