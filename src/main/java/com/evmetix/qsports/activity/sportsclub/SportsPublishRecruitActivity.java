/*
 * Creates a club recruitment post, or edits one when the launching intent carries an item with a
 * non-empty cust_id. onCreate reads the extras, fills the form and wires the clicks. In edit mode
 * it also prefills the fields and the existing photos. Submit validates the form, builds a
 * 14-digit end time, uploads any locally picked photos and joins their URLs with "|". It then
 * sends either the publish request or the update request. In edit mode, tapping an existing or new
 * thumbnail only records its index, and these indexes are pruned before the selector opens or
 * before the upload. A successful request broadcasts update_sportsclub and finishes the activity.
 */
package com.evmetix.qsports.activity.sportsclub;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.CommonEntity;
import api.HttpReqHelper;
import api.ImageUploader;
import api.ResultCallback;
import api.ServiceIds;
import api.UploadCallback;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp8101009;
import com.evmetix.qsports.entities.Resp8101307;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.datatimeselect.DateTimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SportsPublishRecruitActivity extends BaseActivity implements OnClickListener{

	
	
	protected String logTag="SportsPublishClubActivity";
	private EditText recruitExplainEdit;
	private Button submitButton;
	/**
	 * Photos that are already part of the post. In create mode these are the local paths from the
	 * selector; in edit mode they are the server URLs split from the recruit's photo_url.
	 */
	ArrayList<String> photoUrls=new ArrayList<String>();
	Button addPhotoButton;
	private LinearLayout photoContainer;
	private RelativeLayout endTimeLayout;
	private EditText memberNumEdit;
	private Resp8101009 club;
	private EditText titleEdit;
	private EditText addressEdit;
	private int selectMode=1;
	private boolean showCamera=true;
	private int maxPhotos=3;
	private TextView endTimeView;
	private TextView pickerConfirmView;
	private TextView pickerCancelView;
	private LinearLayout extraPhotoLayout;
	AlertDialog dateDialog;
	/**
	 * Seed for the date-time picker, taken from now or from the recruit's end date; month is
	 * zero-based, as Calendar uses it.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	protected String endDateTime;
	/**
	 * The "|"-joined URL string sent as photo_url. The request callbacks reset it on failure so
	 * that a retry rebuilds it from empty.
	 */
	String joinedPhotoUrls="";
	/**
	 * True only when the item extra has a non-empty cust_id; it picks the title, the member limit,
	 * the photo handling and which request is sent.
	 */
	private boolean editing=false;
	Resp8101307 recruit=new Resp8101307();
	private TextView modifyLabel;
	/**
	 * Photos newly picked while editing, kept apart from photoUrls so that only these are
	 * uploaded.
	 */
	private ArrayList<String> extraPhotos=new ArrayList<String>();
	/**
	 * Indexes of tapped-away thumbnails, applied later in descending order so that earlier
	 * removals don't shift later indexes.
	 */
	List<Integer> removedPhotoPositions=new ArrayList<Integer>();
	List<Integer> removedExtraPositions=new ArrayList<Integer>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_expert_apply_test);
		loadExtras();
		initViews();
		bindListeners();
	}

	private void loadExtras() {
		// club is only read outside edit mode, by the member limit, the default member count and
		// the publish request.
		club=(Resp8101009) getIntent().getSerializableExtra("club");
		recruit=(Resp8101307) getIntent().getSerializableExtra("item");
		if(recruit!=null){
			if(recruit.getCust_id()!=null&&!"".equals(recruit.getCust_id())){
				editing=true;
			}
		}	
	}

	private void initViews() {
		setTitleText("发布招募");
		modifyLabel=(TextView) findViewById(R.id.modify_label);
		modifyLabel.setVisibility(View.GONE);
		recruitExplainEdit=(EditText) findViewById(R.id.et8102001);
		endTimeLayout=(RelativeLayout)findViewById(R.id.et8102005);
		memberNumEdit=(EditText) findViewById(R.id.et8102004);
		if(club!=null){
			// The default recruit count is the club's maximum minus one, e.g. a club maximum of 10
			// shows 9.
			int num=club.getMax_member_num();
			num=num-1;
			memberNumEdit.setText(num+"");
		}
		titleEdit=(EditText) findViewById(R.id.et8102003);
		addressEdit=(EditText) findViewById(R.id.et8102006);
		addPhotoButton=(Button) findViewById(R.id.btn8102001);
		photoContainer=(LinearLayout) findViewById(R.id.ll8102001);
		extraPhotoLayout=(LinearLayout) findViewById(R.id.ll8102002);
		submitButton=(Button) findViewById(R.id.btnSubmit);
		submitButton.setText("发布招募");
		endTimeView=(TextView) findViewById(R.id.et8102002);
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		if(editing){
			setTitleText("修改招募");
			submitButton.setText("修改招募");
			modifyLabel.setVisibility(View.VISIBLE);
			if(recruit.getPhoto_url()!=null&&!recruit.getPhoto_url().equals("")){
				joinedPhotoUrls=recruit.getPhoto_url();
				// split takes a regex, so the pipe is escaped; "a|b" gives two photos.
				String[] photos=joinedPhotoUrls.split("\\|");
				for(int i=0;i<photos.length;i++){
					photoUrls.add(photos[i]);
					 View itemView = LayoutInflater.from(SportsPublishRecruitActivity.this).
				                inflate(R.layout.publish_image_item, photoContainer, false);
					 ImageView imagView=(ImageView) itemView.findViewById(R.id.iv18905007);
					 final String photo=photos[i];
					 // Hiding only defers the delete; the index is found by identity, so two equal
					 // URLs still map to the thumbnail that was tapped.
					 imagView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							v.setVisibility(View.GONE);
							removedPhotoPositions.add(indexOfSame(photoUrls, photo));
							addPhotoButton.setVisibility(View.VISIBLE);
						}
					});
					AppUtils.loadImageDefault(photoUrls.get(i),imagView,1);
					photoContainer.addView(itemView);
				}
				
			}
			// Three photos is the cap, so the add button is hidden once the existing photos fill
			// it.
			if(photoUrls.size()>=3){
				addPhotoButton.setVisibility(View.GONE);
			}else{
				addPhotoButton.setVisibility(View.VISIBLE);
			}
			memberNumEdit.setText(recruit.getRemain_num());
			recruitExplainEdit.setText(recruit.getRecruit_explain());
			addressEdit.setText(recruit.getAddress());
			titleEdit.setText(recruit.getTitle());
			// end_date is read as yyyyMMddHHmm. At least 12 characters are needed for the last
			// substring. The month digits drop by one for Calendar, so "05" becomes 4.
			if(recruit.getEnd_date()!=null&&recruit.getEnd_date().length()>11){
				year=Integer.parseInt(recruit.getEnd_date().substring(0, 4));
				month=Integer.parseInt(recruit.getEnd_date().substring(4, 6))-1;
				day=Integer.parseInt(recruit.getEnd_date().substring(6, 8));
				hour=Integer.parseInt(recruit.getEnd_date().substring(8, 10));
				minute=Integer.parseInt(recruit.getEnd_date().substring(10, 12));
				endTimeView.setText(AppUtils.formatDateTime(recruit.getEnd_date()));
			}
		}		
	}

	private void bindListeners() {
		addPhotoButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnSubmit:
			// The network check and the fast-click guard run before any validation. The validators
			// short-circuit, so only the first failing field shows its toast.
			if(AppUtils.checkNetworkWithToast(this)&&!AppUtils.isFastClick()){
				if(validateNotEmpty(recruitExplainEdit, "请输入招募说明！")
						&&validateNotEmpty(titleEdit, "请输入招募标题")
						&&validateNotEmpty(memberNumEdit, "请输入招募人数")
						&& checkMemberNum()){
					if(endTimeView.getText().toString()==null||"".equals(endTimeView.getText().toString())){
						UiUtil2.showToast(this, "请选择结束时间！");
						return;
					}	
					// Stripping "-", " " and ":" and adding seconds turns text like yyyy-MM-dd
					// HH:mm into the 14-digit yyyyMMddHHmmss that both requests cut with
					// substring(0, 14).
					endDateTime=endTimeView.getText().toString();
					endDateTime= endDateTime.replaceAll("-", "");
					endDateTime= endDateTime.replaceAll(" ", "");
					endDateTime= endDateTime.replaceAll(":", "");
					endDateTime=endDateTime+"00";  //加两个0
					//上传图片，然后提交招募
					try {
						uploadAndSubmit();
					} catch (Exception e) {					
						e.printStackTrace();
					}
				}
			}
			
			break;
		case R.id.btn8102001:
			// The 2000 ms guard stops a double tap from opening the selector twice.
			if(!AppUtils.isFastClickWithInterval(2000)){
				if(editing){
					Collections.sort(removedPhotoPositions);
					Collections.sort(removedExtraPositions);
					if(extraPhotos.size()>0){
						// Removing from the highest index down keeps the lower indexes valid. For
						// [a,b,c] with removals [0,2], removing 2 leaves [a,b] and removing 0
						// leaves [b]. intValue() makes this remove(int), so the element at that
						// index is removed and not a matching object.
						for(int i=removedExtraPositions.size()-1;i>=0;i--){
							extraPhotos.remove(removedExtraPositions.get(i).intValue());
						}
						removedExtraPositions.clear();
					}
					if(photoUrls.size()>0){
						for(int i=removedPhotoPositions.size()-1;i>=0;i--){
							photoUrls.remove(removedPhotoPositions.get(i).intValue()-0);
						}
						removedPhotoPositions.clear();
					}
					// Only the free slots are offered, e.g. 1 existing photo allows 2 new ones;
					// the current extras are passed as the selector's prior selection.
					maxPhotos=3-photoUrls.size();
					AppUtils.startImageSelector(SportsPublishRecruitActivity.this, showCamera, maxPhotos, selectMode, extraPhotos, 2);
				}else{
					// In create mode the selector edits the whole photo list. Request code 2
					// routes its result to onActivityResult.
					AppUtils.startImageSelector(SportsPublishRecruitActivity.this, showCamera, maxPhotos, selectMode, photoUrls, 2);
				}	
			} 
			break;
		case R.id.et8102005:
			showDateTimePicker(endTimeView);
			break;
		}
		
	}

	/**
	 * Compares by reference, not equals. It returns the index of the exact string instance
	 * captured by a thumbnail's listener, or -1 when that instance is absent.
	 */
	private int indexOfSame(List<String> list, String item){
		for(int i=0;i<list.size();i++){
			if(list.get(i)==item){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Text that is not a number within int range gets the limit message; in edit mode the
	 * limit comes from the recruit's corp_maxnum, otherwise from the club.
	 */
	private boolean checkMemberNum(){
		int num;
		try {
			num=Integer.parseInt(memberNumEdit.getText().toString());
		} catch (NumberFormatException e) {
			// Text that does not parse becomes Integer.MAX_VALUE, which is above any limit, so the
			// check shows the limit toast.
			num=Integer.MAX_VALUE;
		}
		if(editing){
			// corp_maxnum is a string parsed here, and one place is held back as in create mode: a
			// maximum of 10 accepts at most 9.
			if(num>Integer.parseInt(recruit.getCorp_maxnum())-1){
				UiUtil2.showToast(this, "不能大于社团最大人数");
				return false;
			}else{
				return true;
			}
		}else{
			if(num>club.getMax_member_num()-1){
				UiUtil2.showToast(this, "不能大于社团最大人数");
				return false;
			}else{
				return true;
			}
		}
	}
	
	
	private void uploadAndSubmit() {
		// Any photo, old or new, sends the flow through the upload branch; with none, the request
		// is sent at once with joinedPhotoUrls unchanged.
		if((photoUrls!=null&&photoUrls.size()>0)||(extraPhotos!=null&&extraPhotos.size()>0)){
			if(!editing){
				// 有选择图片则先上传图片
				UiUtil2.showProgress(this, "正在发布...", true);
				// In create mode every local path in photoUrls is uploaded, and publishing waits
				// for the upload callback.
				ImageUploader.uploadFiles(photoUrls, new UploadCallback(){
					@Override
					public void onUploadComplete(List<String> imageUrls,List<String> urlPaths) {
						UiUtil2.showToast(SportsPublishRecruitActivity.this, "图片上传成功"+imageUrls.size()+"张");
						// Appends to joinedPhotoUrls, which starts empty and is reset on a failed
						// request, so [x,y] gives "x|y".
						for(int i=0;i<imageUrls.size();i++){
							joinedPhotoUrls+=(imageUrls.get(i));
							if(i!=imageUrls.size()-1){
								joinedPhotoUrls+=("|");
							}
						}
						// 提交发布招募请求
						publishRecruit();
					}
				});
			}else{
				// The removal lists are cleared after pruning, so a second submit does not prune
				// the same indexes again.
				Collections.sort(removedPhotoPositions);
				Collections.sort(removedExtraPositions);
				if(extraPhotos.size()>0){
					for(int i=removedExtraPositions.size()-1;i>=0;i--){
						extraPhotos.remove(removedExtraPositions.get(i).intValue());
					}
					removedExtraPositions.clear();
				}
				if(photoUrls.size()>0){
					for(int i=removedPhotoPositions.size()-1;i>=0;i--){
						photoUrls.remove(removedPhotoPositions.get(i).intValue()-0);
					}
					removedPhotoPositions.clear();
				}				
				UiUtil2.showProgress(this, "正在修改...", true);
				// 有选择图片则先上传图片
				if(extraPhotos.size()<=0){
					joinedPhotoUrls="";
					for(int i=0;i<photoUrls.size();i++){
						joinedPhotoUrls+=(photoUrls.get(i));
						if(i!=photoUrls.size()-1){
							joinedPhotoUrls+=("|");
						}
					}
					updateRecruit();
					return;
				}
				// Only the new picks are uploaded, since the existing photos already have server
				// URLs.
				ImageUploader.uploadFiles(extraPhotos, new UploadCallback(){
					@Override
					public void onUploadComplete(List<String> imageUrls,List<String> urlPaths) {	
						joinedPhotoUrls="";
						for(int i=0;i<photoUrls.size();i++){
							joinedPhotoUrls+=(photoUrls.get(i));
							if(i!=photoUrls.size()-1){
								joinedPhotoUrls+=("|");
							}
						}
						// A separator is added only when both parts are non-empty. Existing [a]
						// plus uploaded [x,y] gives "a|x|y", and uploaded alone gives "x|y".
						if(imageUrls.size()>0 && photoUrls.size()>0){
							joinedPhotoUrls+=("|");
						}

						for(int i=0;i<imageUrls.size();i++){
							joinedPhotoUrls+=(imageUrls.get(i));
							if(i!=imageUrls.size()-1){
								joinedPhotoUrls+=("|");
							}
						}
						//提交修改招募请求
						updateRecruit();
					}
				});
			}
			
		}else{	
			// With no photos at all, the request is sent directly.
			if(editing){
				//提交修改招募请求
				updateRecruit();
			}else{
				// 提交发布招募请求
				publishRecruit();
			}		
		}
		
	}

	/**
     * 修改招募
     */
    final void updateRecruit() {
        Map<String, String> reqParams = AppUtils.buildRequestParams(ServiceIds.serviceId8101306);
        reqParams.put("add_custid", QSportsApplication.getCurrentUser().getCust_id());
        // The update targets the recruit by recr_id and resends its original start_datetime, so
        // only the edited fields change.
        reqParams.put("id", recruit.getRecr_id());
        reqParams.put("team_type", "1");
        // endDateTime is set in the submit click before this request is built, so it holds the
        // 14-digit value.
        reqParams.put("end_datetime", endDateTime.substring(0, 14));
        reqParams.put("title", titleEdit.getText().toString());
        reqParams.put("address", addressEdit.getText().toString());
        reqParams.put("recruit_explain", recruitExplainEdit.getText().toString());
        reqParams.put("photo_url", joinedPhotoUrls);
        reqParams.put("recruit_num", memberNumEdit.getText().toString());
        reqParams.put("start_datetime", recruit.getStart_datetime());
        
        HttpReqHelper.request(this,AppUtils.toJsonObject(reqParams),ServiceIds.serviceId8101306,new ResultCallback(){

			@Override
            public void onSuccess(String output) {
                UiUtil2.dismissProgress();
                LogUtil.log(logTag, logTag + "请求成功" + output);
                UiUtil2.showToast(SportsPublishRecruitActivity.this, "修改社团招募成功！");
                // The broadcast carries the recruit as loaded from the intent, not rebuilt from
                // the edited fields.
                Intent intent1=new Intent("update_sportsclub");
				intent1.putExtra("item", recruit);
				sendBroadcast(intent1);
                SportsPublishRecruitActivity.this.finish();
                
            }

            @Override
            public void onResponse(CommonEntity baseEntity) {
            	LogUtil.log(logTag, logTag + baseEntity.msgText);
                UiUtil2.dismissProgress();
                // A server-reported failure clears the joined URLs, so the next submit starts the
                // join from empty.
                joinedPhotoUrls="";
                UiUtil2.showToast(SportsPublishRecruitActivity.this, baseEntity.msgText);
            }

            @Override
            public void onError(String error) {
                UiUtil2.dismissProgress();
                LogUtil.log(logTag, logTag + error);
                joinedPhotoUrls="";
            }
		});

	}
	
	/**
	 * 提交发布招募请求
	 */
	final void publishRecruit() {

		// 设置参数
		Map<String, String> reqParams = AppUtils.buildRequestParams(ServiceIds.serviceId8101305);
		reqParams.put("add_custid", QSportsApplication.getCurrentUser().getCust_id());
		// Uses the club from the intent, which identifies the team the recruit is published for.
		reqParams.put("team_id", club.getId());
		reqParams.put("team_type", "1");
		reqParams.put("end_datetime", endDateTime.substring(0, 14));
		reqParams.put("title", titleEdit.getText().toString());
		reqParams.put("address", addressEdit.getText().toString());
		reqParams.put("recruit_explain", recruitExplainEdit.getText().toString());
		reqParams.put("photo_url", joinedPhotoUrls);
		if(memberNumEdit!=null&&!memberNumEdit.getText().equals("")){
			reqParams.put("recruit_num", memberNumEdit.getText().toString());
		}else{
			reqParams.put("recruit_num", (club.getMax_member_num()-1)+"");
		}		
		// start_datetime is taken from the current time at the moment of submission.
		reqParams.put("start_datetime",AppUtils.formatCurrentTime(14));
		HttpReqHelper.request(this,AppUtils.toJsonObject(reqParams),ServiceIds.serviceId8101305,new ResultCallback() {

			@Override
			public void onSuccess(String output) {
				UiUtil2.dismissProgress();
				LogUtil.log(logTag, logTag + "请求成功" + output);
				UiUtil2.showToast(SportsPublishRecruitActivity.this, "发布社团招募成功！");
				// Receivers listening for update_sportsclub are told to refresh before the
				// activity closes.
				sendBroadcast(new Intent("update_sportsclub"));
				SportsPublishRecruitActivity.this.finish();
			}

			@Override
			public void onResponse(CommonEntity baseEntity) {
				UiUtil2.dismissProgress();
				LogUtil.log(logTag, logTag + baseEntity.msgText);
				UiUtil2.showToast(SportsPublishRecruitActivity.this, baseEntity.msgText);
				joinedPhotoUrls="";
			}

			@Override
			public void onError(String error) {
				UiUtil2.dismissProgress();
				LogUtil.log(logTag, logTag + error);
				joinedPhotoUrls="";
			}
		});

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 2:
			// Request code 2 covers the image selector and, in create mode, the preview opened
			// from a thumbnail.
			if(requestCode==2&&resultCode==RESULT_OK){
				if(editing){
					// In edit mode the new-pick list and its views are rebuilt from the returned
					// selection. Old removal indexes refer to the previous list, so they are
					// cleared too.
					extraPhotos.clear();
					removedExtraPositions.clear();
					extraPhotoLayout.removeAllViews();
					
					extraPhotos.addAll(data.getStringArrayListExtra("select_result"));
					for(int i=0;i<extraPhotos.size();i++){
						 View itemView = LayoutInflater.from(SportsPublishRecruitActivity.this).
					                inflate(R.layout.publish_image_item, extraPhotoLayout, false);
						 ImageView imagView=(ImageView) itemView.findViewById(R.id.iv18905007);
						 final String photo=extraPhotos.get(i);
						 imagView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Records the index of this exact instance, which is pruned before
								// the next selector opens or before upload.
								removedExtraPositions.add(indexOfSame(extraPhotos, photo));
								v.setVisibility(View.GONE);
								addPhotoButton.setVisibility(View.VISIBLE);
							}
						});
						AppUtils.loadImageDefault(extraPhotos.get(i),imagView,2);
						extraPhotoLayout.addView(itemView);
					}
					// The cap of 3 counts existing and new photos together.
					if(photoUrls.size()+extraPhotos.size()>=3){
						addPhotoButton.setVisibility(View.GONE);
					}else{
						addPhotoButton.setVisibility(View.VISIBLE);
					}
				}else{
					// In create mode the returned list replaces photoUrls outright, and all
					// thumbnails are redrawn from it.
					photoUrls=data.getStringArrayListExtra("select_result");
					photoContainer.removeAllViews();
					for(int i=0;i<photoUrls.size();i++){
						 View itemView = LayoutInflater.from(SportsPublishRecruitActivity.this).
					                inflate(R.layout.publish_image_item, photoContainer, false);
						 ImageView imagView=(ImageView) itemView.findViewById(R.id.iv18905007);
						 final int position=i;
						 imagView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The preview gets the current photoUrls and request code 2, so
								// its result lands in this same case.
								AppUtils.startImagePreview(SportsPublishRecruitActivity.this,position,true,2, photoUrls, 2);
								
							}
						});
						AppUtils.loadImageDefault(photoUrls.get(i),imagView,2);
						photoContainer.addView(itemView);
					}
					
					// Here the button hides only at exactly 3, matching the maxPhotos cap passed
					// to the selector.
					if(photoUrls.size()==3){
						addPhotoButton.setVisibility(View.GONE);
					}else{
						addPhotoButton.setVisibility(View.VISIBLE);
					}
				}
				
			}
			break;
		}
	}
	/**
	 * 显示日期时间选择器
	 */
	private void showDateTimePicker(final TextView textView) {
		View view = LayoutInflater.from(this).inflate(R.layout.date_time_layout, null);
		final DateTimePicker picker=new DateTimePicker(view, 0);
		picker.screenHeight=UiUtil.getScreenHeight(this);
		// The picker opens on the stored fields, so it starts at now, or at the recruit's end time
		// when editing.
		picker.setDateTime(year, month, day, hour, minute);
		dateDialog=new AlertDialog.Builder(this, R.style.AlertDialogCustom).create();
		dateDialog.show();
		// The content view is set after show(), so the custom picker layout replaces the dialog's
		// own content.
		dateDialog.setContentView(view);
		Window window = dateDialog.getWindow();
		int screenWidth=UiUtil.getScreenWidth(this);
		WindowManager.LayoutParams wl = window.getAttributes(); 
		wl.dimAmount=0.5f;
		// The dialog is 95% of the screen width, e.g. 1080 px gives 1026 px.
		wl.width=95*screenWidth/100;
		window.setGravity(Gravity.CENTER_HORIZONTAL); //设置弹出框位置 
		window.setAttributes(wl); 
		pickerConfirmView=(TextView)view.findViewById(R.id.confirm);
		pickerCancelView=(TextView)view.findViewById(R.id.cancel);
		pickerConfirmView.setOnClickListener(new OnClickListener() {
		     @Override
		     public void onClick(View v) {
		    	 // Confirm writes only the text view; the stored year to minute fields stay
		    	 // unchanged, so reopening starts from the same seed.
		    	 textView.setText(picker.getDateTime());
		         dateDialog.dismiss();
		     }
		});
		pickerCancelView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View paramView) {
				dateDialog.dismiss();
			}
		});
	}
	
}
