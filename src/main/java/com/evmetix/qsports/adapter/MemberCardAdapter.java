/*
 * Binds a list of Resp8401104 card records to membercard_item rows, choosing labels, button text,
 * backgrounds and tap behaviour from each card's type code and state code. A row's button either
 * opens the purchase dialog built by showRechargeDialog, shows the suspended notice from
 * showSuspendedDialog, starts MemberCardActivity for year, season and month cards, or does
 * nothing. The adapter itself is the click listener for every control in that dialog.
 * showRechargeDialog stores the chosen card's shop code, type, price and the dialog's views in
 * fields that onClick later reads, so onClick depends on a dialog having been opened first. On
 * confirm, onClick checks the typed amount or the chosen count and sends the order through
 * QSportsApi.submitStadiumOrder with a PayResultCallback.
 */
package com.evmetix.qsports.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.membercard.MemberCardActivity;
import com.evmetix.qsports.entities.Resp8401104;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.AlertMessageDialog;

import java.util.List;

/**
 * 会员卡/时卡/次卡Adapter
 */
public class MemberCardAdapter extends BaseAdapter implements OnClickListener{
	/**
	 * The list reference is kept as passed in, and getCount, getItem and getView index it on every
	 * call.
	 */
	private List<Resp8401104> cards;
	/**
	 * Used to inflate rows and dialogs, read string resources and start MemberCardActivity.
	 */
	Context context;
	public MemberCardAdapter(Context context,List<Resp8401104> cards){
		this.context=context;
		this.cards=cards;
	}
	@Override
	public int getCount() {	
		return cards.size();
	}
	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberCardViewHolder viewHolder = null;
		// Final so that the click listeners created below can capture the card bound to this row.
		final Resp8401104 card = cards.get(position);
	// Recycled rows reuse the holder stored as the view's tag, so the findViewById lookups run
	// only once per inflated row view.
	if(convertView!=null){
		viewHolder = (MemberCardViewHolder) convertView.getTag();
	}else{
		viewHolder = new MemberCardViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.membercard_item, parent,false);
		viewHolder.cardLayout=(RelativeLayout) convertView.findViewById(R.id.member_card_info);
		viewHolder.typeText = (TextView) convertView.findViewById(R.id.member_card_type);//会员卡名称
		viewHolder.balanceText = (TextView) convertView.findViewById(R.id.member_card_amount);//会员卡余额
		viewHolder.shopNameText = (TextView) convertView.findViewById(R.id.shop_name);		//场馆名称
		viewHolder.cardNoText = (TextView) convertView.findViewById(R.id.member_card_no);//会员卡卡号
		viewHolder.dateText = (TextView) convertView.findViewById(R.id.card_date);		//会员卡日期
		viewHolder.actionButton = (TextView) convertView.findViewById(R.id.recharge);		//充值按钮
		viewHolder.statusLayout=(LinearLayout) convertView.findViewById(R.id.membercard_status);//暂停遮罩层
		viewHolder.statusImage=(ImageView) convertView.findViewById(R.id.membercard_status_image);//暂停遮罩层图片
		convertView.setTag(viewHolder);
	}
		
	// A null entry returns the row without binding any data to it.
	if(card!=null){//填充数据
		String type=card.getMembercard_type();
		String state=card.getMembercard_state();
		// Reset on every bind because the suspended state swaps this background, and a recycled
		// row would otherwise keep the suspended look.
		viewHolder.cardLayout.setBackgroundResource(R.drawable.membercard_background);
		// Type "1" shows the balance in yuan; state "1" gives a recharge button, "2" shows the
		// overlay with a buy button, and "3" applies the suspended styling inline.
		if("1".equals(type)){
			    viewHolder.typeText.setText("储值卡");
			    viewHolder.balanceText.setText("余额："+card.getBalance()+"元");
				viewHolder.shopNameText.setText("【"+card.getShop_name()+"】");
				viewHolder.cardNoText.setText(card.getMembercard_no());
				 if("1".equals(state)){
										
					 viewHolder.statusLayout.setVisibility(View.GONE);//隐藏充值遮罩层	
					 viewHolder.actionButton.setBackgroundResource(R.drawable.membercard_recharge_corner);
					 viewHolder.actionButton.setText("充值");
				 }else if("2".equals(state)){
					 
					 viewHolder.actionButton.setBackgroundResource(R.drawable.membercard_recharge_corner);
					 viewHolder.statusLayout.setVisibility(View.VISIBLE);//显示充值遮罩层	
					 viewHolder.statusImage.setImageResource(R.drawable.membercard_recharge);
					 viewHolder.actionButton.setText("购买");
				 }else if("3".equals(state)){
					viewHolder.statusLayout.setVisibility(View.GONE);//隐藏充值遮罩层
					viewHolder.actionButton.setBackgroundResource(R.drawable.membercard_status_suspended);
					viewHolder.actionButton.setText("已暂停");
					viewHolder.cardLayout.setBackgroundResource(R.drawable.membercard_status_suspended_all);//设置整体已暂停背景
				}


				 // One listener serves every state and dispatches on the state captured at bind
				 // time: states "1" and "2" open the purchase dialog, "3" shows the suspended
				 // notice, and any other state code does nothing on tap.
				 viewHolder.actionButton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
							if("1".equals(state)||"2".equals(state)){//充值
								showRechargeDialog(card);
							}else  if("3".equals(state)){
								showSuspendedDialog();
								}
						}
				});

			    // An end date of "99991231" is shown as an open range, the formatted start date
			    // followed by " -", instead of start-end.
			    if("99991231".equals(card.getEnd_date())){
			   	 viewHolder.dateText.setText(context.getString(R.string.membership_card_recharge_date)+AppUtils.formatDateDots(card.getStart_date())+" -");
			    }else{
			   	 viewHolder.dateText.setText(context.getString(R.string.membership_card_recharge_date)+AppUtils.formatDateDots(card.getStart_date())+"-"+AppUtils.formatDateDots(card.getEnd_date()));
			    }
			}else if("2".equals(type)){
							
							// Both labels come from the same AppUtils.scaleDownByTen result for
							// the card's percent.
							viewHolder.typeText.setText(AppUtils.scaleDownByTen(card.getPercent())+"折折扣卡");
							viewHolder.balanceText.setText(AppUtils.scaleDownByTen(card.getPercent())+"折卡");
							viewHolder.shopNameText.setText("【"+card.getShop_name()+"】");
							viewHolder.cardNoText.setText(card.getMembercard_no());
														
							
							 // In state 1 the discount-card button has its listener cleared, so a
							 // recycled view does not keep any listener it had before.
							 if("1".equals(state)){								
								 viewHolder.statusLayout.setVisibility(View.GONE);//隐藏充值遮罩层
								 
								 viewHolder.actionButton.setText("折扣卡");
								 viewHolder.actionButton.setOnClickListener(null);
							     viewHolder.actionButton.setBackgroundResource(R.drawable.membercard_discount_corner);
							 }else if("2".equals(state)){
								 viewHolder.actionButton.setText("购买");
								 // A discount card in state "2" opens the purchase dialog with
								 // type "2", which matches neither layout branch in
								 // showRechargeDialog.
								 viewHolder.actionButton.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										showRechargeDialog(card);
									}
								});
								 viewHolder.actionButton.setBackgroundResource(R.drawable.membercard_recharge_corner);
								 viewHolder.statusLayout.setVisibility(View.VISIBLE);//显示充值遮罩层
								 viewHolder.statusImage.setImageResource(R.drawable.membercard_recharge);
							 }else if("3".equals(state)){
								 // setSuspendedState also installs the notice listener, which
								 // replaces whatever listener the recycled button had.
								 setSuspendedState(viewHolder);								
							}				 
							 viewHolder.dateText.setText(context.getString(R.string.membership_card_recharge_date)+AppUtils.formatDateDots(card.getStart_date())+"-"+AppUtils.formatDateDots(card.getEnd_date()));
						}else if("3".equals(type)){
							
							// Year cards have no balance, so the text is cleared rather than left
							// from a recycled row.
							viewHolder.typeText.setText("年卡");
							viewHolder.balanceText.setText("");
							viewHolder.shopNameText.setText("【"+card.getShop_name()+"】");
							viewHolder.cardNoText.setText(card.getMembercard_no());
																	
							 if("1".equals(state)){								
								 viewHolder.actionButton.setText("续期");
								 viewHolder.statusLayout.setVisibility(View.GONE);//隐藏充值遮罩层
								 viewHolder.actionButton.setBackgroundResource(R.drawable.membercard_recharge_corner);
							 }else if("2".equals(state)){
								 viewHolder.actionButton.setText("购买");
								 viewHolder.statusLayout.setVisibility(View.VISIBLE);//显示控制遮罩层	
								 viewHolder.actionButton.setBackgroundResource(R.drawable.membercard_recharge_corner);
								 viewHolder.statusImage.setImageResource(R.drawable.membercard_recharge);
							 }else if("3".equals(state)){
								 viewHolder.statusLayout.setVisibility(View.GONE);//隐藏充值遮罩层
								 viewHolder.actionButton.setBackgroundResource(R.drawable.membercard_status_suspended);
								 viewHolder.actionButton.setText("已暂停");
								 viewHolder.cardLayout.setBackgroundResource(R.drawable.membercard_status_suspended_all);//设置整体已暂停背景								 
							}
							 
							 // Year, season and month cards in states "1" and "2" open
							 // MemberCardActivity for the card's shop instead of the purchase
							 // dialog.
							 viewHolder.actionButton.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
										if("1".equals(state)||"2".equals(state)){
											startMemberCardActivity(card);
										}else  if("3".equals(state)){
											showSuspendedDialog();
										}
									}
							});
							 
							 viewHolder.dateText.setText(context.getString(R.string.membership_card_recharge_date)+AppUtils.formatDateDots(card.getStart_date())+"-"+AppUtils.formatDateDots(card.getEnd_date()));
						}else if("4".equals(type)){
							
							// The season card ("4") follows the year-card branch step for step;
							// only the type label differs.
							viewHolder.typeText.setText("季卡");
							viewHolder.balanceText.setText("");
							viewHolder.shopNameText.setText("【"+card.getShop_name()+"】");
							viewHolder.cardNoText.setText(card.getMembercard_no());
																
							 if("1".equals(state)){								
								 viewHolder.actionButton.setText("续期");
								 viewHolder.statusLayout.setVisibility(View.GONE);//隐藏充值遮罩层	
								 viewHolder.actionButton.setBackgroundResource(R.drawable.membercard_recharge_corner);
							 }else if("2".equals(state)){
								 viewHolder.actionButton.setText("购买");
								 viewHolder.statusLayout.setVisibility(View.VISIBLE);//显示控制遮罩层	
								 viewHolder.actionButton.setBackgroundResource(R.drawable.membercard_recharge_corner);
								 viewHolder.statusImage.setImageResource(R.drawable.membercard_recharge);
							 }else if("3".equals(state)){
								 viewHolder.statusLayout.setVisibility(View.GONE);//隐藏充值遮罩层
								 viewHolder.actionButton.setBackgroundResource(R.drawable.membercard_status_suspended);
								 viewHolder.actionButton.setText("已暂停");
								 viewHolder.cardLayout.setBackgroundResource(R.drawable.membercard_status_suspended_all);//设置整体已暂停背景								
							}
							 
							 viewHolder.actionButton.setOnClickListener(new OnClickListener() {								
								@Override
								public void onClick(View v) {
										if("1".equals(state)||"2".equals(state)){
											startMemberCardActivity(card);
										}else  if("3".equals(state)){
											showSuspendedDialog();
										}
									}
							});
							 
							 viewHolder.dateText.setText(context.getString(R.string.membership_card_recharge_date)+AppUtils.formatDateDots(card.getStart_date())+"-"+AppUtils.formatDateDots(card.getEnd_date()));
						}else if("5".equals(type)){
							// The month card ("5") repeats the same pattern again, with its own
							// label.
							viewHolder.typeText.setText("月卡");
							viewHolder.balanceText.setText("");
							viewHolder.shopNameText.setText("【"+card.getShop_name()+"】");
							viewHolder.cardNoText.setText(card.getMembercard_no());
																
							 if("1".equals(state)){							
								 viewHolder.actionButton.setText("续期");
								 viewHolder.statusLayout.setVisibility(View.GONE);//隐藏充值遮罩层	
								 viewHolder.actionButton.setBackgroundResource(R.drawable.membercard_recharge_corner);
							 }else if("2".equals(state)){
								 viewHolder.actionButton.setText("购买");
								 viewHolder.statusLayout.setVisibility(View.VISIBLE);//显示控制遮罩层	
								 viewHolder.actionButton.setBackgroundResource(R.drawable.membercard_recharge_corner);
								 viewHolder.statusImage.setImageResource(R.drawable.membercard_recharge);
							 }else if("3".equals(state)){
								 viewHolder.statusLayout.setVisibility(View.GONE);//隐藏充值遮罩层
								 viewHolder.actionButton.setBackgroundResource(R.drawable.membercard_status_suspended);
								 viewHolder.actionButton.setText("已暂停");
								 viewHolder.cardLayout.setBackgroundResource(R.drawable.membercard_status_suspended_all);//设置整体已暂停背景
							}
							 
							 viewHolder.actionButton.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
										if("1".equals(state)||"2".equals(state)){
											startMemberCardActivity(card);
										}else  if("3".equals(state)){
											showSuspendedDialog();
										}
									}
							});
							 
							 viewHolder.dateText.setText(context.getString(R.string.membership_card_recharge_date)+AppUtils.formatDateDots(card.getStart_date())+"-"+AppUtils.formatDateDots(card.getEnd_date()));
						}else if("6".equals(type)){		
							viewHolder.typeText.setText("时卡");
							// The balance is shown in hours here and as a count of visits for type
							// "7" below.
							viewHolder.balanceText.setText("剩余："+card.getBalance()+"时");
							viewHolder.shopNameText.setText("【"+card.getShop_name()+"】");
							viewHolder.cardNoText.setText(card.getMembercard_no());
														
							// Hour and visit cards in state 1 show a label-style button and clear
							// the listener.
							if("1".equals(state)){
								viewHolder.actionButton.setText("时卡");
								viewHolder.actionButton.setOnClickListener(null);
								viewHolder.statusLayout.setVisibility(View.GONE);//隐藏充值遮罩层
								viewHolder.actionButton.setBackgroundResource(R.drawable.membercard_time_number);
								
							}else if("2".equals(state)){
								viewHolder.actionButton.setText("购买");
								// Only state "2" gives the hour card a tappable button, and it
								// leads to the purchase dialog.
								viewHolder.actionButton.setOnClickListener(new OnClickListener() {
									
									public void onClick(View v) {
										showRechargeDialog(card);
										}
								});
								
								viewHolder.actionButton.setBackgroundResource(R.drawable.membercard_recharge_corner);
								viewHolder.statusLayout.setVisibility(View.VISIBLE);//显示充值遮罩层
								viewHolder.statusImage.setImageResource(R.drawable.membercard_recharge);
								
							}else if("3".equals(state)){
								setSuspendedState(viewHolder);
								
							}
							viewHolder.dateText.setText(context.getString(R.string.membership_card_recharge_date)+AppUtils.formatDateDots(card.getStart_date())+"-"+AppUtils.formatDateDots(card.getEnd_date()));
						}else if("7".equals(type)){
							
							// The visit card mirrors the hour card: a label-style button in state
							// "1", purchase in "2", and setSuspendedState in "3".
							viewHolder.typeText.setText("次卡");
							viewHolder.balanceText.setText("剩余："+card.getBalance()+"次");
							viewHolder.shopNameText.setText("【"+card.getShop_name()+"】");
							viewHolder.cardNoText.setText(card.getMembercard_no());
														
							if("1".equals(state)){
								viewHolder.actionButton.setText("次卡");
								viewHolder.actionButton.setOnClickListener(null);
								viewHolder.statusLayout.setVisibility(View.GONE);//隐藏充值遮罩层
								viewHolder.actionButton.setBackgroundResource(R.drawable.membercard_time_number);
								
							}else if("2".equals(state)){
								viewHolder.actionButton.setText("购买");
								viewHolder.actionButton.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {										
										showRechargeDialog(card);
									}
								});
								viewHolder.actionButton.setBackgroundResource(R.drawable.membercard_recharge_corner);
								viewHolder.statusLayout.setVisibility(View.VISIBLE);//显示充值遮罩层								
								viewHolder.statusImage.setImageResource(R.drawable.membercard_recharge);								
							}else if("3".equals(state)){
								setSuspendedState(viewHolder);
								
							}
							 viewHolder.dateText.setText(context.getString(R.string.membership_card_recharge_date)+AppUtils.formatDateDots(card.getStart_date())+"-"+AppUtils.formatDateDots(card.getEnd_date()));
						}else if("12".equals(type)){
							viewHolder.typeText.setText("储值折扣卡");
							viewHolder.balanceText.setText("余额："+card.getBalance()+"元");
							viewHolder.shopNameText.setText("【"+card.getShop_name()+"】");
							viewHolder.cardNoText.setText(card.getMembercard_no());
							// Set before the state branches, so states "1" and "2" both show 充值;
							// state "3" overwrites it with 已暂停.
							viewHolder.actionButton.setText("充值");
							 if("1".equals(state)){									
								 viewHolder.statusLayout.setVisibility(View.GONE);//隐藏充值遮罩层	
								 viewHolder.actionButton.setBackgroundResource(R.drawable.membercard_recharge_corner);
							 }else if("2".equals(state)){
								 viewHolder.actionButton.setBackgroundResource(R.drawable.membercard_recharge_corner);
								 viewHolder.statusLayout.setVisibility(View.VISIBLE);//显示充值遮罩层	
								 viewHolder.statusImage.setImageResource(R.drawable.membercard_recharge);
							 }else if("3".equals(state)){
									viewHolder.statusLayout.setVisibility(View.GONE);//隐藏充值遮罩层
									viewHolder.actionButton.setBackgroundResource(R.drawable.membercard_status_suspended);
									viewHolder.actionButton.setText("已暂停");
									viewHolder.cardLayout.setBackgroundResource(R.drawable.membercard_status_suspended_all);//设置整体已暂停背景
								}			 
								// The same state dispatch as type "1": states "1" and "2"
								// recharge, "3" shows the notice.
								viewHolder.actionButton.setOnClickListener(new OnClickListener() {								
									public void onClick(View v) {
											if("1".equals(state)||"2".equals(state)){//充值
												showRechargeDialog(card);
											}else  if("3".equals(state)){
												showSuspendedDialog();
											}
									}
								});
			 
							    viewHolder.dateText.setText(context.getString(R.string.membership_card_recharge_date)+AppUtils.formatDateDots(card.getStart_date())+"-"+AppUtils.formatDateDots(card.getEnd_date()));
							}
	}
		
				return convertView;	
	}
	
	//跳转到会员卡详情界面
	private void  startMemberCardActivity(Resp8401104 card){
		// The receiving activity must read the same two keys, "shop_code" and "shopname".
		Intent intent = new Intent(context,MemberCardActivity.class);
		intent.putExtra("shop_code",card.getShop_code());//场馆的shop_code
		intent.putExtra("shopname",card.getShop_name());//场馆名称
		context.startActivity(intent);	
	}
	
	
/**
	 * 充值暂停场馆弹出对话框
	 */
	final void showSuspendedDialog(){		
	    final AlertMessageDialog alertDialog	= new AlertMessageDialog(context,2131296340);
	    // alertDialog is final so the positive button's listener can dismiss this same dialog
	    // instance.
	    alertDialog.display(context).setTitleText("您的会员卡已经处于暂停使用状态,"+"如需重新启用或者购买其它种类会员卡,请与场馆联系!").hideButtons().setPositive("知道了",new OnClickListener() {						
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
			}
		
	
/**
 * Used by the types whose listeners are set per state (2, 6 and 7): it restyles the row as
 * suspended and wires the button to the suspended notice.
 */
private void setSuspendedState(MemberCardViewHolder viewHolder) {
	viewHolder.statusLayout.setVisibility(View.GONE);//隐藏充值遮罩层
	viewHolder.cardLayout.setBackgroundResource(R.drawable.membercard_status_suspended_all);//设置整体已暂停背景
	viewHolder.actionButton.setText("已暂停");
	viewHolder.actionButton.setBackgroundResource(R.drawable.membercard_status_suspended);
	viewHolder.actionButton.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {						
			showSuspendedDialog();
		}
	});
}

		
/**	 * 场馆充值购买弹出对话框
	 */
	AlertDialog dialog;
	/**
	 * The fields from here to shopName hand the selected card's data from showRechargeDialog to
	 * onClick.
	 */
	private String shopCode;
	private String membercardType;
	String membercardName;
	/**
	 * The unit price from the card; for types "1" and "12", onClick overwrites it with the typed
	 * amount on every click.
	 */
	String price;
	/**
	 * The order quantity. It starts at 1; onClick forces it to 1 for stored-value types, reads it
	 * back from countText for period types, and minus and plus change it.
	 */
	int count=1;
	String shopName;
	final void showRechargeDialog(Resp8401104 card){
		// A null card only shows a toast, and no dialog is built.
		if(card==null){
			UiUtil2.showToast(QSportsApplication.getInstance(), "出错啦!再试试吧!");
		}else{
			shopCode=card.getShop_code();
			membercardType=card.getMembercard_type();
			String membercardNo=card.getMembercard_no();
			membercardName=card.getMembercard_name();
			price=card.getPrice();
			shopName=card.getShop_name();
			
		    // Inflated with no parent because it becomes the dialog's whole content view, not a
		    // child of a list.
		    final View dialogView=LayoutInflater.from(context).inflate(R.layout.single_purchase_dialog, null);
		    UiUtil.createRoundedBackgroundWithRadius(dialogView, context, 2131165202, 10);
		    LinearLayout singleLayout=(LinearLayout) dialogView.findViewById(R.id.reservation_single_layout);
		    LinearLayout periodLayout=(LinearLayout) dialogView.findViewById(R.id.reservation_period_layout);
		    // These lookups overwrite adapter fields, so onClick always works on the views of the
		    // most recently opened dialog.
		    shopNameText=(TextView) dialogView.findViewById(R.id.purchase_shop_name); //场馆名称
			cardNoText=(TextView) dialogView.findViewById(R.id.purchase_membercard_number);//会员卡号
			
			minusButton=(TextView) dialogView.findViewById(R.id.minus_button);//减号按钮
			plusButton=(TextView) dialogView.findViewById(R.id.plus_button);//加号按钮
			countText = (TextView) dialogView.findViewById(R.id.number);//购买数量
			unitText = (TextView) dialogView.findViewById(R.id.unit);//购买单位
			totalPriceText = (TextView) dialogView.findViewById(R.id.total_price);//金额总计
		
			cancelButton=(TextView) dialogView.findViewById(R.id.cancel);
			confirmButton=(TextView) dialogView.findViewById(R.id.confirm);
			amountInput = (EditText) dialogView.findViewById(R.id.amount);
			
		    quickLayout = (LinearLayout) dialogView.findViewById(R.id.amount_fastlayout);
		    amountRadioGroup = (RadioGroup) dialogView.findViewById(R.id.amount_radiogroup);
		    radio50 = (RadioButton) dialogView.findViewById(R.id.amount_radio50);
			radio100 = (RadioButton) dialogView.findViewById(R.id.amount_radio100);
			radio500 = (RadioButton) dialogView.findViewById(R.id.amount_radio500);
			radio1000 = (RadioButton) dialogView.findViewById(R.id.amount_radio1000);
			
			// Every control reports to this adapter's onClick, which tells them apart by view id.
			minusButton.setOnClickListener(this);
			plusButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			confirmButton.setOnClickListener(this);
			radio50.setOnClickListener(this);
			radio100.setOnClickListener(this);
			radio500.setOnClickListener(this);
			radio1000.setOnClickListener(this);
			
			shopNameText.setText(shopName);
			cardNoText.setText(membercardNo);
			// Tapping the amount field reaches the R.id.amount case, which clears the quick-amount
			// radio selection.
			amountInput.setOnClickListener(this);
			
			amountInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {					
				}				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				}				
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		
			// Types "1" and "12" show the single amount entry without the quick row. Types "3",
			// "4" and "5" show the quantity row with a unit label and a total. Any other type, or
			// an empty type, leaves both layouts as inflated.
			if(!TextUtils.isEmpty(membercardType)){
				if("1".equals(membercardType)||"12".equals(membercardType)){//储值卡/储值折扣卡
					periodLayout.setVisibility(View.GONE);
					singleLayout.setVisibility(View.VISIBLE);
					quickLayout.setVisibility(View.GONE);
				}else if("3".equals(membercardType)||"4".equals(membercardType)||"5".equals(membercardType)){//年卡，季卡,月卡
					periodLayout.setVisibility(View.VISIBLE);
					singleLayout.setVisibility(View.GONE);
					amountRadioGroup.setVisibility(View.GONE);
					                                 
					if("3".equals(membercardType)){//年卡
						unitText.setText("年");
					}else if("4".equals(membercardType)){//季卡
						unitText.setText("个季度");
					}else if("5".equals(membercardType)){//月卡
						unitText.setText("个月");
					}
					// The initial total is the price of one unit, for example a price of "300"
					// shows "300元".
					totalPriceText.setText(price+"元"); //设置金额总计
				}
			}
				    dialog=new AlertDialog.Builder(context).create();
			        // Giving the AlertDialog an EditText view makes it treat its window as taking
			        // text input, so the soft keyboard can come up for the amount field in the
			        // content view set below.
			        dialog.setView(new EditText(context));
		            dialog.show();
		            // Called after show() so that dialogView replaces the layout the dialog
		            // installs when it is first shown.
		            dialog.setContentView(dialogView);
		            Window window = dialog.getWindow();
		            int screenWidth=UiUtil.getScreenWidth(context);
		            WindowManager.LayoutParams wl = window.getAttributes();
		            wl.dimAmount = 0.5f;
					// Integer arithmetic multiplies before dividing, for example 1080 * 7 / 8
					// gives 945 pixels.
					wl.width = screenWidth*7/8;
					window.setGravity(Gravity.CENTER_HORIZONTAL);
					window.setAttributes(wl);
		}
	}
	
	private TextView cancelButton;//取消充值按钮
	private TextView confirmButton;//充值购买确定
	private TextView shopNameText;//场馆名称
	private TextView cardNoText;//会员卡单号
	private TextView minusButton;//减号按钮
	private TextView countText;//购买数量
	private TextView unitText;//购买单位
	TextView totalPriceText;//金额总计
	private TextView plusButton;//加号按钮
	
	EditText amountInput;//金额输入框
	
	private LinearLayout quickLayout;//快速设置布局
	private RadioGroup amountRadioGroup;//金额选择
	private RadioButton radio50;//50
	private RadioButton radio100;
	private RadioButton radio500;
	private RadioButton radio1000;
	
	@Override
	public void onClick(View v) {	
		// Stays 0 unless a quick-amount radio was tapped; the check at the end only updates the
		// total for a nonzero amount.
		int amount = 0;
		double totalPrice = 0.0;
		// Non-stored-value types submit this "0" as the amount and rely on count instead.
		String amountText = "0";//提交订单的金额,非储值类卡为0
		// This runs before the switch on every click, so count and price are refreshed from the
		// dialog whichever control was tapped.
		if(!TextUtils.isEmpty(membercardType)){
			if("1".equals(membercardType)||"12".equals(membercardType)){
				amountText=amountInput.getText().toString();//输入金额
				price=amountText;
				count=1;       
			}else if("3".equals(membercardType)||"4".equals(membercardType)||"5".equals(membercardType)){
				String countStr=countText.getText().toString();
				if(!TextUtils.isEmpty(countStr)){
					// Keeps count in step with the number shown, for example a displayed "3" makes
					// count 3 before minus, plus or confirm act on it.
					count=Integer.parseInt(countStr);
				}
			}
		}
			switch (v.getId()) {
			case R.id.cancel://取消
				// Cancel only dismisses the dialog; nothing is submitted.
				dialog.dismiss();
				break;
			case R.id.confirm://确定充值
							
				// Only stored-value types are validated; period and other types go straight to
				// submission with the current count.
				if(!TextUtils.isEmpty(membercardType)){
					if("1".equals(membercardType)||"12".equals(membercardType)){
						if(TextUtils.isEmpty(amountInput.getText().toString())){
							UiUtil2.showToast(QSportsApplication.getInstance(), "请输入金额!");
							return;
						}
						
						if(!TextUtils.isEmpty(amountInput.getText().toString())){
							// Non-numeric text such as "." that passes the empty check is rejected
							// with the range message.
							Double amount2;
							try{
								amount2=Double.parseDouble(amountInput.getText().toString());
							}catch(NumberFormatException e){
								amount2=-1.0;
							}
							// For example "0.5" and "50001" are rejected, while "1" and "50000"
							// pass.
							if(amount2<1||amount2>50000){
								UiUtil2.showToast(QSportsApplication.getInstance(), "请输入1-5W元范围内的金额!");
								return;
							}
						}
					}
				}
						
						//场馆购买提交订单
			QSportsApi.submitStadiumOrder(context, QSportsApplication.getCurrentUser().getCust_id(), shopCode, new StringBuilder(String.valueOf(count)).toString(), amountText, new PayResultCallback(this)); //会员卡购买提交订单
					
					break;
			case R.id.minus_button:		
				// Count never drops below 1 through this button; at 1 the tap changes neither the
				// number nor the total.
				if(count<=1){
					break;
				}else{
					count--;
				}	
				countText.setText(new StringBuilder(String.valueOf(count)).toString());
				if(!TextUtils.isEmpty(price)){
					// The total is the unit price times count, for example "300" times 3 gives
					// 900.0, shown as "900.0元" because String.valueOf is applied to a double.
					totalPrice=Double.parseDouble(price)*count;
					totalPriceText.setText(new StringBuilder(String.valueOf(totalPrice)).append("元").toString());
				}
				
				break;
			case R.id.plus_button:
				// Plus has no upper bound; the total is recomputed the same way as for minus.
				count++;
				countText.setText(new StringBuilder(String.valueOf(count)).toString());
				if(!TextUtils.isEmpty(price)){
					totalPrice=Double.parseDouble(price)*count;
					totalPriceText.setText(new StringBuilder(String.valueOf(totalPrice)).append("元").toString());
				}
				break;
			case R.id.amount:
				amountRadioGroup.clearCheck();
				break;
			case R.id.amount_radio50:
				amount=50;
				// Writing the quick amount into the input field is what confirm later reads,
				// because confirm takes the amount only from amountInput.
				amountInput.setText(new StringBuilder(String.valueOf(50)).toString());
				amountRadioGroup.check(R.id.amount_radio50);
				break;
			case R.id.amount_radio100:
				amount=100;
				amountInput.setText(new StringBuilder(String.valueOf(100)).toString());
				amountRadioGroup.check(R.id.amount_radio100);
				break;
			case R.id.amount_radio500:
				amount=500;
				amountInput.setText(new StringBuilder(String.valueOf(500)).toString());
				amountRadioGroup.check(R.id.amount_radio500);
				break;
			case R.id.amount_radio1000:
				amount=1000;
				amountInput.setText(new StringBuilder(String.valueOf(1000)).toString());
				amountRadioGroup.check(R.id.amount_radio1000);
				break;
			}
			
			// Only the quick-amount cases set amount, so other clicks leave the total text as the
			// earlier cases set it.
			if(amount!=0){
				totalPriceText.setText(new StringBuilder(String.valueOf(amount)).append("元").toString());
			}
	}
}
