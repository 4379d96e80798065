/*
 * Worker-thread step of the Alipay flow: it posts PaymentClient.alipayRequest to alipayUrl, stores
 * the reply in alipayResponse, and then either passes the reply to processResponse or posts
 * onPayFailure to the main thread. A null, empty or "{}" reply leads to onPayFailure. A protocol,
 * I/O or JSON exception does the same, and the callback receives whatever alipayResponse holds at
 * that moment.
 */
package api;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

import com.evmetix.qsports.util.LogUtil;

class ResultFetchTask implements Runnable {
    final PaymentClient paymentClient;

    ResultFetchTask(PaymentClient requestClient) {
        this.paymentClient = requestClient;
    }

    public void run() {
        try {
            // The field is written before any check, so a status other than 200 sets it to null
            // and the failure callback receives null; if postJson throws, the field keeps its
            // previous value.
            paymentClient.alipayResponse = HttpUtils.postJson(ApiUrls.alipayUrl, paymentClient.alipayRequest);
            LogUtil.log("yeqiz", "huitu== "+paymentClient.alipayResponse);
            if (paymentClient.alipayResponse == null || "".equals(paymentClient.alipayResponse)  || "{}".equals(paymentClient.alipayResponse)) {
                paymentClient.mainHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        paymentClient.callback.onPayFailure( paymentClient.alipayResponse);

                    }
                });
            }else{

                paymentClient.processResponse( paymentClient.alipayResponse);

            }
            // 网路请求失败时
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            postFailure();
        } catch (IOException e) {
            e.printStackTrace();
            postFailure();
        } catch (JSONException e) {
            e.printStackTrace();
            postFailure();
        }
    }

    private void postFailure() {
        paymentClient.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                paymentClient.callback.onPayFailure(paymentClient.alipayResponse);
            }
        });
    }

}
