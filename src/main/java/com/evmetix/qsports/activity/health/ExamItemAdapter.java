/*
 * Lists the exam items that HealthExamineInputInfoActivity can book and lets the user toggle each
 * one. Each choice is written straight into state the activity owns: appointNum, totalPrice,
 * priceText, and the personInfo lists of chosen item ids and detect item ids. A click adds or
 * removes an item. Full items are refused, as are detect items already chosen under another item
 * id. After a toggle the price label is rewritten and the count and total are copied into
 * personInfo.
 */
package com.evmetix.qsports.activity.health;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp8701303;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil2;

import java.util.ArrayList;

class ExamItemAdapter extends BaseAdapter {

	final HealthExamineInputInfoActivity activity;

	ExamItemAdapter(HealthExamineInputInfoActivity context) {
		this.activity = context;
	}

	@Override
	public int getCount() {
		return activity.visibleItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.visibleItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ExamItemViewHolder holder = null;

		if (view == null) {
			holder = new ExamItemViewHolder(activity);
			view = LayoutInflater.from(activity).inflate(
					R.layout.layout_health_exam_item_check, null);

			holder.nameView = (TextView) view
					.findViewById(R.id.health_exam_item_name);
			holder.feeView = (TextView) view
					.findViewById(R.id.health_exam_item_fee);
			holder.checkBox = (CheckBox) view
					.findViewById(R.id.health_exam_item_check);

			view.setTag(holder);
		} else {
			holder = (ExamItemViewHolder) view.getTag();
		}

		Resp8701303 summary = activity.visibleItems.get(position);
		// 项目名称
		holder.nameView.setText(summary.getItem_name());

		// 项目价格
		holder.feeView
				.setText("￥" + AppUtils.formatPrice("" + summary.getFee()));

		// An item counts as full once its detected count reaches its total, for example 20 of 20.
		// A full row shows 满员 with the failed background and light gray text.
		if (summary.getDetected_num() >= summary.getTotal_detect_num()) {
			holder.checkBox.setText("满员");
			holder.checkBox
					.setBackgroundResource(R.drawable.health_booked_faile);
			holder.checkBox.setTextColor(activity.getResources().getColor(
					R.color.appBackColorLightGray));
		} else {
			holder.checkBox.setText("预约");
			holder.checkBox
					.setBackgroundResource(R.drawable.health_booked_success_checkbox);
			holder.checkBox.setTextColor(activity.getResources()
					.getColorStateList(R.color.checkbox_text_color));
		}
		// The box is cleared first because a recycled row may still show the previous item's
		// state. It is checked again only when this item's id is among personInfo's appointed ids.
		holder.checkBox.setChecked(false);
		if (activity.personInfo.getAppointItemIdStr().size() > 0) {
			// 检查点过按钮
			ArrayList<String> hl = new ArrayList<String>();
			hl.addAll(activity.personInfo.getAppointItemIdStr());
			for (String id : hl) {
				if (id.equals(activity.visibleItems.get(position)
						.getId())) {
					holder.checkBox.setChecked(true);
				}
			}
		}
		// A new listener replaces the old one on each bind and captures this position. At click
		// time it reads visibleItems again, so it acts on whichever item is at that index then.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				Resp8701303 summary = activity.visibleItems.get(position);
				// For a full item only a toast appears; the count, the total and personInfo stay
				// unchanged.
				if(summary .getDetected_num() >= summary.getTotal_detect_num() ){
					UiUtil2.showToast(QSportsApplication.getInstance(), "预约人数已满!");
				}else{
					// If the item id is already in the appointed list, this click unselects the
					// item and removes its count, fee and both ids.
					if (activity.personInfo.getAppointItemIdStr().contains(
							summary.getId())) {
						// 如果有点过按钮则减去1
						if (activity.appointNum > 0) {
							activity.appointNum--;
						}
						// Guarded so the total (yuan, rounded to the fen) never goes below zero.
						if (activity.totalPrice >= AppUtils
								.yuanToFen(summary.getFee())) {
							activity.totalPrice -= AppUtils.yuanToFen(summary
									.getFee());
						}
						activity.personInfo.getAppointItemIdStr().remove(
								summary.getId());
						activity.personInfo.getDetItemId().remove(
								summary.getDetectitem_id());
					} else {
						// 如果没点过按钮则加上该按钮的预约人数
						if(activity.personInfo.getDetItemId().contains(summary.getDetectitem_id())){
							cb.setChecked(false);
							UiUtil2.showToast(QSportsApplication.getInstance(), "您已经在其它时段选择了该项目!");
						}else{
							activity.appointNum += 1;
							activity.totalPrice += AppUtils.yuanToFen(summary
									.getFee());
							activity.personInfo.getAppointItemIdStr().add(
									summary.getId());
							activity.personInfo.getDetItemId().add(summary.getDetectitem_id());
						}
					}
			
					// A refused duplicate also reaches this point, so the label is rewritten with
					// the unchanged total.
					activity.priceText.setText("￥"
							+ AppUtils.formatPrice(""
									+ String.valueOf(activity.totalPrice)));
					// totalPrice is in yuan; yuanToFen rounds it to the fen again before storing
					// it on personInfo.
					activity.personInfo.setTotalPrice(AppUtils
							.yuanToFen(activity.totalPrice));
					activity.personInfo.setAppointNum(activity.appointNum);
				}
			}
		});

		return view;
	}

}
