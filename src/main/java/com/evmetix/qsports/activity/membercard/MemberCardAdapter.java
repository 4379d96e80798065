/*
 * Turns each entry of the activity's cardList into a list row showing price, custom info, units
 * sold, card name and expiry, and sends taps on the row's buy button to SportCardDetailActivity.
 * The adapter keeps no copy of the data: count, item and row contents are all read live from
 * activity.cardList, so changes to that list appear only after the adapter is notified. Rows are
 * recycled, and each row's MemberCardViewHolder is stored as the view's tag.
 */
package com.evmetix.qsports.activity.membercard;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.changguan.SportCardDetailActivity;
import com.evmetix.qsports.entities.Resp8401006;
import com.evmetix.qsports.util.AppUtils;

import java.io.Serializable;

class MemberCardAdapter extends BaseAdapter {
    /**
     * The activity owns the cardList behind this adapter and also serves as the context for
     * inflating rows and starting the detail screen.
     */
    final MemberCardActivity activity;

    MemberCardAdapter(MemberCardActivity membercardactivity) {
        super();
        activity = membercardactivity;
    }

    public int getCount() {
        return activity.cardList.size();
    }

    public Object getItem(int position) {
        return activity.cardList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an id belongs to a slot and not to a card, and it
        // shifts when the list changes.
        return (long) position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        MemberCardViewHolder holder = null;
        // Views are inflated and looked up only for a new row; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            holder = new MemberCardViewHolder(activity);
            convertView = LayoutInflater.from(activity).inflate(R.layout.membercard_item, null);
            holder.priceText = (TextView) convertView.findViewById(R.id.text_price);
            holder.customInfoText = (TextView) convertView.findViewById(R.id.text_custom_info);
            holder.sellNumText = (TextView) convertView.findViewById(R.id.text_sell_num);
            holder.nameText = (TextView) convertView.findViewById(R.id.text_card_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.text_buy);
            holder.expireText = (TextView) convertView.findViewById(R.id.text_expire_time);
            holder.expireLabel = (TextView) convertView.findViewById(R.id.text_expire_label);
            convertView.setTag(holder);
        } else {
            holder = (MemberCardViewHolder) convertView.getTag();
        }
        // Every cardList entry must be a Resp8401006, or this cast throws.
        final Resp8401006 resp = (Resp8401006) activity.cardList.get(position);
        holder.priceText.setText((new StringBuilder("￥")).append(AppUtils.formatPrice(resp.getPrice())).toString());
        holder.customInfoText.setText(resp.getCustomInfo());
        holder.sellNumText.setText((new StringBuilder(String.valueOf(resp.getSell_num()))).append(" 张").toString());
        holder.nameText.setText(resp.getMembercard_name());
        holder.expireText.setText(resp.getExpire_time());
        // The normal background is reset on every bind because a recycled row may still carry the
        // grey one from a sold-out card.
        holder.statusView.setBackgroundResource(R.drawable.btnshape);
        // The expiry views change only for the listed types; with an empty or unlisted type they
        // keep the visibility the recycled row last had.
        if (!TextUtils.isEmpty(resp.getMembercard_type())) {
            switch (Integer.parseInt(resp.getMembercard_type())) {
                // Type 1 hides the expiry line, types 2, 6, 7 and 12 label it "valid until", and
                // types 3, 4 and 5 label it "valid period".
                case 01:
                    holder.expireLabel.setVisibility(View.GONE);
                    holder.expireText.setVisibility(View.GONE);
                    break;

                case 02:
                case 06:
                case 07:
                case 12:
                    holder.expireLabel.setVisibility(View.VISIBLE);
                    holder.expireText.setVisibility(View.VISIBLE);
                    holder.expireLabel.setText("有效期至:");
                    break;

                case 03:
                case 04:
                case 05:
                    holder.expireLabel.setVisibility(View.VISIBLE);
                    holder.expireText.setVisibility(View.VISIBLE);
                    holder.expireLabel.setText("有效期:");
                    break;
            }
        }
        if ("0".equals(resp.getSell_num()) || TextUtils.isEmpty(resp.getSell_num())) {
            holder.statusView.setBackgroundResource(R.drawable.btnshape_grey);
        }
        // A new listener is set on every bind and replaces the recycled row's old one, so the
        // captured position and resp always match this row.
        holder.statusView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(activity, SportCardDetailActivity.class);
                // The entity is read again from cardList at click time by position, while the
                // sold-out test below uses the resp captured at bind time.
                intent.putExtra("MEMBER_CARD_ENTITY", (Serializable) activity.cardList.get(position));
                if (!"0".equals(resp.getSell_num()) && !TextUtils.isEmpty(resp.getSell_num()))
                    activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
