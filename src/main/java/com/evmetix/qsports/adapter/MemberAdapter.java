/*
 * Shows team members in item_join_team rows: a name, an avatar, a gender icon with a matching
 * background, an age and a position label. getView inflates each row once, keeps its views in a
 * MemberViewHolder tag and rebinds them from the Resp8101108 at the given position. The member
 * list is held by reference and read on every call.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp8101108;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.widget.RoundedRectImageView;

import java.util.List;

/**
 * 队伍成员
 *
 */
public class MemberAdapter extends BaseAdapter {

	private Context context;
	private List<Resp8101108> members;

	public MemberAdapter(Context context, List<Resp8101108> members) {
		this.members = members;
		this.context = context;
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are bound only when the list has entries; with an empty list, convertView is
		// returned untouched.
		if (members.size() != 0) {
			Resp8101108 member = members.get(position);
			MemberViewHolder holder;
			if (convertView == null) {
				holder = new MemberViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_join_team, parent, false);

				holder.nameView = (TextView) convertView
						.findViewById(R.id.item_join_team_name_tv);// 姓名
				holder.avatarView = (RoundedRectImageView) convertView
						.findViewById(R.id.item_join_team_name_iv);// 头像
				holder.genderView = (ImageView) convertView
						.findViewById(R.id.item_join_team_sex_iv);// 性别
				holder.ageView = (TextView) convertView
						.findViewById(R.id.item_join_team_age_tv);// 年龄
				holder.positionView = (TextView) convertView
						.findViewById(R.id.item_join_team_position_tv);// 职位
				holder.genderLayout = (LinearLayout) convertView
						.findViewById(R.id.item_join_team_sex_ll);
				convertView.setTag(holder);
			} else {
				holder = (MemberViewHolder) convertView.getTag();
			}
			holder.nameView.setText(member.getName());
			// A null or empty photokey shows default_avatar, which also replaces any avatar left
			// on a recycled row.
			if (member.getPhotokey() != null && !member.getPhotokey().equals("")) {
				AppUtils.loadImageDefault(member.getPhotokey(), holder.avatarView, 1);
			} else {
				holder.avatarView.setImageResource(R.drawable.default_avatar);
			}
			// A non-empty member_type must hold an integer, because parseInt throws otherwise.
			// Type 1 hides the position label, and types 2 and 3 show fixed Chinese titles. An
			// empty type or any other number leaves the label as the row last had it.
			if(!TextUtils.isEmpty(member.getMember_type())){
				switch (Integer.parseInt(member.getMember_type())) {
				case 1:
					holder.positionView.setVisibility(View.GONE);
					break;
				case 2:
					holder.positionView.setVisibility(View.VISIBLE);
					holder.positionView.setText("副队长");
					break;
				case 3:
					holder.positionView.setVisibility(View.VISIBLE);
					holder.positionView.setText("队长");
					break;
				default:
					break;
				}
			}
			// Only "1" counts as male; every other value, null included, gets the female icon and
			// background.
			if ("1".equals(member.getGender())) {
				holder.genderView.setImageResource(R.drawable.profile_male_icon);
				holder.genderLayout.setBackgroundResource(R.drawable.boy_bg);
			} else {
				holder.genderView.setImageResource(R.drawable.profile_female_icon);
				holder.genderLayout.setBackgroundResource(R.drawable.girl_bg);
			}
			// 获取年龄
			holder.ageView.setText(member.getAge());
		}
		return convertView;
	}
}
