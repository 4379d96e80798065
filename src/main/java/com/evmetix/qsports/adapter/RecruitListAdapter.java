/*
 * Binds Resp8101307 recruitment records to rows of layout_recruit_item and reuses rows through
 * RecruitViewHolder. Each bind fills the title, a one-character sports badge colored by
 * IconMapper, the joined and remaining counts, the deadline with an optional address, the photo
 * and the recruit text. Empty count fields are written back into the record as "0", so binding
 * changes the objects in the caller's list.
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
import com.evmetix.qsports.entities.Resp8101307;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.IconMapper;
import com.evmetix.qsports.util.UiUtil;

import java.util.List;

/**
 * 活动列表适配器
 */
public class RecruitListAdapter extends BaseAdapter {
	private List<Resp8101307> recruits;
	private Context context;
	/**
	 * Only ever true in the shown code, so the photo branch in getView runs on every bind.
	 */
	private boolean showPhoto = true;

	public RecruitListAdapter(Context context, List<Resp8101307> objects) {
		// Keeps the caller's list reference; getView writes defaults into its records.
		this.recruits = objects;
		this.context = context;
	}

	public int getCount() {
		return recruits.size();
	}

	public Object getItem(int position) {
		return recruits.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Resp8101307 resp8101307 = recruits.get(position);
		RecruitViewHolder holder;
		if (null == convertView) {
			holder = new RecruitViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_recruit_item, parent, false);

			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.joinedCount = (TextView) convertView
					.findViewById(R.id.joined_count);
			holder.sportsTypeIcon = (TextView) convertView
					.findViewById(R.id.sports_icon);
			holder.corpName = (TextView) convertView.findViewById(R.id.textName);
			holder.dateLocation = (TextView) convertView
					.findViewById(R.id.dateLocation);
			holder.recruitExplain = (TextView) convertView.findViewById(R.id.request);
			holder.remainCount = (TextView) convertView.findViewById(R.id.remain_count);
			convertView.setTag(holder);
		} else {
			holder = (RecruitViewHolder) convertView.getTag();
		}
		holder.title.setText(resp8101307.getTitle());
		// The badge shows only the first character of the sports-type name from the dictionary.
		holder.sportsTypeIcon.setText(AppUtils.getDictionaryItem(resp8101307.getSports_type(), "sports_type").substring(0, 1));
		// The badge background is a rounded shape with radius 2 in the sport's color.
		UiUtil.createRoundedBackgroundWithRadius(holder.sportsTypeIcon, context, IconMapper.getSportsTypeColor(resp8101307.getSports_type()), 2);
		// Missing maximum and remaining counts are stored back on the record as "0", so the
		// remaining text reads "剩余0人" rather than containing null.
		if(null == resp8101307.getCorp_maxnum() || resp8101307.getCorp_maxnum().equals("")) {
			resp8101307.setCorp_maxnum("0");
		}
		if(null == resp8101307.getRemain_num() || resp8101307.getRemain_num().equals("")){
			resp8101307.setRemain_num("0");
		}
		// When the joined count is empty, the joined-count text is cleared on a recycled
		// view.
		if(null != resp8101307.getCorp_accnum() && !resp8101307.getCorp_accnum().equals("")){
			// Integer.parseInt normalises the count, so "05" shows as 5人; a non-numeric value
			// throws NumberFormatException.
			holder.joinedCount.setText(Integer.parseInt(resp8101307.getCorp_accnum()) + "人");
		} else {
			holder.joinedCount.setText("");
		}
		holder.corpName.setText(resp8101307.getCorp_name());
		
		holder.remainCount.setText("剩余" + resp8101307.getRemain_num() + "人");
		if(null != resp8101307.getAddress() && !resp8101307.getAddress().equals("")){
			// The formatted end date is cut to its first 17 characters before "截止", and the
			// address part is added only when the address is non-empty.
			holder.dateLocation.setText(AppUtils
					.formatChineseDate(resp8101307.getEnd_date()).substring(0, 17) + "截止 " +"地点："+ resp8101307.getAddress());		
		} else {
			holder.dateLocation.setText(AppUtils
			.formatChineseDate(resp8101307.getEnd_date()).substring(0, 17) + "截止 ");
		}
		
		// With no photo key the default large icon is set, so a recycled row does not keep the
		// previous record's image.
		if (showPhoto) {
			if (resp8101307.getCorp_photokey() != null
					&& !resp8101307.getCorp_photokey().equals("")) {
				AppUtils.loadImageDefault(resp8101307.getCorp_photokey(),
						holder.photo, 1);
			} else {
				holder.photo.setImageResource(R.drawable.default_icon_big);
			}
	     }
		holder.recruitExplain.setText(resp8101307.getRecruit_explain());
		return convertView;
	}
	
	
}
