/*
 * Binds Resp7101403 comment entries to item_comment rows. Each inflated row keeps an ItemHolder as
 * its tag, and every bind fills avatar, name, comment time and content from the entry at that
 * position.
 */
package com.evmetix.qsports.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp7101403;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.widget.RoundedRectImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private Activity activity;
    private List<Resp7101403> comments = new ArrayList<Resp7101403>();

    /**
     * Keeps the caller's list by reference, so entries added to it appear once the adapter is
     * notified.
     */
    public CommentAdapter(Activity activity, List<Resp7101403> list) {
        this.activity = activity;
        this.comments = list;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_comment, null);
            holder.image = (RoundedRectImageView) convertView
                    .findViewById(R.id.head_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.addressView = (TextView) convertView
                    .findViewById(2131101173);
            holder.distanceView = (TextView) convertView
                    .findViewById(R.id.distance);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        Resp7101403 resp = comments.get(position);
        // Load Image
        if (resp.getPhotokey() != null) {
            // Only null is tested here, so an empty photokey is still passed to loadImageDefault.
            AppUtils.loadImageDefault(resp.getPhotokey(), holder.image, 1);
        } else {
            // With no photokey, any load still pending for this recycled ImageView is cancelled
            // before the view is cleared, so an image started for an earlier comment cannot land
            // on this row.
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.image.setImageDrawable(null);
        }
        holder.nameView.setText(resp.getName());     
        // addressView shows the comment time and distanceView shows the comment text, whatever the
        // field names suggest.
        holder.addressView.setText(AppUtils.formatDateTimeShort(resp.getComment_time()));
        holder.distanceView.setText(resp.getContent());

        return convertView;
    }

    /**
     * Caches the four views of one comment row and is stored as that row's tag.
     */
    class ItemHolder {
        RoundedRectImageView image;
        TextView nameView;
        TextView addressView;
        TextView distanceView;
    }

}
