/*
 * Shows one club's page: a banner with name, member count, sports type, photo and background,
 * above a two-page pager of trends and members. onCreate reads the club id and the otherClub flag
 * from the intent, builds the views, then requests the club details and the current user's member
 * type. Their callbacks fill the banner, hand the club to the trends fragment, and switch between
 * the settings button and the join button. The settings button opens one of three settings screens
 * chosen by member type, and their result codes in onActivityResult change the members page mode,
 * the member count, the ownership state or the photos. Users outside the club send a join request
 * with a reason typed into a popup.
 */
package com.evmetix.qsports.activity.sportsclub;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.Resp8101009;
import com.evmetix.qsports.fragment.MyClubMembersFragment;
import com.evmetix.qsports.fragment.MyClubTrendsFragment;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.IconMapper;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的社团界面
 */
public class SportsMyClubActivity extends FragmentActivity implements OnClickListener {
    /** 是否是其他社团 */
    boolean otherClub;
    private ImageButton settingButton;
    private TextView clubNameView;
	private TextView memberCountView;
    /**
     * Null until loadClubInfo parses a response; the settings click checks for null before it uses
     * the club.
     */
    protected Resp8101009 club;
    /**
     * Role code string from the member-type request, set to "0" when the server sends it empty. It
     * stays null until that response arrives, and the settings click does nothing while it is
     * empty.
     */
    protected String memberType;
    private TextView sportsTypeView;
	private ImageView photoView;
	private ImageView backgroundView;
	MyClubTrendsFragment trendsFragment;
	private MyClubMembersFragment membersFragment;
    private Intent clubSetIntent;
    /**
     * Trends is added first and members second, so index 0 and index 1 are the page numbers used
     * by onPageSelected, onClick and onActivityResult.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    private SportsMyClubPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    Button trendsTabButton;
    Button membersTabButton;
    TextView trendsTab;
    TextView membersTab;
    /**
     * These popup views are rebuilt on every showApplyPopup call. submitApply reads reasonEdit and
     * dismisses applyPopup, so it only works after the popup has been shown.
     */
    PopupWindow applyPopup;
    TextView wordCountView;
    EditText reasonEdit;
    private TextView popupTitleView;
    private String clubId;
    private View applyView;
    
    protected String logTag = "sportsMyClubActivity";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	setContentView(R.layout.club_personal_main);
    	// initIntentData must run before initViews, because updateOwnerVisibility reads otherClub.
    	// The views must exist before the two requests whose callbacks fill them.
    	initIntentData();
    	initViews();
    	loadClubInfo();
    	loadMemberType(); // 加载用户在社团里的角色
    	bindListeners();
    }

    /** 获取活动数据到变量 */
	private void initIntentData() {
		Intent intent = getIntent();
		// A missing extra counts as the user's own club; SportsMyClubListActivity sends only
		// clubid, so it opens with this flag false.
		otherClub = intent.getBooleanExtra("otherClub", false);
		clubId = intent.getStringExtra("clubid");
	}
	
	public String getClubId() {
		return clubId;
	}
	

	private void initViews() {
        // Title Views
    	settingButton = (ImageButton) this.findViewById(R.id.club_setting_bt);
    	// The field is declared as a plain View, so only visibility and the click listener are
    	// used on it.
    	applyView = (TextView) this.findViewById(R.id.club_apply_corp);
    	// ViewPager
    	viewPager = (ViewPager) this.findViewById(R.id.club_viewpager);
        // Banner views
        clubNameView = (TextView) this.findViewById(R.id.club_name);
		memberCountView = (TextView) this.findViewById(R.id.club_peoplenum);
        sportsTypeView = (TextView) this.findViewById(R.id.club_sportstype);
		photoView = (ImageView) this.findViewById(R.id.user_photo);
		backgroundView = (ImageView) this.findViewById(R.id.user_bg);
		
        // 决定申请按钮是否显示（自己社团则不显示，否则显示）
        updateOwnerVisibility();
        
        // Tab Views
    	initTabs();
    }

	/** 填充界面元素 */
	final void fillClubInfo() {
		clubNameView.setText(club.getCorp_name());
		memberCountView.setText(club.getMember_count() + "人");
		
		// 设置类型
        sportsTypeView.setText(AppUtils.getDictionaryItem(club.getSports_type(), "sports_type").substring(0, 1));
		// 设置类型框背景颜色
		UiUtil.createRoundedBackgroundWithRadius(sportsTypeView, this, IconMapper.getSportsTypeColor(club.getSports_type()), 2);
		
		// Photo
		if (club.getPhoto_key() != null && !club.getPhoto_key().equals("")) {
		    AppUtils.loadImageDefault(club.getPhoto_key(), photoView, 1);
        } else {
            photoView.setImageResource(R.drawable.default_user_pic);
        }
		// Background image
		if (club.getBackgroundphoto() != null && !club.getBackgroundphoto().equals("")) {
            // The background uses loadImageAlternate here, while applyPhotoResult loads the same
            // field with loadImageDefault.
            AppUtils.loadImageAlternate(club.getBackgroundphoto(), backgroundView, 1);
		} else {
            backgroundView.setImageResource(R.drawable.club_bg);
        }
	}

	/**
	 * 填充管理员可见性
	 */
	final void updateOwnerVisibility() {
		// Exactly one of the two controls is visible: another club shows the join button, and the
		// user's own club shows settings.
		if (otherClub) {
        	settingButton.setVisibility(View.GONE); // Gone
        	applyView.setVisibility(View.VISIBLE); // Visible
		} else {
        	settingButton.setVisibility(View.VISIBLE); // Visible
        	applyView.setVisibility(View.GONE); // Gone
		}
	}

	private void initTabs() {
        trendsTab = (TextView) this.findViewById(R.id.club_trends);
        membersTab = (TextView) this.findViewById(R.id.club_members);
        trendsTabButton = (Button) this.findViewById(R.id.tab_trends);
        membersTabButton = (Button) this.findViewById(R.id.tab_members);
        
        // View pager
        trendsFragment = new MyClubTrendsFragment();
        membersFragment = new MyClubMembersFragment();
        fragments.add(trendsFragment);
        fragments.add(membersFragment);
        pagerAdapter = new SportsMyClubPagerAdapter(this, getSupportFragmentManager());
        // The adapter is given this activity and the support fragment manager to serve the pages.
        viewPager.setAdapter(pagerAdapter);
        // The page listener is attached only later, in bindListeners, so the first tab's selected
        // state is set here directly.
        viewPager.setCurrentItem(0);
        trendsTab.setSelected(true);
	}

	private void bindListeners() {
		settingButton.setOnClickListener(this);
		applyView.setOnClickListener(this);
		// 切换标签页
        trendsTabButton.setOnClickListener(this);
        membersTabButton.setOnClickListener(this);
        // 翻页
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int page) {
                // Keeps the tab highlight in step with the page, whether the page changed by a
                // swipe or by a tab click.
                switch (page) {
                case 0: // trends
                    trendsTab.setSelected(true);
                    membersTab.setSelected(false);
                    trendsTabButton.setTextColor(getResources().getColor(R.color.highlight_green));
                    membersTabButton.setTextColor(getResources().getColor(R.color.grey));
                    break;
                case 1: // members
                    trendsTab.setSelected(false);
                    membersTab.setSelected(true);
                    trendsTabButton.setTextColor(getResources().getColor(R.color.grey));
                    membersTabButton.setTextColor(getResources().getColor(R.color.highlight_green));
                    break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
	}
 
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 申请
        case R.id.club_apply_corp:
        	// The join popup opens only when the login check passes.
        	if (AppUtils.checkLogin(this)) {
        		showApplyPopup();
        	}
        	break;
        // 设置
        case R.id.club_setting_bt:
    		// Ignores fast repeat taps, and also any tap before both the member type and the club
    		// details have loaded.
    		if (AppUtils.isFastClick() || TextUtils.isEmpty(memberType) || club == null) {
    			break;
    		}
    		// Resets the members page mode before leaving; result codes 20 and 30 set modes 1 and
    		// 2 when the settings screen returns.
    		membersFragment.setMode(0);
            // Member type "1", "2" and "3" each open a different settings screen. Any other
            // number, such as the "0" default or "4", opens nothing.
            switch (Integer.parseInt(memberType)) {
            	case 1:
                    clubSetIntent = new Intent(this, SportsClubsetActivity.class);
                    clubSetIntent.putExtra("club", club);
                    // Request code 200 is the only one onActivityResult handles.
                    this.startActivityForResult(clubSetIntent, 200);
            		break;
            	case 2:
                    clubSetIntent = new Intent(this, SportsClubsetViceCAPActivity.class);
                    clubSetIntent.putExtra("club", club);
                    this.startActivityForResult(clubSetIntent, 200);
            		break;
            	case 3:
                    clubSetIntent = new Intent(this, SportsClubsetCAPActivity.class);
                    clubSetIntent.putExtra("club", club);
                    this.startActivityForResult(clubSetIntent, 200);
            		break;
            }
            
        	break;
        case R.id.tab_trends:
            // Tab clicks only move the pager; the highlight changes in onPageSelected.
            viewPager.setCurrentItem(0);
            break;
        case R.id.tab_members:
            viewPager.setCurrentItem(1);
            break;
        }
    }

    private void showApplyPopup() {
        // activity背景透明度
        this.setWindowAlpha(0.5f);

        View v = this.getLayoutInflater().inflate(R.layout.club_joinapply_popup, null);
        // The last argument makes the popup focusable so the reason field can take keyboard input.
        applyPopup = new PopupWindow(v, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);

        Button applySubmitBt = (Button) v.findViewById(R.id.apply_button);
        wordCountView = (TextView) v.findViewById(R.id.word_num);
        popupTitleView = (TextView) v.findViewById(R.id.popup_title);
        popupTitleView.setText("加入社团申请");
        reasonEdit = (EditText) v.findViewById(R.id.reason);

        // 给文本框添加事件
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Shows the typed length over 50; for example, 12 characters show "12/50". This
                // counter does not enforce the limit itself.
                int length = reasonEdit.getText().toString().length();
                wordCountView.setText(length + "/50");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        applySubmitBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes first. An empty reason is submitted as is, with no emoji
                // check, and a non-empty reason must pass the emoji check first.
                if (!AppUtils.checkNetworkWithToast(SportsMyClubActivity.this)) {
                    return;
                }
                
                if (reasonEdit.getText() == null || reasonEdit.getText().toString().equals("")) {
                    submitApply();
			        return;
                }

                if (!AppUtils.checkNoEmoji(SportsMyClubActivity.this, reasonEdit.getText().toString())) {
                    return;
                }
                
                submitApply();
            }
        });

        applyPopup.setTouchable(true);
        // Setting a background drawable together with setOutsideTouchable lets a touch outside the
        // popup close it. Every way of closing then runs the dismiss listener and removes the
        // dimming.
        applyPopup.setBackgroundDrawable(new BitmapDrawable());
        applyPopup.setOutsideTouchable(true);
        // 设置OnDismissListener
        applyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        applyPopup.update();
        // The club name view supplies only the window to attach to; Gravity.CENTER with zero
        // offsets centers the popup in that window.
        applyPopup.showAtLocation((View) findViewById(R.id.club_name), Gravity.CENTER, 0, 0);
    }

    /** 设置activity背景透明度 */
    public void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window; 0.5 dims it and 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
    
    
    /** 后退 */
    public void BtnBakOnClick(View view){
    	finish();
    }

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // The result codes come from the settings screens: 20 and 30 open the members page in mode
        // 1 or 2, 40 means the user left the club, and 50 carries new photos.
        if (requestCode ==200 ) {
        	if (resultCode == 20) {
        		membersFragment.setMode(1);
        		viewPager.setCurrentItem(1);
        	} else if (resultCode == 30) {
        		membersFragment.setMode(2);
        		viewPager.setCurrentItem(1);
        	} else if (resultCode == 40) { 
        		// 减员
        		otherClub = true;
                // Only the displayed text drops by one; for example, member_count 12 shows "11人".
                // The club object keeps its value.
                memberCountView.setText(club.getMember_count() - 1 + "人");
        		// Marking the club as another club now hides settings and shows the join button.
        		updateOwnerVisibility();
        	} else if (resultCode == 50) {
        		applyPhotoResult(data);
        	}
        	
        }
    }

	private void applyPhotoResult(Intent data) {
		// A result without an intent leaves the current photos untouched.
		if (data == null) {
			return;
		}
        // 刷新社团新照片
		club.setPhoto_key(data.getStringExtra("photokey"));
		club.setBackgroundphoto(data.getStringExtra("bg"));
		if (club.getPhoto_key() != null && !club.getPhoto_key().equals("")) {
		    AppUtils.loadImageDefault(club.getPhoto_key(), photoView, 1);
        } else {
            photoView.setImageResource(R.drawable.default_user_pic);
        }
		if (club.getBackgroundphoto() != null && !club.getBackgroundphoto().equals("")) {
		    AppUtils.loadImageDefault(club.getBackgroundphoto(), backgroundView, 1);
		} else {
            backgroundView.setImageResource(R.drawable.club_bg);
        }
	}

	final void submitApply() {
		UiUtil2.showProgress(this, "努力加载中...", false);
		
		Map<String, String> paramsMap = AppUtils
                .buildRequestParams(ServiceIds.serviceId8101109);
        // The club id comes from the launching intent. The user id and region come from the
        // current user held by QSportsApplication.
        paramsMap.put("corp_id", clubId);
        paramsMap.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		paramsMap.put("reason", reasonEdit.getText().toString());
		paramsMap.put("acc_way", "1");
        paramsMap.put("region_code", QSportsApplication.getCurrentUser().getRegion_code());
        
		HttpReqHelper.request(this, AppUtils
                .toJsonObject(paramsMap), ServiceIds.serviceId8101109,
                new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                		// Every outcome closes the popup, which also restores the window alpha,
                		// and ends the progress dialog.
                		applyPopup.dismiss();
                        LogUtil.log(logTag, logTag + "请求成功");
                        UiUtil2.showToast(SportsMyClubActivity.this, "您已提交申请，正在审核");
                        UiUtil2.dismissProgress();
                    }

                    @Override
                    public void onResponse(CommonEntity entity) {
                		applyPopup.dismiss();
                        LogUtil.log(logTag, logTag + entity.msgText);
                        UiUtil2.dismissProgress();
                        UiUtil2.showToast(SportsMyClubActivity.this, "申请失败！" + entity.msgText);
                    }

                    @Override
                    public void onError(String error) {
                		applyPopup.dismiss();
                        LogUtil.log(logTag, logTag + error);
                        UiUtil2.dismissProgress();
                        UiUtil2.showToast(SportsMyClubActivity.this, "申请失败，请重试！");
                    }
                });
	}


    /** 加载用户在对应社团的角色 */
	private void loadMemberType() {
		Map<String, String> paramsMap = AppUtils
                .buildRequestParams(ServiceIds.serviceId7101101);
        paramsMap.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
		paramsMap.put("corp_id", this.clubId);
		HttpReqHelper.request(this, AppUtils.toJsonObject(paramsMap), ServiceIds.serviceId7101101,
				new ResultCallback() {
					@Override
					public void onSuccess(String result) {
						JSONArray array = JsonParser
								.parseAnswerArray(result);

						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								try {
									// Each pass reads element 0, so only the first element sets
									// memberType, however long the array is.
									memberType = array.getJSONObject(0).optString("member_type");
                                    if (memberType == null || memberType.equals("")) {
                                        // An empty role becomes "0". The settings guard then
                                        // passes, but no settings screen matches it.
                                        memberType = "0";
                                    }
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							
							// Only "4" keeps the flag from the intent. Any other role, including
							// "0", marks the club as the user's own and shows settings.
							if (!"4".equals(memberType)) {
								otherClub = false;
								updateOwnerVisibility();
							}
							LogUtil.log(logTag, logTag + "请求成功");
						}
					}

					@Override
					public void onResponse(CommonEntity entity) {
						LogUtil.log(logTag, logTag + entity.msgText);
					}

					@Override
					public void onError(String error) {
						LogUtil.log(logTag, logTag + error);
					}
				});
	}
    
 	public void refreshMembership(boolean otherClub) {
		// The flag set below can be overridden later when this request's response arrives, if the
		// returned role is not "4".
		loadMemberType();
		this.otherClub = otherClub;
		// The count shown comes from the members fragment's list rather than from the club object.
		memberCountView.setText(membersFragment.getMemberCount() + "人");
		updateOwnerVisibility();
	}


	/**
     * 加载社团信息
     */
	private void loadClubInfo() {
		UiUtil2.showProgress(this, "正在加载...", true);
		
		Map<String, String> paramsMap = AppUtils
                .buildRequestParams(ServiceIds.serviceId8101009);
        paramsMap.put("id", clubId);

		// Unlike the other two requests, this body is wrapped by buildRequestBody before sending.
		HttpReqHelper.request(this, AppUtils.buildRequestBody(AppUtils
                .toJsonObject(paramsMap)), ServiceIds.serviceId8101009,
                new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        UiUtil2.dismissProgress();
                        JSONArray array = JsonParser.parseAnswerArray(result);

                        if (array != null && array.length() > 0) {
                            // When the array has several elements, the last one that parses wins.
                            // An element that fails to parse leaves club at its previous value,
                            // which may be null.
                            for (int i = 0; i < array.length(); i++) {
                                Gson gson = new Gson();
                                try {
                                    club = gson.fromJson(array.get(i).toString(),
                                            Resp8101009.class);
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // 没有社团数据时不填充界面
                        if (club != null) {
                            fillClubInfo();
                            // The trends fragment receives the club only after the banner is
                            // filled.
                            trendsFragment.bindTrend(club);
                        }
                        LogUtil.log(logTag, logTag + "请求成功");
                    }

                    @Override
                    public void onResponse(CommonEntity entity) {
                        // On a server-side failure, the banner stays empty and club stays null, so
                        // settings clicks keep doing nothing.
                        UiUtil2.dismissProgress();
                        LogUtil.log(logTag, logTag + entity.msgText);
                    }

                    @Override
                    public void onError(String error) {
                        UiUtil2.dismissProgress();
                        LogUtil.log(logTag, logTag + error);
                    }
                });
	}
}
