/*
 * Lets the user pick a gender, then sends it to service 7001304 together with the current user's
 * cust_id, name and birthday, and moves on to MyFavSportsActivity. onCreate loads the layout,
 * looks up the radio group and two buttons, and binds this activity as their click listener. Save
 * starts the request, opens the next screen and finishes without waiting for the reply; cancel
 * only finishes.
 */
package com.evmetix.qsports.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import api.CommonEntity;
import api.ServiceIds;
import api.HttpReqHelper;
import api.ResultCallback;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class SetGenderActivity  extends BaseActivity implements View.OnClickListener{
	
	private TextView saveButton;
	private TextView cancelButton;
	private RadioGroup genderGroup;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_info_item_gender_activity);
        initViews();
    }
    
    private void initViews(){
    	findViews();
		bindListeners();
    }
    
    /** 查找视图 */
	private void findViews() {
		genderGroup = (RadioGroup) findView(R.id.radio_group_gender);
		saveButton = (TextView) findView(R.id.setting_save);
		cancelButton = (TextView) findView(R.id.setting_cancel);
	}

	/** 绑定监听器 */
	private void bindListeners() {

		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		UiUtil.createRoundedBackground(saveButton,this,2131165247);
	}
	
	@Override
	public void onClick(View v) {
		int resId = v.getId();
		
		// The intent is built on every click but used only by the save branch.
		Intent intent=new Intent(this,MyFavSportsActivity.class);
		
		switch (resId) {
		case R.id.setting_save:
			// A checked female button sends "2", any other choice (male, the default) sends "1".
			updateGender(R.id.tv_female == genderGroup.getCheckedRadioButtonId() ? "2" : "1");
			// The request is asynchronous, so the next screen opens and this one finishes before
			// any reply arrives.
			startActivity(intent);
			this.finish();
			
			break;
		case R.id.setting_cancel:
			this.finish();
			break;

		default:
			break;
		}

	}

	protected void updateGender(String gender) {
		Map<String, String> map = new HashMap<String, String>();
		// Base parameters for the service come first; the user fields put after them replace any
		// entry with the same key.
		map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId7001304));
		map.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		map.put("name", QSportsApplication.getCurrentUser().getName());
		// The current user's birthday is sent back, so the server keeps it.
		map.put("birthday", QSportsApplication.getCurrentUser().getBirthday());
		map.put("gender", gender);

		HttpReqHelper.request(this, AppUtils.toJsonObject(map), ServiceIds.serviceId7001304,
				new ResultCallback() {
					@Override
					public void onSuccess(String response) {
						// Success only dismisses the progress indicator; the local user object is
						// not changed here.
						UiUtil2.dismissProgress();
					}

					@Override
					public void onResponse(CommonEntity error) {
						UiUtil2.dismissProgress();
						// The error toast uses the application context, because this activity has
						// already finished by the time the reply arrives.
						UiUtil2.showToast(QSportsApplication.getInstance(), error.msgText);
					}

					@Override
					public void onError(String ex) {
						UiUtil2.dismissProgress();
						LogUtil.log("Exception", ex);
					}
				});
	}
   
  

}
