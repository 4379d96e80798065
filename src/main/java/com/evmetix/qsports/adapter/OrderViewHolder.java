/*
 * Caches the text views of one order row so a recycled row can be rebound without calling
 * findViewById; the four action buttons are TextViews too.
 */
package com.evmetix.qsports.adapter;

import android.widget.TextView;

public class OrderViewHolder {
	TextView validateCode;
	TextView providerName;
	TextView orderNumber;
	TextView orderStateText;
	TextView orderTime;
	TextView sportsTypeText;
	TextView amountText;
	TextView validateLabel;
	TextView cancelButton;
	TextView payButton;
	TextView refundButton;
	TextView commentButton;
	TextView orderTypeText;
}
