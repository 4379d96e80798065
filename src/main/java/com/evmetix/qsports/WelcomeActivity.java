/*
 * Shows the splash screen: onCreate starts push, stops it again when the saved ifPush flag is
 * true, sets up analytics, loads OSS parameters and fades the splash image in from 0.3 to full
 * opacity over 1500 ms. When the fade ends, it opens the guide on first start and the main screen
 * otherwise, then finishes itself. onPause and onResume pass each lifecycle step to the push and
 * analytics SDKs.
 */
package com.evmetix.qsports;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.evmetix.qsports.push.JPushManager;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.IconMapper;
import com.evmetix.qsports.util.QSportsApi;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends BaseActivity {
    /**
     * Passed to the analytics agent in both onPause and onResume, so both calls carry the same
     * page label.
     */
    private String pageName = "WelcomeActivity";
    private ImageView splashImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        splashImage = (ImageView) findViewById(R.id.splash_image);
        JPushManager.getInstance().init();
        // Mode 0 is Context.MODE_PRIVATE, and with no stored ifPush the default false leaves push
        // running after init.
        if (getSharedPreferences("qsport_shareference", 0).getBoolean("ifPush", false)) {
            JPushManager.getInstance().stopPush();
        }
        MobclickAgent.a(true);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        QSportsApi.loadOssParams(this);
        AlphaAnimation animation = new AlphaAnimation(0.3F, 1.0F);
        animation.setDuration(1500);
        splashImage.setAnimation(animation);
        // Attaching the listener after startNow still catches the end, because the view animation
        // only moves forward as frames are drawn after onCreate returns.
        animation.startNow();
        // When the fade-in ends, open the guide on first start, otherwise the main screen
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation endedAnimation) {
                Intent intent;
                if (QSportsApplication.firstStart) {
                    SharedPreferences.Editor editor = getSharedPreferences("qsport_shareference", 0).edit();
                    editor.putBoolean("first_star", false);
                    // commit writes the false first_star value synchronously, so it is stored
                    // before the next screen opens.
                    editor.commit();
                    AppUtils.loadDictionaries();
                    intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                } else {
                    intent = new Intent(WelcomeActivity.this, MainActivity.class);
                }

                WelcomeActivity.this.startActivity(intent);
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                WelcomeActivity.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animation repeatedAnimation) {
            }

            @Override
            public void onAnimationStart(Animation startedAnimation) {
            }
        });
        new IconMapper(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.b(this.pageName);
        MobclickAgent.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.a(this.pageName);
        MobclickAgent.b(this);
    }
}
