/*
 * Lists Teacher8201006 entries as item_teacher_list rows showing name and avatar, and caches the
 * two views in a TeacherViewHolder2 kept as each row's tag.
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
import com.evmetix.qsports.entities.Teacher8201006;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.DisplayOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class TeacherAdapter extends BaseAdapter {
    private List<Teacher8201006> teachers;
    private Context context;

    /**
     * Keeps the caller's list by reference, so changes to it show once the adapter is notified.
     */
    public TeacherAdapter(Context context3,List<Teacher8201006> data){
        this.teachers=data;
        this.context=context3;
    }
    @Override
    public int getCount() {
        return teachers.size();
    }

    @Override
    public Object getItem(int position) {
        return teachers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Teacher8201006 t=teachers.get(position);
        TeacherViewHolder2 holder2;
        if(convertView == null){
            holder2=new TeacherViewHolder2();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_teacher_list,parent,false);
            holder2.name=(TextView) convertView.findViewById(R.id.txt_name);
            holder2.avatar=(ImageView)convertView.findViewById(R.id.img_avatar);
            convertView.setTag(holder2);
        }else{
            holder2=(TeacherViewHolder2) convertView.getTag();
        }
        holder2.name.setText(t.getName());
        // Display options are rebuilt on every bind with fmd_fm_0 as the placeholder, and the
        // photokey is passed to loadImage as is, with no null check here.
        DisplayImageOptions options = DisplayOptionsFactory.createDisplayOptions(R.drawable.fmd_fm_0).build();
        AppUtils.loadImage(t.getPhotokey(),holder2.avatar,1,options);
        return convertView;
    }
}
