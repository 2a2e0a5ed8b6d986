/*
 * Checks that the splash screen, with nobody logged in, opens HomePageActivity on the main tab,
 * whose web view loads the main URL exactly, with no trace query.
 */
package com.lantavan.ayocar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lantavan.ayocar.Activity.Login.LoadingActivity;
import com.lantavan.ayocar.Activity.MainPage.HomePageActivity;
import com.lantavan.ayocar.Utils.UrlManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

	@Test
	public void splashWithoutLoginOpensHomeOnTheMainTab() {
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		HomePageActivity home = next(splash, HomePageActivity.class);
		WebView web = home.findViewById(R.id.webview);
		assertEquals(UrlManager.mainUrl, shadowOf(web).getLastLoadedUrl());
	}
}
