/*
 * Shows one web tab: the activity gives it a URL through setPageUrl, and onCreateView sets up the
 * WebView, the "ayocar" JavaScript bridge and the first load. TabWebViewClient takes over every
 * link navigation and re-appends the trace suffix for app hosts. It shows or hides the activity's
 * bottom bar by URL, and switches between the loading, network-error and 404 views through
 * isSuccess. The bridge methods run only while the current page's host matches one of the three
 * tab URLs. A login request from the page opens LoginActivity, and on return the last navigated
 * URL is loaded again.
 */
package com.lantavan.ayocar.Activity.MainPage;

import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sino.sino_library.framework.Base.callback.ResultObject;
import com.lantavan.ayocar.Activity.Login.LoginActivity;
import com.lantavan.ayocar.BaseUI.BaseUIFragment;
import com.lantavan.ayocar.Model.MyApplication;
import com.lantavan.ayocar.R;
import com.lantavan.ayocar.Utils.ProgressWebView;
import com.lantavan.ayocar.Utils.ToastUtil;
import com.lantavan.ayocar.Utils.UrlManager;

import java.util.ArrayList;
import java.util.List;

public class HomepageWebViewFragment extends BaseUIFragment {



    @ViewInject(R.id.webview)
    ProgressWebView webview;
    @ViewInject(R.id.iv_loading)
    ImageView iv_loading;


    @ViewInject(R.id.nodata_networkerror)
    ImageView nodata_networkerror;
    @ViewInject(R.id.nodata_four)
    ImageView nodata_four;
    @ViewInject(R.id.nodata_networkerror_title)
    TextView nodata_networkerror_title;



    private Button btnQRCode;

    private int index = 0;

    private FragmentPagerAdapter mpageadpter;

    private List<Fragment> mFragments = new ArrayList<Fragment>();


    /**
     * Holds the loading animation taken from iv_loading's background. It runs while iv_loading is
     * visible.
     */
    AnimationDrawable anim;


    /**
     * Holds the URL loaded last, with its trace suffix. The retry tap loads it again.
     */
    private String mUrl = "";

    /**
     * Holds the last URL taken over by shouldOverrideUrlLoading, kept without the suffix so
     * onActivityResult can add a fresh one.
     */
    private String tempUrl = "";

    /**
     * Set to true before each load and to false by onReceivedError. onPageFinished reads it so the
     * WebView stays hidden after an error.
     */
    private boolean isSuccess = true;

    /**
     * Written on the UI thread in onPageStarted and read by the bridge methods, which WebView
     * calls on its own background thread, so it is volatile.
     */
    private volatile boolean bridgeAllowed = false;

    private Handler mHandler = new Handler();

    /**
     * Compares only the host, ignoring case, scheme, port and path, with the hosts of the three
     * tab URLs. Example: a URL on the same host as mainUrl with any other path gives true. A null
     * URL, or one whose host cannot be parsed, gives false.
     */
    private boolean isAppUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String base : new String[]{UrlManager.mainUrl, UrlManager.hotListUrl, UrlManager.categoryUrl}) {
            if (base != null && host.equalsIgnoreCase(Uri.parse(base).getHost())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the trace suffix only to URLs on app hosts, so other sites get the URL unchanged.
     */
    private String withTrace(String url) {
        return isAppUrl(url) ? url + MyApplication.getTrace() : url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The web client later casts this to HomePageActivity, so the fragment must be hosted by
        // that activity.
        context = getActivity();

        View view = inflater
                .inflate(R.layout.webview_layout, container, false);

        ViewUtils.inject(this, view);

        webview = view.findViewById(R.id.webview);

        webview.getSettings().setJavaScriptEnabled(true);


        WebSettings webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webview.setWebViewClient(new TabWebViewClient());
        webview.requestFocus();
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.setDialog(iv_loading);
        // Pages reach these methods as window.ayocar.copy(text) and window.ayocar.login(). Each
        // method returns at once unless bridgeAllowed is set.
        webview.addJavascriptInterface(new AppJavaScriptInterface(), "ayocar");
        webview.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;

                // Back goes through WebView history first, one step per press (on key-down).
                // Returning false lets the activity handle Back once there is no history.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && webview.canGoBack()) {
                    webview.goBack();
                    handled = true;
                }

                return handled;
            }
        });

        // The layout must give iv_loading an AnimationDrawable background, or this cast throws.
        anim = (AnimationDrawable) iv_loading.getBackground();
        anim.start();

        // mUrl must be set through setPageUrl before the view is created, or the empty default is
        // loaded.
        webview.loadUrl(mUrl);
        nodata_networkerror_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The retry tap reloads mUrl and puts the views back into the loading state until
                // the new load reports.
                webview.loadUrl(mUrl);
                isSuccess = true;
                webview.setVisibility(View.VISIBLE);
                iv_loading.setVisibility(View.VISIBLE);
                nodata_networkerror.setVisibility(View.GONE);
                nodata_networkerror_title.setVisibility(View.GONE);

            }
        });
        return view;
    }

    /**
     * Unlike withTrace, the suffix is always added, because only the tab URLs from UrlManager come
     * in here.
     */
    public void setPageUrl(String url) {
        mUrl = url + MyApplication.getTrace();

    }

    public void onHiddenChanged(boolean hidden) {


        super.onHiddenChanged(hidden);
    }

    private class TabWebViewClient extends WebViewClient {
        /**
         * Every link navigation is taken over: the views go back to the loading state, and the URL
         * is reloaded with the trace suffix for app hosts. Returning true stops WebView from also
         * loading the raw URL. The bottom bar stays visible only if the URL contains one of the
         * three tab URLs as a substring, such as a tab URL with a query appended.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            HomePageActivity act = (HomePageActivity) context;
            isSuccess = true;
            webview.setVisibility(View.VISIBLE);
            iv_loading.setVisibility(View.VISIBLE);
            nodata_networkerror.setVisibility(View.GONE);
            nodata_networkerror_title.setVisibility(View.GONE);
            nodata_four.setVisibility(View.GONE);

            tempUrl = url;
            mUrl = withTrace(url);
            view.loadUrl(mUrl);


            if (url.contains(UrlManager.mainUrl) || url.contains(UrlManager.categoryUrl) || url.contains(UrlManager.hotListUrl)) {
                act.isShowBottomBtn(true);
            } else {
                act.isShowBottomBtn(false);
            }


            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Re-evaluated at each page start from that page's host, so after moving to another
            // host the bridge methods just return.
            bridgeAllowed = isAppUrl(url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            HomePageActivity act = (HomePageActivity) context;
            // The bar check is repeated here because the first loadUrl and back navigation do not
            // pass through shouldOverrideUrlLoading.
            if (url.contains(UrlManager.mainUrl) || url.contains(UrlManager.categoryUrl) || url.contains(UrlManager.hotListUrl)) {
                act.isShowBottomBtn(true);
            } else {
                act.isShowBottomBtn(false);
            }


            // A page-finished event also comes after an error. Without this check, the error view
            // would be hidden behind the WebView.
            if (isSuccess) {
                webview.setVisibility(View.VISIBLE);
            } else {
                webview.setVisibility(View.GONE);
            }
            iv_loading.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // Everything is hidden first, then only the view for this error is shown. The error
            // codes WebView passes to this method are negative ERROR_ constants, so 404 arrives
            // only from onReceivedHttpError below.
            webview.setVisibility(View.GONE);
            iv_loading.setVisibility(View.GONE);
            nodata_networkerror.setVisibility(View.GONE);
            nodata_networkerror_title.setVisibility(View.GONE);
            nodata_four.setVisibility(View.GONE);
            if (errorCode == 404) {
                isSuccess = false;
                nodata_four.setVisibility(View.VISIBLE);
            } else {
                isSuccess = false;
                nodata_networkerror.setVisibility(View.VISIBLE);
                nodata_networkerror_title.setVisibility(View.VISIBLE);
                webview.setVisibility(View.GONE);
            }

        }

        // HTTP statuses come here, not to onReceivedError: a page not found is handed on as 404.
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // Only the main document's 404 is forwarded; a missing image or script on the page is
            // ignored.
            if (request.isForMainFrame() && errorResponse.getStatusCode() == 404) {
                onReceivedError(view, 404, errorResponse.getReasonPhrase(), request.getUrl().toString());
            }
        }
    }


    final class AppJavaScriptInterface {



        @JavascriptInterface
        public void copy(String copy) {

            if (!bridgeAllowed) {
                return;
            }

            ToastUtil.show(context, "复制成功");

            // A toast confirms the copy, then the page's text is placed on the clipboard.
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(copy);

        }
        @JavascriptInterface
        public void login() {

            if (!bridgeAllowed) {
                return;
            }

            Intent intent = new Intent(context, LoginActivity.class);
            // Request code 1 matches the check in onActivityResult.
            startActivityForResult(intent, 1);


        }


    }


    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);

        switch (requestId) {


            default:


                break;

        }


    }

    protected void onFailure(int requestId, ResultObject resultObject) {
        super.onFailure(requestId, resultObject);


    }


    /**
     * Runs for request 1 whatever the result code. It steps the WebView back one entry, then loads
     * tempUrl with a fresh trace suffix. If no link was taken over yet, tempUrl is "" and
     * withTrace returns it unchanged, since "" has no host.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == 1) {

            String url = withTrace(tempUrl);
            webview.goBack();


            webview.loadUrl(url);
        }
    }

    /**
     * Steps back in WebView history when there is any. The returned value comes from the base
     * class in both cases.
     */
    @Override
    public boolean onBackPressed() {

        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
        return super.onBackPressed();
    }

}
