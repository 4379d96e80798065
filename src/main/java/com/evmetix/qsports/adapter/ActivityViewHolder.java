/*
 * Holds the views of one activity row, so ActivityListAdapter looks them up once per inflated
 * layout and reuses them through the view tag.
 */
package com.evmetix.qsports.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.qsports.widget.RoundedRectImageView;

    /**
     * Package-private, and tied through the final adapter field to the adapter that created it.
     */
    class ActivityViewHolder{
        /**
         * Shown and wired only when the adapter's showJoinAction is true.
         */
        ImageView joinButton;
        ImageView genderIcon;
        TextView title;
        TextView sportsTypeBadge;
        FrameLayout photoFrame;
        TextView dateRange;
        TextView address;
        RoundedRectImageView photo;
        TextView peopleSummary;
        TextView remark;
        TextView nameText;
        TextView statusText;
        TextView noticeDate;
        TextView ageText;
        TextView commentCount;
        TextView agreeCount;
        LinearLayout genderBackground;
        final ActivityListAdapter adapter;
        ActivityViewHolder(ActivityListAdapter adapter){
            this.adapter = adapter;
        }
    }
