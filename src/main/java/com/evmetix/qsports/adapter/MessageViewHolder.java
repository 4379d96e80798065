/*
 * Caches the views of one message row so getView can rebind a recycled row without repeated
 * findViewById calls; owner points back to its adapter.
 */
package com.evmetix.qsports.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MessageViewHolder
{

    final MessageListAdapter owner;
    TextView timeView;
    TextView titleView;
    TextView contentView;
    ImageView icon;
    View unreadDot;
    RelativeLayout container;

     MessageViewHolder( MessageListAdapter adapter)
    {
        owner = adapter;
    }
}
