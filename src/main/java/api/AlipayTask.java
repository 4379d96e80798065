/*
 * Runs the Alipay SDK payment on a worker thread and sends the raw result string to the client's
 * payHandler as message code 1, the code PayHandler treats as an Alipay result.
 */
package api;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayTask implements Runnable {
	final PaymentClient paymentClient;
	private final String orderInfo;

	AlipayTask(PaymentClient requestClient, String orderInfo) {
		this.paymentClient = requestClient;
		this.orderInfo = orderInfo;
	}

	public void run() {

		PayTask alipay = new PayTask(paymentClient.activity);
		String result = alipay.pay(orderInfo,true);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		paymentClient.payHandler.sendMessage(msg);

	}
}
