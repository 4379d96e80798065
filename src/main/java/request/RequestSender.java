/*
 * send does nothing unless there is a user with a cust_id; otherwise it posts the request through
 * HttpReqHelper and reacts in the callback. Only a non-empty answer array changes state. Its first
 * row overwrites the fields of the User passed in, in place. That same object is then made
 * current, so anyone holding it sees the new values.
 */
package request;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evmetix.qsports.QSportsApplication;
import com.evmetix.qsports.entities.User;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.LogUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import api.CommonEntity;
import api.HttpReqHelper;
import api.JsonParser;
import api.ResultCallback;
import api.ServiceIds;

/**
 * Re-reads the user's profile and counts (service 7001303), stores them in the user, makes it the
 * current user and broadcasts "QUERY_FOLLOWER_SUCCESSFUL" so the screens showing them redraw.
 */
public class RequestSender {

	private final Context context;
	private final User user;

	public RequestSender(Context context, User user) {
		this.context = context;
		this.user = user;
	}

	public void send() {
		// The request carries cust_id, so a missing user or an empty id ends here with nothing
		// sent.
		if (user == null || TextUtils.isEmpty(user.getCust_id())) {
			return;
		}
		Map<String, String> params = AppUtils.buildRequestParams(ServiceIds.serviceId7001303);
		params.put("cust_id", user.getCust_id());
		HttpReqHelper.request(context, AppUtils.toJsonObject(params), ServiceIds.serviceId7001303,
				new ResultCallback() {
					@Override
					public void onSuccess(String result) {
						JSONArray rows = JsonParser.parseAnswerArray(result);
						// A null or empty answer leaves the user and the current user untouched,
						// and no broadcast is sent.
						if (rows == null || rows.length() == 0) {
							return;
						}
						JSONObject entity = rows.optJSONObject(0);
						user.setName(entity.optString("name"));
						user.setPhotokey(entity.optString("photokey"));
						user.setAutograph(entity.optString("autograph"));
						user.setBackgroundphoto(entity.optString("backgroundphoto"));
						// The follow and fan counts are read from the fields mylover and
						// myfollowers.
						user.setFollow_count(entity.optString("mylover"));
						user.setFans_count(entity.optString("myfollowers"));
						user.setMessage_noread_count(entity.optString("message_noread_count"));
						user.setComment_noread_count(entity.optString("comment_noread_count"));
						user.setOrder_evaluate_wait_count(entity.optString("order_evaluate_wait_count"));
						user.setIssign(entity.optString("issign"));
						// optDouble yields NaN when totalpoints is absent or not a number.
						user.setTotalpoints(entity.optDouble("totalpoints"));
						QSportsApplication.setCurrentUser(user);
						context.sendBroadcast(new Intent("QUERY_FOLLOWER_SUCCESSFUL"));
					}

					@Override
					public void onResponse(CommonEntity entity) {
						// onResponse and onError only log; the user is left unchanged.
						LogUtil.log("RequestSender", entity.msgText);
					}

					@Override
					public void onError(String error) {
						LogUtil.log("RequestSender", error);
					}
				});
	}
}
