/*
 * Runs a scratch-card lottery screen. On creation it takes the game from the launching intent, or
 * fetches it by id, and then loads the prize list, paged winning records and, when logged in, the
 * remaining draw count. The start button sends the user to login, requests one draw at a time, or,
 * with no draws left, queries how to earn more and shows an out-of-chances dialog whose share
 * action can add draws. A draw stores the prize and sets the card's hidden text; clearing the card
 * shows the no-win dialog or claims the prize. The callbacks share the prize, remainingTimes and
 * label fields, and an unscratched drawn prize is cancelled when the screen is destroyed.
 */
package com.evmetix.qsports.activity.luckygame;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.login.LoginActivity;
import com.evmetix.qsports.entities.LuckGamePrize7301104;
import com.evmetix.qsports.entities.LuckyGame7301006;
import com.evmetix.qsports.entities.LuckyGameGenPrize7301007;
import com.evmetix.qsports.entities.LuckyGameWinningRecord7301010;
import com.evmetix.qsports.entities.Resp6001204;
import com.evmetix.qsports.entities.Reward7301207;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;
import com.evmetix.qsports.util.ShareUtil;
import com.evmetix.qsports.widget.GuaGuaKa;
import com.evmetix.qsports.widget.PrizeDialog;
import com.evmetix.qsports.widget.QListView;
import com.evmetix.qsports.widget.ScratchClearListener;

import api.AppConfig;
import api.JsonParser;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScratchCardActivity extends BaseActivity {

	private QListView recordList;
	/**
	 * Registered at the end of init and unregistered in onDestroy, so the two must stay paired.
	 */
	private HideInputReceiver hideInputReceiver;
	TextView gameDescText;
	
	LuckyGame7301006 game;
	String gameId;
	RelativeLayout coverLayout;

	private TextView tipText1, tipText2;
	TextView timesText;
	/**
	 * Set from the server's total_times, from a draw's total_times or from a share reward's
	 * reward_value; zero sends the start button down the out-of-chances path.
	 */
	int remainingTimes = 0;
	GuaGuaKa scratchCard;
	TextView claimButton;
	PrizeDialog prizeDialog;
	String recordId;
	
	private ScrollView scrollView;

	private QListView prizeList;

	private TextView startButton;

	PrizeListAdapter prizeAdapter;
	RecordListAdapter recordAdapter;

	/**
	 * Set true only when a game fetched by id has status "1"; while false the start button only
	 * shows the expired toast.
	 */
	boolean gameActive = false;

	List<LuckGamePrize7301104> prizeItems = new ArrayList<LuckGamePrize7301104>();
	List<LuckyGameWinningRecord7301010> winningRecords = new ArrayList<LuckyGameWinningRecord7301010>();

	/**
	 * 1-based page of winning records; the scroll listener increments it, and a page 1 response
	 * clears the list before adding.
	 */
	int page = 1;
	/**
	 * Result of the last draw; stays null with no draw yet or after an empty draw response, which
	 * makes claimPrize only show the cover again.
	 */
	LuckyGameGenPrize7301007 prize;
	/**
	 * Set before a draw request and cleared in every draw callback, so repeated taps cannot start
	 * a second draw while one is pending.
	 */
	boolean isRequesting;

	/**
	 * Text hidden under the card and used in the win dialog; each successful draw rebuilds it from
	 * the level item, the prize name or this default.
	 */
	String prizeLabel = "谢谢参与";
	/**
	 * Both filled by the reward query when there are no draws left, and combined into the chance
	 * hint of the out-of-chances dialog.
	 */
	String operateLabel;
	String rewardValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scratch_card);
		init();
	}

	private void init() {
		setTitleText("刮刮乐");

		findViews();
		setListeners();

		// refreshRequired is used as the login flag throughout: false means the user is not logged
		// in, so the screen shows the login prompt instead of a count.
		if (!QSportsApplication.refreshRequired) {
			// 未登录
			startButton.setText("马上登录");
			tipText1.setVisibility(View.GONE);
			tipText2.setVisibility(View.GONE);
			timesText.setText("请先登录!");

		}

		// Unchecked cast of a cached map keyed by prize level; it may be null, which
		// queryLevelItem tolerates by returning null.
		prizeLevelMap = (Map<String, Resp6001204>) QSportsApplication.getInstance()
				.getNestedCache().get("奖品等级");

		Intent i = getIntent();
		if (i != null) {
			game = (LuckyGame7301006) i.getSerializableExtra("game");
			gameId = i.getStringExtra("id");

			if (game != null) {
				if (QSportsApplication.refreshRequired) {
					// 加载剩余次数
					loadRemainingTimes();

				}
				// 加载奖品列表
				loadPrizeList();
				// 加载中奖记录
				loadWinningRecords();

				if (game.getGame_desc() != null) {
					gameDescText.setText("\t\t" + game.getGame_desc());
				}

			} else if (!TextUtils.isEmpty(gameId)) {

				// Without a serialized game, the game is fetched by id, and the same loads as
				// above run from the callback once it is parsed.
				QSportsApi.queryGameInfo(ScratchCardActivity.this, gameId, new ResultCallback() {

					@Override
					public void onSuccess(String respCode) {
						Gson gson = new Gson();
						JSONArray arraysObjt = JsonParser.parseAnswerArray(respCode);
						if (arraysObjt != null && arraysObjt.length() != 0) {
							for (int i = 0; i < arraysObjt.length(); i++) {

								try {
									String obJsonString = arraysObjt.getString(0);
									game = gson.fromJson(obJsonString, LuckyGame7301006.class);

									if (game != null) {
										if (QSportsApplication.refreshRequired) {
											// 加载剩余次数
											loadRemainingTimes();

										}
										// 加载奖品列表
										loadPrizeList();
										// 加载中奖记录
										loadWinningRecords();

										if (game.getGame_desc() != null) {
											gameDescText.setText("\t\t" + game.getGame_desc());
										}

										// Only a status of "1" enables drawing; any other status
										// shows the expired toast right away.
										if (!game.getGame_status().equals("1")) {
											UiUtil2.showToast(ScratchCardActivity.this,
													"该活动已过期或已下线！");
										} else {
											gameActive = true;
										}

									}
								} catch (JSONException e) {

									e.printStackTrace();
								}
							}
						} else {
							// An empty or unparsable answer means no game data, shown as not yet
							// started.
							UiUtil2.showToast(QSportsApplication.getInstance(), "活动暂未开始,敬请期待!");
						}
					};

					@Override
					public void onFailure(String error) {
						LogUtil.log("ScratchCardActivity", error);
						UiUtil2.showToast(QSportsApplication.getInstance(), error);
					}

					@Override
					public void onCancel(String error) {
						LogUtil.log("ScratchCardActivity", error);
						UiUtil2.showToast(QSportsApplication.getInstance(), error);
					}
				});
			}

		}
		timesText.setFocusable(true);
		timesText.setFocusableInTouchMode(true);
		timesText.requestFocus();
		prizeAdapter = new PrizeListAdapter(this);
		prizeList.setAdapter(prizeAdapter);

		recordAdapter = new RecordListAdapter(this);
		recordList.setAdapter(recordAdapter);

		// 注册广播
		hideInputReceiver = new HideInputReceiver(this);
		// The receiver listens for the "HIDE_INPUTADDRESS" broadcast for as long as this activity
		// lives.
		registerReceiver(hideInputReceiver, new IntentFilter("HIDE_INPUTADDRESS"));
	}

	private void findViews() {
		tipText1 = (TextView) findView(R.id.tip_text1);
		tipText2 = (TextView) findView(R.id.tip_text2);

		scrollView = (ScrollView) findView(R.id.scrollview);

		prizeList = (QListView) findView(R.id.lvPrizeList);
		recordList = (QListView) findView(R.id.recordList);

		timesText = (TextView) findView(R.id.remaining_times_text);

		scratchCard = (GuaGuaKa) findView(R.id.guaguaka);

		gameDescText = (TextView) findView(R.id.game_desc_text);

		claimButton = (TextView) findView(R.id.btn_claim);

		coverLayout = (RelativeLayout) findView(R.id.cover_layout);

		startButton = (TextView) findView(R.id.btn_start);

		UiUtil.createRoundedBackgroundWithRadius(claimButton, this, R.color.green, 5);
		UiUtil.createRoundedBackgroundWithRadius(startButton, this, R.color.green, 5);

	}

	private void setListeners() {

		// Order of checks: game active, then logged in, then zero draws (reward query), then one
		// draw if none is in flight.
		startButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断活动有效性
				if (gameActive) {
					// 判断是否登录
					if (!QSportsApplication.refreshRequired) {
						goToLogin();
						return;
					}

					if (remainingTimes == 0) {
						if (game != null) {
							UiUtil2.showProgress(ScratchCardActivity.this, "正在查询奖励", true);
							// With no draws left, the reward rule for this game is fetched first
							// so the dialog can say how to earn more; every callback ends in the
							// same dialog.
							QSportsApi.queryReward(getApplicationContext(),
									gameId, "", "5", new ResultCallback() {

										@Override
										public void onCancel(String error) {
											UiUtil2.dismissProgress();
											showOutOfChancesDialog();
										}

										@Override
										public void onSuccess(String data) {
											UiUtil2.dismissProgress();
											Gson gson = new Gson();
											JSONArray arraysObjt = JsonParser.parseAnswerArray(data);

											if (arraysObjt != null && arraysObjt.length() > 0) {
												Reward7301207 reward;
												try {
													reward = gson.fromJson(
															arraysObjt.get(0).toString(),
															Reward7301207.class);
													// Labels are updated only for a reward whose
													// assets_type is "99"; otherwise values from an
													// earlier query remain.
													if ("99".equals(reward.getAssets_type())) {
														rewardValue = reward.getReward_value();
														if (rewardValue != null) {
															// Trims a trailing decimal part, e.g. "3.00" becomes
															// "3", for display in the hint.
															rewardValue = rewardValue
																	.replace(".00", "");
														}

														operateLabel = reward.getOperate_type();
														if (operateLabel != null
																&& !"".equals(operateLabel)) {
															// Maps operate type codes to the action word shown
															// in the hint; unknown codes stay as the raw code
															// string.
															if (operateLabel.equals("4")) {
																operateLabel = "邀请";
															} else if (operateLabel.equals("2")) {
																operateLabel = "支付";
															} else if (operateLabel.equals("3")) {
																operateLabel = "注册";
															} else if (operateLabel.equals("1")) {
																operateLabel = "分享";
															}
														}
													}

												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
											// Shown even when parsing failed, in which case the
											// hint may be empty or use earlier labels.
											showOutOfChancesDialog();
										}

										@Override
										public void onFailure(String error) {
											UiUtil2.dismissProgress();
											showOutOfChancesDialog();
										}
									});
						}

					} else if (!isRequesting) {
						isRequesting = true;
						// A negative count falls through both branches, and isRequesting stays
						// true.
						if (remainingTimes > 0) {
							// 刮开一次
							requestScratch(1);
						}
					}
				} else {
					UiUtil2.showToast(ScratchCardActivity.this, "该活动已过期或已下线！");
				}
				
			}
		});

		claimButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 领取奖品
				claimPrize();

			}
		});

		scratchCard.setOnClearListener(new ScratchClearListener() {

			@Override
			public void onScratchCleared() {

				// Only a prize with both level "0" and type "0" counts as no win and skips the
				// server claim.
				if (prize != null) {
					if ("0".equals(prize.getPrize_lv())
							&& "0".equals(prize.getPrize_type())) {
						// 没中
						showPrizeDialog();
						return;
					}
				}
				// Offline, the claim button is shown instead so the user can retry the claim by
				// hand.
				if (AppUtils.checkNetworkWithToast(ScratchCardActivity.this)) {
					// 领取奖品
					claimPrize();
				} else {
					claimButton.setVisibility(View.VISIBLE);
				}

			}
		});

		recordList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 判断是否已经滚到最底部
				int lastItem = view.getLastVisiblePosition();
				// recordsRequestedAt stops repeat loads for the same list size: with 20 rows and
				// last visible position 19, page 2 is requested once and recordsRequestedAt
				// becomes 20, so later scroll events at 20 rows do nothing until more rows arrive.
				if (game != null && totalItemCount != 0
						&& totalItemCount == (lastItem + 1)
						&& totalItemCount != recordsRequestedAt) {
					recordsRequestedAt = totalItemCount;
					// 加载更多
					page += 1;
					loadWinningRecords();
				}

			}
		});

	}
	
	private Map<String, Resp6001204> prizeLevelMap;

	private int recordsRequestedAt = 0;
	
	/**
	 * Returns the item text for a prize level, or null when the level, the map, the entry or its
	 * item is missing.
	 */
	final String queryLevelItem(String level){
		String item = null;
		if(level!=null && prizeLevelMap!=null &&prizeLevelMap.get(level)!=null
				&&prizeLevelMap.get(level).getItem()!=null){
			item = prizeLevelMap.get(level).getItem();
		}
		return item;
	}


	final void goToLogin() {
		Intent intent = new Intent(ScratchCardActivity.this, LoginActivity.class);
		// Request code 200 pairs with onActivityResult, which treats result code 20 as a
		// successful login.
		startActivityForResult(intent, 200);
	}
	
	/**
	 * The hint appears only when both labels are non-empty and the reward is not "0"; e.g.
	 * operateLabel "分享" with rewardValue "3" gives "分享即可获得3次机会".
	 */
	final void showOutOfChancesDialog(){
		PrizeDialog dialog = new PrizeDialog(this, R.style.dialog);
			String chance = "";
			if (operateLabel != null && !"".equals(operateLabel) && rewardValue != null
					&& !"".equals(rewardValue) && !"0".equals(rewardValue)) {
				chance = operateLabel + "即可获得" + rewardValue + "次机会";
			}
			dialog.setTip(true, chance).setContent("抱歉~", "分享给小伙伴",
					"亲,您的机会用完了哦~").setShareVisible(false)
					.build().setPrimaryListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// 分享
							String shareUrl = AppConfig.SHARE_URL + game.getId();
							OnekeyShare share = ShareUtil.createShare(ScratchCardActivity.this, "我在运动猿等你",
									"运动猿,让运动变得更简单!", shareUrl, AppConfig.SHARE_IMAGE);
							share.setCallback(new PlatformActionListener() {
								
								@Override
								public void onError(Platform arg0, int arg1, Throwable arg2) {
									UiUtil2.showToast(getApplicationContext(), "分享失败");
									
								}
								
								@Override
								public void onComplete(Platform arg0, int arg1,
										HashMap<String, Object> arg2) {
									// A completed share asks the server for extra draws for this
									// game.
									if (game != null) {
										shareReward();
									}
								}
								
								@Override
								public void onCancel(Platform arg0, int arg1) {
									UiUtil2.showToast(getApplicationContext(), "分享已取消");
									
								}
							});
							share.show(ScratchCardActivity.this);
							dialog.dismiss();
						}
					});

			dialog.show(this);
	}
	
	/**
	 * Asks for draws earned by sharing; on success the count is replaced by reward_value rather
	 * than added to, and an empty answer after a known reward rule shows the limit toast.
	 */
	final void shareReward(){
		QSportsApi.shareAddTimes(ScratchCardActivity.this, game.getId(), new ResultCallback() {
			
			@Override
			public void onCancel(String error) {
				UiUtil2.showToast(getApplicationContext(), error);
			}
			
			@Override
			public void onSuccess(String data) {
				if(data != null){
					JSONArray arraysObjt = JsonParser.parseAnswerArray(data);
					if (arraysObjt != null && arraysObjt.length() > 0) {
						try {
							JSONObject obj = (JSONObject)arraysObjt.get(0);
							// optInt yields 0 when reward_value is absent, which then shows as
							// zero draws.
							remainingTimes = obj.optInt("reward_value");
							timesText.setText(remainingTimes + "");
							String tip = "恭喜您获得"+ remainingTimes +"次刮奖机会!";
							UiUtil2.showToast(getApplicationContext(), tip);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					} else if(rewardValue != null && !"".equals(rewardValue)){
						UiUtil2.showToast(getApplicationContext(), "获取刮奖次数已超限制!");
					}
				}
			}
			
			@Override
			public void onFailure(String error) {
				UiUtil2.showToast(getApplicationContext(), error);
			}
		});
	}
	
	/** 显示奖品获得弹框 */
	final void showPrizeDialog(){
		// Requires a non-null prize; both callers check this. A null or "0" prize type gets the
		// no-win dialog, type "2" adds an address claim button and type "1" only enables sharing.
		prizeDialog = new PrizeDialog(this, R.style.dialog);
		if (prize.getPrize_type() != null
				&& !"0".equals(prize.getPrize_type())) {
			// 有中奖

			if ("2".equals(prize.getPrize_type())) {
				// 需填写地址信息
				prizeDialog.setClaimVisible(true).setShareVisible(true)
						.setClaimListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// 填写地址信息
								Intent i = new Intent(ScratchCardActivity.this,
										InputAddressInfoActivity.class);
								// recordId comes from claimPrize, which stores the prize's record
								// id before the claim request.
								i.putExtra("recordid", recordId);
								// Request code 201 pairs with onActivityResult, which hides the
								// claim button after RESULT_OK.
								startActivityForResult(i, 201);
							}
						});

			} else if ("1".equals(prize.getPrize_type())) {
				prizeDialog.setShareVisible(true);

			}
			// The win text joins prizeLabel and the prize name, so when prizeLabel fell back to
			// the name, the name appears twice.
			prizeDialog
					.setContent(
							"恭喜您~",
							"炫耀一下",
							"获得" + prizeLabel
							+ prize.getPrize_name())
					.setTip(true, "\"我-我的奖励\"中可查看")
					.setRecordVisible(true)
					.setRecordListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 跳转中奖记录界面
							Intent intent = new Intent(ScratchCardActivity.this,
									MyWinningRecordActivity.class);
							startActivity(intent);
						}
					})
					.setPrimaryListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// 分享
									String title = "我在<运动猿>中了" + prize.getPrize_name();
									String shareUrl = AppConfig.SHARE_URL
											+ game.getId();
									ShareUtil.shareWithImage(ScratchCardActivity.this,
											title, "还等什么?赶快来参加吧!", shareUrl,
											AppConfig.SHARE_IMAGE);

									prizeDialog.dismiss();
								}
							});
		} else {
			prizeDialog
					.setContent("很遗憾~", "再来一次", "哎呀,就差一丢丢~")
					.setTip(true, "换个姿势,再来一次")
					.setPrimaryListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									prizeDialog.dismiss();

								}
							});
		}
		prizeDialog.build().show(this);

		// Closing any prize dialog shows the cover again, so the next draw starts from the start
		// button.
		prizeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				coverLayout.setVisibility(View.VISIBLE);

			}
		});		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After login, the logged-in tips and start text come back and the draw count is loaded.
		if (200 == requestCode && 20 == resultCode) {
			// 登录
			timesText.setText("");
			tipText1.setVisibility(View.VISIBLE);
			tipText2.setVisibility(View.VISIBLE);
			startButton.setText("点我开始刮奖");
			if (game != null) {
				// 加载剩余次数
				loadRemainingTimes();
			}
		} else if (201 == requestCode && RESULT_OK == resultCode) {
			// 隐藏领取提示按钮
			if(prizeDialog!=null){
				prizeDialog.setClaimVisible(false);
			}
		}

	}

	/** 加载奖品列表 */
	final void loadPrizeList() {

		// Fetches page 1 with size 1000 to get the whole list at once; results are appended to
		// prizeItems without clearing first.
		QSportsApi.queryPrizeList(this, game.getId(), 1, 1000,
				new ResultCallback() {

					@Override
					public void onCancel(String error) {
						LogUtil.log("ScratchCardActivity", error);

					}

					@Override
					public void onSuccess(String data) {
						Gson gson = new Gson();
						JSONArray arraysObjt = JsonParser.parseAnswerArray(data);
						List<LuckGamePrize7301104> prizeList = new ArrayList<LuckGamePrize7301104>();

						Type myType = new TypeToken<List<LuckGamePrize7301104>>() {
						}.getType();

						if (arraysObjt != null && arraysObjt.length() > 0) {

							prizeList = gson.fromJson(arraysObjt.toString(), myType);
							prizeItems.addAll(prizeList);
							prizeAdapter.notifyDataSetChanged();
						}

						LogUtil.log("ScratchCardActivity", data);
					}

					@Override
					public void onFailure(String error) {
						LogUtil.log("ScratchCardActivity", error);

					}
				});
	}

	final void loadWinningRecords() {

		// Pages of 20 records; page is read when the request is made, so the scroll listener
		// increments it before calling.
		QSportsApi.queryWinningRecords(this, game.getId(), page,
				20, new ResultCallback() {

					@Override
					public void onCancel(String error) {
						LogUtil.log("ScratchCardActivity", error);

					}

					@Override
					public void onSuccess(String data) {
						if (page == 1) {
							winningRecords.clear();
						}

						Gson gson = new Gson();
						JSONArray arraysObjt = JsonParser.parseAnswerArray(data);
						List<LuckyGameWinningRecord7301010> recordList = new ArrayList<LuckyGameWinningRecord7301010>();

						Type myType = new TypeToken<List<LuckyGameWinningRecord7301010>>() {
						}.getType();

						if (arraysObjt != null && arraysObjt.length() > 0) {

							recordList = gson.fromJson(arraysObjt.toString(), myType);
							winningRecords.addAll(recordList);
							recordAdapter.notifyDataSetChanged();
						}
						LogUtil.log("ScratchCardActivity", data);
					}

					@Override
					public void onFailure(String error) {
						LogUtil.log("ScratchCardActivity", error);

					}
				});
	}

	/** 加载剩余次数 */
	final void loadRemainingTimes() {

		// The progress dismissal in each callback closes any progress dialog still open when the
		// count arrives.
		QSportsApi.queryRemainingTimes(this, game.getId(), new ResultCallback() {

			@Override
			public void onCancel(String error) {
				LogUtil.log("ScratchCardActivity", error);
				UiUtil2.dismissProgress();
			}

			@Override
			public void onSuccess(String data) {
				LogUtil.log("ScratchCardActivity", data);
				// 解析
				JSONArray resArray = JsonParser.parseAnswerArray(data);
				if (resArray != null && resArray.length() > 0) {
					JSONObject obj;
					try {
						obj = resArray.getJSONObject(0);
						// optInt gives 0 when total_times is missing; a parse exception leaves the
						// previous count.
						remainingTimes = obj.optInt("total_times");
						timesText.setText(remainingTimes + "");

					} catch (Exception e) {
						e.printStackTrace();

					}

				} else {
					// An empty answer shows "0" but leaves remainingTimes as it was.
					timesText.setText("0");
				}
				UiUtil2.dismissProgress();

			}

			@Override
			public void onFailure(String error) {
				LogUtil.log("ScratchCardActivity", error);
				UiUtil2.dismissProgress();

			}
		});

	}

	/** 刮奖请求 */
	final void requestScratch(int times) {
		// Draws the given number of times; callers pass 1, and every callback clears isRequesting
		// and the progress dialog.
		UiUtil2.showProgress(this, "努力加载中,请稍后...", true);
		QSportsApi.drawPrize(this, game.getId(), times, new ResultCallback() {

			@Override
			public void onCancel(String error) {
				LogUtil.log("ScratchCardActivity", error);
				isRequesting = false;
				UiUtil2.showToast(QSportsApplication.getInstance(), "网络异常,请重试！");
				UiUtil2.dismissProgress();
			}

			@Override
			public void onSuccess(String data) {
				LogUtil.log("ScratchCardActivity", data);
				Gson gson = new Gson();
				JSONArray arraysObjt = JsonParser.parseAnswerArray(data);
				// Placeholder text and a hidden cover make the card visible before the response is
				// parsed.
				scratchCard.setPrizeText("谢谢参与");
				coverLayout.setVisibility(View.GONE);
				isRequesting = false;
				if (arraysObjt != null && arraysObjt.length() > 0) {
					try {
						prize = gson.fromJson(arraysObjt.getString(0),
								LuckyGameGenPrize7301007.class);
						// Scratching is enabled from the count before this response updates it:
						// with 1 left it is enabled, then total_times "0" sets the count to 0.
						if (remainingTimes > 0) {
							scratchCard.setScratchEnabled(true);
						} else {
							scratchCard.setScratchEnabled(false);
						}

						if (!TextUtils.isEmpty(prize.getTotal_times())) {
							remainingTimes = Integer.parseInt(prize.getTotal_times());
						}
						timesText.setText(remainingTimes + "");
						prizeLabel = queryLevelItem(prize.getPrize_lv());
						String nm = prize.getPrize_name();
						if(nm != null){
							// base64解码
							byte[] decode = Base64.decode(nm, Base64.DEFAULT);
							
							try {
								nm = new String(decode, "utf8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						prize.setPrize_name(nm);
						// Label fallback order: the level item from the cache, then the decoded
						// prize name, then the default text.
						if(TextUtils.isEmpty(prizeLabel)){
							prizeLabel = prize.getPrize_name();
						}
						if(TextUtils.isEmpty(prizeLabel)){
							prizeLabel = "谢谢参与";
						}
						scratchCard.setPrizeText(prizeLabel);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// With no result, prize is null, so the scratch-cleared listener skips the
					// no-prize check and claimPrize only shows the cover again.
					prize = null;
				}
				
				UiUtil2.dismissProgress();

			}
			
			@Override
			public void onFailure(String error) {
				LogUtil.log("ScratchCardActivity", error);
				UiUtil2.showToast(QSportsApplication.getInstance(), "网络异常,请重试！");
				isRequesting = false;
				UiUtil2.dismissProgress();
			}
		});
	}

	/** 领取奖品 */
	final void claimPrize() {
		// Without a drawn prize there is nothing to claim, so only the cover comes back.
		if (prize == null) {
			coverLayout.setVisibility(View.VISIBLE);
			return;
		}
		
		UiUtil2.showProgress(this, "努力加载中,请稍后...", true);
		recordId = prize.getRecord_id();
		// A successful claim hides the claim button and opens the prize dialog; a cancelled or
		// failed one leaves the button visible for a retry.
		QSportsApi.receivePrize(this, game.getId(), prize.getPrize_id(), prize.getPrize_type(), new ResultCallback(){

			@Override
			public void onSuccess(String arg0) {
				UiUtil2.dismissProgress();
				// 隐藏领取按钮
				claimButton.setVisibility(View.GONE);

				// 显示获奖弹出框
				showPrizeDialog();
			}

			@Override
			public void onCancel(String arg0) {
				LogUtil.log("ScratchCardActivity", "error");
				UiUtil2.showToast(getApplicationContext(), "网络连接超时,点击刷新按钮重试!");
				claimButton.setVisibility(View.VISIBLE);
				UiUtil2.dismissProgress();
			}

			@Override
			public void onFailure(String error) {
				LogUtil.log("ScratchCardActivity", error);
				claimButton.setVisibility(View.VISIBLE);
				UiUtil2.showToast(getApplicationContext(), error);
				UiUtil2.dismissProgress();
			}
			
		});
		
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(hideInputReceiver);
		// A prize that was drawn but never scratched is cancelled on the server; the result is
		// only logged, since the screen is already closing.
		if (!scratchCard.isScratched && prize != null && prize.getPrize_id() != null) {
			QSportsApi.cancelPrize(this, prize.getPrize_id(), new ResultCallback(){

				@Override
				public void onSuccess(String arg0) {
					LogUtil.log("ScratchCardActivity", arg0);
					
				}

				@Override
				public void onCancel(String error) {
					LogUtil.log("ScratchCardActivity", error);
					
				}

				@Override
				public void onFailure(String error) {
					LogUtil.log("ScratchCardActivity", error);
					
				}
			});
		}
	}

}
