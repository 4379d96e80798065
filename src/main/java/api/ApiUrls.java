/*
 * Holds the addresses that the networking classes read at call time. ApiService posts to apiUrl
 * and uploadUrl, ResultFetchTask posts to alipayUrl and WxPayTask posts to weixinPayUrl, while
 * UploadTask builds storage keys as ossFolder/customer id/file name. The fields are public static
 * and not final, so assigning one redirects every later call that reads it.
 */
package api;

public class ApiUrls {
	// 默认请求地址
    public static String apiUrl = "http://app.venuebooking.example/kesb_req";
    /**
     * ApiService posts only to apiUrl, so this address takes effect only if it is assigned to
     * apiUrl.
     */
    public static String localApiUrl = "http://192.168.0.255:81/kesb_req";
    // 上传图片地址
    public static String uploadUrl = "http://pay.venuebooking.example:9099/ParkTransportServer/Park/OssFileTransportRestService/OssMultipartFileUpload";
    // oss用户文件夹
    public static String ossFolder = "qsports/android";
    // oss基础地址
    public static String ossBaseUrl = "http://media-bucket.example/";
	// 支付宝请求地址
	public static String alipayUrl = "http://pay.venuebooking.example:9099/ParkTransportServer/Park/AlipayService/AlipayApp";
	// 微信支付请求地址
	public static String weixinPayUrl = "http://pay.venuebooking.example:9099/ParkTransportServer/Park/WeiXinAppService/WeiXinAppPay";
	// 帮助页面地址
	public static String helpUrl = "http://web.venuebooking.example/iSports/importTemplate/help.html";
	// 积分规则页面地址
	public static String scoreRuleUrl = "http://web.venuebooking.example/iSports/importTemplate/jifen.html";
	// app跳转更新下载地址
	public static String appDownloadUrl = "http://web.venuebooking.example/iSports/apk_download/index.html";
	// 微信场地详情地址
	public static String stadiumDetailUrl = "http://weixin.venuebooking.example/wx_iSports/stadiumDetail.do?id=";
	// logo地址
	public static String logoUrl = "http://weixin.venuebooking.example/wx_iSports/images/iconlogo.png";
	// 项目链接地址
	public static String healthReportUrl = "http://pay.venuebooking.example/wx_iSports/html/tizhijiance_xiangqing.html";
}
