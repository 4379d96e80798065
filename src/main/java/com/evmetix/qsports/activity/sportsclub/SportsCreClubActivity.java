/*
 * Collects a new team's details, uploads any picked logo and background image, then sends a create
 * request and closes on success. onCreate loads the sports-type choices, finds the views and wires
 * clicks to onClick. The submit branch validates the form and stores the text fields. submitCreate
 * then chains uploads through nested callbacks: logo first, then background. Each upload path ends
 * in requestCreateClub(buildCreateClubParams()), which reads the shared fields teamName,
 * sportsType, photoKey, backgroundPhoto and the rest. Those fields must be set before the last
 * callback fires. onActivityResult replaces the picked path lists and rebuilds the image previews.
 */
package com.evmetix.qsports.activity.sportsclub;

import api.CommonEntity;
import api.HttpReqHelper;
import api.ImageUploader;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;
import api.UploadCallback;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp6001204;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 创建战队
 */
public class SportsCreClubActivity extends BaseActivity implements OnClickListener {

	private Button photoAddButton;
	private LinearLayout photoContainer;
	private EditText teamNameEdit;
	private RelativeLayout sportsTypeLayout;
	private Button backgroundAddButton;
	private LinearLayout backgroundContainer;
	private EditText introduceEdit;
	private EditText circleNameEdit;
	private EditText noticeEdit;
	private Button submitButton;
	/**
	 * Filled only when submit passes validation, and read later by buildCreateClubParams once the
	 * uploads finish.
	 */
	private String teamName;
	private String introduce;
	private String circleName;
	private String notice;
	
	TextView sportsTypeText;
	
	String[] sportsTypeNames;
	
	/**
	 * Holds getIval of the chosen entry and stays 0 until the dialog is tapped; the sportsTypeText
	 * check on submit blocks sending before a choice is made.
	 */
	int sportsType;
	
	private EditText maxMemberEdit;
	
	
	/**
	 * Set to the first successful upload key, or left null when nothing was picked or every upload
	 * failed; null is put into the request as-is.
	 */
	String photoKey;
	protected String backgroundPhoto;
	
	/**
	 * Kept parallel with sportsTypeNames, so dialog index i maps to sportsTypes.get(i).
	 */
	List<Resp6001204> sportsTypes = new ArrayList<Resp6001204>();
	
	int pickerPosition = 0;
	boolean multiSelect = true;
	int selectMode = 1;
	/**
	 * Replaced by each picker result and passed back to the selector whenever it is launched
	 * again.
	 */
	ArrayList<String> backgroundPaths = new ArrayList<String>();
	ArrayList<String> photoPaths = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sports_cre_club);
		
		loadSportsTypes();

		initViews();
		bindListeners();
	}

	private void loadSportsTypes() {
		sportsTypes = AppUtils.getSortedByCategory("sports_type");
		// Drops the first entry of the sorted list before the names are built, so the names and
		// entries stay index-aligned; an empty category list would throw here.
		sportsTypes.remove(0);
		sportsTypeNames = new String[sportsTypes.size()];
		for (int i = 0; i < sportsTypes.size(); i++) {
			sportsTypeNames[i] = sportsTypes.get(i).getItem();
		}
		
		
	}

	private void initViews() {
		setTitleText("创建战队");
		
		photoAddButton = (Button) findViewById(R.id.btnAddLogo);
		photoContainer = (LinearLayout) findViewById(R.id.containerPhoto);
		
		teamNameEdit = (EditText) findViewById(R.id.sctName);
		
		sportsTypeLayout = (RelativeLayout) findViewById(R.id.sctLayout);
		
		backgroundAddButton = (Button) findViewById(R.id.btnAddBg);
		backgroundContainer = (LinearLayout) findViewById(R.id.containerBackground);
		
		introduceEdit = (EditText) findView(R.id.sctIntroduce);
		
		circleNameEdit = (EditText) findViewById(R.id.sccName);
		
		noticeEdit = (EditText) findViewById(R.id.sccNotice);
		submitButton = (Button) findViewById(R.id.btnSubmit);
		
		sportsTypeText = (TextView) findViewById(R.id.sctetted);
		
		maxMemberEdit = (EditText) findViewById(R.id.sctMaxNumEdit);
		// Puts the cursor at offset 1, so the layout's preset text in this field must be at least
		// one character long.
		maxMemberEdit.setSelection(1);
		
	}

	private void bindListeners() {
		this.sportsTypeLayout.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
		this.photoAddButton.setOnClickListener(this);
		this.backgroundAddButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			// A tap within 5000 ms of the last accepted one is ignored, as is any tap without a
			// network connection.
			if (AppUtils.checkNetworkWithToast(this) && !AppUtils.isFastClickWithInterval(5000)) {
				// Order matters: the emptiness check on maxMemberEdit must run before
				// isMemberCountValid, which parses the text and would show the range message for an empty string.
				if (!validateNotEmpty(teamNameEdit, "请输入战队名称") || !validateNotEmpty(maxMemberEdit, "请输入战队最大人数") || !isMemberCountValid()) {
					return;
				}
				// The sports type is only set through the dialog, so empty label text means no
				// choice was made yet.
				if (sportsTypeText.getText() == null || sportsTypeText.getText().toString().equals("")) {
					UiUtil2.showToast(this, "请输入战队类型");
					return;
				}
				
				teamName = teamNameEdit.getText().toString();
				introduce = introduceEdit.getText().toString();
				circleName = circleNameEdit.getText().toString();
				// An empty circle name is derived from the team name: a name of exactly 10
				// characters is used unchanged, any other length gets "圈" appended, e.g. "Lions"
				// becomes "Lions圈".
				if(circleName.equals("")){
					if(teamName.length()==10){
						circleName=teamName;
					}else{
						circleName=teamName+"圈";
					}
				}
				notice = noticeEdit.getText().toString();
				submitCreate();
			}
			break;
		case R.id.btnAddLogo:
			// The logo is picked under request code 3 into photoPaths, the background under code 2
			// into backgroundPaths.
			AppUtils.startImageSelector(this, multiSelect, selectMode, pickerPosition,
					photoPaths, 3);
			break;
		case R.id.btnAddBg:
			AppUtils.startImageSelector(this, multiSelect, selectMode, pickerPosition,
                    backgroundPaths, 2);
			break;
		case R.id.sctLayout:
			showSportsTypeDialog();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Non-numeric text or values beyond int range get the range message; valid counts
	 * are 2 to 1000 inclusive.
	 */
	private boolean isMemberCountValid() {
		int count;
		try {
			count = Integer.parseInt(maxMemberEdit.getText().toString());
		} catch (NumberFormatException e) {
			count = -1;
		}
		// Traces: "1000" passes, "1001" fails, "1" fails, and "abc" becomes -1 and fails.
		if (count < 2 || count > 1000) {
			UiUtil2.showToast(this, "战队人数范围2~1000");
			return false;
		}
		return true;
	}

	// 先上传已选图片，再提交创建请求
	private void submitCreate() {
		// The progress shown here is dismissed only in requestCreateClub's callbacks, so each
		// upload branch below must end in that request.
		UiUtil2.showProgress(this, "正在创建", true);
		if(photoPaths.size()>0)
		{
			ImageUploader.uploadFiles(photoPaths, new UploadCallback() {
	
				@Override
				public void onUploadComplete(List<String> successPaths, List<String> failPaths) {
					LogUtil.log("edituser loadimg_success",successPaths.size());
					// If every photoPaths upload fails, photoKey stays unset and backgroundPaths
					// is still uploaded before the request goes out.
					if(successPaths.size()>0)
					{
						// Only the first successful key is kept, even if several images were
						// picked.
						photoKey = successPaths.get(0);
						if(backgroundPaths.size()>0)
						{
                            ImageUploader.uploadFiles(backgroundPaths, new UploadCallback() {
                                @Override
                                public void onUploadComplete(List<String> successPaths, List<String> failPaths) {
                                    if (successPaths.size() > 0) {
                                        backgroundPhoto = successPaths.get(0);
                                    }
                                    requestCreateClub(buildCreateClubParams(), ServiceIds.serviceId8101008);
                                }
                            });
						}else{
                            // No background was picked, so the request goes out with only the logo
                            // key.
                            requestCreateClub(buildCreateClubParams(), ServiceIds.serviceId8101008);
						}
						
						
					}else if(backgroundPaths.size()>0){
                        ImageUploader.uploadFiles(backgroundPaths, new UploadCallback() {
                            @Override
                            public void onUploadComplete(List<String> successPaths, List<String> failPaths) {
                                if (successPaths.size() > 0) {
                                    backgroundPhoto = successPaths.get(0);
                                }
                                requestCreateClub(buildCreateClubParams(), ServiceIds.serviceId8101008);
                            }
                        });
					}else{
                        requestCreateClub(buildCreateClubParams(), ServiceIds.serviceId8101008);
					}
				}
			});
		}else{
			// No logo was picked, so only the background (if any) is uploaded before the request.
			if(backgroundPaths.size()>0)
			{
                ImageUploader.uploadFiles(backgroundPaths, new UploadCallback() {
                    @Override
                    public void onUploadComplete(List<String> successPaths, List<String> failPaths) {
                        if (successPaths.size() > 0) {
                            backgroundPhoto = successPaths.get(0);
                        }
                        requestCreateClub(buildCreateClubParams(), ServiceIds.serviceId8101008);
                    }
                });
			}else {
                requestCreateClub(buildCreateClubParams(), ServiceIds.serviceId8101008);
			}
			
		}
				
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 2 carries the background picked by btnAddBg, shown in backgroundContainer.
		if(requestCode==2)
		{
			if (resultCode == RESULT_OK) {
				// Assumes data is non-null whenever the result is RESULT_OK.
				backgroundPaths = data
						.getStringArrayListExtra("select_result");
				StringBuilder sb = new StringBuilder();
				backgroundContainer.removeAllViews();
				// The container is cleared and gets one preview item; tapping its image reopens
				// the selector with the current list.
				View myView = LayoutInflater.from(this).inflate(
						R.layout.layout_img_item_del, null);
				
				ImageView iv = (ImageView) myView.findViewById(R.id.ivImage);
				iv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AppUtils.startImageSelector(SportsCreClubActivity.this, multiSelect,
		                        selectMode, pickerPosition, backgroundPaths, 2);
					}
				});
				if(backgroundPaths.size()!=0){
					AppUtils.loadImageDefault(backgroundPaths.get(0), iv, 2);
					backgroundContainer.addView(myView);
				}else{
					// An empty selection puts the add button back in place of a preview.
					backgroundContainer.addView(backgroundAddButton);
				}
				
				
			}
		}
		
		
		// Mirrors the code 2 branch for the logo, using photoPaths and photoContainer.
		if(requestCode==3)
		{
			if (resultCode == RESULT_OK) {
				photoPaths = data
						.getStringArrayListExtra("select_result");
				StringBuilder sb = new StringBuilder();
				photoContainer.removeAllViews();
				View myView = LayoutInflater.from(this).inflate(
						R.layout.layout_img_item_del, null);
				
				ImageView iv = (ImageView) myView.findViewById(R.id.ivImage);
				iv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AppUtils.startImageSelector(SportsCreClubActivity.this, multiSelect,
		                        selectMode, pickerPosition, photoPaths, 3);
					}
				});
				if(photoPaths.size()!=0){
					AppUtils.loadImageDefault(photoPaths.get(0), iv, 2);
					photoContainer.addView(myView);
				}else{
					photoContainer.addView(photoAddButton);
				}
				
			}
		}
		
		
	}

	/**
	 * All three callbacks dismiss the progress. Only a non-empty answer array closes the screen, a
	 * server message is toasted, and a transport error is just logged with the form left open.
	 */
	protected void requestCreateClub(JSONObject params, String srcId) {
		HttpReqHelper.request(this, AppUtils.buildRequestBody(params), srcId,
				new ResultCallback() {

					@Override
					public void onSuccess(String responseData) {
						UiUtil2.dismissProgress();
						JSONArray jsArray = JsonParser.parseAnswerArray(responseData);
						if (jsArray != null && jsArray.length() > 0) {
							finish();					
							Toast.makeText(SportsCreClubActivity.this, "战队创建成功", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onResponse(CommonEntity commonEntity) {
						UiUtil2.dismissProgress();
						Toast.makeText(SportsCreClubActivity.this, commonEntity.msgText, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(String errorResult) {
						UiUtil2.dismissProgress();
						LogUtil.log("Exception", errorResult);
					}

				});
	}

	/**
	 * Builds the request from the shared fields, so it must run after the uploads set photoKey and
	 * backgroundPhoto. team_type is fixed at "1", sports_type is the int as text, and
	 * max_member_num is the raw field text already checked to be 2 to 1000.
	 */
	protected JSONObject buildCreateClubParams() {
		Map<String, String> params = AppUtils
				.buildRequestParams(ServiceIds.serviceId8101008);
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		params.put("sports_type", sportsType+"");
		params.put("name", teamName);
		params.put("circle_name", circleName);
		params.put("notice", notice);
		params.put("introduce", introduce);
		params.put("team_type", "1");
		params.put("photo_key", photoKey);
		params.put("backgroundphoto", backgroundPhoto);
		params.put("max_member_num", maxMemberEdit.getText().toString());
		params.put("region_code", QSportsApplication.getInstance().getSelectedRegion().getRegion_code());
		return AppUtils.toJsonObject(params);
	}

	/**
	 * Item 0 is shown as checked, but sportsType and the label change only when an item is tapped.
	 */
	private void showSportsTypeDialog(){
		new AlertDialog.Builder(this)
		.setSingleChoiceItems(sportsTypeNames, 0, new DialogInterface.OnClickListener(){
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sportsType = sportsTypes.get(which).getIval();
				sportsTypeText.setText(sportsTypeNames[which]);
				dialog.dismiss();
			}
		}).create().show();
		
	}
	
}
