/*
 * Main-thread handler for the payment messages posted by AlipayTask and WxPayTask. Code 1 carries
 * the raw Alipay result, which PayResult splits into status and result text, and exactly one of
 * the three pay methods of PaymentClient.callback receives that text. Every other code, such as
 * the 3 that WxPayTask sends when it finishes, only dismisses the progress dialog.
 */
package api;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.evmetix.qsports.activity.alipay.PayResult;
import com.evmetix.qsports.util.UiUtil2;

class PayHandler extends Handler {

    final PaymentClient paymentClient;

    PayHandler(PaymentClient requestClient) {
        // The no-argument Handler constructor binds to the looper of the constructing thread, so
        // the handler must be built on the main thread for the callbacks to run there.
        super();
        this.paymentClient = requestClient;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            PayResult payResult = new PayResult((String) msg.obj);
            // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支持的公钥做验签
            String resultInfo = payResult.getResult();
            Log.d("yeqiz", "log== "+resultInfo);
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
            if (TextUtils.equals(resultStatus, "9000")) {
            	paymentClient.callback.onPaySuccess(resultInfo);

            } else {
                // 判断resultStatus 为非"9000"则代表可能支付失败
                // "8000" 代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                if (TextUtils.equals(resultStatus, "8000")) {
                	paymentClient.callback.onPayPending(resultInfo);
                } else {
                	 paymentClient.callback.onPayFailure(resultInfo);
                    // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                }
            }
            break;
        default:
            UiUtil2.dismissProgress();
            break;
        }
    }
};
