/*
 * Click handler that holds one member card and, on every click, passes it to the adapter's
 * showReIssueMemberCardDialogg.
 */
package com.evmetix.qsports.adapter;

import android.view.View;

import com.evmetix.qsports.entities.Resp8401104;

class CardStartListener2 implements View.OnClickListener {
	final MemberCardAdapter adapter;
	private final Resp8401104 card;

	CardStartListener2( MemberCardAdapter adapter,  Resp8401104 card)
	{
		this.adapter = adapter;
		this.card = card;
	}

	public void onClick(View v) {
		adapter.showReIssueMemberCardDialogg(card);
	}
}
