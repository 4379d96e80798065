/*
 * Binds a list of GiftPacks7201515 records to list rows. getView inflates item_gift_packs only
 * when there is no row to reuse, caches its four child views in a PackHolder stored as the row's
 * tag, and on every call fills them from the record at that position. The adapter keeps the
 * caller's list itself rather than a copy, so changes to that list show once notifyDataSetChanged
 * is called.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.GiftPacks7201515;
import com.evmetix.qsports.util.AppUtils;

import java.util.List;

/**
 * 大礼包列表：图片、活动标题、资产信息、领取时间。
 */
public class GiftPacksAdapter extends BaseAdapter {
	private Context context;
	private List<GiftPacks7201515> packs;

	public GiftPacksAdapter(Context context, List<GiftPacks7201515> packs) {
		this.context = context;
		this.packs = packs;
	}

	@Override
	public int getCount() {
		return packs.size();
	}

	@Override
	public Object getItem(int position) {
		return packs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id shifts when items are added or removed before
		// it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PackHolder holder;
		// A null convertView means there is no row to reuse; otherwise the holder saved in the tag
		// is read back instead of calling findViewById again.
		if (convertView == null) {
			holder = new PackHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_packs, parent, false);
			holder.photoView = (ImageView) convertView.findViewById(R.id.iv_gift_photo);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_gift_title);
			holder.infoView = (TextView) convertView.findViewById(R.id.tv_gift_info);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_gift_time);
			convertView.setTag(holder);
		} else {
			holder = (PackHolder) convertView.getTag();
		}
		GiftPacks7201515 pack = packs.get(position);
		AppUtils.loadImageDefault(pack.getPhotokey(), holder.photoView, 1);
		holder.titleView.setText(pack.getActivity_title());
		holder.infoView.setText(pack.getAssetsinfo());
		// The two formatted dates are joined by " 至 ", giving text of the form start 至 end.
		holder.timeView.setText(AppUtils.formatDateOnly(pack.getGet_starttime()) + " 至 "
				+ AppUtils.formatDateOnly(pack.getGet_endtime()));
		return convertView;
	}

	static class PackHolder {
		ImageView photoView;
		TextView titleView;
		TextView infoView;
		TextView timeView;
	}
}
