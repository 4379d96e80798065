/*
 * Lists followed users (Resp7101103) with avatar, name, follow date, age and a gender icon and
 * background, with an optional radio button on each row. Tapping the radio first passes the row
 * position to the OnPositionActionListener. It then sends QSportsApi.loadLoverStatus for that
 * user's cust_id and shows a toast with the result, where the success toast reports an unfollow.
 * The hideRadio flag passed to the constructor decides whether the radio is shown at all.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp7101103;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;
import com.evmetix.qsports.util.UiUtil2;

import java.util.List;

public class FollowListAdapter extends BaseAdapter {
	private List<Resp7101103> follows;
	OnPositionActionListener listener;
	Context context;
	/**
	 * When true, the select radio is hidden on every row; the constructor argument overrides this
	 * default.
	 */
	private boolean hideRadio = true;
	public FollowListAdapter(Context context, List<Resp7101103> follows, OnPositionActionListener listener, boolean hideRadio) {
		this.context = context;
		this.follows = follows;
		this.listener =  listener;
		this.hideRadio = hideRadio;
	}
	@Override
	public int getCount() {
		return follows.size();
	}

	@Override
	public Object getItem(int position) {
		return follows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row has the constant id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FollowViewHolder viewHolder;
		final Resp7101103 follow = follows.get(position);
		if (convertView == null) {
			viewHolder = new FollowViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.favorite_employer_item, parent, false);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			viewHolder.genderIcon = (ImageView) convertView.findViewById(R.id.gender_icon);
			viewHolder.ageText = (TextView) convertView.findViewById(R.id.age);
			viewHolder.followDateText = (TextView) convertView.findViewById(R.id.follow_date);
			viewHolder.container = (LinearLayout) convertView.findViewById(R.id.container);
			viewHolder.selectRadio = (RadioButton) convertView.findViewById(R.id.select_radio);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (FollowViewHolder) convertView.getTag();
		}
		AppUtils.loadImageDefault(follow.getPhotokey(), viewHolder.avatar, 1);
		viewHolder.nameText.setText(follow.getName());
		if (hideRadio) {
			viewHolder.selectRadio.setVisibility(View.GONE);
		}
		else {
			viewHolder.selectRadio.setVisibility(View.VISIBLE);
		}
		viewHolder.followDateText.setText("关注日期："+AppUtils.formatDateDots(follow.getFollow_time()));
		// Sex "1" selects the male icon and background; any other value, null included, selects
		// the female pair.
		if("1".equals(follow.getSex())){
			viewHolder.genderIcon.setImageResource(R.drawable.ic_male);
			viewHolder.container.setBackgroundResource(R.drawable.pic_male_bg);
		} else{
			viewHolder.genderIcon.setImageResource(R.drawable.ic_female);
			viewHolder.container.setBackgroundResource(R.drawable.pic_female_bg);
		}
		viewHolder.ageText.setText(follow.getAge());
		// Each bind sets a new listener, so a recycled row acts on its current position and user,
		// not on the one it showed before.
		viewHolder.selectRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, the tap does nothing: neither the callback nor the request
				// runs.
				if (listener != null) {
					// The listener hears the position before the request is sent, without waiting
					// for its result.
					listener.onPositionAction(position);
					QSportsApi.loadLoverStatus(context, follow.getCust_id(), new ResultCallback() {
						@Override
						public void onSuccess(String response) {
							UiUtil2.showToast(context, "取消关注成功！");
						}
						// The failure and cancel toasts show the callback's message as it arrives.
						@Override
						public void onFailure(String errorMsg) {
							UiUtil2.showToast(context, errorMsg);
						}
						@Override
						public void onCancel(String cancelInfo) {
							UiUtil2.showToast(context, cancelInfo);
						}
					});
				}
			}
		});
		return convertView;
	}

}
