/*
 * Binds news items to rows showing a title, an image loaded by photo key and a formatted add time.
 * getView inflates a row only when no recycled view is given and caches its three views in a
 * NewsViewHolder tag. It then rebinds each non-null item in full, so recycled rows take the
 * current item's text, image and date.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp6002804;
import com.evmetix.qsports.util.AppUtils;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {
	private List<Resp6002804> newsList;
	private Context context;

	public NewsListAdapter(Context context,List<Resp6002804> newsList) {

		this.newsList = newsList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder holder;
		Resp6002804 news = newsList.get(position);
		if(convertView==null){
			holder = new NewsViewHolder();
			// Inflated against the parent without attaching it, so the layout params apply while
			// the list adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.news_list_adapter, parent, false);
			holder.image = (ImageView)convertView.findViewById(R.id.newsImage);
			holder.title = (TextView)convertView.findViewById(R.id.newsTitle);
			holder.date = (TextView)convertView.findViewById(R.id.newsDate);
			convertView.setTag(holder);
		}else{
			// A recycled row already has its holder stored as its tag.
			holder = (NewsViewHolder)convertView.getTag();
		}

		if(news!=null){
			// A null title or photo key clears the recycled row's old text or image.
			if (news.getNews_title()!=null) {
				holder.title.setText(news.getNews_title());
			} else {
				holder.title.setText("");
			}
			if(news.getPhoto_key()!=null){
				AppUtils.loadImageDefault(news.getPhoto_key(), holder.image,1);
			} else {
				holder.image.setImageDrawable(null);
			}

			// The date is written on every bind of a non-null item, so a recycled row never keeps
			// an old date.
			holder.date.setText(AppUtils.formatDateTime(news.getAdd_datetime()));
		}

		return convertView;
	}
}
