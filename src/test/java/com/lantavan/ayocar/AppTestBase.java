package com.lantavan.ayocar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lantavan.ayocar.Model.MyApplication;
import com.lantavan.ayocar.Model.UserInfoBean;
import com.lantavan.ayocar.Utils.UrlManager;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sino.sino_library.framework.Base.callback.ResultObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.StubServer;

/** Starts the stand-in server once, at the app's domain setting, and resets the app's statics. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static StubServer server;

	@Before
	public void startServerAndLogOut() throws Exception {
		synchronized (AppTestBase.class) {
			if (server == null) {
				server = StubServer.start(URI.create(UrlManager.Domain).getPort(), new File("stubs/server"));
			}
		}
		MyApplication.secret = "";
		MyApplication.userInfoBean = null;
	}

	/** Runs the main looper, as Android would, until cond holds (at most 8 s). */
	protected static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 8000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for from to start an activity of cls and starts it as Android would. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(cls, started[0]).setup().get();
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int users;

	/** A new user on the server, named "车友" + its phone, with 5 products. */
	protected static String newUser(String password) {
		String phone = String.format("139%08d", ++users);
		server.addUser(phone, password, "车友" + phone, "5", "images/goods.png", "10");
		return phone;
	}

	/** Logs phone in as a login would: the secret and the cached user info. */
	protected static void logIn(String phone) {
		MyApplication.secret = server.newSecret(phone);
		MyApplication.userInfoBean = new UserInfoBean();
		MyApplication.userInfoBean.setUsername("车友" + phone);
	}

	/** Sends params to url through the app's HttpUtils and returns the server's answer. */
	protected static ResultObject post(String url, Map<String, Object> params) {
		params.put("sign", UrlManager.getSign());
		ResultObject[] answer = new ResultObject[1];
		MyApplication.getInstance().httpUitls.send(url, params, new RequestCallBack() {
			@Override
			public void onSuccess(String result) {
				answer[0] = new ResultObject(result);
			}

			@Override
			public void onFailure(Exception error, String msg) {
				throw new AssertionError(msg);
			}
		});
		waitFor(() -> answer[0] != null);
		return answer[0];
	}
}
