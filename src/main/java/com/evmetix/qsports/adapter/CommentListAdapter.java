/*
 * Lists a user's comments in a ListView and opens a venue's detail screen from a venue comment.
 * getView binds each Resp7101404 to a recycled CommentViewHolder row, showing a type label, the
 * content, a short time and a rating bar that is visible only for venue comments. It also stores
 * the row position on the click area. onClick reads that position back, and for type "1"
 * loadStadiumDetail asks service 8501004 for the venue, turns the first answer into a
 * StadiumEntity and starts ChangGuanDetailActivity with it.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.changguan.ChangGuanDetailActivity;
import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;
import com.evmetix.qsports.entities.Resp7101404;
import com.evmetix.qsports.entities.StadiumEntity;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentListAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * The constructor replaces this empty list with the caller's own list, not a copy, so the
	 * caller's later changes show after notifyDataSetChanged.
	 */
	private List<Resp7101404> comments = new ArrayList<Resp7101404>();
	private CommentViewHolder viewHolder;
	/**
	 * Simple class name, used as the log tag and as the message prefix in the request callbacks.
	 */
	protected String tag = this.getClass().getSimpleName();
	Context context;
	public CommentListAdapter(Context context, List<Resp7101404> comments) {
		this.context = context;
		this.comments = comments;
	}
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The field is reset on each call and only carries the current row's holder within that
		// call.
		viewHolder = null;
		// With an empty list nothing is bound and convertView is returned as it was passed in.
		if (comments.size() != 0) {
			Resp7101404 comment = comments.get(position);
			if (convertView == null) {
				viewHolder = new CommentViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_comments, parent, false);
				viewHolder.typeText = (TextView) convertView.findViewById(R.id.type_name);
				viewHolder.clickArea = (RelativeLayout) convertView.findViewById(R.id.click_area);
				viewHolder.contentText = (TextView) convertView.findViewById(R.id.content);
				viewHolder.timeText = (TextView) convertView.findViewById(R.id.time);
				viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);
				convertView.setTag(viewHolder);
			}
			else {
				viewHolder = (CommentViewHolder) convertView.getTag();
			}
			if (!TextUtils.isEmpty(comment.getObjtype())) {
				// Objtype is a numeric string; codes 1, 3, 4 and 7 each get their own label, and
				// only code 1, a venue, shows the rating bar.
				switch (Integer.parseInt(comment.getObjtype())) {
				case 1:
					viewHolder.typeText.setText("场馆");
					viewHolder.ratingBar.setVisibility(View.VISIBLE);
					break;
				case 3:
					viewHolder.typeText.setText("赛事活动");
					viewHolder.ratingBar.setVisibility(View.GONE);
					break;
				case 4:
					viewHolder.typeText.setText("运动圈");
					viewHolder.ratingBar.setVisibility(View.GONE);
					break;
				case 7:
					viewHolder.typeText.setText("个人动态");
					viewHolder.ratingBar.setVisibility(View.GONE);
					break;
				}
			}
			// onClick reads this position tag back to find the comment.
			viewHolder.clickArea.setTag(position);
			viewHolder.contentText.setText(comment.getContent());
			viewHolder.timeText.setText(AppUtils.formatDateTimeShort(comment.getComment_time()));
			// The score string becomes the star count, e.g. "4.5" gives four and a half stars.
			viewHolder.ratingBar.setRating(Float.parseFloat(comment.getScore()));
		}
		return convertView;
	}
	@Override
	public void onClick(View v) {
		// Reads the position from the tag of the clicked view. Only a venue's comment (type 1) has a
		// venue to open.
		Resp7101404 comment = comments.get((Integer) v.getTag());
		if ("1".equals(comment.getObjtype()))
			loadStadiumDetail(comment.getObjid());
	}
	private void loadStadiumDetail(String objid) {
		// The progress dialog stays up until one of the three callbacks below dismisses it.
		UiUtil2.showProgress(context, "正在查询场馆详情", true);
		Map<String, String> map = new HashMap<String, String>();
		// The common request fields for the service id go in first, then the venue id is added
		// under "id".
		map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId8501004));
		map.put("id", objid);
		HttpReqHelper.request(context, AppUtils.toJsonObject(map), ServiceIds.serviceId8501004, new ResultCallback() {
			@Override
			public void onSuccess(String response) {
				UiUtil2.dismissProgress();
				// Only the first element of the answer array is used; a null or empty array ends
				// the call with just the dialog dismissed.
				JSONArray jsons = JsonParser.parseAnswerArray(response);
				if (jsons != null && jsons.length() > 0) {
					Gson gson = new Gson();
					// If Gson or the array read throws, this empty entity is the one handed to the
					// detail screen.
					StadiumEntity stadium = new StadiumEntity();
					try {
						stadium = gson.fromJson(jsons.get(0).toString(), StadiumEntity.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					LogUtil.log(tag, tag + "请求成功");
					Intent intent = new Intent(context, ChangGuanDetailActivity.class);
					// The detail screen receives the entity under the extra key "stadium".
					intent.putExtra("stadium", stadium);
					context.startActivity(intent);
				}
			}

			// onResponse and onError only log and dismiss the dialog; no screen is opened.
			@Override
			public void onResponse(CommonEntity ce) {
				LogUtil.log(tag, tag + ce.msgText);
				UiUtil2.dismissProgress();
			}

			@Override
			public void onError(String msg) {
				LogUtil.log(tag, tag + msg);
				UiUtil2.dismissProgress();
			}
		});
	}

}
