/*
 * Shows a list of Resp7101403 comments; each row has an avatar, a name, a rating, a time, the
 * text, an optional strip of attached pictures and an optional reply. The constructor builds one
 * rounded-corner DisplayImageOptions that all avatars share. getView inflates item_comment once
 * per row, caches its views in a CommentViewHolder2 tag and rebinds every part on each call.
 * setLoadImages turns network image loading on or off for rows bound afterwards, and placeholders
 * are shown while it is off. Tapping an attached picture opens a preview of all that comment's
 * pictures, starting at the one tapped.
 */
package com.evmetix.qsports.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp7101403;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.DisplayOptionsFactory;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.widget.RoundedRectImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 评论列表适配器
 * 
 */
public class CommentAdapter2 extends BaseAdapter {
	private List<Resp7101403> comments = new ArrayList<Resp7101403>();
	Activity activity;
	private boolean loadImages = true;// 是否加载图标
	private DisplayImageOptions displayOptions;

	public CommentAdapter2(Activity activity,
			List<Resp7101403> comments) {
		this.activity = activity;
		this.comments = comments;
		// Built once and shared by every row: defaultempty is the placeholder, and the 50dp radius
		// passed to RoundedBitmapDisplayer rounds the avatar.
		displayOptions = DisplayOptionsFactory
				.createDisplayOptions(R.drawable.defaultempty)
				.displayer(
						new RoundedBitmapDisplayer(UiUtil.dpToPx(activity, 50)))
				.build();
	}

	/**
	 * The flag is read on every bind, so only rows drawn after the change follow it.
	 */
	public void setLoadImages(boolean loadImages) {
		this.loadImages = loadImages;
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
		CommentViewHolder2 holder;
		if (convertView == null) {
			holder = new CommentViewHolder2(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_comment, null);
			holder.photoView = (ImageView) convertView
					.findViewById(R.id.id_comment_photo);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.id_comment_username);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.id_comment_rb);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.id_comment_time);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.id_comment_content);

			holder.replyView = (TextView) convertView
					.findViewById(R.id.id_comment_reply);
			holder.picturesLayout = (LinearLayout) convertView.findViewById(R.id.id_comment_pictures);
			holder.replyLayout = (LinearLayout) convertView
					.findViewById(R.id.id_comment_reply_layout);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder2) convertView.getTag();
		}
		final Resp7101403 comment = comments.get(position);
		// The avatar loads only for a non-empty key ending in .jpg or .png while loading is
		// enabled; any other key shows defaultempty.
		String photo = comment.getPhotokey();
		// 设置头像
		if (!TextUtils.isEmpty(photo) && (photo.endsWith(".jpg") 
				|| photo.endsWith(".png")) && loadImages) {
			AppUtils.loadImage(photo,
					holder.photoView, 1, displayOptions);
		} else {
			// Cancelling the pending display stops a load started for this recycled view's
			// previous comment from replacing the placeholder later.
			ImageLoader.getInstance().cancelDisplayTask(holder.photoView);
			holder.photoView.setImageResource(R.drawable.defaultempty);
		}
		holder.nameView.setText(comment.getName());
		// The score must be a numeric string, because Float.parseFloat throws on null or other
		// text.
		holder.ratingBar.setRating(Float.parseFloat(comment.getScore()));
		holder.timeView.setText(AppUtils.formatDateTimeShort(comment.getComment_time()));
		holder.contentView.setText(comment.getContent());
		
		// Hidden first, so a recycled row that showed pictures shows none when this comment has no
		// file URLs.
		holder.picturesLayout.setVisibility(ViewGroup.GONE);
        if (!TextUtils.isEmpty(comment.getFileurls())) {
            // File URLs come as one pipe-separated string, and the pipe is escaped because split
            // takes a regex. For example, "a.jpg|b.jpg" gives two tiles, and the copied list is
            // what the preview receives.
            final String[] images = comment.getFileurls().split("\\|");
            final ArrayList<String> fileUrls = new ArrayList<String>();
            fileUrls.addAll(Arrays.asList(images));
            // Removes the previous row's tiles before this comment's tiles are added.
            holder.picturesLayout.removeAllViews();
            holder.picturesLayout.setVisibility(ViewGroup.VISIBLE);
            int padLeftRight = UiUtil.dpToPx(activity, 2f);
            for (int i = 0; i < images.length; i++) {
            	// The index is copied into a final variable so the click listener below opens the
            	// preview at this tile's position.
            	final int index = i;
            	RoundedRectImageView imageView = new RoundedRectImageView(activity);
            	// Each tile is square, one third of the screen width less 100dp. On a 1080px
            	// screen at density 3 this is (1080 - 300) / 3 = 260px.
            	int width = (UiUtil.getScreenWidth(activity) - UiUtil
		                .dpToPx(activity, 100))/3;
            	imageView.setCornerRadii(padLeftRight, padLeftRight, padLeftRight, padLeftRight);
            	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
            	imageView.setLayoutParams(lp);
            	// Only the second tile gets 5dp side margins, which spaces three tiles evenly. lp
            	// is already attached to the view, so changing it here still takes effect.
            	if (1 == i) {
            		int mrgLeftRight = UiUtil.dpToPx(activity, 5f);
            		lp.setMargins(mrgLeftRight, 0, mrgLeftRight, 0);
            	}
            	imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            	// default_avatar stays in place when image loading is off.
            	imageView.setImageResource(R.drawable.default_avatar);
            	if (loadImages) {
					AppUtils.loadImageDefault(images[i], imageView,1);
				}
            	holder.picturesLayout.addView(imageView);
            	imageView.setOnClickListener(new View.OnClickListener() {
            		@Override
            		public void onClick(View v) {
            			// 预览点击的评论图片
            			AppUtils.startImagePreview(activity, index,
								false, 1, fileUrls,20);
            		}
            	});
			}
        }
        // The reply block is shown or hidden on each bind, so a recycled row never keeps the
        // previous comment's reply.
        if (TextUtils.isEmpty(comment.getReply())) {
        	holder.replyLayout.setVisibility(ViewGroup.GONE);
        } else {
        	holder.replyLayout.setVisibility(ViewGroup.VISIBLE);
        	holder.replyView.setText(comment.getReply());
        }
		return convertView;
	}
}
