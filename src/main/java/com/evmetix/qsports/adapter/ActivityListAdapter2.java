/*
 * Binds a list of Resp8101205 activity records to rows of the activity_list_item2 layout. getView
 * inflates a row only when no recycled view is offered, caches its child views in an
 * ActivityViewHolder2 stored as the view's tag, and then refills every field from the record at
 * that position. The status string drives two things: the value "4" turns on the cancel frame and
 * reason text, and the values 1 to 4 pick the status label and image. The constructor keeps the
 * given list reference, so the count and the rows follow that list's current contents.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp8101205;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.widget.RoundedRectImageView;

import java.util.List;

public class ActivityListAdapter2 extends BaseAdapter {
	private List<Resp8101205> activities;
	private Context context;

	public ActivityListAdapter2(Context context, List<Resp8101205> activities) {
		this.activities = activities;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activities.size();
	}

	@Override
	public Object getItem(int position) {
		return activities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The record is fetched before binding, so position must lie inside the list or get throws
		// IndexOutOfBoundsException.
		Resp8101205 activity = activities.get(position);
		ActivityViewHolder2 holder;
		// A null convertView means no recycled row is available. The layout is then inflated
		// against parent without attaching it (false), and each child is looked up once and kept
		// in the holder.
		if (convertView == null) {
			holder = new ActivityViewHolder2();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_list_item2, parent, false);
			holder.titleView = (TextView) convertView.findViewById(R.id.activity_title_txt);
			holder.photo = (ImageView) convertView.findViewById(R.id.activity_photo_img);
			holder.contentView = (TextView) convertView.findViewById(R.id.activity_content_txt);
			holder.timeView = (TextView) convertView.findViewById(R.id.activity_time_txt);
			holder.addressView = (TextView) convertView.findViewById(R.id.activity_address_txt);
			holder.joinCountView = (TextView) convertView.findViewById(R.id.join_people_txt);
			holder.nameView = (TextView) convertView.findViewById(R.id.activity_name_txt);
			
			holder.statusLabel = (TextView) convertView.findViewById(R.id.activity_status_txt);
			holder.statusFrame = (FrameLayout) convertView.findViewById(R.id.activity_status_layout);
			holder.statusImage = (RoundedRectImageView) convertView.findViewById(R.id.activity_status_img);
			
			holder.cancelReasonView = (TextView) convertView.findViewById(R.id.activity_cancel_reason_txt);
			// Storing the holder as the tag is what lets the else branch skip every findViewById
			// lookup when a row is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ActivityViewHolder2) convertView.getTag();
		}
		// 已取消的活动显示取消标记和原因
		if ("4".equals(activity.getActivity_status())) {
			holder.statusFrame.setBackgroundResource(R.drawable.icon_non);
			holder.cancelReasonView.setText(activity.getCancel_reason());
		} else {
			holder.statusFrame.setBackgroundResource(context.getResources().getColor(android.R.color.transparent));
			// This is cleared for every non-cancelled row so that a recycled row which last showed
			// a cancelled activity does not keep its reason text.
			holder.cancelReasonView.setText("");
		}
		holder.titleView.setText(activity.getActivity_title());
		// An empty photo key hides the image with GONE, which collapses its space. Otherwise the
		// image is made visible again, because a recycled row may have been hidden, and it is
		// loaded through AppUtils.
		if (activity.getPhotokey().equals("")) {
			holder.photo.setVisibility(View.GONE);
		} else {
			holder.photo.setVisibility(View.VISIBLE);
			AppUtils.loadImageDefault(activity.getPhotokey(),holder.photo, 1);
		}
		
		holder.contentView.setText(activity.getActivity_content());
		holder.timeView.setText(AppUtils.formatDateTime(activity.getActivity_time()));
		holder.contentView.setText(activity.getActivity_content());
		holder.addressView.setText(activity.getActivity_addr());
		
		// An empty join count is shown as "0人". Any other value is shown as-is with the 人 suffix,
		// so "12" becomes "12人".
		if (activity.getJoinnum().equals("")){
			holder.joinCountView.setText("0人");
		}else {
			holder.joinCountView.setText(activity.getJoinnum()+"人");
		}
		
		holder.nameView.setText(activity.getName());

		// The status string is parsed only when it is non-empty. Statuses 1 and 2 (registration
		// open, in progress) share one image, and 3 and 4 (ended, cancelled) share another.
		if (!TextUtils.isEmpty(activity.getActivity_status())) {
			switch (Integer.parseInt(activity.getActivity_status())) {
			case 1:
				holder.statusLabel.setText("开始报名");
				holder.statusImage.setImageResource(2131165242);
				break;
			case 2:
				holder.statusLabel.setText("进行中");
				holder.statusImage.setImageResource(2131165242);
				break;
			case 3:
				holder.statusLabel.setText("已结束");
				holder.statusImage.setImageResource(2131165197);
				break;
			case 4:
				holder.statusLabel.setText("已取消");
				holder.statusImage.setImageResource(2131165197);
				break;
			default:
				break;
			}
		}
		return convertView;
	}
}
