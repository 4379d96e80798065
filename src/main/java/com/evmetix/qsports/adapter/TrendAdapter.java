/*
 * Binds trend posts into list rows that show the author, relative time, text, like count, a
 * preview of the latest comment and a strip of photos. The per-position agreeCounts list adds
 * local likes on top of the server counts. Tapping the heart sends a like request, and
 * PraiseCallback then marks that position so later binds show the red heart and one extra like.
 * Row taps and photo taps go through listeners created during binding.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp7101802;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.widget.RoundedRectImageView;

import java.util.ArrayList;
import java.util.List;

public class TrendAdapter extends BaseAdapter implements
		View.OnClickListener {

	private List<Resp7101802> items = new ArrayList<Resp7101802>();
	/**
	 * The row, image and like listeners all read this context, and the image preview casts it to
	 * Activity.
	 */
	Context context;
	private boolean enabled = true;
	protected int limit = 30;
	/**
	 * Indexed by list position: 0 means no local like, and 1 means a like request for that row
	 * succeeded.
	 */
	List<Integer> agreeCounts = new ArrayList<Integer>();

	public TrendAdapter(Context context, List<Resp7101802> items) {
		this.context = context;
		this.items = items;
		// Starts with 500 slots; getView adds more when the list grows past them.
		for (int i = 0; i < 500; i++) {
			agreeCounts.add(0);
		}
	}

	/**
	 * Clears every local like mark, which are tied to positions, so a mark would otherwise stay
	 * with whatever item later takes that position.
	 */
	public void resetAgreeCounts() {
		agreeCounts.clear();
		for (int i = 0; i < 500; i++) {
			agreeCounts.add(0);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Resp7101802 resp = items.get(position);
		// Grows the list beyond the first 500 slots so the get(position) below cannot go out of
		// range.
		while (agreeCounts.size() <= position) {
			agreeCounts.add(0);
		}
		final Integer agreeCount = agreeCounts.get(position);
		ViewHolder holder = null;
		// Child views are inflated and cached only for a new row. Recycled rows reuse the
		// ViewHolder kept in the tag, so every field below must be reset on each bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_trend_item_view, null);
			holder.custName = (TextView) convertView
					.findViewById(R.id.cust_name);
			holder.photo = (RoundedRectImageView) convertView
					.findViewById(R.id.photo);
			holder.agreeText = (TextView) convertView
					.findViewById(R.id.heart_btn);
			holder.photoContainer = (LinearLayout) convertView
					.findViewById(R.id.trend_photos);
			holder.commentContainer = (LinearLayout) convertView
					.findViewById(R.id.trend_comments);
			holder.content = (TextView) convertView
					.findViewById(R.id.content_text);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.date_text);
			holder.commentCountText = (TextView) convertView
					.findViewById(R.id.comment_count_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.dateText.setText(AppUtils.formatRelativeTime(resp
				.getAdd_datetime()));
		holder.content.setText(resp.getContent());
		holder.agreeText.setText(resp.getName());
		holder.custName.setText(resp.getCust_name());
		holder.agreeText.setOnClickListener(this);
		// The tag carries the position to onClick, which uses it to look up the item.
		holder.agreeText.setTag(position);
		// Example: agree_num "4" with a local mark of 1 shows "5", and a missing count shows only
		// the mark.
		if (resp.getAgree_num() == null || resp.getAgree_num().equals("")) {
			holder.agreeText.setText(String.valueOf(agreeCount + 0));
		} else {
			holder.agreeText.setText(String.valueOf(Integer.parseInt(resp
					.getAgree_num()) + agreeCount));
		}

		// The preview shows only when comment_num parses to a positive number, and a non-numeric
		// value throws here.
		if ((resp.getComment_num() != null)
				&& (!resp.getComment_num().equals(""))
				&& (Integer.parseInt(resp.getComment_num()) > 0)) {
			holder.commentCountText.setVisibility(View.VISIBLE);
			holder.commentContainer.setVisibility(View.VISIBLE);
			holder.commentCountText.setText("查看全部"
					+ resp.getComment_num() + "条评论");
			LinearLayout commentView = (LinearLayout) LayoutInflater.from(
					context).inflate(R.layout.comment_item, null);
			holder.commentName = (TextView) commentView
					.findViewById(R.id.comment_name_text);
			holder.commentContent = (TextView) commentView
					.findViewById(R.id.comment_content_text);
			holder.commentName.setText(resp.getName());
			holder.commentContent.setText(resp.getComment_content());
			// A recycled row still holds its older preview, so the container is emptied before the
			// new one is added.
			holder.commentContainer.removeAllViews();
			holder.commentContainer.addView(commentView);
		} else {
			holder.commentCountText.setVisibility(View.GONE);
			holder.commentContainer.setVisibility(View.GONE);
		}
		if (resp.getPhotokey() != null && !(resp.getPhotokey().equals(""))) {
			AppUtils.loadImageDefault(resp.getPhotokey(), holder.photo, 1);
		} else {
			holder.photo
					.setImageResource(com.evmetix.qsports.R.drawable.default_team_logo);
		}

		// image
		if ((resp.getFileurls() != null) && !resp.getFileurls().equals("")) {
			holder.photoContainer.setVisibility(View.VISIBLE);
			String[] photoUrlsArray;
			// The pipe is escaped because split takes a regex, so "a.jpg|b.jpg" yields two URLs.
			photoUrlsArray = resp.getFileurls().split("\\|");
			ArrayList<String> photoUrls = new ArrayList<String>();
			for (String s : photoUrlsArray) {
				photoUrls.add(s);
			}
			bindImages(holder, photoUrls);
		} else {
			holder.photoContainer.setVisibility(View.GONE);
		}

		Drawable drawable;
		if (agreeCount == 0) {
			drawable = context.getResources().getDrawable(
					R.drawable.icon_heart_gray);
		} else {
			drawable = context.getResources().getDrawable(
					R.drawable.icon_heart_red);
		}
		// setCompoundDrawables draws with the drawable's bounds, so the bounds are set to its
		// minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		holder.agreeText.setCompoundDrawables(drawable, null, null, null);
		holder.agreeText.setCompoundDrawablePadding(UiUtil.dpToPx(context, 2.0F));
		// A new listener is created on each bind, so a recycled row opens the item it now shows.
		convertView.setOnClickListener(new ItemClickListener(this, resp));
		return convertView;
	}

	protected void bindImages(ViewHolder holder, ArrayList<String> list) {
		int imageWidth, imageHeight;
		int size = list.size();
		if (size > 0) {
			holder.photoContainer.setVisibility(View.VISIBLE);
		} else {
			holder.photoContainer.setVisibility(View.GONE);
		}
		holder.photoContainer.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			// Example: with a 1080px screen where 60dp converts to 180px, the width is (1080 -
			// 180) / 3 = 300px and the height is 300 * 2 / 3 = 200px.
			imageWidth = (UiUtil.getScreenWidth(context) - UiUtil.dpToPx(
					context, 60.0F)) / 3;
			imageHeight = imageWidth * 2 / 3;
			ImageView iv = new ImageView(context);
			iv.setLayoutParams(new ViewGroup.LayoutParams(imageWidth, imageHeight));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			AppUtils.loadImageDefault(list.get(i), iv, 1);
			if (i != size - 1) {
				iv.setPadding(0, 0, UiUtil.dpToPx(context, 5.0F), 0);
			}
			holder.photoContainer.addView(iv);
			iv.setOnClickListener(new ImageClickListener(this, i,
					list));
		}
	}

	@Override
	public void onClick(View v) {
		// PraiseCallback handles a successful request by updating this same TextView and the mark
		// for this position.
		final int position = (Integer) v.getTag();
		final Resp7101802 resp = items.get(position);
		final TextView textView = (TextView) v;
		String now = AppUtils.formatCurrentTime(14);
		QSportsApi.saveAgreement(context, resp.getCust_id(), "7",
				resp.getId(), now, null, new PraiseCallback(this,
						textView, resp, position));
	}

}
