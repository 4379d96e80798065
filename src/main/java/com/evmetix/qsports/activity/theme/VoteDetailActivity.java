/*
 * Shows one vote entry's details and lets the current user vote for it. onCreate reads the entry,
 * the title and the vote id from the intent, sizes the photo, styles the panels and calls
 * loadVoteInfo, whose reply showVoteInfo turns into the name, photo, counts, rank and slogan. A
 * tap on the vote button, when canVote allows, runs submitVote, which posts the vote and refreshes
 * counts and rank from its reply. Both replies run the same remaining-votes check, which sets
 * canVote and the button's label and background.
 */
package com.evmetix.qsports.activity.theme;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.CommonEntity;
import api.ServiceIds;
import api.AppConfig;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;

import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.VoteStadiumEntity7301308;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Title VoteDetailActivity
 * Note   投票详情
 *
 */
public class VoteDetailActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Entry passed in as the "obj" extra; it must be non-null, because both requests read its id.
	 */
	private VoteStadiumEntity7301308 stadium;
	private ImageView photoImage;
	private TextView nameText, sloganText, sloganLabel;//名称，宣言
	TextView objectNumsText;//票数
	TextView rankingText;//排名
	TextView diffNumText;//距第一名
	TextView diffHintText;
	TextView rankTipText;
	private TextView attentionButton;//关注
	TextView voteButton;//投票按钮

	private RelativeLayout votesLayout;
	private RelativeLayout rankLayout;
	
	private String title;
	private String voteId;
	
	
	/**
	 * Drawable ids are set in initData; the enabled and disabled ones are swapped onto the vote
	 * button by the remaining-votes check.
	 */
	private int layoutBgRes;
	int enabledBgRes;
	int disabledBgRes;
	
	private LinearLayout sloganContainer;
	
	/**
	 * Starts true, so a tap before loadVoteInfo answers still submits; after that only the
	 * server's remaining-votes figures change it.
	 */
	boolean canVote = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote_detail);
		initData();
	}
	
	/**
	 * initViews must run before the setBackground calls below, since those use the views it looks
	 * up; the title falls back to a fixed label when the "title" extra is null or empty.
	 */
	private void initData() {
		Intent intent = getIntent();
		stadium = (VoteStadiumEntity7301308) intent.getSerializableExtra("obj");
		title = intent.getStringExtra("title");
		voteId = intent.getStringExtra("id");
		initViews();
		bindListeners();
		if (!TextUtils.isEmpty(title)) {
			setTitleText(title);
		} else {
			setTitleText("选手详情");
		}
		layoutBgRes = R.drawable.ic_background_whiteborder_shadow;
		enabledBgRes = R.drawable.ic_vote_enabled;
		disabledBgRes = R.drawable.ic_vote_enabled2;
		
		UiUtil.setBackground(votesLayout, this, layoutBgRes);
		UiUtil.setBackground(rankLayout, this, layoutBgRes);
		UiUtil.setBackground(voteButton, this, enabledBgRes);
		loadVoteInfo();
	}

	private void initViews() {
		nameText = (TextView) findView(R.id.vote_name_text);
		objectNumsText = (TextView) findView(R.id.vote_numbers_text);
		rankingText = (TextView) findView(R.id.vote_ranking_text);
		diffNumText = (TextView) findView(R.id.vote_diff_num_text);
		diffHintText = (TextView) findView(R.id.diff_hint_text);
		rankTipText = (TextView) findView(R.id.vote_rank_tip_text);
		photoImage = (ImageView) findView(R.id.vote_photo_image);
		voteButton = (TextView) findView(R.id.vote_button);
		attentionButton = (TextView) findView(R.id.vote_attention_button);
		votesLayout = (RelativeLayout) findView(R.id.votes_layout);
		rankLayout = (RelativeLayout) findView(R.id.rank_layout);
		sloganContainer = (LinearLayout) findView(R.id.vote_slogan_container);
		sloganText = (TextView) findView(R.id.vote_slogan_text);
		sloganLabel = (TextView) findView(R.id.vote_slogan_label);
		
		// Photo is screen width minus 64 dp, with height at 29/31 of width; e.g. a 1000 px screen
		// where 64 dp is 192 px gives w = 808 and height 808*29/31 = 755.
		int w = UiUtil.getScreenWidth(this) - UiUtil.dpToPx(this, 64);
		android.view.ViewGroup.LayoutParams params = photoImage.getLayoutParams();
		params.width = w;
		params.height = w * 29 / 31;
		photoImage.setLayoutParams(params);
	}
	
	private void bindListeners() {
		voteButton.setOnClickListener(this);
		attentionButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vote_button://投票
			// While canVote is false the tap is ignored, with no message shown.
			if (canVote) {
				submitVote();
			}
			break;

		case R.id.vote_attention_button://关注
			Intent intent = new Intent(VoteDetailActivity.this, AttentionActivity.class);
			intent.putExtra("url", AppConfig.ATTENTION_URL);
			intent.putExtra("title", "关注我们");
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Request map merges the common params for this service with vote, object and customer ids;
	 * getCurrentUser() must return a user or this throws before any request is sent.
	 */
	private void submitVote(){
		UiUtil2.showProgress(this, "努力加载中,请稍后...", true);
		Map<String, String> map = new HashMap<String, String>();
		map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId7301305));
		map.put("vote_id", voteId);
		map.put("object_id", stadium.getId());
		map.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		HttpReqHelper.request(this, AppUtils.toJsonObject(map), ServiceIds.serviceId7301305, new ResultCallback() {
			
			@Override
			public void onSuccess(String response) {
				if (VoteDetailActivity.this != null) {
					// Reports RESULT_OK to the activity that started this one, even when the reply
					// body has no usable array.
					setResult(RESULT_OK);//投票成功，返回成功码
				}
				// Only the first element of the answer array is read; an empty or null array skips
				// all view updates but still shows the success toast.
				JSONArray array = JsonParser.parseAnswerArray(response);
				if (array != null && array.length() > 0) {
					try {
						JSONObject obj = array.getJSONObject(0);
						String object_nums = obj.optString("object_nums");
						String ranking = obj.optString("ranking");
						String diff_num = obj.optString("diff_num");
						// optString gives "" for a missing key, so absent fields leave the view's
						// previous text in place.
						if (!TextUtils.isEmpty(object_nums)) {
							objectNumsText.setText(object_nums);
						}
						if (!TextUtils.isEmpty(ranking)) {
							rankingText.setText(ranking);
							// Once rank is "1" the gap views are hidden and nothing in this class
							// shows them again.
							if ("1".equals(ranking)) {//排名第一，不显示距第一需要
								diffNumText.setVisibility(View.GONE);
								diffHintText.setVisibility(View.GONE);
								rankTipText.setText("我的第一需要你,朋友们继续帮我投票吧!");
							}
						}
						if (!TextUtils.isEmpty(diff_num)) {
							diffNumText.setText(diff_num);
						}
						//判断投票状态
						int custVoteNum = obj.optInt("cust_vote_num");//活动每人限投
						int maxNum = obj.optInt("max_num");	//每个用户对参赛对象的最大票数
						int votedNum = obj.optInt("voted_num");//我的投票
						int votedNumObject = obj.optInt("voted_num_object");//我对他的投票
						
						int leavedVoteNum = custVoteNum - votedNum;//剩余投票
						int leavedVoteNum2 = maxNum - votedNumObject;//剩余对他投票数
						
						// Remaining votes are the smaller of the overall and per-entry allowances;
						// e.g. 10 allowed with 4 used gives 6, 3 per entry with 3 used gives 0, so
						// the minimum is 0 and the button is disabled.
						int leavedOne = leavedVoteNum < leavedVoteNum2 ? leavedVoteNum : leavedVoteNum2;
						if (leavedOne <= 0) {//投不了票了
							if (VoteDetailActivity.this != null) {
								UiUtil.setBackground(voteButton, VoteDetailActivity.this, disabledBgRes);
								if (leavedVoteNum2 == 0) {//已投
									voteButton.setText("已投");
								}
								// Runs after the per-entry check, so when both allowances are
								// exactly 0 the used-up label overwrites the already-voted one; a
								// negative remainder disables the button without changing its
								// text.
								if (leavedVoteNum == 0) {
									voteButton.setText("投票次数已用完");
								}
								canVote = false;
							}
						}else{
							if (VoteDetailActivity.this != null) {
								canVote = true;
								voteButton.setText("投票");
								UiUtil.setBackground(voteButton, VoteDetailActivity.this, enabledBgRes);
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				UiUtil2.dismissProgress();
				UiUtil2.showToast(getApplicationContext(), "投票成功");
			}
			
			@Override
			public void onResponse(CommonEntity error) {
				LogUtil.log("VoteDetailActivity", error.msgText);
				UiUtil2.dismissProgress();
				UiUtil2.showToast(getApplicationContext(), error.msgText);
			}
			
			@Override
			public void onError(String message) {
				LogUtil.log("VoteDetailActivity", message);
				UiUtil2.dismissProgress();
				UiUtil2.showToast(getApplicationContext(), message);
			}
		});
	}
	
	/**
	 * Fetches the entry's details and the user's vote status; on success the dialog is closed only
	 * after showVoteInfo has filled the views.
	 */
	private void loadVoteInfo() {
		UiUtil2.showProgress(this, "努力加载中,请稍后...", true);
		Map<String, String> map = new HashMap<String, String>();
		map.putAll(AppUtils.buildRequestParams(ServiceIds.serviceId7301306));
		map.put("vote_id", voteId);
		map.put("object_id", stadium.getId());
		map.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		HttpReqHelper.request(this, AppUtils.toJsonObject(map), ServiceIds.serviceId7301306, new ResultCallback() {
			
			@Override
			public void onSuccess(String response) {
				showVoteInfo(response);
				UiUtil2.dismissProgress();
			}
			
			@Override
			public void onResponse(CommonEntity error) {
				LogUtil.log("VoteDetailActivity", error.msgText);
				UiUtil2.dismissProgress();
				UiUtil2.showToast(getApplicationContext(), error.msgText);
			}
			
			@Override
			public void onError(String message) {
				LogUtil.log("VoteDetailActivity", message);
				UiUtil2.dismissProgress();
				UiUtil2.showToast(getApplicationContext(), message);
			}
		});
	}
	
	/**
	 * Parses the same answer shape as submitVote's reply, adding name, photo key and slogan; a
	 * JSONException is printed and the views keep whatever was set before it.
	 */
	final void showVoteInfo(String response) {
		JSONArray array = JsonParser.parseAnswerArray(response);
		if (array != null && array.length() > 0) {
			try {
				JSONObject obj = array.getJSONObject(0);
				String object_name = obj.optString("object_name");
				String photokey = obj.optString("photokey");
				String object_nums = obj.optString("object_nums");
				String ranking = obj.optString("ranking");
				String diff_num = obj.optString("diff_num");
				String slogan = obj.optString("slogan");
				if (!TextUtils.isEmpty(object_name)) {
					nameText.setText(object_name);
				}
				if (!TextUtils.isEmpty(object_nums)) {
					objectNumsText.setText(object_nums);
				}
				if (!TextUtils.isEmpty(ranking)) {
					rankingText.setText(ranking);
					if ("1".equals(ranking)) {//排名第一，不显示距第一需要
						diffNumText.setVisibility(View.GONE);
						diffHintText.setVisibility(View.GONE);
						rankTipText.setText("我的第一需要你,朋友们继续帮我投票吧!");
					}
				}
				if (!TextUtils.isEmpty(diff_num)) {
					diffNumText.setText(diff_num);
				}
				// Image loads only with a non-empty photo key; otherwise the layout's default
				// stays.
				if (!TextUtils.isEmpty(photokey)) {
					AppUtils.loadImageDefault(photokey, photoImage, 1);
				}
				// Slogan views are made visible only when a slogan is present; an empty slogan
				// leaves their layout visibility unchanged.
				if (!TextUtils.isEmpty(slogan)) {
					sloganText.setVisibility(View.VISIBLE);
					sloganLabel.setVisibility(View.VISIBLE);
					sloganText.setText(slogan);
				}
				//判断投票状态
				int custVoteNum = obj.optInt("cust_vote_num");//活动每人限投
				int maxNum = obj.optInt("max_num");	//每个用户对参赛对象的最大票数
				int votedNum = obj.optInt("voted_num");//我的投票
				int votedNumObject = obj.optInt("voted_num_object");//我对他的投票
				
				int leavedVoteNum = custVoteNum - votedNum;//剩余投票
				int leavedVoteNum2 = maxNum - votedNumObject;//剩余对他投票数
				
				// Same remaining-votes rule as in submitVote: the smaller allowance decides, and
				// zero or below sets canVote false with the disabled background.
				int leavedOne = leavedVoteNum < leavedVoteNum2 ? leavedVoteNum : leavedVoteNum2;
				if (leavedOne <= 0) {//投不了票了
					if (VoteDetailActivity.this != null) {
						canVote = false;
						if (leavedVoteNum2 == 0) {//已投
							voteButton.setText("已投");
						}
						if (leavedVoteNum == 0) {
							voteButton.setText("投票次数已用完");
						}
						UiUtil.setBackground(voteButton, VoteDetailActivity.this, disabledBgRes);
					}
				}else{
					if (VoteDetailActivity.this != null) {
						canVote = true;
						voteButton.setText("投票");
						UiUtil.setBackground(voteButton, VoteDetailActivity.this, enabledBgRes);
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
