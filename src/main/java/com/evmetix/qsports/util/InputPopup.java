/*
 * Shows a centered text-entry popup with a length counter, a message and a confirm button, and
 * dims the host Activity window while it is open. The constructors store the settings and call
 * showPopup at once, so the popup is visible as soon as one returns. Confirming never closes it,
 * so the caller's ConfirmListener reads the text through getText and closes the popup with
 * dismiss.
 */
package com.evmetix.qsports.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.evmetix.qsports.R;

public class InputPopup {
	PopupWindow popupWindow;
	int maxLength;
	EditText inputView;
	TextView countView;
	Activity context ;
	ConfirmListener listener;
	private CharSequence message;
	private TextView messageView;
	private boolean showCancel;
	
	/**
	 * context must be an Activity, because it is cast here and later used for the layout inflater
	 * and the window; showCancel stays false with this constructor.
	 */
	public InputPopup(Context context, int maxLength, ConfirmListener listener, String defaultText, String message) {
		this.listener = listener;
		this.context  = (Activity) context;
		this.maxLength = maxLength;
		this.message = message;
		showPopup(defaultText);
	}
	
	public InputPopup(Context context, int maxLength, ConfirmListener listener, String defaultText, String message, boolean showCancel) {
		this.listener = listener;
		this.context  = (Activity) context;
		this.maxLength = maxLength;
		this.message = message;
		this.showCancel = showCancel;
		showPopup(defaultText);
	}
	
	

	private void showPopup(String defaultText) {
		// Dims the window before showing; the dismiss listener set below restores alpha 1.0
		// however the popup closes.
		setWindowAlpha(0.5f);
		
		
	    View view  = context.getLayoutInflater().inflate(R.layout.popup_input, null);
	    // The last argument makes the popup focusable so the EditText can take keyboard input.
	    popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,  WindowManager.LayoutParams.WRAP_CONTENT,true);
	    Button confirmBtn = (Button)view.findViewById(R.id.input_confirm);
	    Button cancelBtn = (Button)view.findViewById(R.id.input_cancel);
	    
	    if(showCancel){
	    	cancelBtn.setVisibility(View.VISIBLE);
	    } else {
	    	cancelBtn.setVisibility(View.GONE);
	    }
	    
	    TextView msgTitle = (TextView)view.findViewById(R.id.popup_content);
	    msgTitle.setVisibility(View.GONE);
	    countView = (TextView)view.findViewById(R.id.count);
	    inputView = (EditText)view.findViewById(R.id.input);
	    inputView.setText(defaultText);
	    messageView = (TextView)view.findViewById(R.id.message);
	    messageView.setText(message);
	    
	    countView.setText("0/" + maxLength);
        
	    // LengthFilter stops input at maxLength characters, so the counter never goes past
	    // maxLength/maxLength, for example 20/20.
	    inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	    inputView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int length = inputView.getText().toString().length();
				countView.setText(length+"/"+ maxLength);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	    confirmBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener runs only when AppUtils.checkNetworkWithToast returns true; the
				// popup stays open either way.
				if(AppUtils.checkNetworkWithToast(context)){
					listener.onConfirm();
				}
			}
		});
	    
	    cancelBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	    
	    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	    popupWindow.setTouchable(true);
	    // Without a cancel button, the popup gets a background and outside touchability so a tap
	    // outside can close it; with one, outside taps are ignored and the cancel button is the
	    // way out.
	    if(!showCancel){
	    	popupWindow.setBackgroundDrawable(new BitmapDrawable());
	    }
	    popupWindow.setOutsideTouchable(!showCancel);
	    popupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
	    popupWindow.update();
	    popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	
	public void setWindowAlpha(float alpha) {
		android.view.WindowManager.LayoutParams params = context.getWindow()
				.getAttributes();
		params.alpha = alpha;
		context.getWindow().setAttributes(params);
	}
	
	public String getText() {
		return inputView.getText().toString();
	}
	
	public void dismiss(){
		if(popupWindow != null){
			popupWindow.dismiss();
		}
	}
	
}
