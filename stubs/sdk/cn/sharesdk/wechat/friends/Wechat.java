// Stand-in for ShareSDK, which no registry serves: only the platform name that ShareSDK.getPlatform takes.
package cn.sharesdk.wechat.friends;

public class Wechat {

	public static final String NAME = "Wechat";
}
