/*
 * Adapter for a member grid that is backed directly by the activity's memberList. The count and
 * the items are read live from that list, so the list view only reflects changes after
 * notifyDataSetChanged. Rows reuse a MemberHolder stored as the view tag, and member_type chooses
 * the role label.
 */
package com.evmetix.qsports.activity.sportsclub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp8101108;
import com.evmetix.qsports.util.AppUtils;

/**
 * 战队详情里的成员头像格子：头像、名字，队长(3)/副队长(2)另有标签。
 */
class ClubGridAdapter extends BaseAdapter {
	final SportsMyClubNewActivity activity;

	ClubGridAdapter(SportsMyClubNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.memberList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.memberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberHolder holder;
		// Inflation and the three view lookups happen only for a new view; a recycled view returns
		// its holder from the tag.
		if (convertView == null) {
			holder = new MemberHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_club_member_grid, parent, false);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.member_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.member_name);
			holder.roleView = (TextView) convertView.findViewById(R.id.member_role);
			convertView.setTag(holder);
		} else {
			holder = (MemberHolder) convertView.getTag();
		}
		Resp8101108 member = activity.memberList.get(position);
		AppUtils.loadImageDefault(member.getPhotokey(), holder.avatarView, 1);
		holder.nameView.setText(member.getName());
		if ("3".equals(member.getMember_type())) {
			holder.roleView.setText("队长");
			holder.roleView.setVisibility(View.VISIBLE);
		} else if ("2".equals(member.getMember_type())) {
			holder.roleView.setText("副队长");
			holder.roleView.setVisibility(View.VISIBLE);
		} else {
			// Hiding is needed because a recycled view may still show the label from an earlier
			// captain or vice-captain row.
			holder.roleView.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class MemberHolder {
		ImageView avatarView;
		TextView nameView;
		TextView roleView;
	}
}
