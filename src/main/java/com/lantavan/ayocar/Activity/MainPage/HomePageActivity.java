/*
 * Hosts the main screen: four tabs switched by the bottom RadioGroup, three of them web pages and
 * one an information page. Each tab fragment is made once by its getter and cached. showItem hides
 * the visible fragment and shows or adds the next one in R.id.container, so pages keep their state
 * while hidden. The intent's "type" extra picks the first tab. Fragments call isShowBottomBtn to
 * hide or show the bottom bar, and a touch-down anywhere closes the soft keyboard.
 */
package com.lantavan.ayocar.Activity.MainPage;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;

import com.baidu.android.pushservice.PushManager;
import com.lantavan.ayocar.Activity.MyInformation.MyInformationFragment;
import com.lantavan.ayocar.BaseUI.BaseUIActivity;
import com.lantavan.ayocar.Model.MyApplication;
import com.lantavan.ayocar.R;
import com.lantavan.ayocar.Utils.UrlManager;

import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends BaseUIActivity {
	private SharedPreferences userInfo;
	private FragmentManager fmManager;
	View view_divsion;
	/**
	 * 所有可用的Fragment
	 */
	List<Fragment> list_fragmetn;

	protected static final String TAG = "HomePageAcvtivity";
	String type="";

	/**
	 * 底部控制器 RadioGroup
	 */
	RadioGroup rgHome;
	/**
	 * Holds the id of the last tab picked from the bar. It is written in the listener below.
	 */
	int forward;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored: the tabs are created anew below, so no page is doubled.
		super.onCreate(null);
		setContentView(R.layout.homepage);
		// Registers for Baidu push with the application context, so the registration is not tied
		// to this activity's lifetime.
		PushManager.startWork(getApplicationContext(),
				0,
				"YOUR_BAIDU_PUSH_API_KEY");

		fmManager = getSupportFragmentManager();
		userInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
		type=getIntent().getStringExtra("type");
		
		MyApplication.getInstance().addActivity(this);

		// Builds all four tab fragments at once through their getters, so every later getter call
		// returns these same instances.
		initContentViewPage();

		


		// type is null when the intent has no "type" extra. Only "registere" opens the information
		// tab, and its radio button is checked to match it before the listener is set.
		if (type!=null&&type.equals("registere")) {
			
			showItem(getMyInformationFragment());
			((RadioGroup) findViewById(R.id.rgHome)).check(R.id.btn_me);
			
		}
		else{
			
			showItem(getHomepageWebViewFragment());
		}
		
		
		
		

		view_divsion = findViewById(R.id.view_divsion);
		// The listener is set only after the first tab is shown. Each case shows its cached
		// fragment and records the tab id in forward.
		rgHome = findViewById(R.id.rgHome);
		rgHome.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.btn_home:
					showItem(getHomepageWebViewFragment());
					forward=checkedId;
					break;
				case R.id.btn_hot:

					showItem(getHotWebViewFragment());
					forward=checkedId;
					break;

				case R.id.btn_classify:


					showItem(getTypeWebViewFragment());
					forward=checkedId;
					break;
				case R.id.btn_me:

					
					showItem(getMyInformationFragment());
					forward=checkedId;
					break;
				}

			}
		});

	}
	private void initContentViewPage() {

		
		list_fragmetn = new ArrayList<>();
		list_fragmetn.add(getHomepageWebViewFragment());
		list_fragmetn.add(getHotWebViewFragment());
		list_fragmetn.add(getTypeWebViewFragment());
				list_fragmetn.add(getMyInformationFragment());

	}

	/**
	 * Holds the fragment now visible in the container. It is null only until showItem first runs.
	 */
	Fragment lastFragment;

	/**
	 * The first call adds or shows the fragment alone; later calls hide lastFragment in the same
	 * transaction. Example: home is visible and the hot tab is tapped for the first time, so home
	 * is hidden and hot is added, and hot becomes lastFragment. Fragments are never removed, so a
	 * return to home is just hide(hot).show(home).
	 */
	private void showItem(Fragment fragment) {

		if (null == lastFragment) {

			if (!fragment.isAdded()) {
				fmManager.beginTransaction().add(R.id.container, fragment)
						.commit();
			} else {
				fmManager.beginTransaction().show(fragment).commit();
			}

			lastFragment = fragment;

		} else {

			if (!fragment.isAdded()) {
				fmManager.beginTransaction().hide(lastFragment)
						.add(R.id.container, fragment).commit();
			} else {
				fmManager.beginTransaction().hide(lastFragment).show(fragment)
						.commit();
			}

			lastFragment = fragment;
		}

	}

	HomepageWebViewFragment homepageWebViewFragment;

	/**
	 * 展示首页WebView
	 */
	private HomepageWebViewFragment getHomepageWebViewFragment() {
		// The URL is set before the fragment's view exists; the fragment loads it when its view is
		// created.
		if (null == homepageWebViewFragment) {
			homepageWebViewFragment = new HomepageWebViewFragment();
			homepageWebViewFragment.setPageUrl(UrlManager.mainUrl);
		} 
		return homepageWebViewFragment;
	}

	HomepageWebViewFragment hotWebViewFragment;

	private HomepageWebViewFragment getHotWebViewFragment() {

		if (null == hotWebViewFragment) {
			hotWebViewFragment = new HomepageWebViewFragment();
			hotWebViewFragment.setPageUrl(UrlManager.hotListUrl);
		} 
		return hotWebViewFragment;
	}

	HomepageWebViewFragment typeWebViewFragment;

	private HomepageWebViewFragment getTypeWebViewFragment() {

		if (null == typeWebViewFragment) {
			typeWebViewFragment = new HomepageWebViewFragment();
			typeWebViewFragment.setPageUrl(UrlManager.categoryUrl);
		}
		return typeWebViewFragment;
	}

	MyInformationFragment myInformationFragment;

	/**
	 * The information tab has no URL; it is only created lazily like the others.
	 */
	private MyInformationFragment getMyInformationFragment() {

		if (null == myInformationFragment) {
			myInformationFragment = new MyInformationFragment();
		}

		return myInformationFragment;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// On every touch-down, closes the keyboard for the focused view if that view is attached
		// to a window. The event is still dispatched, so the touch reaches its target.
		// HIDE_NOT_ALWAYS leaves a keyboard open if it was opened with SHOW_FORCED.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Called from the web fragments while they navigate. It needs onCreate to have set
	 * view_divsion and rgHome, and GONE also frees the bar's layout space.
	 */
	public void isShowBottomBtn(boolean isShow) {

		if (isShow) {
			view_divsion.setVisibility(View.VISIBLE);
			rgHome.setVisibility(View.VISIBLE);
		}else {
			view_divsion.setVisibility(View.GONE);
			rgHome.setVisibility(View.GONE);
		}
	}
	

}
