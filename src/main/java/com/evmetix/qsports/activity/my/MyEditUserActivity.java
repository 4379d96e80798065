/*
 * Lets the signed-in user edit their profile and submit it to the server. The profile covers
 * avatar, background image, name, gender, birthday, region, signature and sports types. onCreate
 * seeds shared fields and widgets from the current User. Click handlers open dialogs, an image
 * selector, a region screen or a sports popup, and their results come back through
 * onActivityResult and listeners that overwrite fields such as gender,
 * birthYear/birthMonth/birthDay, regionCode, avatarPaths, backgroundPaths and sportsIds. Saving
 * sends the sports selection as its own request, uploads the background and then the avatar, and
 * only in the last upload callback builds and sends the profile JSON. On success it broadcasts
 * "change_userinfo" and closes.
 */
package com.evmetix.qsports.activity.my;

import api.CommonEntity;
import api.HttpReqHelper;
import api.ImageUploader;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;
import api.UploadCallback;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.map.ChangGuangLocationActivity;
import com.evmetix.qsports.entities.User;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.FilterPopupWindow;
import com.evmetix.qsports.widget.ImageCut.CropResultParser;
import com.evmetix.qsports.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：编辑个人资料界面
 */

public class MyEditUserActivity extends BaseActivity implements View.OnClickListener {
	protected String tag = getClass().getSimpleName();
	private Button saveButton;
	private RelativeLayout sportsLayout;
	private TextView openDateText;
	private RoundImageView avatarImage;
	EditText nameEdit;
	TextView genderText;
	private RelativeLayout birthdayLayout;
	TextView birthdayText ;
	private RelativeLayout regionLayout;
	private TextView regionText;
	private EditText bioEdit;
	EditText autographEdit;
	private TextView backgroundLabel;
	private ImageView backgroundImage;
	private User user;
	private String regionCode;
	int birthYear;
	int birthMonth;
	int birthDay;
	/**
	 * 1 means male and 2 female; every value other than 2 is shown as 男.
	 */
	int gender;
	/**
	 * Starts as the user's stored key and is replaced by the first key returned from an avatar
	 * upload.
	 */
	String photoKey;
	String backgroundPhotoKey;
	private String selectedAddress;
	/**
	 * Replaced by the selector result (request code 2), then reduced to the single cropped file
	 * (request code 6709); its first entry is what gets uploaded.
	 */
	ArrayList<String> avatarPaths = new ArrayList<String>();
	int pickedCount = 0;
	boolean multiSelect = true;
	int maxSelect = 1;
	protected ArrayList<String> backgroundPaths = new ArrayList<String>();
	FilterPopupWindow sportsPopup;
	TextView sportsText;
	/**
	 * Kept parallel to sportsIds: seeded in onCreate, replaced when the sports popup is dismissed,
	 * and the ids are comma-joined on save.
	 */
	ArrayList<String> sportsNames = new ArrayList<String>();
	ArrayList<String> sportsIds = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_edit_user_fragment_main);

		// The user's fields are read here before any null check, so getCurrentUser must return a
		// user when this screen opens.
		user=QSportsApplication.getCurrentUser();
		photoKey = user.getPhotokey();
		backgroundPhotoKey = user.getBackgroundphoto();
		regionCode = user.getRegion_code();
		// initViews must run before bindListeners and before the code below, because both use the
		// views it looks up (genderText, sportsText).
		initViews();
		bindListeners();

		// The stored gender string is parsed as an int, e.g. "2" gives 2 and shows 女; null or ""
		// defaults to 1.
		if(user!=null &&user.getGender()!=null&&!"".equals(user.getGender()))
			gender=Integer.parseInt(user.getGender());
		else
			gender = 1;
		if(gender ==2)
			genderText.setText("女");
		else
			genderText.setText("男");
		
		if (user!=null){
			// A list whose first entry is empty is treated as having no sports.
			if (user.getSports_type()!=null && user.getSports_type().length>0 
					&& !"".equals(user.getSports_type()[0])){


				String sports = null;
				// Each non-empty id is parsed and looked up in the "sports_type" dictionary,
				// filling both lists and a space-joined label. For ids {"3","5"}, sportsIds
				// becomes [3,5] and the label becomes the two names separated by a space.
				for (int i=0;i<user.getSports_type().length;i++){
					if (!TextUtils.isEmpty(user.getSports_type()[i])){
					sportsIds.add(user.getSports_type()[i]);
					sportsNames.add(AppUtils.getDictionaryItem(Integer.parseInt(user.getSports_type()[i]), "sports_type"));
					if (sports == null)
						sports = AppUtils.getDictionaryItem(Integer.parseInt(user.getSports_type()[i]), "sports_type");
					else
						sports+=" "+AppUtils.getDictionaryItem(Integer.parseInt(user.getSports_type()[i]), "sports_type");
					sportsText.setText(sports);
					}
				}
				

			}
		}


	}

	private void bindListeners() {
		saveButton.setOnClickListener(this);
		sportsLayout.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		backgroundLabel.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		genderText.setOnClickListener(this);
		regionLayout.setOnClickListener(this);

	}

	private void initViews() {
		saveButton = (Button)findViewById(R.id.save);
		sportsLayout = findView(R.id.sports_type_layout);
		openDateText = (TextView)findViewById(R.id.open_date);
		// Only opening dates longer than 10 characters are shown, cut to the first 11 characters
		// of the formatted text; getCust_opendate must not be null here.
		if(user.getCust_opendate().length()>10)
			openDateText.setText(AppUtils.formatChineseDate(user.getCust_opendate()).substring(0, 11));
		else
			openDateText.setText("");
		avatarImage = (RoundImageView)findViewById(R.id.portrait);
		if(user.getPhotokey()!=null&&!user.getPhotokey().equals("")){
			AppUtils.loadImageDefault(user.getPhotokey(), avatarImage,1);
		}else{
			avatarImage.setImageResource(R.drawable.no_face_m);
		}
		nameEdit = (EditText)findViewById(R.id.name);
		nameEdit.setText(user.getName());
		genderText = (TextView)findViewById(R.id.gender_value);
		birthdayLayout = (RelativeLayout)findViewById(R.id.birthday_layout);
		birthdayText = (TextView)findViewById(R.id.birthday_value);
		birthdayText.setText(AppUtils.formatChineseDate(user.getBirthday()));
		regionLayout = (RelativeLayout)findViewById(R.id.region_layout);
		regionText = (TextView)findViewById(R.id.region_value);
		regionText.setText(user.getRegion_name());
		bioEdit = (EditText)findViewById(R.id.bio_desc);
		bioEdit.setText("");
		RelativeLayout bioLayout = (RelativeLayout)findViewById(R.id.social_info_layout);
		// The bio section is hidden and cleared; bioEdit is not included in buildUserParams.
		bioLayout.setVisibility(View.GONE);
		autographEdit = (EditText)findViewById(R.id.autograph_desc);
		autographEdit.setText(user.getAutograph());
		backgroundLabel = (TextView)findViewById(R.id.change_background);
		backgroundImage = (ImageView)findViewById(R.id.background_image);
		if(user.getBackgroundphoto()!=null&&!user.getBackgroundphoto().equals(""))
		{
			AppUtils.loadImageAlternate(backgroundPhotoKey,backgroundImage,1);
		}else{
			backgroundImage.setImageResource(R.drawable.background_default);
		}

		Calendar calendar = Calendar.getInstance();
		// The birthday is read as yyyyMMdd, e.g. "19900512" gives 1990, 5, 12. A null value or one
		// of 7 characters or fewer falls back to today's date.
		if(user!=null&&user.getBirthday()!=null&&user.getBirthday().length()>7){
			String birthdayString = user.getBirthday();
			birthYear = Integer.parseInt(birthdayString.substring(0, 4));
			birthMonth = Integer.parseInt(birthdayString.substring(4, 6));
			birthDay = Integer.parseInt(birthdayString.substring(6, 8));
		}else{
			birthYear = calendar.get(Calendar.YEAR);
			// birthMonth is kept 1-based, Calendar.MONTH is 0-based
			birthMonth = calendar.get(Calendar.MONTH) + 1;
			birthDay = calendar.get(Calendar.DAY_OF_MONTH);
		}
		calendar.set(birthYear, birthMonth, birthDay);

		sportsText = (TextView)findViewById(R.id.sports_text);

	}

	@Override
	public void onClick(View v) {
		// Each branch first checks AppUtils.isFastClick so that a rapid repeated tap is ignored.
		switch(v.getId()){
		default:
			break;
		case R.id.portrait: // 修改头像
			if(!AppUtils.isFastClick())
				AppUtils.startImageSelector(this, multiSelect,maxSelect,pickedCount,avatarPaths,2);
			break;
		case R.id.gender_value://性别
			if(!AppUtils.isFastClick())
				showGenderDialog();
			break;
		case R.id.birthday_layout://生日
			if(!AppUtils.isFastClick())
				showDatePicker(birthdayText);
			break;
		case R.id.region_layout://地区
			if(!AppUtils.isFastClick()){
				Intent intent = new Intent(MyEditUserActivity.this,ChangGuangLocationActivity.class);
				// Request code 200 routes the result to the branch that reads choose_address and
				// choose_cityCode.
				startActivityForResult(intent, 200);
			}
			break;
		case R.id.save://保存
			if (!AppUtils.isFastClick()){
				// The progress dialog is shown before the emoji check, so an early return below
				// dismisses it first.
				UiUtil2.showProgress(this, "正在修改...", true);

				// && binds tighter than ||, so saving stops when either the signature or the name
				// is non-empty and fails the emoji check.
				if(autographEdit.getText() != null && !autographEdit.getText().equals("")
						&& !AppUtils.checkNoEmoji(this, autographEdit.getText().toString())
						|| nameEdit.getText()!=null&&!nameEdit.getText().equals("")
						&& !AppUtils.checkNoEmoji(this, nameEdit.getText().toString())){
					UiUtil2.dismissProgress();
					return;
				}
				// The ids are joined with commas and sent with their count, e.g. [3,5] gives count
				// "2" and "3,5"; an empty list sends "0" and "".
				if (sportsIds.size()>0){
					String sports = null;
					for (int i=0;i<sportsIds.size();i++){
						if (sports == null)
							sports = sportsIds.get(i);
						else
							sports+=","+sportsIds.get(i);
					}
					
					// This request is not chained to the uploads below, and its callbacks also
					// dismiss the progress dialog.
					submitSports(sportsIds.size()+"",sports);
				}else{
					submitSports("0", "");
				}
				
				// The uploads run in order: background, then avatar, then submitUserInfo.
				// buildUserParams is called inside the last callback so that it reads the keys the
				// uploads have just set.
				if(backgroundPaths.size()>0){
					ImageUploader.uploadFiles(backgroundPaths, new UploadCallback() {

						@Override
						public void onUploadComplete(List<String> successKeyList,
								List<String> failFileList) {
							LogUtil.log("edituser loadimg_success", successKeyList.size());
							// If the background upload yields no key, the previous
							// backgroundPhotoKey is kept and the chain continues.
							if(successKeyList.size()>0){
								backgroundPhotoKey = successKeyList.get(0);
							}
								// Same avatar step as in the branch with no background: keep the
								// old photoKey if nothing uploaded, then submit.
								if(avatarPaths.size()>0){
									ImageUploader.uploadFiles(avatarPaths, new UploadCallback() {

										@Override
										public void onUploadComplete(List<String> successKeyList,
												List<String> failFileList) {
											if(successKeyList.size()>0)
												photoKey = successKeyList.get(0);
											submitUserInfo(buildUserParams(), ServiceIds.serviceId7001304);
										}
									});
								}else{
									submitUserInfo(buildUserParams(), ServiceIds.serviceId7001304);
								}
						}
					});
				}else{
					// With no new background, only the avatar is uploaded before submitting, or
					// nothing at all.
					if(avatarPaths.size()>0){
						ImageUploader.uploadFiles(avatarPaths, new UploadCallback() {

							@Override
							public void onUploadComplete(List<String> successKeyList,
									List<String> failFileList) {
								if(successKeyList.size()>0)
									photoKey = successKeyList.get(0);
								submitUserInfo(buildUserParams(), ServiceIds.serviceId7001304);
							}
						});
					}else{
						submitUserInfo(buildUserParams(), ServiceIds.serviceId7001304);
					}
				}
			}
			break;
		case R.id.change_background: //更换背景
			if(!AppUtils.isFastClick())
				AppUtils.startImageSelector(this, multiSelect,maxSelect,pickedCount,backgroundPaths,4);
			break;	

		case R.id.sports_type_layout://运动类型

			if (!AppUtils.isFastClick())
				showSportsPopup();

			break;
		// The activity is passed to FilterPopupWindow as its click listener, so the popup's
		// confirm button lands here; dismissing triggers the popup's onDismiss, which copies the
		// selection.
		case R.id.tv_button: //运动类型确认按钮

			if (!AppUtils.isFastClick()){
				if (sportsPopup != null){

					sportsPopup.dismiss();
					sportsPopup = null;
				}
			}

			break;

		}
	}

	private void showGenderDialog() {
		// Maps gender to a list index: 2 gives index 1 (女), anything else gives index 0 (男).
		int checkedItem = 0;
		if(gender ==2)
			checkedItem = 1;
		new AlertDialog.Builder(this).
		setSingleChoiceItems(new String[]{"男","女"},checkedItem, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Index 0 becomes gender 1 and index 1 becomes gender 2, matching the encoding
				// used in onCreate and buildUserParams.
				gender = which+1;
				if(gender ==1)
					genderText.setText("男");
				else
					genderText.setText("女");
				dialog.dismiss();
			}
		}).create().show();
	}
	private void showDatePicker(final TextView textView){
		// DatePickerDialog months are 0-based, so birthMonth-1 goes in and month+1 comes back.
		// onDateSet only updates the fields; the label is redrawn on dismiss, so a cancelled
		// dialog shows the unchanged date.
		DatePickerDialog datePickerDialog = new DatePickerDialog(MyEditUserActivity.this, 
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						birthYear = year;
						birthMonth = month+1;
						birthDay = day;
					}
				}, // 设置日期选择监听器
				birthYear, birthMonth-1, birthDay); // 初始时间
		datePickerDialog.show(); // 显示对话框
		datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {

				// Month and day are zero-padded to two digits, e.g. 1990, 5, 7 gives "19900507",
				// the same yyyyMMdd form that buildUserParams sends.
				String month = birthMonth+"";
				String day = birthDay +"";
				if(birthMonth<10)
					month = "0"+birthMonth;
				if(birthDay <10)
					day = "0"+birthDay;
				String date = birthYear+month+day;
				birthdayText.setText(AppUtils.formatChineseDate(date));
			}
			
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);



		// The selected avatar is not shown directly: its first path is sent to cropping, and the
		// cropped image arrives under request code 6709.
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				avatarPaths = data.getStringArrayListExtra("select_result");

				new StringBuilder();
				// The avatar click is re-registered so that later taps open the selector with the
				// list just returned.
				avatarImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppUtils.startImageSelector(MyEditUserActivity.this, multiSelect,maxSelect,pickedCount,avatarPaths,2);
					}
				});
				if (avatarPaths != null && avatarPaths.size()>0){

					AppUtils.cropImage(false, this, avatarPaths.get(0));

				}
			}

		}else if(requestCode == 4){
			if (resultCode == RESULT_OK) {
				// Background images are not cropped; the first selected path is shown at once and
				// uploaded on save.
				backgroundPaths = data.getStringArrayListExtra("select_result");


				new StringBuilder();
				backgroundLabel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppUtils.startImageSelector(MyEditUserActivity.this, multiSelect,maxSelect,pickedCount,backgroundPaths,4);
					}
				});
				if (backgroundPaths.size()>0)
					AppUtils.loadImageDefault(backgroundPaths.get(0), backgroundImage, 2);
			}

		}else if(requestCode == 200){
			// The region is applied whenever data is present; regionCode replaces the user's
			// stored code in buildUserParams.
			if(data!=null){
				selectedAddress = data.getStringExtra("choose_address");
				regionCode = data.getStringExtra("choose_cityCode");
				regionText.setText(selectedAddress);
			}
		}else if(requestCode == 6709){
			// The crop result is parsed and avatarPaths is reduced to the single cropped file
			// path, which is then shown in the avatar view.
			if (data != null && CropResultParser.parseResult(data) != null) {
				avatarPaths.clear();
				avatarPaths.add(CropResultParser.parseResult(data).getPath());
				if (avatarPaths.size()>0)
					AppUtils.loadImageDefault(avatarPaths.get(0), avatarImage, 2);
			}
		}
	}
	/****************************************运动类型popup***************************************/

	/**  显示运动类型view**/
	private void showSportsPopup() {

		View view = LayoutInflater.from(this).inflate(R.layout.activity_filter_popup, null);
		sportsPopup = null;
		// The popup receives the current names and ids as its starting selection, and this
		// activity as its click listener.
		sportsPopup = new FilterPopupWindow(this, this, view,sportsNames,sportsIds);
		sportsPopup.showFilterPopup(null, -1);

		sportsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				// Restores full window opacity when the popup closes.
				WindowManager.LayoutParams params=getWindow().getAttributes();
				params.alpha=1f;
				getWindow().setAttributes(params);

				// Both lists are replaced by the popup's selection; an empty selection clears them
				// and blanks the label.
				sportsNames = sportsPopup.getSelectedNames();
				sportsIds = sportsPopup.getSelectedValues();


				if (sportsNames.size()>0){
					String names = null;
					for (int i=0;i<sportsNames.size();i++){
						if (names == null)
							names = sportsNames.get(i);
						else
							names+=" "+sportsNames.get(i);
					}
					sportsText.setText(names);
				}else{

					sportsNames.clear();
					sportsIds.clear();
					sportsText.setText("");
				}
			}
		});

		sportsPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

	}

	/** 触摸屏幕时触发，目的是当点击别的地方的时候消失掉显示的view **/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity closes an open sports popup, which runs its onDismiss
		// and applies the selection.
		if(sportsPopup !=null && sportsPopup.isShowing()){
			sportsPopup.dismiss();
			sportsPopup = null;
		}
		return super.onTouchEvent(event);
	}
	/*************************************end运动类型popup***************************************/
	/** 提交用户信息表单 **/
	protected void submitUserInfo(JSONObject jsonObject,String serviceId) {
		HttpReqHelper.request(this, AppUtils.buildRequestBody(jsonObject), serviceId,
				new ResultCallback() {

			@Override
			public void onSuccess(String result) {
				// Only a non-empty answer array counts as success.
				JSONArray array = JsonParser.parseAnswerArray(result);
				if (array!=null && array.length()>0){
					UiUtil2.dismissProgress();
					LogUtil.log(tag, tag+"编辑个人资料成功");
					Toast.makeText(MyEditUserActivity.this, "编辑个人资料成功", Toast.LENGTH_SHORT).show();
					// Receivers of "change_userinfo" get the trimmed name and signature, the
					// current photoKey and the EDITUSER flag.
					Intent intent = new Intent("change_userinfo");
					intent.putExtra("name", nameEdit.getText().toString().trim());
					intent.putExtra("signature", autographEdit.getText().toString().trim());
					intent.putExtra("photokey", photoKey);
					intent.putExtra("EDITUSER", true);
					MyEditUserActivity.this.sendBroadcast(intent);
					// finish is posted through a Handler instead of being called directly, after
					// the toast and broadcast.
					Handler handler = new Handler();
					handler.postAtTime(new Runnable(){
						@Override
						public void run() {
							finish();
						}
					}, 1000);

				}
			}

			@Override
			public void onResponse(CommonEntity resultEntity) {
				UiUtil2.dismissProgress();
				// Shows the server's message text from the response entity.
				Toast.makeText(MyEditUserActivity.this, resultEntity.msgText, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(String ex) {
				UiUtil2.dismissProgress();
				LogUtil.log("Exception", ex);
			}



		});

	}



	//提交运动类型
	private void submitSports(String count,String sports) {

		// The request carries the service id, the current user's cust_id, the count and the
		// comma-joined sport ids.
		Map<String,String> params = AppUtils.buildRequestParams(ServiceIds.serviceId7101601);
		params.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		params.put("count", count);
		params.put("sports", sports);

		HttpReqHelper.request(this, AppUtils.toJsonObject(params), 
				ServiceIds.serviceId7101601, new ResultCallback() {

			@Override
			public void onSuccess(String result) {

				LogUtil.log(tag, tag+"请求成功");

				UiUtil2.dismissProgress();

			}

			@Override
			public void onError(String ex) {
				LogUtil.log(tag, tag+ex);
				UiUtil2.dismissProgress();
			}


			@Override
			public void onResponse(CommonEntity resultEntity) {
				LogUtil.log(tag, tag+resultEntity.msgText);
				UiUtil2.dismissProgress();
			}
		});


	}

	protected JSONObject buildUserParams(){
		Map<String,String> params = AppUtils.buildRequestParams(ServiceIds.serviceId7001304);
		params.put("cust_id", user.getCust_id());
		// A blank name field falls back to the stored name, so the name is never submitted empty
		// because of a cleared field.
		String cust_name = "";
		if(!"".equals(nameEdit.getText().toString().trim()))
			cust_name = nameEdit.getText().toString().trim();
		else
			cust_name = user.getName();
		String month = birthMonth+"";
		String day = birthDay +"";
		if(birthMonth<10)
			month = "0"+birthMonth;
		if(birthDay <10)
			day = "0"+birthDay;
		params.put("name", cust_name);
		params.put("gender", gender+"");
		// Sent as yyyyMMdd from the birth fields, padded the same way as the date dialog label.
		params.put("birthday", birthYear+month+day);
		params.put("autograph", autographEdit.getText().toString());
		params.put("region_code", regionCode);
		params.put("photokey", photoKey);
		// Either the key from the background upload or the user's stored background key.
		params.put("backgroundphoto", backgroundPhotoKey);
		return AppUtils.toJsonObject(params);
	}
}
