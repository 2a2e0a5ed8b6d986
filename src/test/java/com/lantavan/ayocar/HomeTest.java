/*
 * Robolectric tests that drive HomePageActivity: the bottom radio tabs swap fragments in the
 * container, a touch hides the keyboard, and the web tab's WebViewClient handles the trace query,
 * the loading image, errors, links and the back key. They also check that the "ayocar" JavaScript
 * bridge acts only on app pages, that the tab URLs serve pages over real HTTP, and that the search
 * labels wrap into rows. Most tests start from a fresh activity built by home(). They reach the
 * WebView's client, history and bridge through Robolectric shadows, so no page is rendered.
 */
package com.lantavan.ayocar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;

import com.lantavan.ayocar.Activity.Login.LoginActivity;
import com.lantavan.ayocar.Activity.MainPage.HomePageActivity;
import com.lantavan.ayocar.Activity.MainPage.TestHTML5WebView;
import com.lantavan.ayocar.Activity.Search.SearchFragment;
import com.lantavan.ayocar.Model.MyApplication;
import com.lantavan.ayocar.Utils.UrlManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HomeTest extends AppTestBase {

	/**
	 * The tab-page check in tabAndArticleUrlsServePages compares with ==, which holds because the
	 * loop array contains this same String instance.
	 */
	private static final String ARTICLE = UrlManager.Domain + "article/show-1.html";

	/**
	 * setup() runs create, start and resume with an empty intent, so the activity opens on its
	 * default home tab.
	 */
	private static HomePageActivity home() {
		return Robolectric.buildActivity(HomePageActivity.class).setup().get();
	}

	/** Visibility of each tab fragment's view in the container, in the order they were added. */
	private static String tabs(Activity home) {
		ViewGroup container = home.findViewById(R.id.container);
		StringBuilder s = new StringBuilder();
		// One character per child, so the string's length counts the fragments created so far;
		// four children with only the last shown give "---V".
		for (int i = 0; i < container.getChildCount(); i++) {
			s.append(container.getChildAt(i).getVisibility() == View.VISIBLE ? 'V' : '-');
		}
		return s.toString();
	}

	@Test
	public void bottomTabsShowEachFragmentCreatedOnce() {
		HomePageActivity home = home();
		// Starting the activity calls the push service, whose stub logs under the tag
		// "PushManager".
		assertFalse(ShadowLog.getLogsForTag("PushManager").isEmpty());
		// The activity registers under a name relative to the package, not its full class name.
		assertTrue(MyApplication.getInstance().isExistActivity("Activity.MainPage.HomePageActivity"));
		assertEquals("V", tabs(home));
		click(home, R.id.btn_hot);
		click(home, R.id.btn_classify);
		click(home, R.id.btn_me);
		assertEquals("---V", tabs(home));
		// Going back to hot must show the second fragment again rather than add a fifth, so the
		// string stays four long.
		click(home, R.id.btn_hot);
		assertEquals("-V--", tabs(home));

		// The "registere" type extra opens the activity on the me tab, with no web view created
		// yet.
		Intent registered = new Intent().putExtra("type", "registere");
		HomePageActivity my = Robolectric.buildActivity(HomePageActivity.class, registered).setup().get();
		assertTrue(my.findViewById(R.id.viewpager_titlebar).isShown());
		assertNull(my.findViewById(R.id.webview));
		assertEquals(R.id.btn_me, ((RadioGroup) my.findViewById(R.id.rgHome)).getCheckedRadioButtonId());
		click(my, R.id.btn_home);
		// The home fragment is added only on the first click, after the me fragment, so it sits
		// second.
		assertEquals("-V", tabs(my));
		assertTrue(my.findViewById(R.id.webview).isShown());

		ActivityController<HomePageActivity> rotated = Robolectric.buildActivity(HomePageActivity.class).setup();
		click(rotated.get(), R.id.btn_hot);
		// recreate() rebuilds the activity as a configuration change would, and the restored
		// fragments must not be added a second time: home and hot give exactly two children.
		rotated.recreate();
		assertEquals("no page twice after a restore", "-V", tabs(rotated.get()));
	}

	@Test
	public void touchDownHidesTheKeyboard() {
		HomePageActivity home = home();
		InputMethodManager imm = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
		View web = home.findViewById(R.id.webview);
		// The web view must hold focus with the soft input shown, so the ACTION_DOWN has a
		// keyboard to hide.
		shadowOf(home).setCurrentFocus(web);
		imm.showSoftInput(web, 0);
		long now = SystemClock.uptimeMillis();
		home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void webTabLoadsWithTraceAndFollowsLinks() {
		// Logged in, the main URL is loaded with a "?trace=" query appended.
		logIn(newUser("123456"));
		HomePageActivity home = home();
		WebView web = home.findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url.startsWith(UrlManager.mainUrl + "?trace="));
		View loading = home.findViewById(R.id.iv_loading);
		assertTrue(loading.isShown());
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The loading image stays up until the client reports the page finished.
		client.onPageFinished(web, url);
		assertFalse(loading.isShown());

		// An app article link is loaded again with the trace appended, and the bottom tabs and
		// their divider are hidden.
		client.shouldOverrideUrlLoading(web, ARTICLE);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(ARTICLE + "?trace="));
		assertEquals(View.GONE, home.findViewById(R.id.rgHome).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.view_divsion).getVisibility());
		// A link off the app's domain is loaded unchanged.
		client.shouldOverrideUrlLoading(web, "http://other.example/page");
		assertEquals("http://other.example/page", shadowOf(web).getLastLoadedUrl());
		// Following a tab URL brings the bottom tabs back.
		client.shouldOverrideUrlLoading(web, UrlManager.hotListUrl);
		assertEquals(View.VISIBLE, home.findViewById(R.id.rgHome).getVisibility());

		// Three history entries make a step back possible.
		shadowOf(web).pushEntryToHistory(UrlManager.mainUrl);
		shadowOf(web).pushEntryToHistory(UrlManager.hotListUrl);
		shadowOf(web).pushEntryToHistory(UrlManager.categoryUrl);
		// as the WebView hands a key to its listener
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
		assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// The ACTION_UP of the same press must not go back again, so only one goBack is counted.
		keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("one step back for one press", 1, shadowOf(web).getGoBackInvocations());
	}

	@Test
	public void webTabErrorViewsAndRetry() {
		HomePageActivity home = home();
		WebView web = home.findViewById(R.id.webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// An HTTP 404 code shows the "four" no-data view and leaves the network-error title
		// hidden.
		client.onReceivedError(web, 404, "not found", UrlManager.mainUrl);
		assertEquals(View.VISIBLE, home.findViewById(R.id.nodata_four).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.nodata_networkerror_title).getVisibility());
		client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", UrlManager.mainUrl);
		// The connection error takes effect once the page finishes: the web view is hidden and the
		// network-error view shown.
		client.onPageFinished(web, UrlManager.mainUrl);
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.nodata_networkerror).getVisibility());
		// Loading a blank page first proves that the retry click loads mainUrl itself, not that an
		// earlier load is being read back.
		web.loadUrl("about:blank");
		click(home, R.id.nodata_networkerror_title);
		assertEquals(UrlManager.mainUrl, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, home.findViewById(R.id.nodata_networkerror).getVisibility());
		// A finish with no error after the retry shows the web view again.
		client.onPageFinished(web, UrlManager.mainUrl);
		assertEquals(View.VISIBLE, web.getVisibility());
	}

	/**
	 * Invokes every declared method with that name, private ones included. If the name is
	 * overloaded, each overload gets the same arguments, and one whose parameters do not fit makes
	 * Method.invoke throw IllegalArgumentException.
	 */
	private static void call(Object bridge, String name, Object... args) throws Exception {
		for (Method m : bridge.getClass().getDeclaredMethods()) {
			if (m.getName().equals(name)) {
				m.setAccessible(true);
				m.invoke(bridge, args);
			}
		}
	}

	@Test
	public void bridgeActsOnlyOnAppHosts() throws Exception {
		HomePageActivity home = home();
		WebView web = home.findViewById(R.id.webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The bridge is registered as "ayocar", the name the pages call as ayocar.login() and
		// ayocar.copy(.
		Object bridge = shadowOf(web).getJavascriptInterface("ayocar");
		// While a page on a foreign host is loading, copy and login do nothing: no toast and no
		// started activity.
		client.onPageStarted(web, "http://other.example/", null);
		call(bridge, "copy", "secret text");
		call(bridge, "login");
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());

		// Starting an app article page makes the bridge act again.
		client.shouldOverrideUrlLoading(web, ARTICLE);
		client.onPageStarted(web, ARTICLE, null);
		call(bridge, "copy", "车品");
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("车品", clipboard.getText().toString());
		// Login is started for a result; once a user is logged in and RESULT_OK comes back, the
		// current article is reloaded with the trace.
		call(bridge, "login");
		Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		logIn(newUser("123456"));
		shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(ARTICLE + "?trace="));
	}

	@Test
	public void tabAndArticleUrlsServePages() throws Exception {
		// Real HTTP requests, each expected to answer 200. The three tab pages must call both
		// bridge methods, while the article only needs to be served; the page body is the failure
		// message.
		for (String url : new String[] {UrlManager.mainUrl, UrlManager.hotListUrl, UrlManager.categoryUrl, ARTICLE}) {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			assertEquals(200, conn.getResponseCode());
			try (InputStream in = conn.getInputStream()) {
				String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				assertTrue(page, url == ARTICLE || page.contains("ayocar.login()") && page.contains("ayocar.copy("));
			}
		}
	}

	@Test
	public void articlePageShowsItsUrl() {
		Intent intent = new Intent().putExtra("url", ARTICLE);
		TestHTML5WebView page = Robolectric.buildActivity(TestHTML5WebView.class, intent).setup().get();
		// The url extra is loaded exactly as given, with no trace added.
		assertEquals(ARTICLE, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		click(page, R.id.leftImagebg);
		assertTrue(page.isFinishing());
	}

	@Test
	public void searchLabelsWrapInRows() {
		HomePageActivity home = home();
		home.getSupportFragmentManager().beginTransaction().add(R.id.container, new SearchFragment()).commit();
		// Waits for the fragment's view to exist before reading the labels from it.
		waitFor(() -> home.findViewById(R.id.sexangleView) != null);
		ViewGroup labels = home.findViewById(R.id.sexangleView);
		// A height spec of 0 is size 0 in UNSPECIFIED mode, so the group takes whatever height its
		// rows need within the exact 300 px width.
		labels.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
		labels.layout(0, 0, 300, labels.getMeasuredHeight());
		assertEquals(24, labels.getChildCount());
		int rows = 1;
		// Within a row the next label starts 10 px after the previous one. A new row starts at the
		// left padding at least 10 px below the previous label; the check uses >= because a taller
		// label earlier in the row may push the row further down.
		for (int i = 1; i < labels.getChildCount(); i++) {
			View prev = labels.getChildAt(i - 1), v = labels.getChildAt(i);
			if (v.getTop() == prev.getTop()) {
				assertEquals(prev.getRight() + 10, v.getLeft());
			} else {
				rows++;
				assertEquals(labels.getPaddingLeft(), v.getLeft());
				assertTrue(v.getTop() >= prev.getBottom() + 10);
			}
		}
		// Twenty-four labels cannot fit in one 300 px row.
		assertTrue(rows > 1);
		// performClick returns true only when the child has a click listener, so this shows the
		// taps are wired.
		assertTrue(labels.getChildAt(5).performClick());
	}
}
