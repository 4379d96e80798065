/*
 * Base screen for the app's activities: it fixes every screen to portrait with no title bar and
 * gives subclasses helpers for a shared title bar, a back button, an order shortcut and an
 * empty-field check. It also gates navigation behind login and hides the soft keyboard when a tap
 * lands outside the focused EditText. Lifecycle overrides call super first, then run their own
 * step: analytics calls on pause and resume, and closing the UiUtil2 progress on destroy.
 */
package com.evmetix.qsports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmetix.qsports.activity.login.LoginActivity;
import com.evmetix.qsports.activity.my.MyOrderActivity;
import com.evmetix.qsports.util.UiUtil2;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this runs ahead of
		// super.onCreate and of any setContentView in a subclass.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 自定义设置标题
	 * @param titles
	 */
	public void setTitleText(String titles){
		// The layout must contain R.id.title, otherwise findViewById returns null and setText
		// throws a NullPointerException.
		TextView title = (TextView)findViewById(R.id.title);
		title.setText(titles);
	}
	
	
	
	
	/**
	 * 隐藏标题，显示消息文本
	 * @param messageTitle
	 */
	public void showMessageView(String messageTitle){
		TextView messageView = (TextView)findViewById(R.id.message_view);
		TextView title = (TextView)findViewById(R.id.title);
		title.setVisibility(View.GONE);
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(messageTitle);
	}
	
	/**
	 * 用于默认的返回按钮的onClick处理，直接调用即可
	 * @param v
	 */
	public void BtnBakOnClick(View v){
		finish();
	}
	
	/**
	 * 显示订单按钮
	 */
	public void initOrderButton(){
		// The target type is inferred from the assignment, so a view with this id that is not a
		// TextView throws a ClassCastException here.
		TextView order = (TextView)findView(R.id.btn_order);
		order.setVisibility(View.VISIBLE);
		order.setText("");
		order.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myorder = new Intent(BaseActivity.this, MyOrderActivity.class);
				startActivity(myorder);
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the action bar home item is handled and consumed; any other item returns false so
		// it is not consumed here.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return false;
	}
	
	public void showLeftImage(){
		ImageView leftImage = (ImageView)findViewById(R.id.left_img);
		leftImage.setVisibility(View.VISIBLE);
	}
	
	public void showRightImage(){
		ImageView rightImage = (ImageView)findViewById(R.id.right_img);
		rightImage.setVisibility(View.VISIBLE);
	}
	
	/***
	 * find view thansform
	 * @param btn
	 * @return T
	 */
	@SuppressWarnings("unchecked")  
    protected <T extends View> T findView(int btn){  
        // The cast is unchecked, so a type mismatch only fails at the caller's assignment, not
        // inside this method.
        return (T)findViewById(btn);  
    }

	
	/**
	 * 判断 TextView内输入内容id否为空
	 * @param data TextView
	 * @param msg 为空时提示信息
	 * @return
	 */
	public  boolean validateNotEmpty(TextView data,String msg){
		// Only non-empty text returns true and the toast appears otherwise; text is not trimmed,
		// so a single space counts as filled.
		boolean result=false; 
		if(data.getText().toString()==null){
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}else if("".equals(data.getText().toString())){
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}else{
			result=true;
		}
		return result;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UiUtil2.dismissProgress();
	}
	
	
	@Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.b(this);
    }
    
    
    /**
     * 已登录则直接跳转，
     * 未登录则跳转到登录界面
     * @param from
     * @param to
     */
    protected void openIfLoggedIn(Context from,Class<?>to){
    	// A true flag opens the target directly, otherwise LoginActivity starts with request code
    	// 200, which a subclass can match in onActivityResult.
    	boolean isLogged = QSportsApplication.refreshRequired;
    	if(isLogged){
    		startActivity(new Intent(from, to));
    	}else{
    		Intent intent = new Intent(from, LoginActivity.class);
    		startActivityForResult(intent, 200);
    		
    	}
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed to super, so hiding the
        // keyboard never swallows the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {  
            View v = getCurrentFocus();  
            if (isTouchOutsideEditText(v, ev)) {  
                hideKeyboard(v.getWindowToken());  
            }  
        }  
        return super.dispatchTouchEvent(ev);  
    }

	private boolean isTouchOutsideEditText(View focusView, MotionEvent ev) {
		if (focusView != null && (focusView instanceof EditText)) {  
		     int coordinates[] = { 0, 0 };  
		     focusView.getLocationInWindow(coordinates);  
		     int left = coordinates[0];  
		     int top = coordinates[1];  
		     int bottom = top + focusView.getHeight();  
		     int right = left + focusView.getWidth();  
		     // The bounds test is strict, so a touch exactly on an edge counts as outside; for an
		     // EditText at left 20, top 100, 200 wide and 50 high, (120,125) is inside and
		     // (120,300) is outside.
		     return !((ev.getX() > left && ev.getX() < right  
		             && ev.getY() > top && ev.getY() < bottom));  
		  }  
		return false;
	}
	
    protected void hideKeyboard(IBinder windowToken) {
		// A null token means nothing to hide, so the input method service is never asked.
		if (windowToken != null) {  
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(windowToken,InputMethodManager.HIDE_NOT_ALWAYS);  
		}		
	}
}
