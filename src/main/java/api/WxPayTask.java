/*
 * Worker-thread step of the weixin pay flow: it posts PaymentClient.wxRequest to weixinPayUrl,
 * copies sign, id, noncestr, timestamp and mchId from the JSON reply into PaymentClient, and then
 * calls buildSignature and startWxPay. A null or empty reply, or any network or JSON exception,
 * skips those calls, and no pay callback is posted. In every case the finally block sends message
 * 3 to payHandler, which PayHandler answers by dismissing the progress dialog.
 */
package api;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

import com.evmetix.qsports.util.LogUtil;

class WxPayTask implements Runnable {
    final PaymentClient paymentClient;

    WxPayTask(PaymentClient requestClient) {
        this.paymentClient = requestClient;
    }

    public void run() {
        try {

            paymentClient.wxResponse = HttpUtils.postJson(ApiUrls.weixinPayUrl, paymentClient.wxRequest);
            LogUtil.log("yeqiz",  "wxResult=="+paymentClient.wxResponse);
            if(paymentClient.wxResponse!=null&&!"".equals(paymentClient.wxResponse)){
                JSONObject weixinRes = new JSONObject(paymentClient.wxResponse);
                paymentClient.wxParams = new StringBuffer(weixinRes.optString(paymentClient.wxResponse));
                paymentClient.sign= weixinRes.optString("sign");
                // getString makes id mandatory: without it a JSONException is thrown, the fields
                // after it keep their old values and payment never starts, while the other keys
                // fall back to empty strings.
                paymentClient.prepayId = weixinRes.getString("id");
                paymentClient.nonceStr = weixinRes.optString("noncestr");
                paymentClient.timeStamp = weixinRes.optString("timestamp");
                paymentClient.mchId = weixinRes.optString("mchId");

                paymentClient.buildSignature();
                paymentClient.startWxPay();
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            paymentClient.payHandler.sendEmptyMessage(3);
        }
    }
}
