/*
 * Serialises the whole User with Gson into one string under the key "user". commit writes
 * synchronously, so the value is stored by the time save returns.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.evmetix.qsports.entities.User;

/**
 * Keeps the signed-in user (as JSON) in the preferences "user_session".
 */
public class UserSessionSaver {

	private final Context context;

	public UserSessionSaver(Context context) {
		this.context = context;
	}

	public void save(User user) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_session",
				Context.MODE_PRIVATE).edit();
		editor.putString("user", new Gson().toJson(user));
		editor.commit();
	}
}
