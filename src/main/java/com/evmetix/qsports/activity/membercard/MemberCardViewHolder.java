/*
 * Caches the child TextViews of one member-card row, so MemberCardAdapter can rebind a recycled
 * row without repeating view lookups.
 */
package com.evmetix.qsports.activity.membercard;

import android.widget.TextView;

class MemberCardViewHolder
{

    final MemberCardActivity activity;
    TextView customInfoText;
    TextView expireLabel;
    TextView expireText;
    TextView nameText;
    TextView priceText;
    TextView sellNumText;
    TextView statusView;

    MemberCardViewHolder(MemberCardActivity membercardactivity)
    {
        super();
        activity = membercardactivity;
    }
}
