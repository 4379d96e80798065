/*
 * Shows teams in item_team_library rows: a badge, a name, a certified mark, a member count, an
 * introduction and a one-character sport tag on a colored rounded background. getView inflates a
 * row once, stores its views in a TeamViewHolder tag and rebinds them all from the Resp8101006 at
 * the given position. The sport name comes from AppUtils.getDictionaryItem and the color from
 * IconMapper, both keyed by the team's sports_type.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp8101006;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.IconMapper;
import com.evmetix.qsports.util.UiUtil;

import java.util.List;

public class TeamAdapter extends BaseAdapter {
	private Context context;
	private List<Resp8101006> teams;
	@SuppressWarnings("unused")
	private boolean enabled = true;

	public TeamAdapter(Context context, List<Resp8101006> teams) {
		this.teams = teams;
		this.context = context;
	}

	@Override
	public int getCount() {
		return teams.size();
	}

	@Override
	public Object getItem(int position) {
		return teams.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a non-empty list is bound; otherwise convertView comes back as it was given.
		if (teams.size() != 0) {
			Resp8101006 info = teams.get(position);
			TeamViewHolder holder;
			if (convertView == null) {
				holder = new TeamViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_team_library, parent, false);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.item_team_library_teamName_tv);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.item_team_library_teamIcon_iv);
				holder.memberCountView = (TextView) convertView
						.findViewById(R.id.item_team_library_people_tv);
				holder.sportTypeView = (TextView) convertView
						.findViewById(R.id.item_team_library_team_tv);
				holder.certifiedView = (ImageView) convertView
						.findViewById(R.id.item_team_library_accredit_iv);
				holder.introduceView = (TextView) convertView
						.findViewById(R.id.item_team_library_introduce_tv);
				holder.introduceLayout = (LinearLayout) convertView
						.findViewById(R.id.item_team_library_introduce_ll);
				convertView.setTag(holder);
			} else {
				holder = (TeamViewHolder) convertView.getTag();
			}

			// 获取队伍徽标
			if (info.getPhotokey() != null && !info.getPhotokey().equals("")) {
				AppUtils.loadImageDefault(info.getPhotokey(), holder.iconView, 1);
			} else {
				holder.iconView.setImageResource(R.drawable.default_avatar);
			}
			holder.nameView.setText(info.getName());
			// Any ishot value other than "2" shows the certified mark. getIshot must not return
			// null, because equals is called on it.
			if (!info.getIshot().equals("2")) {
				holder.certifiedView.setVisibility(View.VISIBLE);
			} else {
				holder.certifiedView.setVisibility(View.GONE);
			}
			// An empty count shows "0人"; any other count gets the same suffix, so "12" shows as
			// "12人".
			if (info.getMember_count().equals("")) {
				holder.memberCountView.setText("0人");
			} else {
				holder.memberCountView.setText(info.getMember_count() + "人");
			}
			// Only an empty string hides the introduction block; a null introduction still leaves
			// the layout visible.
			if ("".equals(info.getIntroduce())) {
				holder.introduceLayout.setVisibility(View.GONE);
			} else {
				holder.introduceView.setText(info.getIntroduce());
				holder.introduceLayout.setVisibility(View.VISIBLE);
			}
			if (info.getPhotokey() != null && !info.getPhotokey().equals("")) {
				AppUtils.loadImageDefault(info.getPhotokey(), holder.iconView, 1);
			} else {
				holder.iconView.setImageResource(R.drawable.default_avatar);
			}
			// Only the first character of the dictionary name is shown, so the dictionary must
			// return a non-empty string or substring throws.
			holder.sportTypeView.setText(AppUtils.getDictionaryItem(info.getSports_type(),
					"sports_type").substring(0, 1));
			// The background color follows the sport type, with a corner radius of 2.
			UiUtil.createRoundedBackgroundWithRadius(holder.sportTypeView, context,
					IconMapper.getSportsTypeColor(info.getSports_type()), 2);
		}
		return convertView;
	}
}
