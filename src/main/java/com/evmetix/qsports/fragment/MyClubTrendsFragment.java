/*
 * Shows a club's name, introduction, notice and a user's name and photo, which the host activity
 * supplies through `bindTrend` after the view exists. Tapping the user block opens that user's
 * profile and marks whether it is the current user's own. The club id is read from the host, which
 * must be a SportsMyClubActivity.
 */
package com.evmetix.qsports.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.my.MyUserCenterActivity;
import com.evmetix.qsports.activity.sportsclub.SportsClubRecentActivity;
import com.evmetix.qsports.activity.sportsclub.SportsMyClubActivity;
import com.evmetix.qsports.entities.Resp8101009;
import com.evmetix.qsports.util.AppUtils;

public class MyClubTrendsFragment extends Fragment implements View.OnClickListener {

	private TextView noticeView;
	private RelativeLayout recentLayout;
	private TextView circleNameView;
	private TextView introView;
	private RelativeLayout userLayout;
	private ImageView photoView;
	private TextView nameView;
	private Intent intent;
	protected Resp8101009 info;
	private String corpId;
	protected String tag=getClass().toString();
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sports_club_trend_pager,
				container, false);
		loadCorpId();
		bindViews(view);
		bindListeners();
		return view;
	}

	/**从activity获取corp_id*/
	private void loadCorpId() {
		corpId = ((SportsMyClubActivity)getActivity()).getClubId();
	}

	/**
	 * Must run after `onCreateView`, since it writes straight into the views found there. The
	 * model is kept for the click handler.
	 */
	public void bindTrend(Resp8101009 info) {
		this.info = info;
		circleNameView.setText(info.getCircle_name());
		introView.setText(info.getIntroduce());
		noticeView.setText(info.getNotice());
		nameView.setText(info.getName());
		// An empty photo key shows the bundled default avatar; any other key is passed to the
		// image loader.
		if (info.getPhotokey().equals("")) {
			photoView.setImageResource(R.drawable.default_avatar_female);
		} else {
			AppUtils.loadImageDefault(info.getPhotokey(), photoView, 1);
		}
	}

	private void bindViews(View view) {
		noticeView = (TextView) view.findViewById(R.id.tv_club_notice);
		recentLayout = (RelativeLayout) view
				.findViewById(R.id.layout_club_news_list);
		circleNameView = (TextView) view.findViewById(R.id.tv_circle_name);
		introView = (TextView) view.findViewById(R.id.tv_circle_intro);
		userLayout = (RelativeLayout) view
				.findViewById(R.id.club_trend_layout_user);
		photoView = (ImageView) view.findViewById(R.id.iv_club_trend_user);
		nameView = (TextView) view.findViewById(R.id.tv_club_trend_name);
	}

	private void bindListeners() {
		// Only the user block gets this listener, so it is the only view that reaches `onClick`.
		userLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_club_news_list: //最近事项
			intent = new Intent(getActivity(), SportsClubRecentActivity.class);
			startActivity(intent);
			break;
		case R.id.club_trend_layout_user: //用户信息
			intent = new Intent(getActivity(), MyUserCenterActivity.class);
			// No profile opens until `bindTrend` has stored a model. `isCanFocus` is false when
			// the shown user's id matches the current user's id, and true otherwise.
			if (null != info) {
				if(info.getCust_id().equals(QSportsApplication.getCurrentUser().getCust_id())){
					//false:is itself
					intent.putExtra("isCanFocus",false);
				} else {
					intent.putExtra("isCanFocus",true);
				}
				intent.putExtra("cust_id", info.getCust_id());
				startActivity(intent);
			}
			break;
		}
	}
}
