package com.evmetix.qsports;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmetix.qsports.activity.login.LoginActivity;
import com.evmetix.qsports.activity.my.MyOrderActivity;
import com.evmetix.qsports.entities.Resp8601104;
import com.evmetix.qsports.entities.User;
import com.evmetix.qsports.util.AppUtils;
import com.evmetix.qsports.util.UiUtil2;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import api.HttpReqHelper;
import backend.Backend;

/**
 * Runs the app's code in Robolectric against the fresh backend stand-in that TestQSportsApplication
 * started for this test, with the app's static login and location state cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Backend backend;

	@Before
	public void useBackend() {
		backend = ((TestQSportsApplication) RuntimeEnvironment.getApplication()).backend;
		QSportsApplication.networkAvailable = false;
		QSportsApplication.updatePending = false;
		restartApp();
		WXAPIFactory.sendReqResult = false;
		allowTap();
	}

	/** The app's process starts again: nobody is logged in until the app logs in with what it saved. */
	protected static void restartApp() {
		QSportsApplication.refreshRequired = false;
		QSportsApplication.setCurrentUser(new User());
	}

	/** Clears the app's one-second double-tap guard (it holds the time of the last tap, as a new process would not). */
	protected static void allowTap() {
		try {
			Field last = AppUtils.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.setLong(null, 0);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Lets the requests still in flight answer while the test's screens are there, then closes the
	 * windows those screens left open, so nothing of them runs on in the next test.
	 */
	@After
	public void stopBackend() throws Exception {
		final ThreadPoolExecutor requests = (ThreadPoolExecutor) HttpReqHelper.executor;
		await("requests in flight", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return requests.getActiveCount() == 0 && requests.getQueue().isEmpty();
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		UiUtil2.dismissProgress();
		for (View window : new ArrayList<View>(WindowManagerGlobal.getInstance().getWindowViews())) {
			try {
				WindowManagerGlobal.getInstance().removeView(window, true);
			} catch (IllegalArgumentException gone) {
				// a popup closed with the screen it belonged to
			}
		}
		backend.stop();
	}

	/**
	 * Runs the main looper, its clock going on with the time waited, until the condition holds
	 * (answers from the backend arrive on it).
	 */
	protected static void await(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Awaits the answers of every request in flight, handled on the main looper. */
	protected static void awaitAnswers(String what) throws Exception {
		final ThreadPoolExecutor requests = (ThreadPoolExecutor) HttpReqHelper.executor;
		await(what, () -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty()
				&& shadowOf(Looper.getMainLooper()).isIdle());
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type)
				: Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	/** The activity that the given one started last, created and resumed. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started by " + from, intent != null);
		assertTrue("started " + intent.getComponent() + ", not " + type.getName(),
				type.getName().equals(intent.getComponent().getClassName()));
		return start(type, intent);
	}

	/** Plays the view's running animation to its end, as the device's frames would. */
	protected static void finishAnimation(View view) {
		Animation animation = view.getAnimation();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(animation.getDuration()));
		animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity that the given one starts, once it has started it (after a request's answer, say). */
	protected static <T extends Activity> T awaitNext(Activity from, Class<T> type) throws Exception {
		await(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, type);
	}

	/** Logs in through a fresh login screen, as a user types it; the seed user is 13800000000 / 123456. */
	protected static LoginActivity login(String phone, String password) throws Exception {
		return login(start(LoginActivity.class, null), phone, password);
	}

	/** Logs in through this login screen (one the app opened, say), as a user types it. */
	protected static LoginActivity login(LoginActivity screen, String phone, String password) throws Exception {
		type(screen, R.id.usernameEdit, phone);
		type(screen, R.id.passwordEdit, password);
		click(screen, R.id.loginButton);
		await("login", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return QSportsApplication.refreshRequired;
			}
		});
		return screen;
	}

	/** Types the text into the activity's edit field, as a user does. */
	protected static void type(Activity activity, int id, String s) {
		((EditText) activity.findViewById(id)).setText(s);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Runs the main looper for that long on its clock. */
	protected static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Awaits a value that is not null and returns it. */
	protected static <T> T value(String what, Callable<T> value) throws Exception {
		final Object[] got = new Object[1];
		await(what, () -> (got[0] = value.call()) != null);
		@SuppressWarnings("unchecked")
		T t = (T) got[0];
		return t;
	}

	/** Whether the main screen's lists all have rows. */
	protected static Callable<Boolean> rows(final MainActivity main, final int... listIds) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (int id : listIds) {
					ListView list = (ListView) main.findViewById(id);
					if (list.getAdapter() == null || list.getAdapter().getCount() == 0) {
						return false;
					}
				}
				return true;
			}
		};
	}

	/** A table of the stand-in's store, for what the server side changes (a forced update, a notice read elsewhere). */
	@SuppressWarnings("unchecked")
	protected static List<JsonObject> table(Backend backend, String name) throws Exception {
		Field field = Backend.class.getDeclaredField("store");
		field.setAccessible(true);
		Object store = field.get(backend);
		Method table = store.getClass().getDeclaredMethod("t", String.class);
		table.setAccessible(true);
		return (List<JsonObject>) table.invoke(store, name);
	}

	/** Whether my orders list a paid order of this trade type. */
	protected static boolean paid(ListView orders, String tradeType) {
		for (int i = 0; i < orders.getAdapter().getCount(); i++) {
			Resp8601104 o = (Resp8601104) orders.getAdapter().getItem(i);
			if (tradeType.equals(o.getTradetype()) && "2".equals(o.getOrderstate())) return true;
		}
		return false;
	}

	/** My orders, opened from the My tab of the app's start. */
	protected static MyOrderActivity myOrders() {
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.main_tab_my);
		click(main, R.id.my_order_layout);
		return next(main, MyOrderActivity.class);
	}

	/** My orders, opened from the My tab, and the 付款 of this order tapped: the pay screen it opens. */
	protected static <T extends Activity> T payFromMyOrders(String orderId, Class<T> type) throws Exception {
		MyOrderActivity orders = myOrders();
		ListView list = (ListView) orders.findViewById(R.id.containerLayout);
		int i = value("order " + orderId, () -> {
			for (int j = 0; list.getAdapter() != null && j < list.getAdapter().getCount(); j++)
				if (orderId.equals(((Resp8601104) list.getAdapter().getItem(j)).getId())) return j;
			return null;
		});
		list.getAdapter().getView(i, null, list).findViewById(R.id.order_list_pay).performClick();
		return next(orders, type);
	}

	/** The content of the popup window shown last. */
	protected static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Opens tab `tab` of the activity's filter bar (a tab bar of option lists) and taps the option with this text. */
	protected static void choose(Activity activity, int tabBarId, int tab, String option) {
		((ViewGroup) activity.findViewById(tabBarId)).getChildAt(tab).performClick();
		ListView options = (ListView) popup().findViewById(R.id.lv_left);
		for (int i = 0; i < options.getAdapter().getCount(); i++) {
			View row = options.getAdapter().getView(i, null, options);
			if (option.equals(((TextView) row).getText().toString())) {
				row.performClick();
				return;
			}
		}
		throw new AssertionError("no option " + option);
	}

	/** A picture of that size in a file, as the gallery would hand it over. */
	protected static String image(int width, int height) throws Exception {
		File file = File.createTempFile("pic", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getAbsolutePath();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertTrue("no view " + id, view != null);
		tap(view);
	}

	/** A tap as a while after the last one (the app drops taps closer than its click interval). */
	protected static void tap(View view) {
		allowTap();
		view.performClick();
	}

	/**
	 * A finger pulling the refresh view down (dy > 0, reload) from its content's top, or up (dy < 0,
	 * next page) from its content's end.
	 */
	protected static void pull(View view, int dy) {
		View content = ((ViewGroup) view).getChildAt(1);
		if (content instanceof ListView) {
			((ListView) content).setSelection(dy < 0 ? ((ListView) content).getCount() - 1 : 0);
			shadowOf(Looper.getMainLooper()).idle();
			((ListView) content).scrollListBy(dy < 0 ? 100000 : -100000);
		} else if (content instanceof ScrollView) {
			content.scrollTo(0, dy < 0 ? Integer.MAX_VALUE / 2 : 0);
		}
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		int y = dy > 0 ? 200 : 1200;
		int[] ys = { y, y + Integer.signum(dy) * 100, y + Integer.signum(dy) * 100 + dy, y + Integer.signum(dy) * 100 + dy };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0);
			view.onTouchEvent(e);
			e.recycle();
		}
	}

	/** The view below v that shows the text s. */
	protected static View byText(View v, String s) {
		if (v instanceof TextView && s.equals(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = byText(((ViewGroup) v).getChildAt(i), s);
			if (found != null)
				return found;
		}
		return null;
	}

	/** All the texts shown below the view, each followed by "|". */
	protected static String texts(View view) {
		StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}

	protected static android.content.Context context() {
		return RuntimeEnvironment.getApplication();
	}
}
