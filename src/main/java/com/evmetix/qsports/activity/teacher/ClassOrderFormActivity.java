/*
 * Shows an order confirmation for one class group and submits the order. The class and group come
 * from the "CLASS_ITEM" and "CLASSGROUP_ITEM" intent extras. onCreate runs initData, initViews and
 * bindListeners in that order, because views are filled from the entities and listeners depend on
 * both. The submit button is blocked by canSubmit while a request is pending. When the server
 * answers, flag "0" opens the order detail. Otherwise a non-zero total opens the payment screen,
 * and a zero total is paid at once from the RMB assets account through payOrder.
 */
package com.evmetix.qsports.activity.teacher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.AppConfig;
import api.JsonParser;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.games.CompetitionNewsWebviewActivity;
import com.evmetix.qsports.activity.health.HealthExaminePayActivity;
import com.evmetix.qsports.activity.my.MyOrderActivity;
import com.evmetix.qsports.entities.ClassEntity;
import com.evmetix.qsports.entities.ClassGroupItem;
import com.evmetix.qsports.entities.Resp6001204;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.DisplayOptionsFactory;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Activity that also serves as the click listener for the agreement link, address row, mobile edit
 * button and submit button; onClick dispatches on the view id.
 */
public class ClassOrderFormActivity extends BaseActivity implements View.OnClickListener{
	private TextView providerNameView, courseNameView, attrsView, priceView, buyCountView, startDateView, endDateView, addressView, totalView,agreementView;
	private EditText mobileEdit;
	private CheckBox agreeCheckBox;
	private ImageView coverImage;
	private Button submitButton;
	private TextView mobileEditButton;
	private RelativeLayout addressRow;
	/**
	 * Starts as the first address's text, or the fallback label when there is none or it is null.
	 * It is replaced by a pick in the address dialog and sent as the order address.
	 */
	String selectedAddress;
	ClassEntity classEntity;
	private ClassGroupItem classGroupItem;
	private Map<String,Resp6001204> sportsTypeMap;
	private DisplayImageOptions imageOptions;
	private boolean isSpecialClass = false;
	/**
	 * Cleared right after submitOrder is called and set back to true in each submit callback, so
	 * taps on submit in between are ignored.
	 */
	boolean canSubmit = true;
	protected String tag = "ClassOrderFormActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_order_form);
		QSportsApplication.addActivity(this);
		initData();
		initViews();
		bindListeners();
	}
	private void initData() {
		this.setTitleText("订单确认");
		this.sportsTypeMap = (Map<String, Resp6001204>) QSportsApplication.getInstance().getNestedCache().get("运动类型");
		this.classEntity = (ClassEntity) this.getIntent().getSerializableExtra("CLASS_ITEM");
		this.classGroupItem = (ClassGroupItem) this.getIntent().getSerializableExtra("CLASSGROUP_ITEM");
		// Missing extras are replaced by empty entities, so the getters used in fillViews and
		// bindListeners are called on an object rather than on null.
		if(this.classEntity==null) this.classEntity = new ClassEntity();
		if(this.classGroupItem==null) this.classGroupItem = new ClassGroupItem();
		if("1".equals(this.classEntity.getClasstype())){
			isSpecialClass = true;
		}
		// Images use a transparent placeholder, RGB_565 bitmaps and exact scaling. Corners are
		// rounded by 2dp, converted to pixels for the current screen.
		this.imageOptions = DisplayOptionsFactory.createDisplayOptions(R.drawable.trans)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(UiUtil.dpToPx(QSportsApplication.getInstance(), 2f))).build();
	}
	private void initViews() {
		providerNameView = (TextView) this.findViewById(R.id.provider_name);
		coverImage = (ImageView) this.findViewById(R.id.class_image);
		courseNameView = (TextView) this.findViewById(R.id.class_title);
		attrsView = (TextView) this.findViewById(R.id.attrs);
		priceView = (TextView) this.findViewById(R.id.price_real);
		buyCountView = (TextView) this.findViewById(R.id.buy_count);
    	startDateView = (TextView) this.findViewById(R.id.start_date);
    	endDateView = (TextView) this.findViewById(R.id.end_date);
    	addressView = (TextView) this.findViewById(R.id.address);
    	mobileEdit = (EditText) this.findViewById(R.id.mobile_num);
    	totalView = (TextView) this.findViewById(R.id.price_total);

    	submitButton = (Button) this.findViewById(R.id.btn_submit_order);
    	agreeCheckBox = (CheckBox) this.findViewById(R.id.chbox_agree);
    	agreementView = (TextView) this.findViewById(R.id.tv_agreement);
    	
    	addressRow = (RelativeLayout) this.findViewById(R.id.address_row);
    	mobileEditButton = (TextView) this.findViewById(R.id.mobile_edit_drawableRight);
    	
    	this.fillViews();
	}
	private void fillViews() {
		this.providerNameView.setText(this.classEntity.getProvider_name());
		AppUtils.loadImage(this.classEntity.getCover_picture(), coverImage, 1, this.imageOptions);
		this.courseNameView.setText(this.classEntity.getCourse_name());
		// Each attribute becomes one "key:value" line; for example {"Level":"A"} gives
		// "Level:A\n", and the trailing newline is kept.
		StringBuffer buf = new StringBuffer();
		for(String key:this.classGroupItem.getAttr_json().keySet()){
			buf.append(key).append(":").append(this.classGroupItem.getAttr_json().get(key)).append("\n");
		}
		this.attrsView.setText(buf.toString());
		this.priceView.setText(this.classGroupItem.getPrice());
		this.buyCountView.setText(this.classGroupItem.getBuy_count());
		// start & endtime
		this.startDateView.setText(AppUtils.formatDateOnly(this.classGroupItem.getStart_date()));
		this.endDateView.setText(AppUtils.formatDateOnly(this.classGroupItem.getEnd_date()));
		// 根据class中的上课方式显示上课地址
		if(this.classEntity.getAddress()!=null && this.classEntity.getAddress().size()>0){
			// If reading the first address throws, selectedAddress stays as it was (null on first
			// fill), and the next line swaps in the fallback label.
			try {
				this.selectedAddress = this.classEntity.getAddress().get(0).getAddr();
			} catch (Exception e) {}
			this.selectedAddress = this.selectedAddress==null?"错误地址":this.selectedAddress;
			addressView.setText(this.selectedAddress);
		} else {
			this.selectedAddress = "错误地址";
			addressView.setText(this.selectedAddress);
		}
		// mobile
		mobileEdit.setText(QSportsApplication.getCurrentUser().getMobile());
		// Total is buy count times price; for example "2" and "150" give 300.0, which is passed to
		// formatPrice. A null or non-numeric value leaves the total empty, and submitOrder's
		// success path then treats the cost as zero.
		try {
			double count = Double.parseDouble(this.classGroupItem.getBuy_count());
			double price = Double.parseDouble(this.classGroupItem.getPrice());
			totalView.setText(AppUtils.formatPrice(count*price));
		} catch (Exception e) {
			totalView.setText("");
		}
		agreementView.setText(Html.fromHtml("<u>我已阅读并同意《免责条款》</u>"));
	}
	private void bindListeners() {
		agreementView.setOnClickListener(this);
		// The address row is clickable only with at least one address. Its arrow is hidden for
		// exactly one, since the dialog opens only for more than one. Without addresses the label
		// is overwritten here, but selectedAddress keeps the fallback label and is still
		// submitted.
		if(this.classEntity.getAddress()!=null && this.classEntity.getAddress().size()>0){
			addressRow.setOnClickListener(this);
			if(this.classEntity.getAddress().size()==1){
				this.findViewById(R.id.address_img).setVisibility(View.GONE);
			}
		} else if("1".equals(this.classEntity.getOnsite_service())){
			addressView.setText("上门服务");
			this.findViewById(R.id.address_img).setVisibility(View.GONE);
		} else {
			addressView.setText("");
		}
		mobileEditButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent i;
		switch(v.getId()){
		// The field is enabled, its cursor is put at the end and the keyboard is shown only when
		// it already holds a number; an empty field is left as it is.
		case R.id.mobile_edit_drawableRight:
			String mobile = mobileEdit.getText().toString();
			if(!TextUtils.isEmpty(mobile)){
				this.mobileEdit.setEnabled(true);
				mobileEdit.setSelection(mobile.length());
				AppUtils.showKeyboard(ClassOrderFormActivity.this, mobileEdit);
			}
			break;
		case R.id.address_row:
			// Collects the text of every address in order, so a dialog index maps straight back to
			// getAddress().get(which).
			if(this.classEntity.getAddress()!=null){
				final String[] addressList = new String[this.classEntity.getAddress().size()];
				for(int j=0;j<this.classEntity.getAddress().size();j++){
					addressList[j] = this.classEntity.getAddress().get(j).getAddr();
				}
				if(addressList.length>1){
					new AlertDialog.Builder(ClassOrderFormActivity.this).setItems(addressList, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							selectedAddress = classEntity.getAddress().get(which).getAddr();
							dialog.dismiss();
							addressView.setText(selectedAddress);
					}}).create().show();
				}
			}
			break;
		case R.id.btn_submit_order:
			// Checks run in order: submit not pending, agreement box ticked, then a valid mobile.
			// canSubmit is cleared only once the request is sent, so a failed check leaves the
			// button usable.
			if(canSubmit){
				if(this.agreeCheckBox.isChecked()){
					if(this.checkMobile()){
						this.submitOrder();
						canSubmit = false;
					}
				} else {
					UiUtil2.showToast(this.getApplicationContext(),"请先阅读并同意《免责条款》");
				}
			}
			break;
		case R.id.tv_agreement: // 免责条款
			i = new Intent();
			i.setClass(this, CompetitionNewsWebviewActivity.class);
			i.putExtra("title", "运动猿");
			i.putExtra("url", AppConfig.AGREEMENT_URL);
			startActivity(i);
			break;
		}
	}
	/**
	 * Rejects an empty field or text that AppUtils.isMobileNumber refuses, showing a toast and
	 * returning false.
	 */
	private boolean checkMobile() {
		if(TextUtils.isEmpty(this.mobileEdit.getText()) || !AppUtils.isMobileNumber(this.mobileEdit.getText().toString())){
			UiUtil2.showToast(this.getApplicationContext(), "请输入正确手机号码");
			return false;
		}
		return true;
	}
	private void submitOrder() {
		// Sends the customer id, class id, group id, selected address, typed mobile and buy count.
		// The callback decides between order detail, free payment or the payment screen.
		QSportsApi.submitClassOrder(this, QSportsApplication.getCurrentUser().getCust_id(), this.classEntity.getId(), 
				this.classGroupItem.getId(), 
				selectedAddress, 
				this.mobileEdit.getText().toString(), 
				this.classGroupItem.getBuy_count(), 
				new ResultCallback(){
					@Override
					public void onSuccess(String data) {
						// The answer is read as an array whose first object carries order_id,
						// order_number and flag.
						JSONArray dataArray = JsonParser.parseAnswerArray(data);
						canSubmit = true;
						Intent i = new Intent();
						i.setClass(ClassOrderFormActivity.this, HealthExaminePayActivity.class);
						i.putExtra("title", classEntity.getCourse_name());
						try {
							JSONObject obj = dataArray.getJSONObject(0);
							String order_id = obj.optString("order_id");
							i.putExtra("order_id", order_id);
							i.putExtra("order_number", obj.optString("order_number"));
							// Flag "0" skips payment: it opens the order detail and dismisses the
							// progress dialog.
							if("0".equals((String) obj.opt("flag"))){
								if(ClassOrderFormActivity.this!=null || !ClassOrderFormActivity.this.isFinishing())
									AppUtils.openOrderDetail(order_id, ClassOrderFormActivity.this);
								UiUtil2.dismissProgress();
							} else {
								// The cost comes from the displayed total. An empty total stores
								// the extra as the string "0.00" and leaves cost at zero;
								// otherwise the extra is a Double.
								Double cost = 0.00;
								if(TextUtils.isEmpty(totalView.getText())){
									i.putExtra("health_examine_cost", "0.00");
								} else {
									// This parses the formatted text shown in totalView, so the
									// format from AppUtils.formatPrice must stay readable by
									// Double.parseDouble. Otherwise this throws, and the exception
									// is not caught here.
									cost = Double.parseDouble(totalView.getText().toString());
									i.putExtra("health_examine_cost", cost);
								}
								i.putExtra("ORDER_TYPE", 10);
								i.putExtra("sports_type", classEntity.getSports_type());
								// free order: pay directly from the RMB assets account
								if(cost==0.00){
									if(QSportsApplication.getCurrentUser().getRMBAssets().getAssets_code()!=null){
										payOrder(order_id);
									} else {
										QSportsApi.loadSecurityAssets(ClassOrderFormActivity.this, "0", "01", "0", new ResultCallback(){
											@Override
											public void onSuccess(String data) {
												payOrder(order_id);
											}
											@Override
											public void onFailure(String result) {
												UiUtil2.showToast(ClassOrderFormActivity.this, result+"-去订单中心看看!");
											}
											@Override
											public void onCancel(String msg) {
												UiUtil2.showToast(ClassOrderFormActivity.this, msg+"-去订单中心看看!");
											}
										});
									}
								} else {
									// Paid orders go to the payment screen with ORDER_TYPE 10 and
									// the sports type. Then every activity registered with
									// QSportsApplication is finished.
									startActivity(i);
									QSportsApplication.finishAllActivities();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String result) {
						// Failure and cancel re-enable submit and show a toast, so the user can
						// retry.
						canSubmit = true;
						LogUtil.log(tag, "faile:"+result);
						UiUtil2.showToast(getApplicationContext(),result);
					}

					@Override
					public void onCancel(String msg) {
						canSubmit = true;
						LogUtil.log(tag, "error:"+msg);
						UiUtil2.showToast(getApplicationContext(),"提交订单失败");
					}
			
				});
	}
	/**
	 * Pays order_id with a single payment entry built around the user's RMB asset code. On success
	 * it finishes the registered activities, opens MyOrderActivity and finishes this activity; on
	 * failure or cancel it only shows a toast.
	 */
	final void payOrder(String order_id){
		List<String> l = new ArrayList<String>();
		l.add("1|"+QSportsApplication.getCurrentUser().getRMBAssets().getAssets_code()+"|1|0");
		QSportsApi.submitPayment(ClassOrderFormActivity.this, order_id, "02050502", "1", l, new ResultCallback(){
			@Override
			public void onSuccess(String data) {
				LogUtil.log("ClassOrderFormActivity", "支付成功"+data);
				UiUtil2.showToast(ClassOrderFormActivity.this, "支付成功!");
				QSportsApplication.finishAllActivities();
				Intent i = new Intent(ClassOrderFormActivity.this,MyOrderActivity.class);
				ClassOrderFormActivity.this.startActivity(i);
				ClassOrderFormActivity.this.finish();
			}
			@Override
			public void onFailure(String result) {
				LogUtil.log("ClassOrderFormActivity", "支付失败"+result);
				UiUtil2.showToast(ClassOrderFormActivity.this,result);
			}
			@Override
			public void onCancel(String msg) {
				LogUtil.log("ClassOrderFormActivity", "支付遇到问题啦!"+msg);
				UiUtil2.showToast(ClassOrderFormActivity.this,"支付失败");
			}
			
		});
	}
}
