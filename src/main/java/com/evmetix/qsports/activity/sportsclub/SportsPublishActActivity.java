/*
 * Screen for publishing a club activity. It takes a club object from the launching intent,
 * collects a title, address, content and date-time, and sends them as a service 8101206 request.
 * The chosen time is kept in two forms: a compact digit string in activityTime that goes into the
 * request, and a dashed text in activityTimeView that is shown. The year, month, day, hour and
 * minute string fields link the date dialog, the time dialog and both forms. Image selection uses
 * request code 2 and redraws the thumbnails when the selector returns.
 */
package com.evmetix.qsports.activity.sportsclub;

import api.CommonEntity;
import api.HttpReqHelper;
import api.ResultCallback;
import api.ServiceIds;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp8101009;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;

import java.util.ArrayList;
import java.util.Map;

public class SportsPublishActActivity extends BaseActivity implements
		TimePickerDialog.OnTimeSetListener, View.OnClickListener {

	protected String logTag = "SportsPublishClubActivity";

	private EditText titleEdit;
	TextView activityTimeView;
	private RelativeLayout timeLayout;
	private EditText contentEdit;
	private EditText addressEdit;
	private Button pickImageButton;
	private LinearLayout imageContainer;
	ArrayList<String> selectedImages;

	private Button submitButton;

	// 俱乐部对象
	private Resp8101009 club;

	private int pickMode = 1;

	// 如果需要照相功能,则初始化为true
	private boolean showCamera = true;

	/** 最大图片选择数 */
	private int maxImageCount = 3;

	/**
	 * Digit string whose first twelve characters are read as year (4), month, day, hour and minute
	 * (2 each); after picking it becomes those fields plus "00", so it has the shape
	 * yyyyMMddHHmm00.
	 */
	protected StringBuilder activityTime;

    /**
     * Date and time parts as strings, zero-padded to two digits except the year; they seed each
     * dialog and are overwritten by its callbacks.
     */
    protected String year;
    protected String month;
    protected String day;
    protected TimePickerDialog timePickerDialog;
    String hour;
    String minute;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sports_publish_act);
		loadClubExtra();
		initViews();
		setListeners();
	}

	private void loadClubExtra() {
		club = (Resp8101009) getIntent().getSerializableExtra("club");
	}


	private void initViews() {
		setTitleText("发布活动");
		titleEdit = (EditText) findViewById(R.id.et_title);
		activityTimeView = (TextView) findViewById(R.id.tv_time);
		timeLayout = (RelativeLayout) findViewById(R.id.rl_time);
		contentEdit = (EditText) findViewById(R.id.et_content);
		addressEdit = (EditText) findViewById(R.id.et_address);
		pickImageButton = (Button) findViewById(R.id.btn_pick_image);
		imageContainer = (LinearLayout) findViewById(R.id.llt_image_container);
		// Seeds the fields from the current time; the substrings below throw if formatTimestamp
		// returns fewer than twelve characters.
		activityTime = new StringBuilder(AppUtils.formatTimestamp(System.currentTimeMillis()));
		year = activityTime.substring(0, 4);
        month = activityTime.substring(4, 6);
        day = activityTime.substring(6, 8);
        hour = activityTime.substring(8, 10);
        minute = activityTime.substring(10, 12);
		submitButton = (Button) findViewById(R.id.btn_submit);
	}

	private void setListeners() {
		pickImageButton.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit: // 发布活动
			if (!AppUtils.checkNetworkWithToast(this)) {
				return;
			}
			// 验证输入内容是否为空
			if (!validateNotEmpty(titleEdit, "请输入活动名称！")) {
				return;
			}
			if(!validateNotEmpty(addressEdit, "请输入地点")){
				return;
			}
			if (!validateNotEmpty(contentEdit, "请输入活动内容！")) {
				return;
			}
			// Empty text means no date-time has been picked yet, since only the time dialog's
			// dismissal sets this view.
			if(activityTimeView.getText().equals("")){
				UiUtil2.showToast(SportsPublishActActivity.this, "请选择活动时间！");
				return;
			}
			// The picker writes "yyyy-MM-dd HH:mm", which is 16 characters (4+1+2+1+2+1+2+1+2), so
			// text of nine or fewer characters is rejected.
			if(activityTimeView.getText().toString().length()<=9){
				UiUtil2.showToast(SportsPublishActActivity.this, "请选择具体时间");
				return;
			}

			submitActivity();
			break;
			
		case R.id.rl_time:
			showDatePicker();
			break;
			
		case R.id.btn_pick_image: // 选择图片
			// Request code 2 is the one onActivityResult checks to redraw the thumbnails.
			AppUtils.startImageSelector(SportsPublishActActivity.this, showCamera,
					maxImageCount, pickMode, selectedImages, 2);
			break;

		default:
			break;
		}
	}

	/**
	 * Sends activityTime, the compact form, not the displayed text. The callbacks only log and
	 * show a toast; the screen stays open whatever the outcome.
	 */
	private void submitActivity() {
		Map<String, String> requestParams = AppUtils.buildRequestParams(ServiceIds.serviceId8101206);
		requestParams.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		requestParams.put("corporation_id", club.getId());
		requestParams.put("activity_title", titleEdit.getText().toString());
		requestParams.put("activity_content", contentEdit.getText().toString());
		requestParams.put("activity_addr", addressEdit.getText().toString());
		requestParams.put("activity_time", activityTime.toString());
		HttpReqHelper.request(SportsPublishActActivity.this,
				AppUtils.toJsonObject(requestParams),
				ServiceIds.serviceId8101206, new ResultCallback() {

					@Override
					public void onSuccess(String result) {
						LogUtil.log(logTag, logTag + "请求成功");
						UiUtil2.showToast(SportsPublishActActivity.this, "发布活动成功！");
					}

					@Override
					public void onResponse(CommonEntity commonEntity) {
						LogUtil.log(logTag, logTag + commonEntity.msgText);
						UiUtil2.showToast(SportsPublishActActivity.this, commonEntity.msgText);
					}

					@Override
					public void onError(String error) {
						LogUtil.log(logTag, logTag + error);
					}
				});
	}
	
    /**
     * The dialog needs a zero-based month, hence month minus 1; onDateSet adds 1 back and pads,
     * e.g. monthOfYear 2 becomes "3" and then "03".
     */
    private void showDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(SportsPublishActActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int years, int monthOfYear, int dayOfMonth) {
                year = years + "";
                month = (monthOfYear + 1) + "";
                day = dayOfMonth + "";
                if ((monthOfYear + 1) < 10) {
                    month = "0" + month;
                }
                if (dayOfMonth < 10) {
                    day = "0" + day;
                }
            }
        }, Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        datePickerDialog.show();
        // A dismiss listener runs whether the date dialog was confirmed or cancelled, so the time
        // dialog always follows; after a cancel the earlier year, month and day stay in place.
        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                // Opens in 24-hour mode with this activity as its listener. On confirm, onTimeSet
                // stores hour and minute before the dialog is dismissed, so the listener below
                // reads the new values.
                timePickerDialog = new TimePickerDialog(SportsPublishActActivity.this, SportsPublishActActivity.this, Integer.parseInt(hour), Integer.parseInt(minute), true);
                timePickerDialog.show();
                timePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        // Seconds are always "00"; both forms are rebuilt here, including after a
                        // cancel, which keeps the previous values.
                        activityTime = new StringBuilder().append(year).append(month).append(day).append(hour).append(minute).append("00");
                        activityTimeView.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                    }
                });
            }
        });
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result from the selector started with request code 2 is handled.
		if (requestCode == 2
				&& resultCode == RESULT_OK) {
			// 有图片返回
            selectedImages = data.getStringArrayListExtra("select_result");
        	StringBuilder sb = new StringBuilder();
        	// Old thumbnails are cleared so the container shows exactly the returned list.
        	imageContainer.removeAllViews();
        	for (int i = 0; i < selectedImages.size(); i++) {
        		// A final copy of the index lets each thumbnail open the preview at its own
        		// position.
        		final int position = i;
				View view = LayoutInflater.from(SportsPublishActActivity.this)
						.inflate(R.layout.item_300_picture, imageContainer, false);
				ImageView picView = (ImageView) view.findViewById(R.id.item_group);
				picView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppUtils.startImagePreview(SportsPublishActActivity.this, position, true, 2, selectedImages,
								2);
					}
				});
				AppUtils.loadImageDefault(selectedImages.get(i), picView, 2);
				imageContainer.addView(view);
			}
			// The pick button is added back after the thumbnails so it stays last in the
			// container.
			imageContainer.addView(pickImageButton);
		}
	}

	@Override
	public void onTimeSet(TimePicker arg0, int hour, int minute) {
		this.hour = hour + "";
		 this.minute = minute + "";
		if (hour < 10) {
			this.hour = "0" + hour;
		}
		if (minute < 10) {
			this.minute = "0" + minute;
		}
	}
}
