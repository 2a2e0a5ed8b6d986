/*
 * Robolectric tests of the me tab and the screens it opens: the header when logged out and logged
 * in, the two pager pages (products and articles) with their lists, pull-to-refresh, expired
 * logins and failing URLs, the profile avatar from the camera or gallery, the points and about
 * screens, and the token, trace and activity list kept by MyApplication. Tests that point a
 * UrlManager URL field at a missing path put it back in a finally block, since those fields are
 * static and shared by every test. MyApplication.secret is also static and is set directly to
 * force an expired login.
 */
package com.lantavan.ayocar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantavan.ayocar.Activity.Login.LoginActivity;
import com.lantavan.ayocar.Activity.MainPage.HomePageActivity;
import com.lantavan.ayocar.Activity.MainPage.TestHTML5WebView;
import com.lantavan.ayocar.Activity.MyInformation.EditInformationActivity;
import com.lantavan.ayocar.Activity.MyInformation.EditNameActivity;
import com.lantavan.ayocar.Activity.MyInformation.PointActivity;
import com.lantavan.ayocar.Activity.Setting.AboutActivity;
import com.lantavan.ayocar.Activity.Setting.SettingActivity;
import com.lantavan.ayocar.Model.MyApplication;
import com.lantavan.ayocar.Utils.PreferencesHelper;
import com.lantavan.ayocar.Utils.UrlManager;
import com.sino.sino_library.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

public class MyTabTest extends AppTestBase {

	private static HomePageActivity myTab() {
		// The "registere" type extra opens HomePageActivity with the me tab checked.
		Intent intent = new Intent().putExtra("type", "registere");
		return Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
	}

	/** The view of pager page i: 0 products, 1 articles. */
	private static View page(Activity home, int i) {
		return ((ViewGroup) home.findViewById(R.id.viewpager)).getChildAt(i);
	}

	private static String rowText(View page, int id) {
		// lv_list is a pull-to-refresh wrapper whose child at index 1 is the ListView. Row 0 is
		// built fresh from the adapter, so no layout pass is needed.
		ListView list = (ListView) ((ViewGroup) page.findViewById(R.id.lv_list)).getChildAt(1);
		if (list.getAdapter().getCount() == 0) {
			// null for an empty list, so waitFor checks written as "x".equals(...) treat an empty
			// list as not yet loaded.
			return null;
		}
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
	}

	private static int resId(ImageView v) {
		// The resource id the drawable was created from, which tells a default image apart from
		// one that has been loaded.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private static File picture() throws Exception {
		// An 8 by 8 PNG in a temp file gives the gallery and points tests a real image path.
		File file = File.createTempFile("pic", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static PreferencesHelper prefs() {
		return MyApplication.getInstance().preferencesHelper;
	}

	@Test
	public void loggedOutHeaderOpensLogin() {
		HomePageActivity home = myTab();
		// With nobody logged in, the header shows the default head and the "未登录" name, and hides
		// the name editor.
		assertEquals(R.drawable.my_head, resId(home.findViewById(R.id.iv_icon)));
		assertEquals("未登录", text(home, R.id.tv_name));
		assertEquals(View.GONE, home.findViewById(R.id.ll_editname).getVisibility());
		assertEquals(View.VISIBLE, page(home, 0).findViewById(R.id.nodata_layout).getVisibility());
		assertEquals("登录后查看您的车品", ((TextView) page(home, 0).findViewById(R.id.nodata_title)).getText().toString());
		click(home, R.id.iv_icon);
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedInHeaderShowsTheUserAndOpensItsScreens() {
		String phone = newUser("123456");
		logIn(phone);
		HomePageActivity home = myTab();
		// The display name is "车友" followed by the phone number.
		assertEquals("车友" + phone, text(home, R.id.tv_name));
		assertEquals("车友" + phone, text(home, R.id.tv_editname));
		assertEquals(R.drawable.myinformation_logined, resId(home.findViewById(R.id.iv_icon)));
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_editname).getVisibility());
		click(home, R.id.iv_setting);
		assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		click(home, R.id.tv_point);
		assertEquals(PointActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		click(home, R.id.ll_editname);
		IntentForResult edit = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(EditNameActivity.class.getName(), edit.intent.getComponent().getClassName());
		assertEquals("车友" + phone, edit.intent.getStringExtra("name"));
		// Result code 100 with a "name" extra is what updates the name shown in the header.
		shadowOf(home).receiveResult(edit.intent, 100, new Intent().putExtra("name", "新昵称"));
		assertEquals("新昵称", text(home, R.id.tv_editname));
	}

	@Test
	public void productTotalRowRefreshAndFailure() {
		logIn(newUser("123456"));
		HomePageActivity home = myTab();
		View cars = page(home, 0);
		// The product page's first row shows the total "5个" once the request answers.
		waitFor(() -> "5个".equals(rowText(cars, R.id.tv_number)));
		ListView list = (ListView) ((ViewGroup) cars.findViewById(R.id.lv_list)).getChildAt(1);
		ImageView pic = list.getAdapter().getView(0, null, list).findViewById(R.id.iv_pic);
		// The row image starts as the default logo and is replaced once the picture has loaded.
		assertEquals(R.drawable.logo_default, resId(pic));
		waitFor(() -> resId(pic) != R.drawable.logo_default);

		// A secret the server does not know makes the refresh end with the expired-login toast,
		// stop refreshing and reset the total to "0个".
		MyApplication.secret = "gone";
		PullToRefreshListView pull = pull(cars);
		waitForToast("登录已失效，请重新登录");
		assertFalse(pull.isRefreshing());
		assertEquals("0个", rowText(cars, R.id.tv_number));
		String url = UrlManager.goodsTotal;
		try {
			// A URL on a missing path still has to end the refresh; the finally block puts the URL
			// back even if waitFor fails.
			UrlManager.goodsTotal = UrlManager.Domain + "none";
			pull(cars);
			waitFor(() -> !pull.isRefreshing());
		} finally {
			UrlManager.goodsTotal = url;
		}
	}

	/** Pulls the page's list down from its first row, which starts a refresh. */
	private static PullToRefreshListView pull(View page) {
		PullToRefreshListView pull = page.findViewById(R.id.lv_list);
		long t = SystemClock.uptimeMillis();
		// A press near the top of the first row, dragged down 145 px and released further down.
		// The gesture has to put the list into refreshing, which is checked before returning.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 150, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 200, 0));
		assertTrue(pull.isRefreshing());
		return pull;
	}

	@Test
	public void titleBarAndPagerMoveTogetherAndArticlesOpen() {
		logIn(newUser("123456"));
		HomePageActivity home = myTab();
		// The third title is hidden, so two titles share the width and the marker is half the
		// screen wide.
		assertEquals(View.GONE, home.findViewById(R.id.tv_name3).getVisibility());
		ImageView marker = home.findViewById(R.id.iv_img);
		assertEquals(home.getResources().getDisplayMetrics().widthPixels / 2, marker.getLayoutParams().width);
		click(home, R.id.tv_name2);
		ViewPager pager = home.findViewById(R.id.viewpager);
		assertEquals(1, pager.getCurrentItem());
		View guides = page(home, 1);
		waitFor(() -> "冬季用车保养要点".equals(rowText(guides, R.id.tv_title)));
		Animation move = marker.getAnimation();
		Transformation end = new Transformation();
		// The first call starts the animation at time 0 and the call at 10000 ms samples it past
		// its end, so the matrix holds the final offset: one title's width, within half a pixel.
		move.getTransformation(0, end);
		move.getTransformation(10000, end);
		float[] m = new float[9];
		end.getMatrix().getValues(m);
		assertEquals(marker.getLayoutParams().width, m[Matrix.MTRANS_X], 0.5);

		ListView list = (ListView) ((ViewGroup) guides.findViewById(R.id.lv_list)).getChildAt(1);
		// A tap on row 0 opens TestHTML5WebView with the article URL as given, without the trace.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent article = shadowOf(home).getNextStartedActivity();
		assertEquals(TestHTML5WebView.class.getName(), article.getComponent().getClassName());
		assertEquals(UrlManager.Domain + "article/show-1.html", article.getStringExtra("url"));

		String url = UrlManager.artsUrl;
		try {
			// With the articles URL on a missing path, the refresh must still end.
			UrlManager.artsUrl = UrlManager.Domain + "none";
			PullToRefreshListView pull = pull(guides);
			waitFor(() -> !pull.isRefreshing());
		} finally {
			UrlManager.artsUrl = url;
		}
		// An expired login on the articles page shows the toast and the no-data view, and stops
		// the refresh.
		MyApplication.secret = "gone";
		PullToRefreshListView pull = pull(guides);
		waitForToast("登录已失效，请重新登录");
		assertEquals(View.VISIBLE, guides.findViewById(R.id.nodata_layout).getVisibility());
		assertFalse(pull.isRefreshing());
	}

	@Test
	public void profileTakesTheAvatarFromCameraOrGallery() throws Exception {
		prefs().setString("name", "小李");
		EditInformationActivity profile = Robolectric.buildActivity(EditInformationActivity.class).setup().get();
		assertEquals("小李", text(profile, R.id.tv_name));
		click(profile, R.id.ll_head);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Closing the popup dismisses it without starting the camera or the gallery.
		popup.getContentView().findViewById(R.id.iv_close).performClick();
		assertFalse(popup.isShowing());
		assertNull(shadowOf(profile).getNextStartedActivity());

		click(profile, R.id.ll_head);
		popup.getContentView().findViewById(R.id.tv_camera).performClick();
		IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// The camera answers with its thumbnail Bitmap in the "data" extra. It is saved to a file
		// whose path is stored as "headPath", and that same Bitmap object is shown.
		shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		String head = prefs().getString("headPath", null);
		assertTrue(new File(head).isFile());
		assertEquals(photo, ((android.graphics.drawable.BitmapDrawable) ((ImageView) profile.findViewById(R.id.iv_head)).getDrawable()).getBitmap());

		// The saved file is deleted so that the later isFile check proves the gallery result wrote
		// a new one.
		new File(head).delete();
		click(profile, R.id.ll_head);
		popup.getContentView().findViewById(R.id.tv_photo).performClick();
		IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// The gallery answers with the URI of the temp PNG as its data.
		shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		assertTrue(new File(prefs().getString("headPath", null)).isFile());

		click(profile, R.id.ll_name);
		IntentForResult name = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(EditNameActivity.class.getName(), name.intent.getComponent().getClassName());
		shadowOf(profile).receiveResult(name.intent, 100, new Intent().putExtra("name", "老李"));
		assertEquals("老李", text(profile, R.id.tv_name));
		click(profile, R.id.ll_point);
		assertEquals(PointActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pointsShowTheSavedAvatarAndName() throws Exception {
		prefs().setString("name", "小李");
		prefs().setString("headPath", picture().getPath());
		PointActivity points = Robolectric.buildActivity(PointActivity.class).setup().get();
		assertEquals("小李", text(points, R.id.tv_name));
		ImageView head = points.findViewById(R.id.iv_head);
		// The saved head loads in the background, so the test waits until the default my_head
		// drawable is replaced.
		waitFor(() -> resId(head) != R.drawable.my_head);
	}

	@Test
	public void aboutShowsNameAndVersion() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// textView2 in settings opens the about screen.
		click(setting, R.id.textView2);
		AboutActivity about = next(setting, AboutActivity.class);
		assertEquals("车主商城 v1.0", text(about, R.id.tv_appname));
	}

	@Test
	public void tokenTraceAndActivityList() throws Exception {
		// With no secret set, both the token and the trace are empty strings.
		assertEquals("", MyApplication.getToken());
		assertEquals("", MyApplication.getTrace());
		MyApplication.secret = "abc";
		String token = MyApplication.getToken();
		String plain = new String(Base64.decode(token, Base64.DEFAULT), "UTF-8");
		// The token is Base64 of the secret, "<<->>" and a 10-digit Unix time in seconds.
		// "abc<<->>" is 8 characters long, so substring(8) is the time, which must be within 2
		// seconds of now.
		assertTrue(plain, plain.matches("abc<<->>\\d{10}"));
		assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(plain.substring(8)), 2);
		// The token is URL-encoded because Base64 can contain '+', '/' and '=', and DEFAULT mode
		// ends with a newline.
		assertEquals("?trace=" + URLEncoder.encode(token, "utf-8"), MyApplication.getTrace());

		MyApplication app = MyApplication.getInstance();
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// Activities are listed under the package-relative name, so the full class name is not
		// found.
		assertFalse(app.isExistActivity(HomePageActivity.class.getName()));
		assertTrue(app.isExistActivity("Activity.MainPage.HomePageActivity"));
		// clearActivity finishes each listed activity and empties the list.
		app.clearActivity();
		assertTrue(home.isFinishing());
		assertFalse(app.isExistActivity("Activity.MainPage.HomePageActivity"));
	}
}
