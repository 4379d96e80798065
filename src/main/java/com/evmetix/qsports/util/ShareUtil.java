/*
 * Builds and opens ShareSDK one-key share dialogs for a title, text and link, optionally with an
 * image. Each method initializes ShareSDK first and fills the same title, link, site and site-link
 * fields. share and shareWithImage also register a callback that rewrites the text for some
 * platforms just before sending, while createShare leaves showing to the caller.
 */
package com.evmetix.qsports.util;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.evmetix.qsports.R;

/**分享第三方工具类*/
public class ShareUtil {

	public static void share(Activity context, String title, String text, String url) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		
		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(text);
		// url是分享链接
		oks.setUrl(url);
		// comment是对这条分享的评论
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);


		// The callback gets each platform's own parameters, so a change here affects only that
		// platform; three platforms get a source line appended to the text, and the others keep
		// the text set above.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				String platformName= platform.getName();
				if("SinaWeibo".equals(platformName)){
					paramsToShare.setText(text+"\n来自新浪微博的分享");
				}else if("QZone".equals(platformName)){
					paramsToShare.setText(text+"\n来自QZone的分享");
				}else if("QQ".equals(platformName)){
					paramsToShare.setText(text+"\n来自QQ的分享");
				}
			}
		});
		
		
		// 启动分享GUI
		oks.show(context);
	}

	public static void shareWithImage(Activity context, String title, String text, String url, String imagePath) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		
		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(text);
		// url是分享链接
		oks.setUrl(url);
		// comment是对这条分享的评论
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);
		
		oks.setImageUrl(imagePath);


		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				String platformName= platform.getName();
				// On one platform the text becomes title, text and a line with the link; on
				// another, title and text joined by a comma; the others keep the plain text.
				if("SinaWeibo".equals(platformName)){
					paramsToShare.setText(title + text +"\n地址:"+url);
				}else if("WechatMoments".equals(platformName)){
					paramsToShare.setText(title +","+text);
				}
			}
		});
		
		
		// 启动分享GUI
		oks.show(context);
	}

	/**
	 * The share with an image: title, text, links, site and image as in shareWithImage, without its
	 * comment and per-platform text, and not shown, so the caller can add a PlatformActionListener
	 * before show(context).
	 */
	public static OnekeyShare createShare(Activity context, String title, String text, String url, String imagePath) {
		// ShareSDK is initialized on every call, as in the two methods above.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(text);
		oks.setUrl(url);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.setImageUrl(imagePath);
		return oks;
	}
}
