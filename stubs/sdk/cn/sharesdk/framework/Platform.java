// Stand-in for ShareSDK, which no registry serves: a platform that is never authorized; showUser answers onError on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {

	static final int ACTION_USER_INFOR = 8;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isValid() {
		// Always false here, while ShareSDK answers true once the account is authorized.
		return false;
	}

	public PlatformDb getDb() {
		return new PlatformDb();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void showUser(String account) {
		// Fetches nothing, and the listener always gets onError.
		notAvailable(listener, this, ACTION_USER_INFOR);
	}

	@Override
	public String toString() {
		return name;
	}

	/** Tells the listener, on the main thread, that the platform is not available here. */
	public static void notAvailable(final PlatformActionListener l, final Platform p, final int action) {
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onError(p, action, new Throwable("platform not available"));
			}
		});
	}

	public static class ShareParams {

		public void setText(String text) {
		}
	}
}
