// Stand-in for ShareSDK, which no registry serves: the stored account of a platform, always empty (never authorized).
package cn.sharesdk.framework;

public class PlatformDb {

	public String getUserId() {
		return null;
	}

	public String getUserIcon() {
		return null;
	}

	public String getUserName() {
		return null;
	}
}
