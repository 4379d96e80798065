/*
 * Builds the personal-center screen. onCreateView inflates the layout, binds the widgets and
 * listeners, and registers three broadcast receivers on the host activity. It then fills in the
 * name, avatar, sign-in label and fan and follow counts from QSportsApplication's current user.
 * The static flag QSportsApplication.refreshRequired decides, throughout, between a signed-in
 * display with network loads and a plain login prompt. Taps go to detail activities or to
 * LoginActivity, while the sign-in, evaluate-count and asset requests run through HttpReqHelper
 * with callbacks that write back into the User object and the balance text.
 */
package com.evmetix.qsports.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import api.CommonEntity;
import api.ServiceIds;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;

import dialog.EvaluateDialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.R;
import com.evmetix.qsports.activity.login.LoginActivity;
import com.evmetix.qsports.activity.luckygame.MyWinningRecordActivity;
import com.evmetix.qsports.activity.my.MyCardActivity;
import com.evmetix.qsports.activity.my.MyCouponActivity;
import com.evmetix.qsports.activity.my.MyFansActivity;
import com.evmetix.qsports.activity.my.MyFocusActivity;
import com.evmetix.qsports.activity.my.MyLevelActivity;
import com.evmetix.qsports.activity.my.MyRedPocketActivity;
import com.evmetix.qsports.activity.my.MyRemainfeeActivity;
import com.evmetix.qsports.activity.my.MySettingActivity;
import com.evmetix.qsports.activity.my.MyUserCenterActivity;
import com.evmetix.qsports.adapter.AssetsAdapter;
import com.evmetix.qsports.entities.Resp7201501;
import com.evmetix.qsports.entities.User;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.LogUtil;
import com.evmetix.qsports.widget.ConfirmDialog;
import com.evmetix.qsports.widget.QGridView;
import com.evmetix.qsports.widget.RoundImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles its own clicks, so every clickable view is given this instance as its listener and
 * onClick tells them apart by view id.
 */
public class MyFragmentNew extends Fragment implements View.OnClickListener {
    /**
     * Host activity, set in onCreateView and null before it. Intents, requests and receiver
     * registration all use it, and onDestroy unregisters the receivers from this same instance.
     */
    Activity activity;
    /**
     * 用户数据
     */
    User user;
    /**
     * 退出登录广播接收者
     */
    private QuitLoginReceiver quitLoginReceiver;
    /**
     * 被关注广播接收者
     */
    private FollowerReceiver followerReceiver;

    /**
     * 用户信息修改广播接收者
     */
    private UserInfoReceiver userInfoReceiver;

    /**
     * 头像
     */
    private RoundImageView avatar;
    /**
     * 设置
     */
    private ImageView settingIcon;
    /**
     * 粉丝数量
     */
    private TextView fansCount;
    /**
     * 粉丝区域布局 （可点击）
     */
    private LinearLayout fansLayout;
    /**
     * 关注数量
     */
    private TextView followCount;
    /**
     * 关注区域布局（可点击）
     */
    private LinearLayout focusLayout;
    /**
     * 昵称
     */
    private TextView nameText;
    /**
     * 余额区域布局（可点击）
     */
    private RelativeLayout balanceLayout;
    /** 会员卡 */
    private TextView cardText;
    /** 等级 */
    private TextView levelText;
    /** 优惠券 */
    private TextView couponText;
    /** 红包 */
    private TextView redPocketText;

    // 用户的当前金额
    TextView balanceText;
    // 签到
    TextView signInText;
    /**
     * 背景图片
     */
    private ImageView headerBackground;

    /**
     * 用户所有的资产信息
     */
    Map<String, Resp7201501> assetsByType = new HashMap<String, Resp7201501>();
    /**
     * 每种资产的信息
     */
    private GridView assetsGrid;
    /**
     * 资产信息列表适配器
     */
    private AssetsAdapter assetsAdapter;

    /**
     * Only delegates to super; all setup happens in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Can be called before onCreateView has bound any views, which is why the view fields are
     * null-checked here. Becoming visible with refreshRequired set reloads the evaluate count and
     * the assets. Every other call, including becoming hidden, clears the balance text until
     * loadAssets fills it again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && QSportsApplication.refreshRequired) {
            loadEvaluateCount();
            loadAssets();
        } else {
            if (balanceText != null) {
                balanceText.setText("");
            }
        }
        // Moves focus onto the settings icon. The icon must be focusable in touch mode, or
        // requestFocus has no effect while the device is in touch mode, so both flags are set
        // first.
        if (settingIcon != null) {
            settingIcon.setFocusable(true);
            settingIcon.setFocusableInTouchMode(true);
            settingIcon.requestFocus();
            settingIcon.requestFocusFromTouch();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Must be stored before initViews, which measures the screen with it, and before
        // bindListeners, which registers receivers on it.
        activity = getActivity();
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        initViews(view);
        bindListeners();
        return view;
    }

    /**
     * 初始化视图
     */
    private void initViews(View root) {
        // Read before any view is bound; refreshUserInfo reads it again at the end of this method.
        user = QSportsApplication.getCurrentUser();

        this.balanceLayout = (RelativeLayout) root
                .findViewById(R.id.balanceLayout);
        this.cardText = (TextView) root.findViewById(R.id.card);
        this.levelText = (TextView) root.findViewById(R.id.level);
        this.couponText = (TextView) root.findViewById(R.id.coupon);
        this.redPocketText = (TextView) root
                .findViewById(R.id.redPocketNumTextView);
        this.balanceText = (TextView) root
                .findViewById(R.id.balance);
        this.settingIcon = (ImageView) root.findViewById(R.id.set_icon);

        // Same focus steps as in setUserVisibleHint, so the icon holds focus from the first
        // layout.
        if (settingIcon != null) {
            settingIcon.setFocusable(true);
            settingIcon.setFocusableInTouchMode(true);
            settingIcon.requestFocus();
            settingIcon.requestFocusFromTouch();
        }

        // 粉丝
        this.fansCount = (TextView) root.findViewById(R.id.fans_count);
        // 关注
        this.followCount = (TextView) root.findViewById(R.id.follew_count);
        this.fansLayout = (LinearLayout) root.findViewById(R.id.fans);
        this.focusLayout = (LinearLayout) root.findViewById(R.id.focus);

        // 用户名
        this.nameText = (TextView) root.findViewById(R.id.setting_login);
        // 用户头像
        this.avatar = (RoundImageView) root.findViewById(R.id.avatar);

        this.signInText = (TextView) root.findViewById(R.id.signInText);

        // 背景图片
        headerBackground = (ImageView) root
                .findViewById(R.id.my_fragment_top_head_custom_bg);

        // The grid is a QGridView held in a GridView field. Its height is forced to half the
        // screen width using integer math: a screen 1080 pixels wide gives 1080 * 1 / 2 = 540, and
        // a width of 1081 also gives 540.
        assetsGrid = (QGridView) root
                .findViewById(R.id.my_fragment_assets_grid);
        ViewGroup.LayoutParams layoutParams = assetsGrid.getLayoutParams();
        layoutParams.height = UiUtil.getScreenWidth(activity) * 1 / 2;
        assetsGrid.setLayoutParams(layoutParams);
        assetsAdapter = new AssetsAdapter(getActivity(), assetsGrid);
        assetsGrid.setAdapter(assetsAdapter);

        // Both calls need every view above already bound. refreshUserInfo writes to those views,
        // calls updateLoginState again, and starts loadAssets when refreshRequired is set.
        updateLoginState();
        refreshUserInfo();
    }

    /**
     * 更新用户登录状态显示
     */
    private void updateLoginState() {

        // With the flag set, the name is not clickable and keeps its text for refreshUserInfo to
        // fill. With the flag cleared, the name becomes a clickable login prompt, which onClick
        // sends to LoginActivity.
        if (QSportsApplication.refreshRequired) {
            this.nameText.setClickable(false);
        } else {
            this.nameText.setClickable(true);
            this.nameText.setText("登录");
        }

    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // Each view bound here has a matching case in onClick.
        avatar.setOnClickListener(this);
        nameText.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        focusLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        this.levelText.setOnClickListener(this);
        this.cardText.setOnClickListener(this);
        this.signInText.setOnClickListener(this);
        this.couponText.setOnClickListener(this);
        this.redPocketText.setOnClickListener(this);

        // 退出登录
        if (quitLoginReceiver != null) {
            activity.unregisterReceiver(quitLoginReceiver);
            activity.unregisterReceiver(followerReceiver);
            activity.unregisterReceiver(userInfoReceiver);
        }
        quitLoginReceiver = new QuitLoginReceiver(this);
        // 设置
        settingIcon.setOnClickListener(this);
        // The three receivers listen for the action strings "quitLogin",
        // "QUERY_FOLLOWER_SUCCESSFUL" and "change_userinfo", and each one is given this fragment
        // in its constructor.
        activity.registerReceiver(quitLoginReceiver, new IntentFilter(
                "quitLogin"));

        // 被关注
        followerReceiver = new FollowerReceiver(this);
        activity.registerReceiver(followerReceiver, new IntentFilter(
                "QUERY_FOLLOWER_SUCCESSFUL"));

        // 个人信息修改
        userInfoReceiver = new UserInfoReceiver(this);
        activity.registerReceiver(userInfoReceiver, new IntentFilter(
                "change_userinfo"));

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Most cases drop the tap when AppUtils.isFastClick() returns true. The login-text case
        // has no such check.
        switch (view.getId()) {
        // 头像
        case R.id.avatar: {
            if (AppUtils.isFastClick()) {
                return;
            }

            // With refreshRequired set, the avatar opens the user center with the current cust_id
            // and isCanFocus false; otherwise it opens LoginActivity.
            if (QSportsApplication.refreshRequired) {
                intent = new Intent(activity, MyUserCenterActivity.class);
                intent.putExtra("isCanFocus", false);
                intent.putExtra("cust_id", user.getCust_id());
                startActivity(intent);
            } else {
                intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            }
            break;

        }
            // 标签签到
        case R.id.signInText:
            if (AppUtils.isFastClick()) {
                return;
            }

            // Sign-in is requested only when the cached issign is exactly "0", and any other value
            // does nothing. refreshUserInfo, by contrast, shows the unsigned label for any value
            // other than "1".
            if (QSportsApplication.refreshRequired) {
                if ("0".equals(user.getIssign())) {
                    signIn();
                }
            } else {
                intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            }
            break;

        // 登录
        case R.id.setting_login:

            intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            break;

        // 设置
        case R.id.set_icon:

            if (AppUtils.isFastClick()) {
                return;
            }

            intent = new Intent(getActivity(), MySettingActivity.class);
            startActivity(intent);
            break;

        // 关注
        case R.id.focus:

            if (AppUtils.isFastClick()) {
                return;
            }

            // Started for a result with request code 1001, but onActivityResult does not look at
            // the request code.
            if (QSportsApplication.refreshRequired) {
                intent = new Intent(activity, MyFocusActivity.class);
                startActivityForResult(intent, 1001);
            } else {
                intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
            }
            break;

        // 粉丝
        case R.id.fans:

            if (AppUtils.isFastClick()) {
                return;
            }

            // This case and the ones below pass the target activity to
            // AppUtils.startActivityIfLoggedIn instead of testing refreshRequired here.
            AppUtils.startActivityIfLoggedIn(activity, MyFansActivity.class);
            break;

        // 余额
        case R.id.balanceLayout:

            if (AppUtils.isFastClick()) {
                return;
            }

            AppUtils.startActivityIfLoggedIn(activity, MyRemainfeeActivity.class);
            break;


        case R.id.myjc_lottory_settlement: {

            if (AppUtils.isFastClick()) {
                return;
            }

            AppUtils.startActivityIfLoggedIn(activity, MyWinningRecordActivity.class);
            break;
        }

        // 级别
        case R.id.level: {

            if (AppUtils.isFastClick()) {
                return;
            }

            AppUtils.startActivityIfLoggedIn(activity, MyLevelActivity.class);

            break;
        }

        // 会员卡
        case R.id.card: {

            if (AppUtils.isFastClick()) {
                return;
            }

            AppUtils.startActivityIfLoggedIn(activity, MyCardActivity.class);

            break;

        }
        case R.id.coupon:

            if (AppUtils.isFastClick()) {
                return;
            }

            AppUtils.startActivityIfLoggedIn(activity, MyCouponActivity.class);

            break;

        case R.id.redPocketNumTextView:

            if (AppUtils.isFastClick()) {
                return;
            }

            AppUtils.startActivityIfLoggedIn(activity, MyRedPocketActivity.class);
            break;

        default:
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 30 from any activity started for a result opens the evaluate dialog for
        // the cached user. The requestCode and data are not used.
        if (resultCode == 30) {
            EvaluateDialog dialog = new EvaluateDialog(getActivity(), user);
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in bindListeners. Android throws IllegalArgumentException
        // when unregistering a receiver that is not registered, so all three must still be
        // registered on this activity when this runs.
        activity.unregisterReceiver(quitLoginReceiver);
        activity.unregisterReceiver(followerReceiver);
        activity.unregisterReceiver(userInfoReceiver);
    }

    /**
     * 刷新个人信息
     */
    public void refreshUserInfo() {
        // Public, and also called at the end of initViews. It re-reads the current user so that
        // changes made elsewhere show up. The sign-in check below calls equals on getIssign(), so
        // issign must be non-null here.
        updateLoginState();
        // 初始化数据

        user = QSportsApplication.getCurrentUser();

        // 是否签到
        if (user.getIssign().equals("1")) {
            // 已签到
            this.signInText.setText("已签到");
        } else {
            // 未签到
            this.signInText.setText("签到");
        }

        // With the flag set, the avatar comes from photokey, then thirdphotokey, then the default
        // drawable, and a null or empty key counts as missing. An empty name leaves the name text
        // unchanged.
        if (QSportsApplication.refreshRequired) {
            // 重新初始化数据
            if (user.getPhotokey() != null && !user.getPhotokey().equals("")) {
                AppUtils.loadImageDefault(user.getPhotokey(), avatar, 1);
            } else {
                // 判断是否存在三方头像
                if (user.getThirdphotokey() != null
                        && !"".equals(user.getThirdphotokey())) {
                    AppUtils.loadImageDefault(user.getThirdphotokey(), avatar, 1);
                } else {
                    avatar.setImageResource(R.drawable.avatar_bg);
                }
            }
            if (!TextUtils.isEmpty(user.getName())) {
                nameText.setText(user.getName());
            }
        } else {
            avatar.setImageResource(R.drawable.avatar_bg);
            nameText.setText("登录");
        }
        // The counts are shown in both states, taken directly from the user object.
        fansCount.setText(user.getFans_count());
        followCount.setText(user.getFollow_count());
        // With the flag off, the balance is cleared. Otherwise it stays as it is until the success
        // callback of loadAssets writes it.
        if (!QSportsApplication.refreshRequired) {
            balanceText.setText("");
        } else {
            loadAssets();
        }
    }

    /**
     * 签到
     */
    private void signIn() {
        // The progress indicator stays up until one of the three callbacks dismisses it.
        UiUtil2.showProgress(activity, "正在签到", true);
        Map<String, String> map = AppUtils.buildRequestParams(ServiceIds.serviceId7102001);
        // cust_id is read from the application's current user, while the callback writes to the
        // fragment's user field.
        map.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
        HttpReqHelper.request(activity, AppUtils.toJsonObject(map), ServiceIds.serviceId7102001,
                new ResultCallback() {

                    public void onSuccess(String json) {
                        JSONArray array = JsonParser.parseAnswerArray(json);
                        // Only a non-empty answer updates the user. issign becomes "1", and
                        // earn_point, continue_days and point_tomorrow are copied from the first
                        // object, with optString giving an empty string for any missing key.
                        if (array != null && array.length() > 0) {
                            try {
                                JSONObject obj = array.getJSONObject(0);
                                user.setIssign("1");
                                user.setEarn_point(obj.optString("earn_point"));
                                user.setContinue_days(obj
                                        .optString("continue_days"));
                                user.setPoint_tomorrow(obj
                                        .optString("point_tomorrow"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The dialog and the signed-in label follow even when the answer array was
                        // null or empty; the message then uses whatever values the user held
                        // before. Example: earn_point 5, continue_days 3 and point_tomorrow 6 fill
                        // the three numbers in the message in that order.
                        UiUtil2.dismissProgress();
                        final ConfirmDialog dialog = new ConfirmDialog(activity,
                                R.style.NormalDialog);
                        dialog
                                .setMessage("获得" + user.getEarn_point() + "积分,您已连续签到"
                                        + user.getContinue_days() + "天"
                                        + "\n明日将获得"
                                        + user.getPoint_tomorrow() + "积分，再接再厉！")
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();
                        signInText.setText("已签到");
                    }

                    // A server-side failure appends the returned msgText to the failure toast,
                    // while a transport error shows the failure text alone.
                    public void onResponse(CommonEntity error) {
                        UiUtil2.dismissProgress();
                        UiUtil2.showToast(activity, "签到失败" + error.msgText);
                    }

                    @Override
                    public void onError(String error) {
                        UiUtil2.dismissProgress();
                        UiUtil2.showToast(activity, "签到失败");
                    }
                });
    }

    /**
     * Called only from setUserVisibleHint. It fetches order_evaluate_wait_count and stores it on
     * the cached user as a string.
     */
    private void loadEvaluateCount() {
        Map<String, String> map = AppUtils.buildRequestParams(ServiceIds.serviceId8601108);
        map.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
        HttpReqHelper.request(getActivity(), AppUtils.toJsonObject(map),
                ServiceIds.serviceId8601108, new ResultCallback() {
                    @Override
                    public void onSuccess(String responseStr) {
                        // parseArray may return null or an empty array. A null array is skipped;
                        // an empty one ends in the JSONException catch.
                        JSONArray array = JsonParser.parseAnswerArray(responseStr);
                        if (array != null) {
                            try {
                                // Only the first object is read, and any further elements are
                                // ignored.
                                JSONObject obj = array.getJSONObject(0);
                                user.setOrder_evaluate_wait_count(obj
                                        .optString("order_evaluate_wait_count"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        LogUtil.log("myfragment", "myfragment请求成功");

                        // This closes whatever progress dialog UiUtil2 is currently showing,
                        // which can include the sign-in dialog if both requests overlap.
                        UiUtil2.dismissProgress();
                    }

                    @Override
                    public void onResponse(CommonEntity error) {
                        // Both failure paths only log and dismiss progress, so the user's stored
                        // count keeps its previous value.
                        LogUtil.log("myfragment", "myfragment" + error.msgText);
                        UiUtil2.dismissProgress();

                    }

                    @Override
                    public void onError(String response) {
                        LogUtil.log("myfragment", "myfragment" + response);
                        UiUtil2.dismissProgress();
                    }
                });
    }

    /**
     * 查询资产信息
     */
    public void loadAssets() {
        // The assets map is a shared field; each answer replaces its entries, so asset types that
        // a later answer or another user doesn't have are dropped.
        Map<String, String> map = AppUtils.buildRequestParams(ServiceIds.serviceId7201501);
        // Requested both when the fragment becomes visible and from refreshUserInfo, so two
        // answers can arrive, and each one rewrites the map and the balance.
        map.put("cust_id", QSportsApplication.getCurrentUser().getCust_id());
        HttpReqHelper.request(activity, AppUtils.toJsonObject(map), ServiceIds.serviceId7201501,
                new ResultCallback() {
                    @Override
                    public void onSuccess(String responseStr) {
                        // Progress is dismissed before parsing, so it is closed even if the loop
                        // below skips every element.
                        UiUtil2.dismissProgress();
                        JSONArray array = JsonParser.parseAnswerArray(responseStr);
                        // Cleared even when the answer array is null, which leaves an empty map
                        // and shows ¥0.00.
                        assetsByType.clear();
                        for (int i = 0; array != null && i < array.length(); i++) {
                            Gson gson = new Gson();
                            try {
                                // Each element is parsed on its own, so a malformed one is skipped
                                // and the rest are kept. Elements sharing an assets_type overwrite
                                // each other, and the later index wins.
                                Resp7201501 resp = gson.fromJson(array.get(i)
                                        .toString(), Resp7201501.class);
                                assetsByType.put(resp.getAssets_type(), resp);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The current user is given this map as its accounts before the balance is
                        // read from it.
                        QSportsApplication.getCurrentUser().setAccounts(assetsByType);
                        // "1" 为人民币资产
                        if (assetsByType.get("1") != null) {
                            // The type "1" entry also sets fundavl on the user's RMB assets, and
                            // the balance shows it with a ¥ prefix. For example, a fundavl of
                            // "12.50" shows ¥12.50. With no type "1" entry, the balance shows
                            // ¥0.00.
                            QSportsApplication.getCurrentUser().getRMBAssets()
                                    .setFundavl(assetsByType.get("1").getFundavl());
                            Resp7201501 resp = assetsByType
                                    .get("1");
                            if (resp != null) {
                                balanceText.setText("¥"
                                        + resp.getFundavl());
                            } else {
                                balanceText.setText("¥0.00");
                            }
                        } else {
                            balanceText.setText("¥0.00");
                        }
                    }

                    @Override
                    public void onResponse(CommonEntity error) {
                        // A server-reported failure shows msgText as a toast, while transport
                        // errors are only logged. Both paths leave the previous balance text and
                        // map untouched.
                        Toast.makeText(activity, error.msgText, Toast.LENGTH_SHORT)
                                .show();
                        UiUtil2.dismissProgress();
                    }

                    @Override
                    public void onError(String response) {
                        LogUtil.log("Exception", response);
                        UiUtil2.dismissProgress();
                    }
                });
    }

}
