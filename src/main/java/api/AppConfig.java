package api;

/**
 * 页面与分享地址
 */
public class AppConfig {
	// 关注我们页面地址
	public static String ATTENTION_URL = "http://weixin.venuebooking.example/wx_iSports/html/attention.html";
	// 分享页面地址，后接活动编号或推广参数
	public static String SHARE_URL = "http://weixin.venuebooking.example/wx_iSports/share/";
	// 分享图片地址
	public static String SHARE_IMAGE = ApiUrls.logoUrl;
	// 免责条款页面地址
	public static String AGREEMENT_URL = "http://web.venuebooking.example/iSports/importTemplate/agreement.html";
}
