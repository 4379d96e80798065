/*
 * Shows whether the user's WeChat, QQ and Weibo accounts are linked, and binds or unbinds them.
 * queryBindInfo fetches the bind record, and refreshBindState turns it into three bound flags and
 * row labels. A tap on a row either starts ShareSDK authorization (when unbound) or asks to
 * confirm unbinding (when bound). Authorization results come back through a listener that posts
 * message codes 1 (error), 2 (cancel) or 3 (complete) to the handler. Code 3 sends the stored
 * userId, thirdType and userName to the bind service. A successful bind or unbind re-runs
 * queryBindInfo, so the flags and labels always follow the server.
 */
package com.evmetix.qsports.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.evmetix.qsports.BaseActivity;
import com.evmetix.qsports.R;
import com.evmetix.qsports.entities.BindInfo7001222;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil2;
import com.evmetix.qsports.util.EmojiEditText;
import com.evmetix.qsports.util.QSportsApi;
import com.evmetix.qsports.util.ResultCallback;
import com.evmetix.qsports.widget.ConfirmDialog;
import api.JsonParser;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 绑定账号
 */
public class MyBindThirdActivity extends BaseActivity {

    /**
     * Filled in by the authorization listener's onComplete and read by the handler when it handles
     * message 3, so they hold the most recent authorization.
     */
    protected String userId;
    protected String thirdType;
    protected String userName;
    protected String userIcon;

    /**
     * Copies of the last refreshBindState result; each one decides whether a tap on its row binds
     * or offers to unbind.
     */
    private boolean wechatBound = false;
    private boolean qqBound = false;
    private boolean weiboBound = false;

    /**
     * Null until the first successful query; the unbind dialogs read the platform ids from it.
     */
    protected BindInfo7001222 bindInfo;

    private TextView wechatText, qqText, weiboText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybindaccount);

        // The SDK is initialized before any click handler asks it for a platform.
        ShareSDK.initSDK(this);

        initViews();
        queryBindInfo();
    }

    /**
     * 获取绑定信息
     */
    final void queryBindInfo() {
        UiUtil2.showProgress(this, "正在查询", true);
        QSportsApi.queryThirdBindInfo(this, new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                UiUtil2.dismissProgress();

                // 返回的是整的一条信息
                JSONArray arr = JsonParser.parseAnswerArray(response);
                // Only the first array element is used; a null or empty answer leaves the flags
                // and labels unchanged.
                if (arr != null && arr.length() > 0) {
                    try {
                        // If reading the element throws a JSONException, the trace is printed and
                        // the previous state is kept.
                        bindInfo = new Gson().fromJson(arr.get(0).toString(), BindInfo7001222.class);
                        refreshBindState();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                UiUtil2.dismissProgress();
                UiUtil2.showToast(MyBindThirdActivity.this, error);
            }

            @Override
            public void onCancel(String error) {
                UiUtil2.dismissProgress();
            }
        });

    }

    protected void refreshBindState() {
        // For each platform, a non-empty id means bound and the nickname is shown; otherwise the
        // flag is cleared and the row reads unbound.
        if (!TextUtils.isEmpty(bindInfo.getQq())) {
            qqBound = true;
            qqText.setText(bindInfo.getQq_nikename());
        } else {
            qqBound = false;
            qqText.setText("未绑定");
        }

        if (!TextUtils.isEmpty(bindInfo.getWeixinapp())) {
            wechatBound = true;
            wechatText.setText(bindInfo.getWeixinapp_nikename());
        } else {
            wechatBound = false;
            wechatText.setText("未绑定");
        }

        if (!TextUtils.isEmpty(bindInfo.getWeibo())) {
            weiboBound = true;
            weiboText.setText(bindInfo.getWeibo_nikename());
        } else {
            weiboBound = false;
            weiboText.setText("未绑定");
        }
    }

    private void initViews() {
        setTitleText("绑定账号");
        wechatText = findView(R.id.check_status_wechat_text);
        qqText = findView(R.id.check_status_qq_text);
        weiboText = findView(R.id.check_status_weibo_text);

        findView(R.id.layout_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WechatLoginOnClick(view);
            }
        });
        findView(R.id.layout_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QQLoginOnClick(view);
            }
        });
        findView(R.id.layout_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SinaWeiBoLoginOnClick(view);
            }
        });
    }

    public void WechatLoginOnClick(View view) {
        // isFastClick filters repeated taps, so a double tap cannot start two authorizations or
        // open two dialogs.
        if (!AppUtils.isFastClick()) {
            if (!wechatBound) {
                UiUtil2.showToast(MyBindThirdActivity.this, "正在绑定");
                if (AppUtils.isWechatInstalled(getApplicationContext())) {
                    // "5" is this screen's type code for WeChat; onComplete maps it to bind type
                    // "4".
                    authorizePlatform(ShareSDK.getPlatform(MyBindThirdActivity.this, Wechat.NAME), "5");
                } else {
                    UiUtil2.showToast(MyBindThirdActivity.this, "未安装微信");
                }
            } else {
                final ConfirmDialog dialog = new ConfirmDialog(MyBindThirdActivity.this, null, "是否确定解绑微信", "取消", "确定");
                dialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 4 is the same code that binding sends for WeChat, and the id comes from
                        // the last queried bindInfo.
                        unbindAccount(4, bindInfo.getWeixinapp(), dialog);
                        dialog.dismiss();
                    }
                });
                dialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    public void QQLoginOnClick(View view) {
        if (!AppUtils.isFastClick()) {
            if (!qqBound) {
                UiUtil2.showToast(MyBindThirdActivity.this, "正在绑定");
                if (AppUtils.isQQInstalled(getApplicationContext())) {
                    // QQ passes type code "1", which onComplete maps to bind type "2"; here the
                    // platform is fetched without a context argument.
                    authorizePlatform(ShareSDK.getPlatform(QQ.NAME), "1");
                } else {
                    UiUtil2.showToast(MyBindThirdActivity.this, "未安装qq");
                }
            } else {
                final ConfirmDialog dialog = new ConfirmDialog(MyBindThirdActivity.this, null, "是否确定解绑qq", "取消", "确定");
                dialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unbindAccount(2, bindInfo.getQq(), dialog);
                        dialog.dismiss();
                    }
                });
                dialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    public void SinaWeiBoLoginOnClick(View view) {
        if (!AppUtils.isFastClick()) {
            if (!weiboBound) {
                UiUtil2.showToast(MyBindThirdActivity.this, "正在绑定");
                // Weibo goes straight to authorization, with no installed check like the WeChat
                // and QQ branches have.
                authorizePlatform(ShareSDK.getPlatform(MyBindThirdActivity.this, SinaWeibo.NAME), "3");
            } else {
                final ConfirmDialog dialog = new ConfirmDialog(MyBindThirdActivity.this, null, "是否确定解绑新浪", "取消", "确定");
                dialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unbindAccount(3, bindInfo.getWeibo(), dialog);
                        dialog.dismiss();
                    }
                });
                dialog.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Registers a listener on the platform and starts the request. Each outcome only stores data
     * and posts a message code, so the handler does the UI and network work on the thread it was
     * created on. A null platform does nothing.
     */
    private void authorizePlatform(Platform platform, final String type) {
        if (platform != null) {
            if (platform.isValid()) {
                // A platform that is already valid only logs its stored user id; authorization
                // still proceeds.
                Log.d("wechatLogin", "qq userid " + platform.getDb().getUserId());
            }
            platform.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform errorPlatform, int action, Throwable throwable) {
                    Log.d("wechatLogin", errorPlatform.toString() + action + throwable.toString());
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onComplete(Platform p, int i, HashMap<String, Object> hashMap) {
                    Log.d("wechatLogin", "完成" + p.toString() + i + hashMap.toString());
                    userIcon = p.getDb().getUserIcon();
                    userId = p.getDb().getUserId();
                    // Emoji are filtered out of the display name before it is stored for binding.
                    userName = EmojiEditText.filterEmoji(p.getDb().getUserName());
                    // Maps the click type code to the bind type: QQ "1" becomes "2", Weibo "3"
                    // stays "3", WeChat "5" becomes "4". These match the unbind codes 2, 3 and 4.
                    // Any other code leaves thirdType as it was.
                    switch (Integer.parseInt(type)) {
                        case 1: // qq
                            thirdType = "2";
                            break;
                        case 3: // weibo
                            thirdType = "3";
                            break;
                        case 5: // wechat
                            thirdType = "4";
                            break;
                    }
                    handler.sendEmptyMessage(3);
                }

                @Override
                public void onCancel(Platform cancelledPlatform, int action) {
                    Log.d("wechatLogin", cancelledPlatform.toString() + action);
                    handler.sendEmptyMessage(2);
                }
            });
            // The outcome arrives only through the listener registered above.
            platform.showUser(null);
        }
    }

    /**
     * 解绑
     */
    protected void unbindAccount(int type, String openid, final ConfirmDialog confirmDialog) {
        // Sends the platform code and its stored id to the unbind service.
        UiUtil2.showProgress(this, "正在解绑", true);
        QSportsApi.unbindThirdAccount(this, String.valueOf(type), openid, new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                UiUtil2.showToast(MyBindThirdActivity.this, "解绑成功");
                // Re-querying refreshes the flags and labels, and the saved "thirdaccount" and
                // "accounttype" preferences are cleared to empty strings.
                queryBindInfo();
                getSharedPreferences("qsport_shareference",
                        Context.MODE_PRIVATE)
                        .edit().putString("thirdaccount", "").putString("accounttype", "").commit();
                UiUtil2.dismissProgress();
            }

            @Override
            public void onFailure(String error) {
                UiUtil2.showToast(MyBindThirdActivity.this, "解绑失败" + error);
                UiUtil2.dismissProgress();
            }

            @Override
            public void onCancel(String error) {
                UiUtil2.showToast(MyBindThirdActivity.this, "解绑失败");
                UiUtil2.dismissProgress();
            }
        });
    }

    /**
     * Receives the authorization outcome codes posted by the listener in authorizePlatform. Codes
     * 1 and 2 only close the progress dialog and show a toast. Code 3 performs the bind, and any
     * other code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    UiUtil2.dismissProgress();
                    UiUtil2.showToast(MyBindThirdActivity.this, "绑定失败");
                }
                break;

                case 2: {
                    UiUtil2.dismissProgress();
                    UiUtil2.showToast(MyBindThirdActivity.this, "已取消");
                }
                break;

                case 3: {
                    UiUtil2.showProgress(MyBindThirdActivity.this, "正在绑定中", true);
                    // Uses the userId, thirdType and userName stored by onComplete. On success it
                    // re-queries so the row switches to bound.
                    QSportsApi.bindThirdAccount(MyBindThirdActivity.this, userId, thirdType, userName, new ResultCallback() {
                        @Override
                        public void onSuccess(String response) {
                            UiUtil2.showToast(MyBindThirdActivity.this, "绑定成功");
                            UiUtil2.dismissProgress();
                            queryBindInfo();
                        }

                        @Override
                        public void onFailure(String error) {
                            UiUtil2.showToast(MyBindThirdActivity.this, "绑定失败，" + error);
                            UiUtil2.dismissProgress();
                        }

                        @Override
                        public void onCancel(String error) {
                            UiUtil2.showToast(MyBindThirdActivity.this, "绑定失败");
                            UiUtil2.dismissProgress();
                        }
                    });
                }
                break;

                default:
                    break;
            }
        }
    };

}
