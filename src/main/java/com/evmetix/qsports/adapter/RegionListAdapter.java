/*
 * Lists Resp6002003 regions and implements SectionIndexer, using the first character of each
 * region's pinyin field as the section key. A section is the char code of that letter, so a row
 * whose pinyin starts with "B" is in section 66. getView shows the letter header only on the row
 * that getPositionForSection returns for that section, which is the first row in the list with
 * that letter. Headers group rows correctly only when rows sharing a letter sit next to each other
 * in the list.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp6002003;

import java.util.List;

public class RegionListAdapter extends BaseAdapter implements SectionIndexer  {
	
	private List<Resp6002003> regions = null;
	
	private Context context;
	
	/** 构造方法 */
	public RegionListAdapter(Context context, List<Resp6002003> regions){
		this.context=context;
		this.regions=regions;
	}
	
	/**
	 * Swaps in a new list and calls notifyDataSetChanged so that the attached view redraws from
	 * it.
	 */
	public void setRegions(List<Resp6002003> regions) {
		this.regions = regions;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return regions.size();
	}

	@Override
	public Object getItem(int position) {
		return regions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Resp6002003 region = regions.get(position);
		RegionViewHolder holder;
		if(convertView==null)
		{
			holder=new RegionViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.region_list_item, null);
			holder.nameView=(TextView)convertView.findViewById(R.id.region_name_txt);
			holder.letterView=(TextView)convertView.findViewById(R.id.region_letter_txt);
			convertView.setTag(holder);
		}else
		{
			holder=(RegionViewHolder)convertView.getTag();
		}
		
		// For example, with pinyin letters B, B, C at positions 0 to 2, positions 0 and 2 show
		// headers B and C, and position 1 hides its header.
		int section = getSectionForPosition(position);
		if(position == getPositionForSection(section)){
			holder.letterView.setVisibility(View.VISIBLE);
			holder.letterView.setText(region.getRegion_pyf());
		}else{
			holder.letterView.setVisibility(View.GONE);
		}
				
		holder.nameView.setText(regions.get(position).getRegionname());
		return convertView;
	}
	
	/**
	 * Returns 0 for a null list, an out-of-range position, or a missing or empty pinyin field.
	 * Otherwise it returns the first char widened to int.
	 */
	public int getSectionForPosition(int position) {
		if(regions != null && position >= 0 && position < regions.size()){
			if(regions.get(position).getRegion_pyf()!=null&&!"".equals(regions.get(position).getRegion_pyf()))
				return regions.get(position).getRegion_pyf().charAt(0);
		}	
		return 0;
	}
 
	/**
	 * A linear scan that returns the first index whose upper-cased pinyin starts with the given
	 * char code, or -1 if none matches. getView calls it once for every row it binds.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if(regions == null){
				continue;
			}
			String sortStr = regions.get(i).getRegion_pyf();
			if (sortStr != null && sortStr.length() >= 1 && sortStr.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		
		return -1;
	}

	/**
	 * No section objects are supplied; sections exist only as the char codes used above.
	 */
	@Override
	public Object[] getSections() {
		return null;
	}

}
