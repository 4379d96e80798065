/*
 * Keeps the adapter's total price label in step with its amount field by rewriting the label after
 * every edit.
 */
package com.evmetix.qsports.adapter;

import android.text.Editable;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher
{

	final MemberCardAdapter adapter;

	AmountTextWatcher( MemberCardAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Reads the adapter's amount field rather than the edited text s and appends the 元 unit,
		// so typing 50 shows 50元 and an empty field shows 元.
		adapter.totalPriceText.setText((new StringBuilder(String.valueOf(adapter.amountInput.getText().toString()))).append("元").toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
