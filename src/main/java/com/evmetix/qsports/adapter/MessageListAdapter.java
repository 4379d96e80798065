/*
 * Shows a list of messages, marks unread ones with a dot, and handles taps on a row. A tap on an
 * unread message increments unreadCount and sets it as the hosting activity's result; every tap
 * then asks the server to mark the message read, changes its local flag to 2 and redraws the list.
 * The server call opens the message's detail screen only when its answer array is non-empty. The
 * context is used for inflating and starting activities, and is cast to Activity when an unread
 * message is tapped.
 */
package com.evmetix.qsports.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.my.MyNoticeDetailActivity;
import com.evmetix.qsports.entities.Resp6001601;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil2;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's list, so flag changes made on a tap also
     * show in the caller's list.
     */
    List<Resp6001601> messages = new ArrayList<Resp6001601>();
    /**
     * Log tag used by the request callbacks in markAsRead.
     */
    protected String tag = "msglistadapter";
    Context context;
    
    /**
     * Number of unread messages tapped through this adapter; it only grows and is sent as the
     * result extra item.
     */
    int unreadCount = 0;
    
    public MessageListAdapter(Context context, List<Resp6001601> messages) {
        this.messages = messages;
        this.context = context;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Resp6001601 resp = messages.get(position);
        LogUtil.log(""+position, resp);
        MessageViewHolder holder = null;
        
        // A recycled row carries its holder as a tag; a new row is inflated once and its views are
        // looked up and cached in a new holder.
        if (convertView != null) {
            holder = (MessageViewHolder)convertView.getTag();
        } else {
        	holder = new MessageViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_message_post, null);
            
            holder.timeView = (TextView)convertView.findViewById(R.id.timeView);
            holder.titleView = (TextView)convertView.findViewById(R.id.titleView);
            holder.contentView = (TextView)convertView.findViewById(R.id.contentView);
            holder.icon = (ImageView)convertView.findViewById(R.id.newIcon);
            holder.unreadDot = (View)convertView.findViewById(R.id.unreadDot);
            holder.container = (RelativeLayout)convertView.findViewById(R.id.container);
            
            convertView.setTag(holder);
        }
        holder.titleView.setText(resp.getTitle());
        holder.contentView.setText(resp.getContent());
        holder.timeView.setText(AppUtils.formatRelativeTime(resp.getAddtime()));
        
        // Flag 1 shows the dot; any other value, null included, hides it, which also clears a dot
        // left on a recycled row.
        if ("1".equals(resp.getMessageflag())) { //未读消息
            holder.unreadDot.setVisibility(View.VISIBLE);
        } else {
            holder.unreadDot.setVisibility(View.GONE);
        }
        
        // The position is stored as the container's tag so the click handler reads the tapped
        // row's index from the view.
        holder.container.setTag(Integer.valueOf(position));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that AppUtils.isFastClick rejects are dropped before any state changes.
                if (AppUtils.isFastClick()) {
                    return;
                }
                Integer index = (Integer) v.getTag();
                
                // Checked before the flag is set to 2 below, so each unread message is counted
                // once; tapping two different unread messages gives unreadCount 2.
                if ("1".equals(messages.get(index).getMessageflag())) {
                	unreadCount++;
                	finishWithResult();
                }
                
                // Called on every tap, whether the message was read or unread.
                markAsRead(index);
                
                messages.get(index).setMessageflag("2");
                // Redraws the rows so the tapped message's dot is hidden.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
    
    /**
     * 将消息标记为已读
     */
    protected void markAsRead(final int index) {
        final Resp6001601 resp = messages.get(index);
        // Builds the common request parameters for serviceId6001602 and adds the message id.
        String serviceId = ServiceIds.serviceId6001602;
        Map<String,String> params = AppUtils.buildRequestParams(serviceId);
        params.put("id", resp.getId());
        
        HttpReqHelper.request(context, AppUtils.toJsonObject(params), serviceId, new ResultCallback() {
			@Override
			public void onSuccess(String result) {
				JSONArray resultArray = JsonParser.parseAnswerArray(result);
				// Only a non-empty answer array opens the detail screen, with the message passed
				// as extra item.
				if(resultArray!=null && resultArray.length() > 0){ 
					LogUtil.log(tag, tag + "请求成功");
					
					Intent intent = new Intent(context, MyNoticeDetailActivity.class);
					intent.putExtra("item", resp);
					context.startActivity(intent);
				}
				// Each of the three callbacks dismisses the progress indicator, whatever the
				// outcome.
				UiUtil2.dismissProgress();
			}
			
			@Override
			public void onResponse(CommonEntity ce) {
				LogUtil.log(tag, tag + ce.msgText);
				UiUtil2.dismissProgress();
				
			}
			
			@Override
			public void onError(String message) {
				LogUtil.log(tag, tag + message);
				UiUtil2.dismissProgress();
				
			}
		});
    }
    
    public void finishWithResult() {
    	Intent data = new Intent();
    	// Stores the running unread count under item and sets it, with result code 20, as the
    	// activity's result; this does not finish the activity.
    	data.putExtra("item", unreadCount);
    	((Activity)context).setResult(20, data);
    }
}
