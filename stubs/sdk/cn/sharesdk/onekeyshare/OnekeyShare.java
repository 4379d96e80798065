// Stand-in for ShareSDK's one-key share, which no registry serves: show() shares nothing and answers onError (no platform chosen) on the main thread.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
	}

	public void setUrl(String url) {
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback customizeCallback) {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * Shows no share panel, and the listener's onError gets a null platform.
	 */
	public void show(Context context) {
		// 9: the share action
		Platform.notAvailable(callback, null, 9);
	}
}
