/*
 * Holds the four text views of a wallet transaction row.
 */
package com.evmetix.qsports.adapter;

import android.widget.TextView;

class TransactionViewHolder {
	TextView amountText;
	TextView summaryText;
	TextView balanceText;
	TextView timeText;
}
