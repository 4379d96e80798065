package api;

/**
 * 在线支付结果回调
 */
public interface PayCallback {
	// 支付成功
	void onPaySuccess(String result);

	// 支付结果确认中
	void onPayPending(String result);

	// 支付失败
	void onPayFailure(String result);

	// 支付取消
	void onPayCancel(String result);
}
