/*
 * Builds one image page per banner for a ViewPager and routes a tap on a banner to a screen chosen
 * by its advert type. The constructor creates, loads and wires every ImageView up front, so later
 * paging only adds and removes those cached views by position. Type 5 opens
 * ChangGuanDetailActivity and type 6 opens CompetitionJoinGamesDetialActivity, both given the
 * banner's object id as id, while types 1 and 2 open CompetitionNewsWebviewActivity with the
 * banner's link and title.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmetix.qsports.activity.changguan.ChangGuanDetailActivity;
import com.evmetix.qsports.activity.games.CompetitionJoinGamesDetialActivity;
import com.evmetix.qsports.activity.games.CompetitionNewsWebviewActivity;
import com.evmetix.qsports.entities.Resp6001004;
import com.evmetix.qsports.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CgBannerAdapter extends PagerAdapter{
	/**
	 * The constructor replaces this with the caller's list, which it keeps rather than copies;
	 * getCount reads its size.
	 */
	private List<Resp6001004> banners = new ArrayList<Resp6001004>();
	/**
	 * Filled in banner order, so index i holds the page for banners.get(i).
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	Context context;
	
	public CgBannerAdapter(Context context, List<Resp6001004> banners){
		this.banners = banners;
		this.context = context;
		
		for(int i=0;i<this.banners.size();i++){
			final Resp6001004 resp = this.banners.get(i);
			// The context never changes inside the loop, so a null context stops it before any
			// view is made and leaves imageViews empty.
			if(this.context==null){
				break;
			}
			
			ImageView newsImg = new ImageView(this.context);
			// The banner is stored as the view's tag so the click handler reads it back from v
			// instead of from the loop variable.
			newsImg.setTag(resp);
			
			AppUtils.loadImageAlternate(resp.getPhoto_key(), newsImg,1);
			newsImg.setScaleType(ImageView.ScaleType.FIT_XY); 
			imageViews.add(newsImg);
			
			
			newsImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Resp6001004 resp = (Resp6001004) v.getTag();
					
					// A null or empty type ignores the tap; other values are parsed as integers,
					// and a type with no matching case also does nothing.
					if (!TextUtils.isEmpty(resp.getAdv_type())) {
						switch (Integer.parseInt(resp.getAdv_type())) 
						{
						case 5:
							
							Intent i = new Intent(CgBannerAdapter.this.context, ChangGuanDetailActivity.class);
							i.putExtra("id", resp.getObjid());
							CgBannerAdapter.this.context.startActivity(i);
							break;
							
						case 6:
							
							Intent j = new Intent();
							j.putExtra("id", resp.getObjid());
							j.setClass(CgBannerAdapter.this.context, CompetitionJoinGamesDetialActivity.class);
							CgBannerAdapter.this.context.startActivity(j);
							
							break;
							
						case 1:
						case 2:
							
							Intent intent = new Intent(CgBannerAdapter.this.context, CompetitionNewsWebviewActivity.class);
							intent.putExtra("url", resp.getAdv_link());
							intent.putExtra("title", resp.getAdv_title());
							intent.putExtra("isFromCompetition",true);
							CgBannerAdapter.this.context.startActivity(intent);
							
							break;
							
						default:
							break;
						}
					}
				}
			});
		}
	}
	


	@Override
	public int getCount() {
		return banners.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{  
		// Removes the cached view for that position; the object argument is not consulted.
		container.removeView(imageViews.get(position));
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{  
		ImageView v = null;
		// With no cached views nothing is added and null is returned as the page key.
		if (imageViews.size() > 0) {
			v = imageViews.get(position);
			container.addView(imageViews.get(position));
		}
		 
		return v;
	}
}
