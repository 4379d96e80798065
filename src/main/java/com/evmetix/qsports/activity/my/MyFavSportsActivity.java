/*
 * Shows a grid of sports to follow and submits the chosen ones when confirm is tapped. The grid
 * adapter is given both the full list and the selected list, and onClick reads the selected list
 * at tap time. Confirm joins the selections into a comma-separated string and sends it with their
 * count, then closes the screen without waiting for the response; back just closes it.
 */
package com.evmetix.qsports.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.CommonEntity;
import api.ServiceIds;
import api.HttpReqHelper;
import api.ResultCallback;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.SportsGridAdapter;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 我关注的运动
 *
 */
public class MyFavSportsActivity extends BaseActivity implements View.OnClickListener {
	private SportsGridAdapter sportsAdapter;
	private GridView sportsGrid;
	private TextView  confirmView,backView;	
	/**
	 * Both lists are handed to the adapter, and selectedSports is read again when confirm is
	 * tapped.
	 */
	private ArrayList<String> allSports = new ArrayList<String>();
	private ArrayList<String> selectedSports = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_am_favsports);
		setupView();
	}	
	 private void setupView(){
		 initViews();
		 bindListeners();
	    }
	  
	 private void initViews(){
		   sportsGrid = (GridView) findView(R.id.gridView_Sports);
			confirmView = (TextView) findView(R.id.right1_textView);
			backView= (TextView) findView(R.id.left_textView);
			sportsAdapter = new SportsGridAdapter(this, allSports,
					selectedSports, true);
			sportsGrid.setAdapter(sportsAdapter);
			sportsGrid
					.setOverScrollMode(View.OVER_SCROLL_NEVER);
			
			UiUtil.setBackground(confirmView, this,
					R.drawable.bg_btn_confirm);
			
			
			// The back view is measured before its layout params are replaced below.
			int width = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			backView.measure(0, width);

			// The back view's height is half of what remains after 40dp is taken from 3/11 of the
			// screen width; with a 1080px width and 40dp at 120px, that gives 294, then (294 -
			// 120) / 2 = 87.
			int parentHeight = UiUtil.getScreenWidth(this) * 3 / 11;
			int interval = UiUtil.dpToPx(this, 40);
			// Copies the back view's current params, then pins it to the bottom centre with the
			// new height.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					backView.getLayoutParams());
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.height = (parentHeight - interval) / 2;
			backView.setLayoutParams(params);
			backView.requestLayout();
			
			

	    }
	    
	 private void bindListeners(){
			confirmView.setOnClickListener(this);
			backView.setOnClickListener(this);
	    }
	 
	    @Override
	    public void onClick(View v){
	        switch (v.getId()){
	           
	        case R.id.right1_textView:
				// With nothing selected no request is sent, but the screen still closes.
				if (selectedSports.size() > 0) {
					String sports = null;
					// Joins in list order without a trailing comma; ["a","b","c"] becomes "a,b,c"
					// with count "3".
					for (int i = 0; i < selectedSports.size(); i++) {
						if (sports == null) {
							sports = selectedSports.get(i);
						} else {
							sports += ("," + selectedSports.get(i));
						}
					}
					submitSports(selectedSports.size()+"", sports);
				}
				// Called right after the request is started; closing does not wait for the result.
				finish();
				break;
	            
	        case R.id.left_textView:
	        	finish();
	            break;	   
	        default:
	            break;	            
	        }
	        
	    }
	    
	    
		/**
		 * Sends the current user's cust_id with the count and the joined sports string; every
		 * callback only logs the outcome and dismisses the progress dialog.
		 */
		private void submitSports(String count, String sports) {

			Map<String, String> params = AppUtils
					.buildRequestParams(ServiceIds.serviceId7101601);
			params.put("cust_id", QSportsApplication.getCurrentUser()
					.getCust_id());
			params.put("count", count);
			params.put("sports", sports);

			HttpReqHelper.request(this, AppUtils.toJsonObject(params),
					ServiceIds.serviceId7101601, new ResultCallback() {

						@Override
						public void onSuccess(String content) {
							LogUtil.log("MyFavSportsActivity", "MyFavSportsActivity"+"请求成功");
							UiUtil2.dismissProgress();
						}

						@Override
						public void onResponse(CommonEntity error) {
							LogUtil.log("MyFavSportsActivity", "MyFavSportsActivity"+error.msgText);
							UiUtil2.dismissProgress();
						}

						@Override
						public void onError(String error) {
							LogUtil.log("MyFavSportsActivity", "MyFavSportsActivity"+error);
							UiUtil2.dismissProgress();
						}
					});
		}
	   
	    
	    
	}
