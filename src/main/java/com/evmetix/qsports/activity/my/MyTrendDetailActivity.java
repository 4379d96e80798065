/*
 * Shows one trend post passed in the "item" extra, with its author, photo, text, relative date and
 * attached images, and below it a paged list of comments that the user can extend and add to. The
 * comments list is shared with CommentAdapter, so loadComments changes it in place and then
 * notifies the adapter. pageIndex is the shared paging cursor: a header refresh or a successful
 * submit resets it to 1, which clears the list on the next load, while a footer refresh increments
 * it to append the next page. The item extra must be present, because initViews and every request
 * read the trend without a null check.
 */
package com.evmetix.qsports.activity.my;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import api.JsonParser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.adapter.CommentAdapter;
import com.evmetix.qsports.entities.Resp7101403;
import com.evmetix.qsports.entities.Resp7101802;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.widget.LoadMoreListener;
import com.evmetix.qsports.widget.PullToRefreshView;
import com.evmetix.qsports.widget.RefreshListener;
import com.evmetix.qsports.widget.RoundedRectImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class MyTrendDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Simple class name, used as the log tag in every callback.
	 */
	protected String tag = getClass().getSimpleName();

	private Resp7101802 trend;

	private RoundedRectImageView photoImage;

	private TextView customerName;

	private TextView contentText;

	private LinearLayout imageContainer;

	private TextView sendButton;
	private ListView commentList;
	PullToRefreshView refreshView;

	/**
	 * Backing list handed to CommentAdapter as the same instance, so it is only cleared or
	 * appended to; replacing the field would cut it off from the adapter.
	 */
	List<Resp7101403> comments = new ArrayList<Resp7101403>();

	CommentAdapter commentAdapter;

	EditText commentInput;
	private int pageNo = 1;
	private int pageLimit = 10000;
	/**
	 * Page that loadComments requests, starting at 1; each request asks for 10 comments.
	 */
	int pageIndex = 1;
	private TextView dateText;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_trend_detial);

		try {
			trend = (Resp7101802) this.getIntent().getSerializableExtra("item");
		} catch (Exception e) {
			e.printStackTrace();
		}

		trend = (Resp7101802) this.getIntent().getSerializableExtra("item");
		initViews();
		setListeners();

		loadComments();
	}

	private void initViews() {
		setTitleText("动态评论");

		commentInput = (EditText) this.findView(R.id.add_comment_content_input);
		commentList = (ListView) this.findView(R.id.trend_comment_list);
		refreshView = (PullToRefreshView) this.findView(R.id.trend_refresh_view);

		commentAdapter = new CommentAdapter(this, comments);

		customerName = (TextView) this.findViewById(R.id.trend_cust_name);
		photoImage = (RoundedRectImageView) this.findViewById(R.id.trend_photo);
		imageContainer = (LinearLayout) this
				.findViewById(R.id.trend_image_container);
		contentText = (TextView) this.findViewById(R.id.trend_content);
		dateText = (TextView) this.findViewById(R.id.trend_date);
		dateText.setText(AppUtils.formatRelativeTime(trend.getAdd_datetime()));
		contentText.setText(trend.getContent());
		customerName.setText(trend.getCust_name());

		sendButton = (TextView) this.findView(R.id.add_comment_submit_btn);

		// A null or empty photokey falls back to the bundled default photo.
		if (trend.getPhotokey() != null && !trend.getPhotokey().equals("")) {
			AppUtils.loadImageDefault(trend.getPhotokey(), photoImage, 1);
		} else {
			photoImage.setImageResource(R.drawable.default_photo_rect);
		}

		if (trend.getFileurls() != null && !trend.getFileurls().equals("")) {
			imageContainer.setVisibility(View.VISIBLE);
			// split takes a regular expression, so the pipe is escaped; "a.jpg|b.jpg" yields two
			// image URLs.
			String[] images = trend.getFileurls().split("\\|");
			ArrayList<String> list = new ArrayList<String>();
			for (String img : images) {
				list.add(img);
			}
			showImages(list);
		} else {
			imageContainer.setVisibility(View.GONE);
		}

		commentList.setAdapter(commentAdapter);
	}

	private void setListeners() {
		sendButton.setOnClickListener(this);
		
		refreshView.setOnHeaderRefreshListener(new LoadMoreListener() {
			
			@Override
			public void onLoadMore(PullToRefreshView view) {
				// A header pull reloads from page 1, so the success handler clears the old
				// comments first.
				pageIndex = 1;
				loadComments();
			}
		});
		
		refreshView.setOnFooterRefreshListener(new RefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshView view) {
				// A footer pull asks for the next page, which is appended to the list.
				pageIndex ++;
				loadComments();
			}
		});
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_comment_submit_btn:
			submitComment();
			break;
		}
	}

	private void submitComment() {
		UiUtil2.showProgress(this, "努力加载中,请稍后...", true);
		// Posts the trimmed input against the trend id with type "7", the same type loadComments
		// uses; the progress dialog shown above is dismissed in every callback.
		QSportsApi.submitComment(this, "7", trend.getId(), "0", commentInput
				.getText().toString().trim(), 0, "", new ResultCallback() {
			public void onSuccess(String obj) {
				UiUtil2.showToast(MyTrendDetailActivity.this, "评论成功");
				
				commentInput.setText("");
				UiUtil2.dismissProgress();
				
				// After a successful post the list restarts at page 1, so the new comment appears
				// in a full reload.
				pageIndex = 1;
				loadComments();
			}

			public void onFailure(String message) {
				LogUtil.log(tag, message);
				UiUtil2.showToast(MyTrendDetailActivity.this, message);
				UiUtil2.dismissProgress();
			}

			public void onCancel(String message) {
				LogUtil.log(tag, message);
				UiUtil2.dismissProgress();
			}
		});
	}

	final void loadComments() {
		QSportsApi.loadComments(this, "7", trend.getId(), pageIndex + "", "10",
				new ResultCallback() {
					public void onSuccess(String result) {
						Gson gson = new Gson();
						java.lang.reflect.Type type = new TypeToken<List<Resp7101403>>() {
						}.getType();

						LogUtil.log(tag, result);
						
						// Clearing happens only for page 1 and before parsing, so a page-1 reply
						// with no comments still empties the list.
						if(pageIndex == 1){
							comments.clear();
						}
						 
						if (result != null) {
							JSONArray array = JsonParser.parseAnswerArray(result);

							if (array != null && array.length() > 0) {

								List<Resp7101403> loadeds = gson.fromJson(array
										.toString(), type);

								comments.addAll(loadeds);
							}
						}

						// Both the header and footer spinners are stopped on every outcome,
						// because this method does not record which pull started the load.
						commentAdapter.notifyDataSetChanged();
						if (refreshView != null) {
							refreshView.onHeaderRefreshComplete();
							refreshView.onFooterRefreshComplete();
						}
					}

					public void onFailure(String message) {
						LogUtil.log(tag, message);
						UiUtil2.dismissProgress();
						if (refreshView != null) {
							refreshView.onHeaderRefreshComplete();
							refreshView.onFooterRefreshComplete();
						}
					}

					public void onCancel(String message) {
						LogUtil.log(tag, message);
						UiUtil2.dismissProgress();
						if (refreshView != null) {
							refreshView.onHeaderRefreshComplete();
							refreshView.onFooterRefreshComplete();
						}
					}
				});
	}

	protected void showImages(final ArrayList<String> list) {
		int size = list.size();
		if (size > 0) {
			imageContainer.setVisibility(View.VISIBLE);
		} else {
			imageContainer.setVisibility(View.GONE);
		}
		imageContainer.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			String url = list.get(i);
			// Each thumbnail is a third of the screen width minus 60dp, and its height is two
			// thirds of that; a 1080px screen at 3x density gives (1080 - 180) / 3 = 300 by 200.
			int widthAndHeight = (UiUtil.getScreenWidth(MyTrendDetailActivity.this) - UiUtil.dpToPx(this, 60.0F)) / 3;

			ImageView imageView = new ImageView(this);
			ViewGroup.LayoutParams imageParam = new ViewGroup.LayoutParams(widthAndHeight,
					widthAndHeight * 2 / 3);
			imageView.setLayoutParams(imageParam);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			AppUtils.loadImageDefault(url, imageView, 1);
			// Right padding goes on every image except the last, spacing them 5dp apart.
			if (i != size - 1) {
				imageView.setPadding(0, 0, UiUtil.dpToPx(this, 5.0F), 0);
			}
			imageContainer.addView(imageView);

			// Copied to a final local so each click listener previews the image at its own
			// position.
			final int index = i;
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.startImagePreview(MyTrendDetailActivity.this,
							index, false, 1, list, 2);
				}
			});
		}
	}

}
