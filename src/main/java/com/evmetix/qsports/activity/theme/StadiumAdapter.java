/*
 * Binds VoteActivity's stadiums list to item cells and keeps no copy of that list. After the
 * activity changes the list, it has to call notifyDataSetChanged for the cells to update. Row
 * views are recycled through a holder stored as each view's tag. Both click handlers capture the
 * stadium for their position and call back into the activity, either to vote after a login check
 * or to open the detail screen.
 */
package com.evmetix.qsports.activity.theme;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.VoteStadiumEntity7301308;
import com.evmetix.qsports.util.AppUtils;

/**
 * 投票活动里的场馆格子：图片、名称、票数、投票按钮；点格子打开投票详情（请求码 200，返回后刷新列表）。
 */
class StadiumAdapter extends BaseAdapter {
	final VoteActivity activity;

	StadiumAdapter(VoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.stadiums.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.stadiums.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id follows the position and not the stadium.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StadiumHolder holder;
		// A new row is inflated with the parent but not attached, so the list view adds it itself.
		// Its holder is kept as the tag and reused when the row is recycled.
		if (convertView == null) {
			holder = new StadiumHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_vote_stadium, parent, false);
			holder.photoView = (ImageView) convertView.findViewById(R.id.vote_stadium_photo);
			holder.nameView = (TextView) convertView.findViewById(R.id.vote_stadium_name);
			holder.numsView = (TextView) convertView.findViewById(R.id.vote_stadium_nums);
			holder.voteButton = (TextView) convertView.findViewById(R.id.vote_stadium_button);
			convertView.setTag(holder);
		} else {
			holder = (StadiumHolder) convertView.getTag();
		}
		final VoteStadiumEntity7301308 stadium = activity.stadiums.get(position);
		AppUtils.loadImageDefault(stadium.getPhotokey(), holder.photoView, 1);
		holder.nameView.setText(stadium.getObject_name());
		holder.numsView.setText(stadium.getNums() + "票");
		// Listeners are replaced on every bind, so a recycled row always acts on the stadium now
		// at its position rather than the one it showed before.
		holder.voteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When checkLogin returns false, no vote is sent from here.
				if (AppUtils.checkLogin(activity)) {
					activity.vote(stadium);
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, VoteDetailActivity.class);
				intent.putExtra("obj", stadium);
				intent.putExtra("title", activity.title);
				intent.putExtra("id", activity.voteId);
				activity.startActivityForResult(intent, 200);
			}
		});
		return convertView;
	}

	/**
	 * A static class, so holders keep no reference to the adapter; there is one holder per
	 * inflated row.
	 */
	static class StadiumHolder {
		ImageView photoView;
		TextView nameView;
		TextView numsView;
		TextView voteButton;
	}
}
