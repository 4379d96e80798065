/*
 * Shows wallet transactions (Resp7201008) as list rows with the amount, a summary, the balance
 * after the trade and the trade time. Each amount gets its color and sign from its first
 * character. Rows are recycled through a TransactionViewHolder kept in the row tag.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp7201008;
import com.evmetix.qsports.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TransactionAdapter extends BaseAdapter {
	private List<Resp7201008> transactions = new ArrayList<Resp7201008>();
	private Context context;
	public TransactionAdapter(Context context, List<Resp7201008> transactions) {
		super();
		this.transactions = transactions;
		this.context = context;
	}
	@Override
	public int getCount() {
		return transactions.size();
	}

	@Override
	public Object getItem(int position) {
		return transactions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TransactionViewHolder holder = null;
		Resp7201008 transaction = transactions.get(position);
		if (convertView != null) {
			holder = (TransactionViewHolder) convertView.getTag();
		}else {
			holder = new TransactionViewHolder();
			// The row is inflated without a parent view, the same way as the red pocket rows.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet_transactions, null);
			holder.amountText = (TextView) convertView.findViewById(R.id.trade_amt);
			holder.summaryText = (TextView) convertView.findViewById(R.id.digest);
			holder.balanceText = (TextView) convertView.findViewById(R.id.balance);
			holder.timeText = (TextView) convertView.findViewById(R.id.trans_time);
			convertView.setTag(holder);
		}
		// The raw amount is set first; the signed text below overwrites it whenever the amount is
		// not empty.
		holder.amountText.setText(transaction.getTrade_amt());
		holder.summaryText.setText(transaction.getDigest_name());
		// The balance is end_bal placed after the label, with no formatting.
		holder.balanceText.setText("余额 " + transaction .getEnd_bal());
		holder.timeText.setText(AppUtils.formatDateTime(transaction.getTrans_datetime()));
		if (transaction.getTrade_amt() != null && !transaction.getTrade_amt().equals("")) {
			// A leading "-" keeps the text, e.g. "-20.00", and uses the male color; anything else,
			// e.g. "15.00", becomes "+15.00" in the female color.
			if(transaction.getTrade_amt().substring(0, 1).equals("-")){
				holder.amountText.setTextColor(context.getResources().getColor(R.color.male_color));
				holder.amountText.setText(transaction.getTrade_amt());
			}else {
				holder.amountText.setTextColor(context.getResources().getColor(R.color.female_color));
				holder.amountText.setText("+"+transaction.getTrade_amt());
			}
		}
		return convertView;
	}

}
