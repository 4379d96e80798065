/*
 * Click handler fixed to one member card and a type code; each click opens the adapter's
 * suspended, reissue or recharge dialog according to that code.
 */
package com.evmetix.qsports.adapter;

import android.view.View;

import com.evmetix.qsports.entities.Resp8401104;

class CardActionListener3 implements View.OnClickListener {
	final MemberCardAdapter adapter;
	private final String type;
	private final Resp8401104 card;

	CardActionListener3( MemberCardAdapter adapter,  String type,  Resp8401104 card)
	{
		this.adapter = adapter;
		this.type = type;
		this.card = card;
	}

	public void onClick(View v) {
		// Codes are matched exactly, so a null code or any code other than 1, 2 or 3 does nothing;
		// code 3 shows its dialog without the card.
		if("3".equals(type))//已挂失
		{
			adapter.showSuspendedDialog();
		}else if("2".equals(type)){//补卡
			adapter.showReIssueMemberCardDialogg(card);
		}else if("1".equals(type)) {//充值卡
			adapter.showRechargeDialog(card);
		}

	}
}
