/*
 * Inflates an item_dynamic row for each TestDynamic entry without filling any of its views, so
 * every row shows the layout's own content.
 */
package com.evmetix.qsports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.TestDynamic;

import java.util.List;

public class TestDynamicAdapter extends BaseAdapter {

    private Context context;
    private List<TestDynamic> dynamics;

    public TestDynamicAdapter(Context context,List<TestDynamic> data){
        this.context=context;
        this.dynamics=data;
    }
    @Override
    public int getCount() {
        return dynamics.size();
    }

    @Override
    public Object getItem(int i) {
        return dynamics.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so item ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        TestDynamic testDynamic=dynamics.get(position);
        DynamicViewHolder holder;
        // A new row gets an empty DynamicViewHolder as its tag, and a recycled row hands that
        // holder back unchanged.
        if(convertView==null){
            holder=new DynamicViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_dynamic,viewGroup,false);
            convertView.setTag(holder);
        }else{
            holder=(DynamicViewHolder)convertView.getTag();
        }

        return convertView;
    }
}
