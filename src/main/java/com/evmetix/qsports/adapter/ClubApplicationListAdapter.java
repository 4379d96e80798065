/*
 * Shows club membership applications, one row per Resp8101110, each with agree and refuse buttons.
 * The adapter is itself the click listener for both buttons. getView stores the row position in
 * each button's tag, and onClick reads it back and maps the button id to an audit result.
 * auditMember then shows a progress dialog and posts the decision to service 8101111 with an
 * AuditCallback. Tapping elsewhere on a row opens that applicant's user centre through
 * ClubMemberClickListener. The context and tag fields are package-visible because those two helper
 * classes read them.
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

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import api.HttpReqHelper;
import api.ServiceIds;
import com.evmetix.qsports.entities.Resp8101110;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil2;

import java.util.List;
import java.util.Map;

/**
 * 俱乐部入会申请列表
 */
public class ClubApplicationListAdapter extends BaseAdapter implements View.OnClickListener {
	Context context;
	private List<Resp8101110> members;
	/**
	 * The club id, sent as corp_id with every audit request.
	 */
	private String corpId;
	protected String tag = "CLUBapplictionLISTADAPTER";

	/**
	 * 构造方法
	 */
	public ClubApplicationListAdapter(Context context, List<Resp8101110> members, String corpId) {
		this.members = members;
		this.context = context;
		this.corpId = corpId;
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
		Resp8101110 applyRequest = members.get(position);
		ClubMemberViewHolder holder;
		// Fresh rows are inflated and their views cached in a ClubMemberViewHolder. Recycled rows
		// reuse the holder from the tag.
		if (convertView == null) {
			holder = new ClubMemberViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.club_apply_item, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_txt);
			holder.photo = (ImageView) convertView.findViewById(R.id.club_photo_image);
			holder.ageView = (TextView) convertView.findViewById(R.id.age_txt);
			holder.genderIcon = (ImageView) convertView.findViewById(R.id.gender_icon);
			holder.genderBackground = (LinearLayout) convertView.findViewById(R.id.gender_bg);
			holder.agreeButton = (TextView) convertView.findViewById(R.id.op_agree);
			holder.refuseButton = (TextView) convertView.findViewById(R.id.op_refuse);

			holder.joinTimeView = (TextView) convertView.findViewById(R.id.club_jointime_txt);

			convertView.setTag(holder);
		} else {
			holder = (ClubMemberViewHolder) convertView.getTag();
		}

		holder.nameView.setText(applyRequest.getName());
		// The default photo is set on every bind, so a recycled row never keeps the previous
		// applicant's image while the new one loads or when there is no photo key.
		holder.photo.setImageResource(R.drawable.user_photo_default);
		holder.joinTimeView.setText(AppUtils.formatDateTime(applyRequest.getJoin_time()));

		// Gender "1" selects the male icon on a blue background. Any other value falls to the
		// female icon on a pink background.
		if (applyRequest.getGender().equals("1")) {
			holder.genderIcon.setImageResource(R.drawable.icon_male);
			holder.genderBackground.setBackgroundResource(R.drawable.corner_bg_blue);
		} else {
			holder.genderIcon.setImageResource(R.drawable.icon_female);
			holder.genderBackground.setBackgroundResource(R.drawable.corner_bg_pink);
		}
		holder.ageView.setText(applyRequest.getAge());

		// Positions are re-tagged on every bind because a recycled row's buttons may now belong to
		// a different applicant. onClick casts this tag back to Integer.
		holder.agreeButton.setTag(position);
		holder.refuseButton.setTag(position);
		holder.agreeButton.setOnClickListener(this);
		holder.refuseButton.setOnClickListener(this);

		if (applyRequest.getPhotokey() != null && !"".equals(applyRequest.getPhotokey())) {
			AppUtils.loadImageDefault(applyRequest.getPhotokey(), holder.photo,1);
		}

		// A new listener is built on each bind so that it captures the applicant currently shown
		// in this row.
		convertView.setOnClickListener(new ClubMemberClickListener(this, applyRequest));

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's id tells the two buttons apart: agree sends audit result "3" and
		// refuse sends "4".
		switch (v.getId()) {
		case R.id.op_agree:
			auditMember((Integer) v.getTag(), "3");
			break;

		case R.id.op_refuse:
			auditMember((Integer) v.getTag(), "4");
			break;

		default:
			break;
		}
	}

	/*
	 * 审核
	 */
	private void auditMember(final Integer position, String result) {
		// The request is asynchronous, so this dialog stays up until the callback dismisses it.
		UiUtil2.showProgress(context, "正在处理...", true);
		Resp8101110 resp1 = members.get(position);
		// The params start from AppUtils.buildRequestParams for service 8101111. audit_id is the
		// signed-in user, and cust_id is the applicant at the tagged position.
		Map<String, String> data = AppUtils.buildRequestParams(ServiceIds.serviceId8101111);
		data.put("audit_id", QSportsApplication.getCurrentUser().getCust_id());
		data.put("cust_id", resp1.getCust_id());
		data.put("corp_id", corpId);
		data.put("audit_result", result);
		// AuditCallback is given the row position, which it later puts into its broadcast.
		HttpReqHelper.request(context, AppUtils.toJsonObject(data), ServiceIds.serviceId8101111, new AuditCallback(this,position));
	}
}
